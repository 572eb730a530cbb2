package com.ixdavia.jsb.CounsellorCates;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.TestSupport;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** CounsellorCatesActivity as the score page and the counsellor profile open it (no extras). */
@RunWith(RobolectricTestRunner.class)
public class CounsellorCatesTest {

    /** A 1x1 BMP whose bytes are all ASCII, so that the stand-in can serve it as its text answer. */
    public static final String BMP = new String(new byte[] {'B', 'M', 58, 0, 0, 0, 0, 0, 0, 0, 54, 0, 0, 0, 40, 0, 0, 0,
        1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 24, 0, 0, 0, 0, 0, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        32, 64, 96, 0}, StandardCharsets.US_ASCII);

    @Test
    public void storedCertificatesShowAndANewOneIsUploadedPostedAndReturned() throws Exception {
        Backend.start();
        Backend.reset();
        TestSupport.login("{\"proId\":7,\"token\":\"tok\",\"proType\":2}");
        Backend.answer("GET", "/api/set/cates", "{\"data\":{\"rows\":[{\"imagesUrl\":\"http://api.app.example/img/1.bmp\"}]}}");
        Backend.answer("GET", "/img/1.bmp", BMP);
        CounsellorCatesActivity cates = Robolectric.buildActivity(CounsellorCatesActivity.class, new Intent()).setup().get();
        await(() -> cates.findViewById(R.id.imagevie_one).getVisibility() == View.VISIBLE);
        assertEquals("tok", Backend.requests("/api/set/cates").get(0).param("token"));

        Backend.answer("POST", "/api/login/upload", "{\"imagesUrl\":\"http://api.app.example/img/2.bmp\"}");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        cates.findViewById(R.id.button_two).performClick();
        cates.findViewById(R.id.carmer).performClick();
        IntentForResult camera = shadowOf(cates).getNextStartedActivityForResult();
        shadowOf(cates).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        await(() -> "证书上传成功".equals(ShadowToast.getTextOfLatestToast()));

        Backend.answer("POST", "/api/set/cates", "{\"proId\":7}");
        cates.findViewById(R.id.register).performClick();
        assertEquals(10, shadowOf(cates).getResultCode());
        assertEquals(Arrays.asList("http://api.app.example/img/1.bmp", "http://api.app.example/img/2.bmp"),
                shadowOf(cates).getResultIntent().getStringArrayListExtra("imageurl"));
        await(() -> Backend.requests("/api/set/cates").size() == 2);
        assertEquals("{\"register\":\"http://api.app.example/img/1.bmp\",\"tax\":\"http://api.app.example/img/2.bmp\"}",
                Backend.requests("/api/set/cates").get(1).param("cates"));
    }
}
