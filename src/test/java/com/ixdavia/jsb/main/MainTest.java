package com.ixdavia.jsb.main;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.TestSupport;
import com.ixdavia.jsb.utils.MyConfig;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import backend.Backend;

/** The start's own jobs: the update check (APK through HttpUtils_2) and the H5 share links. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

    private final File apk = new File(Environment.getExternalStorageDirectory(), "ixdavia.apk");

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TestSupport.openUserStore();
    }

    private MainActivity startWithUpdate(int version) {
        Backend.answer("GET", "/api/set/androidupgrade", "{\"version\":" + version + ",\"url\":\"http://api.example/download/jsb.apk\"}");
        Backend.answer("GET", "/download/jsb.apk", "APK-BYTES");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> !Backend.requests("/api/set/androidupgrade").isEmpty());
        return main;
    }

    /** The archive the packaging system reads from the downloaded file, signed with the given key. */
    private void archiveSignedWith(String key) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).getInternalMutablePackageInfo("com.ixdavia.jsb").signatures = new Signature[] {new Signature("0a0b")};
        PackageInfo archive = new PackageInfo();
        archive.packageName = "com.ixdavia.jsb";
        archive.signatures = new Signature[] {new Signature(key)};
        shadowOf(pm).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
    }

    @Test
    public void newerVersionDownloadsTheApkAndAsksToInstallIt() throws Exception {
        archiveSignedWith("0a0b");
        MainActivity main = startWithUpdate(2);
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.bu_confirm).performClick();

        await(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        assertEquals("APK-BYTES", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
        Intent install = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
    }

    @Test
    public void sameVersionShowsNothingAndAForeignApkIsDropped() throws Exception {
        startWithUpdate(1);
        archiveSignedWith("0c0d");
        MainActivity main = startWithUpdate(3);
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        ShadowDialog.getLatestDialog().findViewById(R.id.bu_confirm).performClick();
        for (int i = 0; i < 500 && !apk.exists(); i++) {
            Thread.sleep(10); // written by the download thread; its onSuccess waits for the main looper
        }
        assertTrue(apk.exists());
        await(() -> !apk.exists());
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void h5LinksFillTheShareAddresses() {
        Backend.answer("GET", "/api/set/h5url", "{\"laws\":\"http://h5.example/laws\",\"policy\":\"http://h5.example/policy\","
                + "\"course\":\"http://h5.example/course\",\"setting\":\"http://h5.example/setting\",\"news\":\"http://h5.example/news\","
                + "\"explain\":\"http://h5.example/explain\",\"icon\":\"http://h5.example/icon.png\"}");
        Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> MyConfig.ICON != null);
        assertEquals("http://h5.example/laws", MyConfig.SHARE_LAW);
        assertEquals("http://h5.example/policy", MyConfig.SHARE_POLICY);
        assertEquals("http://h5.example/course", MyConfig.SHARE_COURSE);
        assertEquals("http://h5.example/setting", MyConfig.SHARE_SETTING);
        assertEquals("http://h5.example/news", MyConfig.NEWS);
        assertEquals("http://h5.example/explain", MyConfig.EXPLAIN);
        assertFalse(MyConfig.ICON.isEmpty());
    }
}
