/*
 * Command-line tool that turns raw fingerprint files for one building floor into one formatted
 * location fingerprint file. main reads the parameters from stdin, may merge files through
 * FingerprintMerger, stores the parameters in static fields and calls fingerProcessing.
 * fingerProcessing picks matching files from finger_data/finger_processing and parses each with
 * XmlParse. It passes all the records to FillXMLFingerPrintRunnable, which writes under
 * finger_data/finger_location, then copies each source to finger_data/temp_finger and deletes it.
 * Selection and processing share the static walkerPathin, so runs must not overlap.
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

import unnamed.FingerFileFilter;
import unnamed.FingerprintMerger;
import unnamed.PrefixFileFilter;

public class CreatFP {
    private static float stLong;// 地图实际高
    private static float stWide;// 地图实际宽
    private static float stGrid;// 格子长宽 格子为真实规模
    /**
     * Holds the selected file names; selectFingerFiles reallocates it to fit every listed name.
     */
    private static String[] walkerPathin = new String[10];
    private static String fingerPathin;// 原来的指纹文件
    /**
     * True for up fingerprints. main sets it from the optional sixth argument and defaults it to
     * true.
     */
    private static boolean upfin;
    /**
     * Buffer size used by mergeFiles.
     */
    public static final int BUFSIZE = 8192;
    private static String buildingName;  //建筑名称
    private static String floorName;   //楼层名称

    /**
     * 指纹格式化
     * @param args
     */
    public static void main(String[] args) {
        try {
            BufferedReader stdin = new BufferedReader(new InputStreamReader(System.in));
            System.out.println("请输入参数:建筑名称,楼层名称,地图实际宽62.4，高24.0，格子宽度0.5,是否为上行（默认上行，处理下行指纹请加false）");
            String input = stdin.readLine();
            String[] input_args = input.split(" ");
            // Five words are building, floor, width, height and grid, and only then are the files
            // merged. A sixth word is read as the up flag, and no merge happens.
            if (input_args.length != 6 && input_args.length != 5) {
                System.err.println("参数错误！");
                return;
            } else {
            	//合并该楼层的指纹文件
            	SimpleDateFormat format=new SimpleDateFormat("yyyyMMddHHmmss");
            	FingerprintMerger fm = new FingerprintMerger(input_args[0], input_args[1], format.format(new Date()));
            	if (input_args.length == 5) {
            		fm.mergeFingerFiles();
            	}
            	
            	CreatFP.buildingName = input_args[0];
            	CreatFP.floorName = input_args[1];
            	stWide = Float.valueOf(input_args[2]);
            	stLong = Float.valueOf(input_args[3]);
            	stGrid = Float.valueOf(input_args[4]);
            	if(input_args.length == 6) {
            		// Boolean.valueOf is true only for "true", ignoring case, so any other sixth
            		// word selects down fingerprints.
            		upfin=Boolean.valueOf(input_args[5]);
            	}else {
            		upfin=true;
            	}
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs even if reading stdin failed. The dimensions then stay 0, so selection returns -1.
        int res = new CreatFP().fingerProcessing(CreatFP.buildingName, CreatFP.floorName, stWide, stLong, stGrid, upfin);
        if(res < 0) {
        	if(res == -1) {
        		System.err.println("地图参数错误");
        	}
        	else if(res == -2) {
        		System.err.println("没有找到可处理的指纹文件");
        	}
        	
        }
    }
    
    /**
     * Always merges first and then processes as up fingerprints.
     */
    public int fingerProcessing(String buildingName, String floorName, float stWide, float stLong, float stGrid)
	{
		SimpleDateFormat format=new SimpleDateFormat("yyyyMMddHHmmss");
		FingerprintMerger fm = new FingerprintMerger(buildingName, floorName, format.format(new Date()));
		fm.mergeFingerFiles();
	    return new CreatFP().fingerProcessing(buildingName, floorName, stWide, stLong, stGrid, true);
	}
    
    public int fingerProcessing(String buildingName, String floorName, float stWide, float stLong, float stGrid, boolean up) {
    	// Selection fills the static walkerPathin, which is reallocated on each call so earlier
    	// entries do not remain.
    	int res = selectFingerFiles(buildingName, floorName, stWide, stLong, stGrid, up);
    	if(res != 0) {
    		return res;
    	}
    	// Selection stores bare names, so the directory is prefixed here. Null slots, left for
    	// listed names that did not match, are skipped.
    	for(int i = 0; i < walkerPathin.length; i++) {
    		if(walkerPathin[i] != null)
    			walkerPathin[i] = "finger_data/finger_processing/" + walkerPathin[i];
    	}
    	
    	List<WifiLocData> wifilocList = new ArrayList<>();
        for (int i = 0; i < walkerPathin.length; i++) {
        	if(walkerPathin[i] != null) {
        		XmlParse p = new XmlParse(walkerPathin[i]);
        		wifilocList.addAll(p.wifilocdata);
        	}
        }
        String outputfile = "";
        // Up output gets an _up suffix, so up and down results for the same floor do not overwrite
        // each other.
        if(up){
            outputfile = "finger_data/finger_location/" + buildingName +"_" + floorName + "_up.xml";
        }else{
            outputfile = "finger_data/finger_location/" + buildingName +"_" + floorName + ".xml";
        }

        // All arguments are fixed except stLong and stWide.
        MapInfo mapInfo = new MapInfo("示例19号楼","acme19", "acme19_4f", stLong, stWide, 4, -135f, 4, "网研三部", null);
        // 格式化指纹并写入指定文件
        FillXMLFingerPrintRunnable fxrunnable = new FillXMLFingerPrintRunnable(stLong, stWide, stGrid, mapInfo, wifilocList,
                outputfile, up);
        // run() is called directly, so the file is written on this thread before the cleanup below
        // starts.
        fxrunnable.run();
        System.out.println("CreatFP done");
        // 最后再去删除finger_processing中的指纹文件
        for(int i = 0; i < walkerPathin.length; i++) {
        	if(walkerPathin[i] != null) {
        		// A source is deleted only after it was copied to temp_finger, overwriting any
        		// earlier copy. If the copy fails, the file stays in finger_processing.
        		if(copyFile(walkerPathin[i], "finger_data/temp_finger", true)) {
        			if(new File(walkerPathin[i]).exists()) {
        				System.out.println(walkerPathin[i]);
        				System.out.print("remove ");
        				System.out.print(new File(walkerPathin[i]).delete());
        			}
        		}
        	}
        	
        }
        return 0;
	}
    /**
     * 从finger_processing中找到可用指纹文件
     * @return	0，成功，-1，参数错误，-2，没有找到指纹
     */
    private int selectFingerFiles(String buildingName, String floorName, float stWide, float stLong, float stGrid, boolean up) {
    	int index = 0;
    	FingerFileFilter fff = new FingerFileFilter(this, up);
    	File dir = new File("finger_data/finger_processing/");
    	String[] names = dir.list(fff);
    	// The product is 0 when any dimension is 0.
    	if(stWide * stLong * stGrid == 0)
			return -1;
    	// Sized to every listed name. Names that do not match leave null slots, which
    	// fingerProcessing skips.
    	walkerPathin = new String[names.length];
    	for(String name : names) {
    		String[] f_info = name.split("_");
    		if(!up) {
    			if(f_info[0].equals(buildingName) && f_info[1].equals(floorName)) {
    				if(f_info.length > 4)
    					return -1;
    				// The array is sized to hold every listed name.
    				walkerPathin[index++] = name;
    			}
    		}
    		else {
    			if(f_info[0].equals(buildingName) && f_info[1].equals(floorName)) {
    				if(f_info.length < 5)
    					return -1;
    				walkerPathin[index++] = name;
    			}
    		}
    	}
    	if(index < 1)
    		return -2;
    	System.out.println(index);
    	return 0;
    }
    
    /**
     * 转换目录下的所有指纹为全量指纹（暂未完成）
     * @param dirName
     */
    public void processingAllFP(String dirName) {
    	dirName="finger_data/"+dirName;
    	List<String> flist = new ArrayList<>();
    	File dir = new File(dirName);
    	PrefixFileFilter pff = new PrefixFileFilter(this, dirName);
    	String[] fnames = dir.list(pff);
    	for(String name : fnames) {
    		String[] nameSplit = name.split("_");
    		String tname;
    		if(nameSplit.length < 5)
    			tname = nameSplit[0] + "_" + nameSplit[1];
    		else
    			tname = nameSplit[0] + "_" + nameSplit[4];
    		if(!flist.contains(tname))
    			flist.add(tname);
    	}
    	for(String name : flist) {
    		
    	}
    	
    }
    
    /**
     * 拷贝到另一个目录
     * @param srcfile
     * @param destDir
     * @param overwrite 为true时覆盖
     * @return
     */
    public static boolean copyFile(String srcfile, String destDir, boolean overwrite)
	{
	    File file = new File(srcfile);
	    if (!file.exists() || !file.isFile())
	    {
	        return false;
	    }
	    
	    String fileName = file.getName();
	    String tarfileName = destDir + File.separator + fileName;
	    File newfile = new File(tarfileName);
	    if (newfile.getAbsolutePath().equals(file.getAbsolutePath()))
	    {
	        return false;
	    }
	    if (newfile.exists() && !overwrite)
	    {
	        return false;
	    }
	    File targetDir = new File(destDir);
	    if (!targetDir.exists()) 
	    {
	        if (!targetDir.mkdirs()) 
	        {
	            return false;
	        }
	    }
	    try
	    {
	        FileInputStream fi = new FileInputStream(srcfile);
	        FileOutputStream fo = new FileOutputStream(newfile);
	        int count = -1;
	        byte[] buffer = new byte[1024];
	       
	        while ((count = fi.read(buffer)) != -1)
	        {
	            fo.write(buffer, 0, count);
	        }
	        fo.flush();
	        fi.close();
	        fo.close();
	        return true;
	    }
	    catch (IOException e)
	    {
	        e.printStackTrace();
	    }
	    return false;
	}

    /**
     * Appends the files byte for byte, in array order, to outFile, which FileOutputStream creates
     * or truncates. Returns false on any I/O error, and the output channel is closed in finally.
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
                    // flip limits the buffer to the bytes just read so only those are written, and
                    // clear readies it for the next read.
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
        CreatFP.stLong = stLong;
    }

    public static float getStWide() {
        return stWide;
    }

    public static void setStWide(float stWide) {
        CreatFP.stWide = stWide;
    }

    public static float getStGrid() {
        return stGrid;
    }

    public static void setStGrid(float stGrid) {
        CreatFP.stGrid = stGrid;
    }

    public static String[] getWalkerPathin() {
        return walkerPathin;
    }

    public static void setWalkerPathin(String[] walkerPathin) {
        CreatFP.walkerPathin = walkerPathin;
    }

    public static String getFingerPathin() {
        return fingerPathin;
    }

    public static void setFingerPathin(String fingerPathin) {
        CreatFP.fingerPathin = fingerPathin;
    }

    public static boolean isUpfin() {
        return upfin;
    }

    public static void setUpfin(boolean upfin) {
        CreatFP.upfin = upfin;
    }
}
