/*
 * Concatenates the raw bytes of every file in a directory onto one output file, which is opened
 * for appending, so running it again adds the same content a second time. The output file itself
 * is skipped when it is listed among the inputs.
 */
package com.prirarix.indoormap.algorithm;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class Union {

    public static void union(String path, String fileNmae) throws Exception {
        File f = new File(path);
        if (!f.isDirectory()) {
            System.out.print("error");
        } else {
            System.out.println("文件夹" + f.getName());
            System.out.println("path=" + f.getPath());
        }
        File[] files = f.listFiles();
        System.out.println("文件数： " + files.length);
        FileInputStream in;
        File fin = new File(fileNmae);
        byte[] b = new byte[1];
        // Only the output's parent directory must already exist; the output file itself is created
        // by FileOutputStream when it is missing.
        if (!fin.getParentFile().exists()) {
            throw new Exception("文件不存在...");
        }
        FileOutputStream out = new FileOutputStream(fileNmae, true);
        for (File inputF : files) {
            // Canonical paths are compared, so a relative and an absolute spelling of the output
            // file both match.
            if (inputF.getCanonicalFile().equals(fin.getCanonicalFile())) {
                continue;
            }
            in = new FileInputStream(inputF);
            // Copies one byte per read call through the single-byte buffer.
            while (in.read(b) != -1) {
                out.write(b);
            }
            in.close();
        }
        out.close();
    }

    public static void main(String[] args) throws Exception {
        String path = "finger_data/finger";
        // The output lies inside the input directory, so if it already exists it is also listed;
        // union skips it when reading.
        union(path,"finger_data/finger/shimao_f1.xml");
        System.out.print("print success\n");
    }
}
