/*
 * Static wrappers over dom4j for building elements, attributes and documents, and for reading,
 * parsing and writing XML. The read and parse methods print any DocumentException and return null
 * instead of throwing, so callers must check the result for null. Both readDocument overloads, and
 * PJXmlReadHandler, pass their SAXReader through disableExternalEntities before reading.
 */
package com.prirarix.indoormap.tools.xml;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.SAXException;

public class PJXmlHelper {

	public static Element createElement(String name) {
		return DocumentHelper.createElement(name);
	}

	public static Element createElement(String name, String text) {
		Element element = DocumentHelper.createElement(name);
		element.setText(text);
		return element;
	}

	public static Element createElementCDATA(String name, String text) {
		Element element = DocumentHelper.createElement(name);
		// The text goes into a CDATA section, so markup characters in it are written as they are
		// rather than escaped.
		element.addCDATA(text);
		return element;
	}

	public static Attribute createAttribute(Element owner, String name, String text) {
		return DocumentHelper.createAttribute(owner, name, text);
	}

	public static Document createDocument(Element rootElement) {
		return DocumentHelper.createDocument(rootElement);
	}

	public static Document createDocument() {
		return DocumentHelper.createDocument();
	}

	// Keeps the parser from resolving external entities and DTDs
	static void disableExternalEntities(SAXReader saxReader) {
		// The features are set in order, so if the parser rejects one of them, the ones after it
		// are not set, and the exception is only printed.
		try {
			saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			e.printStackTrace();
		}
	}

	public static Document readDocument(File file) {
		Document document = null;
		try {
			SAXReader saxReader = new SAXReader();
			disableExternalEntities(saxReader);
			document = saxReader.read(file);
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		return document;
	}

	public static Document readDocument(String path) {
		Document document = null;
		SAXReader saxReader = new SAXReader();
		disableExternalEntities(saxReader);
		try {
			document = saxReader.read(new File(path));
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		return document;
	}

	public static void writeDocument(Document document, String path, String encoding) {
		OutputFormat format = OutputFormat.createPrettyPrint();
		// A null or empty encoding falls back to utf-8, and this name is used both in the XML
		// declaration and for the bytes written.
		if (encoding == null || "".equals(encoding)) {
			encoding = "utf-8";
		}
		format.setEncoding(encoding);
		XMLWriter writer = null;
		try {
			// Any existing file at path is replaced. A missing parent directory gives a
			// FileNotFoundException, which is printed, and nothing is written.
			writer = new XMLWriter(new FileOutputStream(path), format);
			writer.write(document);
			writer.close();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static Document parseText(String xmlString) {
		Document document = null;
		try {
			document = DocumentHelper.parseText(xmlString);
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		return document;
	}

	public static String asXML(Node node) {
		// A null node yields null rather than an exception.
		return node != null ? node.asXML() : null;
	}
	
}
