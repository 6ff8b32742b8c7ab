package standin.host;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * Stands in for the device's default SAX parser factory when the app runs on the JVM host
 * (Robolectric; registered in src/test/resources/META-INF/services). The device's parser hands
 * each element's local name to the handler, which svg-android 2.0.3 (the indoor map's SVG) reads;
 * the JDK's gives it only from a namespace-aware parser, so parsers are namespace-aware unless a
 * caller asks otherwise.
 */
public class HostSAXParserFactory extends SAXParserFactory {

	private final SAXParserFactory jdk = SAXParserFactory.newDefaultInstance();
	private Boolean namespaceAware;

	@Override
	public SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
		jdk.setNamespaceAware(isNamespaceAware());
		jdk.setValidating(isValidating());
		return jdk.newSAXParser();
	}

	@Override
	public void setNamespaceAware(boolean awareness) {
		namespaceAware = awareness;
	}

	@Override
	public boolean isNamespaceAware() {
		// Unset, this gives true, unlike the JDK's SAXParserFactory, whose default is false.
		return namespaceAware == null || namespaceAware;
	}

	@Override
	public void setFeature(String name, boolean value)
			throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
		jdk.setFeature(name, value);
	}

	@Override
	public boolean getFeature(String name)
			throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
		return jdk.getFeature(name);
	}
}
