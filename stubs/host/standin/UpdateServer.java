/*
 * Stand-in for the firmware update server, which can't be had here: a small HTTPS server on
 * 127.0.0.1:8000 that answers WebService's three SOAP 1.2 questions at /Service/WebService.asmx
 * from its own firmware file and version, and serves that file. WebService's host name reaches
 * it through -Djdk.net.hosts.file=stubs/hosts. Its TLS key is the one that the build makes in
 * target/update-server.p12, which the tests' JVM trusts.
 * Try it with: java stubs/host/standin/UpdateServer.java [version] [firmware file]
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

public class UpdateServer {
    private static final String FIRMWARE_PATH = "/Service/firmware.bin";
    private final String version;
    private final byte[] firmware;
    private final HttpsServer server;

    public UpdateServer(String version, byte[] firmware) throws Exception {
        this.version = version;
        this.firmware = firmware;
        char[] password = "update-server".toCharArray();
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(KeyStore.getInstance(new File("target/update-server.p12"), password), password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 8000), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/Service/WebService.asmx", this::answer);
        server.createContext(FIRMWARE_PATH, exchange -> send(exchange, "application/octet-stream", firmware));
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        Element call;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element envelope = factory.newDocumentBuilder().parse(exchange.getRequestBody()).getDocumentElement();
            call = firstChild(firstChild(envelope));
        } catch (Exception e) {
            // Bad requests and unknown methods get a bare status with no body, whereas SOAP 1.2
            // reports errors as a Fault inside the envelope.
            exchange.sendResponseHeaders(400, -1);
            return;
        }
        String method = call.getLocalName();
        String result;
        if (method.equals("HasNewVersion")) {
            result = newer(version, firstChild(call).getTextContent().trim()) ? "YES" : "NO";
        } else if (method.equals("GetDownloadUrl")) {
            result = "https://" + exchange.getRequestHeaders().getFirst("Host") + FIRMWARE_PATH;
        } else if (method.equals("GetDownloadUrlMD5")) {
            result = md5(firmware);
        } else {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\"><soap:Body>"
                + "<" + method + "Response xmlns=\"" + call.getNamespaceURI() + "\">"
                + "<" + method + "Result>" + result + "</" + method + "Result>"
                + "</" + method + "Response></soap:Body></soap:Envelope>";
        send(exchange, "application/soap+xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    /** True when version a is later than b, comparing each dotted part as a number. */
    private static boolean newer(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }

    private static String md5(byte[] data) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Element firstChild(Element element) {
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                return (Element) child;
            }
        }
        throw new IllegalArgumentException("<" + element.getNodeName() + "> is empty");
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws Exception {
        String version = args.length > 0 ? args[0] : "4.3";
        String file = args.length > 1 ? args[1] : "stubs/firmware.bin";
        new UpdateServer(version, Files.readAllBytes(Paths.get(file)));
        System.out.println("Update server for version " + version + " on https://127.0.0.1:8000/Service/WebService.asmx");
    }
}
