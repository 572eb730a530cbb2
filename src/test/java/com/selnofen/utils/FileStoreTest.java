package com.selnofen.utils;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import galmevel.net.NetworkManager;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class FileStoreTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> received = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
    }

    private void get(FileStore store, String url) {
        received.clear();
        store.get(url, (u, mime, data, file) -> received.add(mime + " " + new String(data) + " " + file));
        await(() -> !received.isEmpty());
    }

    @Test
    public void fileStoreKeepsWhatItFetchedAndReadsItBackFromDisk() {
        Backend.answer("GET", "/img/cnl_1.png", "PNGDATA");
        String dir = context.getCacheDir() + "/store/";
        NetworkManager network = new NetworkManager();
        network.init();
        FileStore store = new FileStore();
        store.setNetworkManager(network);
        store.enableFileCache(dir, null);

        get(store, "http://api.example/img/cnl_1.png");
        assertEquals(".png PNGDATA " + dir + "cnl_1.png", received.get(0));
        store.disableFileCahce(false);

        // a new store on the same folder answers from its files, without the network
        FileStore again = new FileStore();
        again.setNetworkManager(network);
        again.enableFileCache(dir, null);
        get(again, "http://api.example/img/cnl_1.png");
        assertEquals(".png PNGDATA null", received.get(0));
        assertEquals(1, Backend.requests("/img/cnl_1.png").size());
        // only a GET is sent this way: a POST is refused, not reported as posted
        assertFalse(network.postRequest(new NetworkManager.Request(-1, "http://api.example/img/up", NetworkManager.METHOD_POST, null)));
    }

    @Test
    public void fileManagerAndResolverReadBackWhatTheySave() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        GalmevelFileManager files = new GalmevelFileManager(context);

        files.saveFile("note.txt", "hello".getBytes());
        assertArrayEquals("hello".getBytes(), files.getBytesFromFile("note.txt"));
        files.fileDelete("note.txt");
        assertNull(files.getBytesFromFile("note.txt"));

        files.saveCPImg(5, png.toByteArray());
        assertEquals(4, files.getCPImg(5).getIntrinsicWidth());
        files.saveCNLImg(2, 9, png.toByteArray());
        assertEquals(3, drawableResolver.getCNLImg(context, 2, 9).getIntrinsicHeight());

        String path = drawableResolver.writeImageAd(context, context.getCacheDir() + "/ad/image/", "http:a/b.png", "AD".getBytes());
        assertEquals(context.getCacheDir() + "/ad/image/http_a_b.png", path);
        assertArrayEquals("AD".getBytes(), drawableResolver.getBytesFromFile(context, path));
        files.release();
        assertNull(drawableResolver.getBytesFromFile(context, path));
    }

    @Test
    public void duriOpensItsWebPageAndIgnoresOtherSchemas() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DURIHandler handler = DURIHandler.getInstance();
        handler.setContext(activity);

        assertEquals(true, handler.handle(new DURI("display-webpage:url=http://api.example/page&title=x")));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://api.example/page", opened.getDataString());

        assertEquals(true, handler.handle(new DURI("http://api.example/news:display-webpage")));
        assertEquals("http://api.example/news", shadowOf(activity).getNextStartedActivity().getDataString());

        assertFalse(handler.handle(new DURI("play:url=http://api.example/v.mp4")));
        assertFalse(handler.handle(new DURI("nothing")));
    }
}
