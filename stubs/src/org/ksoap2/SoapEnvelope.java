/*
 * Stand-in for ksoap2's SoapEnvelope, which no registry here serves: the SOAP version and the
 * envelope's XML namespace.
 */
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER12 = 120;
    public static final String ENV12 = "http://www.w3.org/2003/05/soap-envelope";

    public final int version;

    public SoapEnvelope(int version) {
        // ksoap2 also sets the envelope's namespaces here; only the version is kept.
        this.version = version;
    }
}
