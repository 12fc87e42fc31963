/*
 * Stand-in for ksoap2's SoapSerializationEnvelope, which no registry here serves: writes the
 * request's envelope and keeps the answer's value. With dotNet the parameters take the method's
 * namespace, as .NET services expect.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean dotNet;
    public Object bodyOut;
    public Object bodyIn;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The first value of the answer's result element. */
    public Object getResponse() {
        // Returns bodyIn as the transport set it; ksoap2 throws a SoapFault body and unwraps a
        // SoapObject body to its first property.
        return bodyIn;
    }

    public String toXml() {
        SoapObject rpc = (SoapObject) bodyOut;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<soap:Envelope xmlns:soap=\"").append(ENV12).append("\"><soap:Body>")
                .append("<").append(rpc.name).append(" xmlns=\"").append(rpc.namespace).append("\">");
        for (PropertyInfo property : rpc.properties) {
            xml.append("<").append(property.name).append(dotNet ? ">" : " xmlns=\"\">")
                    .append(escape(String.valueOf(property.value)))
                    .append("</").append(property.name).append(">");
        }
        return xml.append("</").append(rpc.name).append("></soap:Body></soap:Envelope>").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
