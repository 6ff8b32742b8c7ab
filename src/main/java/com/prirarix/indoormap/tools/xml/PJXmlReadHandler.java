/*
 * Streams an XML file with a SAXReader, registering itself for one xpath and a DetachingHandler
 * for every other path, so elements are detached as they start and end instead of building up in
 * memory. Set xpath and file, through the constructor or the setters, before calling startRead.
 * startRead returns the Document the reader produced, or null if reading failed.
 */
package com.prirarix.indoormap.tools.xml;

import java.io.File;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.ElementHandler;
import org.dom4j.ElementPath;
import org.dom4j.io.SAXReader;

public class PJXmlReadHandler implements ElementHandler {
	private String xpath;

	private File file;

	public PJXmlReadHandler() {

	}

	public PJXmlReadHandler(String xpath, File file) {
		this.xpath = xpath;
		this.file = file;
	}

	public Document startRead() {
		Document document = null;
		try {
			SAXReader reader = new SAXReader();
			PJXmlHelper.disableExternalEntities(reader);
			reader.addHandler(this.xpath, this);
			// The default handler receives every path not registered above, so those elements are
			// detached too.
			reader.setDefaultHandler(new DetachingHandler());

			document = reader.read(this.file);
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		return document;
	}

	@Override
	public void onEnd(ElementPath elementpath) {
		// 将已经处理完的element去除出内存,防止溢出
		elementpath.getCurrent().detach();
	}

	@Override
	public void onStart(ElementPath elementpath) {
		// 将已经处理完的element去除出内存,防止溢出
		elementpath.getCurrent().detach();
		
	}

	/**
	 * 内部类: 将所有除开在注册xpath表达式的元素去除出内存,防止溢出
	 */
	class DetachingHandler implements ElementHandler {
		@Override
		public final void onEnd(final ElementPath path) {
			// getCurrent may return null, so it is checked before detaching.
			final Element e = path.getCurrent();

			if (e != null) {
				e.detach();
			}
		}

		@Override
		public final void onStart(final ElementPath path) {
			final Element e = path.getCurrent();

			if (e != null) {
				e.detach();
			}
		}
	}

	public String getXpath() {
		return xpath;
	}

	public void setXpath(String xpath) {
		this.xpath = xpath;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

}
