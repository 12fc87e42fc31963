/*
 * Queries a SOAP 1.2 update service with the app's current version: each public method names one
 * remote operation and passes it to a shared helper that builds the request, calls the fixed
 * endpoint and returns the reply as text. Any failure yields an empty string, so callers check for
 * emptiness instead of catching exceptions. Every call blocks on the network.
 */
package com.renvenex.xima.services;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WebService {
    private static final String SOAP_ACTION = "http://tempuri.org/";
    private static final String NAMESPACE = "http://tempuri.org/";
    private static final String URL = "https://update-server.example:8000/Service/WebService.asmx";

    public static String hasNewVersion(String currentVersion) {
        return getServiceWith(currentVersion, "HasNewVersion");
    }

    public static String getDownloadUrl(String currentVersion) {
        return getServiceWith(currentVersion, "GetDownloadUrl");
    }

    public static String getDownloadUrlMD5(String currentVersion) {
        return getServiceWith(currentVersion, "GetDownloadUrlMD5");
    }

    private static String getServiceWith(String currentVersion, String methodName) {
        // Each call's own answer: empty when the call fails.
        String answer = "";
        SoapObject rpc = new SoapObject(NAMESPACE, methodName);
        PropertyInfo currentVer = new PropertyInfo();
        currentVer.setName("currentVersion");
        currentVer.setValue(currentVersion);
        currentVer.setType(String.class);
        rpc.addProperty(currentVer);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER12);
        // This flag is set for a .NET ASMX service, so ksoap2 writes the parameter in the form
        // that such a service reads.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(rpc);
        HttpTransportSE se = new HttpTransportSE(URL);
        try {
            se.call(SOAP_ACTION, envelope);
            // A reply that is not a single primitive value fails this cast and ends in the catch,
            // like a transport error, leaving the answer empty.
            SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
            answer = response.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return answer;
    }
}
