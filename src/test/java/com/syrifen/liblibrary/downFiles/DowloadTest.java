/*
 * Tests Dowload against a one-shot HTTP server on a loopback socket. serve starts a thread that
 * accepts one connection, reads the request, and writes the given head and that many zero bytes of
 * body. It then resets the connection and closes the server. Both tests idle the main looper until
 * onFinish and expect an empty list. The first uses a 404 reply. The second uses a 200 that
 * promises 100000 bytes but sends only 1000, and it must leave no partial file behind.
 */
package com.syrifen.liblibrary.downFiles;

import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Downloads from a server on loopback that answers each request with a fixed head and body.
 */
@RunWith(RobolectricTestRunner.class)
public class DowloadTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    /**
     * Null until onFinish runs; awaitFinish polls it.
     */
    private List<String> finished;

    private String serve(final String head, final int bodyBytes) throws Exception {
        // Port 0 lets the system pick a free port, which goes into the returned URL.
        final ServerSocket server = new ServerSocket(0);
        new Thread(() -> {
            try (Socket socket = server.accept()) {
                // One read takes in the request so the client's write can finish; its content is
                // never checked.
                socket.getInputStream().read(new byte[4096]);
                OutputStream out = socket.getOutputStream();
                // The blank line that ends the header block is added here, so head holds only the
                // status line and header fields.
                out.write((head + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                out.write(new byte[bodyBytes]);
                out.flush();
                // the rest of the body never comes: the connection is reset
                Thread.sleep(500);
                // With linger on and a timeout of 0, closing the socket sends a reset instead of a
                // normal end, so the client sees a failed read rather than a short stream.
                socket.setSoLinger(true, 0);
                server.close();
            } catch (Exception ignored) {
            }
        }).start();
        return "http://127.0.0.1:" + server.getLocalPort() + "/song.mp3";
    }

    private final DowloadCallbak callback = new DowloadCallbak() {
        @Override public void onProgress(long totalBytes, long readedBytes, int fileIndex) { }
        @Override public void onFinish(List<String> fileNames) { finished = fileNames; }
        @Override public void onFileStart(int currentIndex) { }
        @Override public void onStart() { }
    };

    private void awaitFinish() throws Exception {
        // Up to 500 rounds of 20 ms, about 10 s; idling runs the callbacks posted to the main
        // thread.
        for (int i = 0; i < 500 && finished == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(finished);
    }

    @Test
    public void aFailedDownloadFinishesEmpty() throws Exception {
        // With Content-Length 0 and no body, only the 404 status marks the download as failed.
        Dowload.download(serve("HTTP/1.1 404 Not Found\r\nContent-Length: 0", 0), new File(dir.getRoot(), "song.mp3").getPath(), callback);
        awaitFinish();
        assertEquals(0, finished.size());
    }

    @Test
    public void aDroppedConnectionLeavesNoFileToSkipLater() throws Exception {
        // Only 1000 of the 100000 announced bytes arrive before the reset.
        Dowload.downloadAll(Collections.singletonList(serve("HTTP/1.1 200 OK\r\nContent-Length: 100000", 1000)), dir.getRoot().getPath(), callback);
        awaitFinish();
        assertEquals(0, finished.size());
        // song.mp3, the last segment of the URL's path, must not remain in the target folder.
        assertFalse(new File(dir.getRoot(), "song.mp3").exists());
    }
}
