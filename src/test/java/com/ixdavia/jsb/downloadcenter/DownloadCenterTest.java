package com.ixdavia.jsb.downloadcenter;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavia.jsb.GalmevelApplication;
import com.ixdavia.jsb.Personal.Download.DownloadActivity;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.TestSupport;
import com.ixdavia.jsb.database.DBOperator;
import com.ixdavia.jsb.main.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

import backend.Backend;

/**
 * The download centre as "my downloads" opens it: the downloads a previous run left in the download DB are
 * restored at the start (MainActivity → DownloadService) and downloaded through the netroid stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadCenterTest {

    private static final String BODY = new String(new char[1024 * 1024]).replace('\0', 'x');
    private GalmevelApplication app;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
        Backend.answer("GET", "/download/lesson2.mp4", BODY);
        app = (GalmevelApplication) RuntimeEnvironment.getApplication();
        // the device's SD card, then the save path as the app reads it when a card is mounted
        File card = new File(app.getFilesDir(), "card");
        StorageManager storage = (StorageManager) app.getSystemService(Context.STORAGE_SERVICE);
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("card", card, "SD", Process.myUserHandle(), Environment.MEDIA_MOUNTED).build());
        ShadowStatFs.registerStats(card, 10000, 8000, 8000);
        app.getDownloadSavePath();

        DBOperator db = DBOperator.getInstance();
        db.DBOpen(app);
        db.insertDT(1, 10, "第1讲", "增值税实务", "http://api.example/download/lesson1.mp4", "", ".mp4", "1a", 1, 1, 1, 0, 0, app.getmSavePath());
        db.insertDT(2, 10, "第2讲", "增值税实务", "http://api.example/download/lesson2.mp4", "", ".mp4", "2b", 2, 0, 0, 0, 0, app.getmSavePath());
        new File(app.getmSavePath()).mkdirs();
        Files.write(new File(app.getmSavePath(), "1a").toPath(), "done".getBytes());
        TestSupport.openUserStore();
    }

    /** The start, Android running the services it starts, then mine → 我的下载. */
    private DownloadActivity openMyDownloads() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class).create();
        int id = 0;
        for (Intent started : shadowOf(app).getAllStartedServices()) {
            if (DownloadService.class.getName().equals(started.getComponent().getClassName())) {
                service.withIntent(started).startCommand(0, ++id);
            }
        }
        main.findViewById(R.id.rb_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.tv_download).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(DownloadActivity.class, next).setup().visible().get();
    }

    private static View row(ListView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(position);
    }

    private static String status(ListView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.item_act_dcl_status)).getText().toString();
    }

    /** The colour of a row's status image, which tells its download state apart. */
    private static int statusColour(ListView list, int position) {
        return ((GradientDrawable) row(list, position).findViewById(R.id.item_act_dcl_play).getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void savedDownloadsAreListedAndOneResumesPausesAndCompletes() throws Exception {
        DownloadActivity downloads = openMyDownloads();
        assertEquals("我的下载", ((TextView) downloads.findViewById(R.id.title)).getText().toString());
        ListView list = downloads.findViewById(R.id.activity_dlc_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("下载完成", status(list, 0));
        assertEquals("暂停缓存", status(list, 1));
        assertNotEquals(statusColour(list, 0), statusColour(list, 1));

        View item = row(list, 1);
        list.performItemClick(item, 1, 1); // resume
        list.performItemClick(item, 1, 1); // pause while it downloads
        assertEquals("暂停缓存", status(list, 1));
        assertFalse(new File(app.getmSavePath(), "2b").exists());
        list.performItemClick(item, 1, 1);
        await(() -> "下载完成".equals(status(list, 1)));
        assertEquals(BODY, new String(Files.readAllBytes(new File(app.getmSavePath(), "2b").toPath()), "UTF-8"));
        String[] size = ((TextView) row(list, 1).findViewById(R.id.item_act_dcl_fileSize)).getText().toString().split("/");
        assertEquals(size[1], size[0]);
        assertEquals("增值税实务|下载完成", ShadowToast.getTextOfLatestToast());
        assertEquals(1, DBOperator.getInstance().getDt().get(1).getmStatus());

        // its notification tapped: DownloadReceiver starts the main screen, which then opens the download centre
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(notifications).getNotification(9999).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(DownloadCenterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deleteTakesTheCheckedDownloadAndClearAllTheRestAfterItsDialog() {
        DownloadActivity downloads = openMyDownloads();
        ListView list = downloads.findViewById(R.id.activity_dlc_list);
        downloads.findViewById(R.id.activity_dlc_edit).performClick();
        assertEquals(View.VISIBLE, downloads.findViewById(R.id.activity_dlc_clear_container).getVisibility());
        downloads.findViewById(R.id.activity_dlc_delete).performClick();
        assertEquals("请选择一个选项进行删除", ShadowToast.getTextOfLatestToast());

        row(list, 0).findViewById(R.id.item_act_dcl_delCheck).performClick();
        downloads.findViewById(R.id.activity_dlc_delete).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertFalse(new File(app.getmSavePath(), "1a").exists());
        assertEquals(Arrays.asList(2), signs());

        downloads.findViewById(R.id.activity_dlc_edit).performClick();
        downloads.findViewById(R.id.activity_dlc_clear).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, downloads.findViewById(R.id.img_nodate).getVisibility());
        assertTrue(signs().isEmpty());
    }

    private static List<Integer> signs() {
        List<Integer> signs = new ArrayList<>();
        for (DownloadInfo info : DBOperator.getInstance().getDt()) {
            signs.add(info.getmSign());
        }
        return signs;
    }
}
