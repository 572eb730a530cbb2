package com.selnofen.networkutils;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class GalmevelDownloaderTest {

    private final List<String> events = new CopyOnWriteArrayList<>();

    private final GalmevelDownloader.OnDownloadListener listener = new GalmevelDownloader.OnDownloadListener() {
        public void onStart(String url, String name) { events.add("start " + name); }
        public void onDownloaded(int received, int contentLength, String url) { events.add("progress " + received); }
        public void onDownloadCompleted(int received, String url, String dir, String name) { events.add("done " + received + " " + name); }
        public void onError(int code, String msg, String url) { events.add("error " + code); }
    };

    @Test
    public void fileIsDownloadedWithItsProgressAndCompletion() throws Exception {
        Backend.start();
        Backend.reset();
        Backend.answer("GET", "/libs/cyberplayer/x86/libcyberplayer.so", "player library");
        Context context = RuntimeEnvironment.getApplication();
        String dir = context.getFilesDir().getPath();

        new GalmevelDownloader("http://api.apihost.example/libs/cyberplayer/x86/libcyberplayer.so", dir, "lib.so",
                listener, context).start();
        await(() -> events.get(events.size() - 1).startsWith("done") || events.get(events.size() - 1).startsWith("error"));

        assertEquals("start lib.so", events.get(0));
        assertEquals("progress 14", events.get(events.size() - 2));
        assertEquals("done 14 lib.so", events.get(events.size() - 1));
        assertEquals("player library", new String(Files.readAllBytes(new File(dir, "lib.so").toPath()), StandardCharsets.UTF_8));
        assertEquals(false, new File(dir, "lib.so.tmp").exists());
    }

    @Test
    public void aFileTheServerDoesNotHaveEndsInAnError() throws Exception {
        Backend.start();
        Backend.reset();
        Context context = RuntimeEnvironment.getApplication();

        new GalmevelDownloader("http://api.apihost.example/libs/none.so", context.getFilesDir().getPath(), "none.so",
                listener, context).start();
        await(() -> events.size() > 1);

        assertEquals("error " + GalmevelDownloader.ERROR_IO_EXCEPTION, events.get(1));
    }
}
