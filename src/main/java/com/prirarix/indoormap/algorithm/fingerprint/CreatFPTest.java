/*
 * Variant of the fingerprint formatter that takes explicit file names instead of scanning a
 * directory. main reads the dimensions, file names and up flag from stdin. It requires every file
 * to share the prefix of the first, parses them with XmlParse and writes the formatted result
 * through FillXMLFingerPrintRunnable to a timestamped file in finger_data/data_gw. It then deletes
 * the file of the same prefix that has no timestamp. State is held in static fields as in CreatFP.
 */
package com.prirarix.indoormap.algorithm.fingerprint;

import com.prirarix.indoormap.algorithm.XmlParse;
import com.prirarix.indoormap.building.MapInfo;
import com.prirarix.indoormap.stuff.WifiLocData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class CreatFPTest {
    private static float stLong;// 地图实际宽
    private static float stWide;// 地图实际高
    private static float stGrid;// 格子长宽 格子为真实规模
    private static String[] walkerPathin;
    private static String fingerPathin;// 原来的指纹文件
    private static boolean upfin;

    public static void main(String[] args) {
        try {
            BufferedReader stdin = new BufferedReader(new InputStreamReader(System.in));
            System.out.println("请输入参数:地图实际高24.0，宽62.4，格子宽度0.5，待处理.xml  是否为上行（true表示上行指纹，false下行）");
            String input = stdin.readLine();
            String[] input_args = input.split(" ");
            // Expects three numbers, at least one file name and a final flag word. The file count
            // is the length minus 4.
            if (input_args.length < 5) {
                System.err.println("illegal input args");
                return;
            } else {
                // File names are words 3 through length-2, resolved under finger_data/data_gl/.
                walkerPathin = new String[input_args.length - 4];
                stWide = Float.valueOf(input_args[0]);
                stLong = Float.valueOf(input_args[1]);
                stGrid = Float.valueOf(input_args[2]);
                for (int i = 0; i < walkerPathin.length; i++) {
                    walkerPathin[i] = "finger_data/data_gl/" + input_args[i + 3];
                }
                // 检查候选指纹文件是否为同一文件分割
                int count = 0;
                // Only m = 0 runs, so each other file is compared with the first. count starts at
                // 1 for the first file and gains 1 per match. The prefix drops the 14 characters
                // before the first '.', so a name of "p", then 14 characters, then ".xml" has
                // prefix directory plus "p".
                for (int m = 0; m < 1; m++) {
                    count++;
                    for (int n = m + 1; n < walkerPathin.length; n++) {
                        String pm = walkerPathin[m].substring(0, walkerPathin[m].indexOf(".") - 14);
                        String pn = walkerPathin[n].substring(0, walkerPathin[n].indexOf(".") - 14);
                        if (pm.equals(pn)) {
                            count += 1;
                            
                        }
                    }
                }
                // Any file whose prefix differs from the first makes count smaller than the file
                // count, and the run stops.
                if(count != walkerPathin.length){
                    System.err.println("illegal input args");
                    return;
                } else {
                    System.out.println(count);
                    // Only the exact word "true" sets upfin; otherwise it keeps its default of
                    // false.
                    if(input_args[input_args.length - 1].equals("true")){
                        upfin = true;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        List<WifiLocData> wifilocList = new ArrayList<WifiLocData>();
        for (int i = 0; i < walkerPathin.length; i++) {
            XmlParse p = new XmlParse(walkerPathin[i]);
            wifilocList.addAll(p.wifilocdata);
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        // A zero dimension stops the run before anything is written, but only after the files were
        // parsed.
        if(stGrid * stLong * stWide == 0 || walkerPathin == null){
            System.out.println("输入参数有误!");
            return;
        } else {
            // substring(20, …) drops the 20-character "finger_data/data_gl/". The deleted file is
            // the bare prefix plus .xml, and the output adds a yyyyMMddHHmmss timestamp before
            // .xml.
            String oldFile = "finger_data/data_gw/" + walkerPathin[0].substring(20, walkerPathin[0].indexOf(".") - 14) + ".xml";
            String outputfile = "finger_data/data_gw/" + walkerPathin[0].substring(20, walkerPathin[0].indexOf(".") - 14) + format.format(new Date(System.currentTimeMillis())) + ".xml";
            // stWide holds the first input word, which the prompt calls height, and it is passed
            // before stLong here and to the runnable.
            MapInfo mapInfo = new MapInfo("示例19号楼","acme19", "acme19_4f", stWide, stLong, 4, -135f, 4, "网研三部", null);
            // 格式化指纹并写入指定文件
            FillXMLFingerPrintRunnable fxrunnable = new FillXMLFingerPrintRunnable(stWide, stLong, stGrid, mapInfo, wifilocList,
                    outputfile, upfin);
            fxrunnable.run();
            System.out.println("CreatFPTest done");
            // 最后再去删除合并后的指纹文件
            File old = new File(oldFile);
            if(old.exists())
                old.delete();
        }
    }

    /**
     * Same concatenation as CreatFP.mergeFiles, using this class's BUFSIZE.
     */
    public static boolean mergeFiles(String outFile,String[] files) {
        System.out.println("Merge " + Arrays.toString(files) + " into " + outFile);
        FileChannel outChannel = null;
        try {
            outChannel = new FileOutputStream(outFile).getChannel();
            for(String f : files){
                FileChannel fc = new FileInputStream(f).getChannel();
                ByteBuffer bb = ByteBuffer.allocate(BUFSIZE);
                while(fc.read(bb) != -1){
                    bb.flip();
                    outChannel.write(bb);
                    bb.clear();
                }
                fc.close();
            }
            return true;
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            try {
                if (outChannel != null) {
                    outChannel.close();
                }
            } catch (IOException ioe) {
            }
        }
        return false;
    }
    public static float getStLong() {
        return stLong;
    }

    public static void setStLong(float stLong) {
        CreatFPTest.stLong = stLong;
    }

    public static float getStWide() {
        return stWide;
    }

    public static void setStWide(float stWide) {
        CreatFPTest.stWide = stWide;
    }

    public static float getStGrid() {
        return stGrid;
    }

    public static void setStGrid(float stGrid) {
        CreatFPTest.stGrid = stGrid;
    }

    public static String[] getWalkerPathin() {
        return walkerPathin;
    }

    public static void setWalkerPathin(String[] walkerPathin) {
        CreatFPTest.walkerPathin = walkerPathin;
    }

    public static String getFingerPathin() {
        return fingerPathin;
    }

    public static void setFingerPathin(String fingerPathin) {
        CreatFPTest.fingerPathin = fingerPathin;
    }

    public static boolean isUpfin() {
        return upfin;
    }

    public static void setUpfin(boolean upfin) {
        CreatFPTest.upfin = upfin;
    }

    /**
     * Declared last, but as a static constant it is usable in mergeFiles above.
     */
    public static final int BUFSIZE = 8192;
}
