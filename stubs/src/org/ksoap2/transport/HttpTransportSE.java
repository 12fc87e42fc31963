/*
 * Stand-in for ksoap2's HttpTransportSE, which no registry here serves: posts the envelope over
 * HTTP as SOAP 1.2 and reads the value of the answer's result element.
 */
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

public class HttpTransportSE {
    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws Exception {
        SoapSerializationEnvelope soap = (SoapSerializationEnvelope) envelope;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // Always SOAP 1.2, whatever envelope.version; ksoap2 sends text/xml with a SOAPAction
        // header for older versions.
        connection.setRequestProperty("Content-Type",
                "application/soap+xml; charset=utf-8; action=\"" + soapAction + "\"");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(soap.toXml().getBytes("UTF-8"));
        }
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
        }
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element root;
        try (InputStream in = connection.getInputStream()) {
            root = factory.newDocumentBuilder().parse(in).getDocumentElement();
        }
        // Envelope > Body > the method's response > its result
        Element result = firstChild(firstChild(firstChild(root)));
        // Only this element's text is kept; ksoap2 instead parses the response into a SoapObject
        // for getResponse to unwrap.
        soap.bodyIn = new SoapPrimitive(result.getTextContent());
    }

    private static Element firstChild(Element element) {
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                return (Element) child;
            }
        }
        throw new IllegalStateException("No <" + element.getNodeName() + "> content in the answer");
    }
}
