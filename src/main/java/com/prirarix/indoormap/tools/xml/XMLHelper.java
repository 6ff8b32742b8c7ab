/*
 * Appends point records to an XML file, one per line. creatXMLFile prepares the parent directory
 * and returns a File for the path. writeXMLElement builds a point element with pid, coord and a
 * timestamped wifidata child and appends its XML text. The file thus holds a series of point
 * elements with no XML declaration and no common root.
 */
package com.prirarix.indoormap.tools.xml;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class XMLHelper {
	public static XMLHelper XMLHelper = null;

	private XMLHelper() {
	}

	/**
	 * Ignores path and returns the static field, which nothing here assigns, so the result is
	 * null.
	 */
	public XMLHelper getInstance(String path) {

		return XMLHelper;
	}

	public static File creatXMLFile(String path) {
		File xmlfile = new File(path);
		File filePath = xmlfile.getParentFile();
		if (filePath != null && !filePath.exists())
			filePath.mkdirs();

		try {
			xmlfile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The file is created and then deleted, so the returned File does not exist afterwards.
		// The append stream in writeXMLElement creates it on the first write.
		if (xmlfile.exists()) {
			xmlfile.delete();
		}
		return xmlfile;
	}

	public static void writeXMLElement(File xmlfile, String pid, String point,
			String Timestamp, String wifidata) throws FileNotFoundException {

		Element root2 = DocumentHelper.createDocument().addElement("point");
		// 写入pid信息
		root2.addElement("pid").setText(pid);

		// 写入coord
		root2.addElement("coord").setText(point);

		// 写入wifi数据
		root2.addElement("wifidata").addAttribute("timestamp", Timestamp);
		root2.element("wifidata").setText(wifidata);

		// Append mode means each call adds one more record after the ones written by earlier
		// calls.
		PrintWriter out2 = new PrintWriter(new FileOutputStream(xmlfile, true));

		out2.print(root2.asXML());
		out2.print("\n");
		out2.flush();
		out2.close();
	}
}
