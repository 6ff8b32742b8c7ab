/*
 * Wraps a dom4j XMLWriter that pretty-prints to one file, for writing a document piece by piece:
 * startDocument, then writeOpen, write and writeClose for the elements, then endDocument and
 * close. The writer is opened in the constructor, so filePath and encoding are fixed from then on.
 * The writing methods print IOException or SAXException rather than throwing it. If createWrite
 * returned null, each of them throws NullPointerException.
 */
package com.prirarix.indoormap.tools.xml;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;
import org.xml.sax.SAXException;

public class PJXmlWriteHandler {
	private String encoding = "utf-8";

	private String filePath;

	private XMLWriter writer;

	/**
	 * filePath is still null here, so createWrite yields a null writer.
	 */
	public PJXmlWriteHandler() {
		this.writer = createWrite();
	}

	/**
	 * The encoding is passed to OutputFormat as given, with no default when it is null.
	 */
	public PJXmlWriteHandler(String filePath, String encoding) {
		this.filePath = filePath;
		this.encoding = encoding;
		this.writer = createWrite();
	}

	protected XMLWriter createWrite() {
		if (filePath == null) {
			return null;
		}
		try {
			File file = new File(filePath);
			// Only missing parent directories are created. A path with no parent part resolves
			// against the working directory.
			if (!file.exists() && file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			OutputFormat format = OutputFormat.createPrettyPrint();
			format.setEncoding(this.encoding);
			// FileOutputStream truncates any existing file at filePath.
			return new XMLWriter(new FileOutputStream(filePath), format);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	public void close() {
		try {
			this.writer.flush();
			this.writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void startDocument() {
		try {
			this.writer.startDocument();
		} catch (SAXException e) {
			e.printStackTrace();
		}
	}

	public void endDocument() {
		try {
			this.writer.endDocument();
		} catch (SAXException e) {
			e.printStackTrace();
		}
	}

	public void write(Element element) {
		try {
			
			this.writer.write(element);
		
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void writeClose(Element element) {
		try {
			this.writer.writeClose(element);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes only the start tag and its attributes. Children follow through later write calls, and
	 * writeClose adds the end tag.
	 */
	public void writeOpen(Element element) {
		try {
			this.writer.writeOpen(element);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
