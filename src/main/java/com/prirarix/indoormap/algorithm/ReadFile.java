package com.prirarix.indoormap.algorithm;

import com.prirarix.indoormap.stuff.Grid;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;
import org.dom4j.DocumentException;
import org.w3c.dom.DOMException;

/**
 * Loads fingerprint files into static maps shared by every instance, so each construction adds to
 * or overwrites entries from earlier ones and never clears them.
 */
public class ReadFile {

	private static final Logger logger = Logger.getLogger(ReadFile.class);
	
	/*所有楼层的指纹数据*/
	public static HashMap<String,List<FingerData>> floor2finger_map = new HashMap<String,List<FingerData>>();
	/*所有楼层的 指纹格子和指纹对应的Map*/
	public static HashMap<String, HashMap<Grid, List<BssidChannelRssi>>> floor2FingerMap_map = new HashMap<String, HashMap<Grid,List<BssidChannelRssi>>>();
	/**楼层数*/
	public static int floorNums = 0;

	/**
	 * 读取指纹文件
	 * @param fingerpath 指纹文件或指纹目录的路径
	 * @throws FileNotFoundException
	 * @throws IOException 
	 * @throws DOMException 
	 * @throws DocumentException 
	 */
	public ReadFile(String fingerpath) throws FileNotFoundException, IOException, DOMException, DocumentException {
		
		File f = new File(fingerpath);
		// A missing path resets floorNums to 0 but leaves any maps filled by an earlier call
		// untouched.
		if (!f.exists()) {
			System.err.println("文件不存在！");	
			floorNums = 0;
			return;
		}

		/*判断这个目录下是否是文件夹*/
		if (!f.isDirectory()) {
			// 文件
			String floorname = f.toString().substring(0,f.toString().length()-18);
			// A single file is stored under its path minus the last 18 characters, and only
			// floor2finger_map is filled, not floor2FingerMap_map.
			XmlParse xmlParse = new XmlParse(f.getPath());
			if (xmlParse.fdList == null || xmlParse.fdList.size() == 0) {
				System.out.println("read file " + f.getName() + " err");
				floorNums = 0;
				return;
			}
			floor2finger_map.put(floorname, xmlParse.fdList);
			
			floorNums = 1;
			return;
		} else if (f.isDirectory()) {
			// 目录
			String[] filelist = f.list();
			for (int i = 0; i < filelist.length; i++) {
				String tempfilename = filelist[i];
				//检查文件名称
				if (filelist[i].split("_").length < 2) {
					System.err.println("finger file:" + tempfilename + " is illegal");
					continue;
				}
				
				File readfile = new File(fingerpath + "/" + filelist[i]);
				if (!readfile.isDirectory() && readfile.isFile()) {
					XmlParse xmlParse = new XmlParse(readfile.getPath());
					if (xmlParse.fdList == null || xmlParse.fdList.size() == 0) {
						System.out.println("read file " + tempfilename + " err");
						if (logger.isInfoEnabled()) {
							logger.info("read file " + tempfilename + " err");
						}
						// Skips just this file; the rest of the directory is still read.
						continue;
					}
					// Directory entries are keyed by bare file name, unlike the single-file case
					// which keys by trimmed path.
					floor2finger_map.put(tempfilename, xmlParse.fdList);
					floor2FingerMap_map.put(tempfilename, xmlParse.FingerMap);
					if(logger.isInfoEnabled()){
						logger.info(filelist[0]);
					}
				} else if (readfile.isDirectory()) {
					System.out.print("请重新确认路径 \n");
				}
			}
			
			// Counts every directory entry, including skipped names, subdirectories and files that
			// did not parse, so it can exceed the number of floors actually loaded.
			floorNums = filelist.length;
			return;
		}
	}
}
