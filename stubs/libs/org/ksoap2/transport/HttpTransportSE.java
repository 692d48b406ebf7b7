/*
 * Stand-in for ksoap2's HttpTransportSE (ksoap2 is served by no registry reachable here): POSTs
 * the envelope's request as a SOAP 1.1 message and reads the answer into the envelope.
 */
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xmlpull.v1.XmlPullParserException;

public class HttpTransportSE {
	private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	private final String url;
	/**
	 * The real ksoap2 transport keeps the text of each request and answer as requestDump and
	 * responseDump when debug is set; this stub never reads the flag.
	 */
	public boolean debug;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		byte[] request = write((SoapObject) envelope.bodyOut).getBytes(StandardCharsets.UTF_8);
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
		try (OutputStream out = connection.getOutputStream()) {
			out.write(request);
		}
		InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
		if (in == null) {
			throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
		}
		ByteArrayOutputStream answer = new ByteArrayOutputStream();
		try (InputStream body = in) {
			body.transferTo(answer);
		}
		read(answer.toByteArray(), envelope);
	}

	/**
	 * Only the method's name, its namespace and each property's name and value text are written,
	 * one plain element per property; the type set on a PropertyInfo is ignored, unlike the real
	 * serializer.
	 */
	private static String write(SoapObject method) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
				.append("<soap:Envelope xmlns:soap=\"").append(SOAP_ENV).append("\"><soap:Body><")
				.append(method.getName()).append(" xmlns=\"").append(escape(method.getNamespace())).append("\">");
		for (PropertyInfo property : method.getProperties()) {
			Object value = property.getValue();
			xml.append('<').append(property.getName()).append('>').append(value == null ? "" : escape(value.toString()))
					.append("</").append(property.getName()).append('>');
		}
		return xml.append("</").append(method.getName()).append("></soap:Body></soap:Envelope>").toString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static void read(byte[] answer, SoapEnvelope envelope) throws XmlPullParserException {
		Element root;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			root = factory.newDocumentBuilder().parse(new ByteArrayInputStream(answer)).getDocumentElement();
		} catch (Exception e) {
			throw new XmlPullParserException("unreadable SOAP answer: " + e.getMessage());
		}
		Element body = firstElement(root);
		while (body != null && !"Body".equals(body.getLocalName())) {
			body = nextElement(body);
		}
		Element result = body == null ? null : firstElement(body);
		if (result == null) {
			throw new XmlPullParserException("SOAP answer without a Body element");
		}
		// A Fault's text goes into envelope.fault and bodyIn stays unset, whereas ksoap2 puts a
		// SoapFault object into bodyIn.
		if ("Fault".equals(result.getLocalName()) && SOAP_ENV.equals(result.getNamespaceURI())) {
			Node faultString = result.getElementsByTagName("faultstring").item(0);
			envelope.fault = faultString == null ? result.getTextContent() : faultString.getTextContent();
			return;
		}
		envelope.bodyIn = toObject(result, result.getLocalName());
	}

	/** An element's children as properties: a SoapObject when a child has children, else a SoapPrimitive. */
	private static SoapObject toObject(Element element, String name) {
		SoapObject object = new SoapObject(element.getNamespaceURI(), name);
		for (Element child = firstElement(element); child != null; child = nextElement(child)) {
			PropertyInfo property = new PropertyInfo();
			property.setName(child.getLocalName());
			property.setValue(firstElement(child) != null ? toObject(child, "anyType") : new SoapPrimitive(child.getTextContent()));
			object.addProperty(property);
		}
		return object;
	}

	private static Element firstElement(Node parent) {
		return elementFrom(parent.getFirstChild());
	}

	private static Element nextElement(Node previous) {
		return elementFrom(previous.getNextSibling());
	}

	private static Element elementFrom(Node node) {
		while (node != null && node.getNodeType() != Node.ELEMENT_NODE) {
			node = node.getNextSibling();
		}
		return (Element) node;
	}
}
