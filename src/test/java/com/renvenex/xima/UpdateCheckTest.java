/*
 * Runs the update check against a local server that reports version 4.3 and serves a firmware
 * file, counting the FoundNewVersion events that reach this test.
 */
package com.renvenex.xima;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renvenex.xima.bus.FoundNewVersion;
import com.renvenex.xima.services.AsyncCallWS;
import com.renvenex.xima.services.WebService;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;

import standin.UpdateServer;

public class UpdateCheckTest extends RiderTest {
    private UpdateServer server;
    private int found;

    @Before
    public void serverAt43() throws Exception {
        server = new UpdateServer("4.3", Files.readAllBytes(Paths.get("stubs/firmware.bin")));
        // Registering lets onEvent below count every FoundNewVersion posted.
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    public void onEvent(FoundNewVersion e) {
        found++;
    }

    @Test
    public void postsFoundNewVersionOnlyForAnOlderVersion() throws Exception {
        // get waits for the background work; idling the main looper then delivers anything it
        // posts.
        new AsyncCallWS().execute("4.2").get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, found);
        new AsyncCallWS().execute("4.3").get();
        shadowOf(Looper.getMainLooper()).idle();
        // The same version as the server's posts nothing.
        assertEquals(1, found);

        WebService.hasNewVersion("4.2"); // "YES"
        server.stop();
        // Once the server is stopped, even the older version posts nothing.
        new AsyncCallWS().execute("4.2").get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no answer is no new version", 1, found);
    }

    @Test
    public void givesTheDownloadAndItsMd5() throws Exception {
        String url = WebService.getDownloadUrl("4.2");
        assertEquals("https://update-server.example:8000/Service/firmware.bin", url);
        byte[] download;
        try (InputStream in = new URL(url).openStream()) {
            download = in.readAllBytes();
        }
        // BigInteger drops leading zeros, so the hex is padded back to 32 digits before comparing.
        String md5 = new BigInteger(1, MessageDigest.getInstance("MD5").digest(download)).toString(16);
        assertEquals(String.format("%32s", md5).replace(' ', '0'), WebService.getDownloadUrlMD5("4.2"));
    }
}
