package com.ixdavia.jsb.Office;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.ixdavia.jsb.CounsellorCates.CounsellorCatesTest;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import backend.Backend;

/** OfficeActiviy as the "mine" tab's avatar opens it for role 4 (no extras). */
@RunWith(RobolectricTestRunner.class)
public class OfficeTest {

    @Test
    public void logoAndStoredLicenceAreRegisteredWithTheOffice() throws Exception {
        Backend.start();
        Backend.reset();
        TestSupport.login("{\"proId\":7,\"token\":\"tok\",\"proType\":4}");
        String licence = "http://api.service.example/img/1.bmp";
        Backend.answer("GET", "/api/details/business/7", "{\"cityName\":\"北京\",\"company\":{\"companyName\":\"华信税务所\","
                + "\"address\":\"西路2号\",\"cityId\":101,\"provinceId\":11},\"licence\":{\"rows\":[{\"imagesUrl\":\"" + licence + "\"}]}}");
        Backend.answer("GET", "/img/1.bmp", CounsellorCatesTest.BMP);
        OfficeActiviy office = Robolectric.buildActivity(OfficeActiviy.class, new Intent()).setup().get();
        TextView name = office.findViewById(R.id.office_nametext);
        await(() -> "华信税务所".equals(name.getText().toString()));
        assertTrue(Backend.requests("/api/details/business/7").get(0).secure);

        Backend.answer("POST", "/api/login/upload", "{\"imagesUrl\":\"http://backend.example/img/logo.png\"}");
        office.findViewById(R.id.office_logo).performClick();
        office.findViewById(R.id.bendixiangce).performClick();
        IntentForResult pick = shadowOf(office).getNextStartedActivityForResult();
        shadowOf(office).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        await(() -> !Backend.requests("/api/login/upload").isEmpty());

        office.findViewById(R.id.office_upload).performClick();
        IntentForResult cates = shadowOf(office).getNextStartedActivityForResult();
        OfficeCatesActivity certificates = Robolectric.buildActivity(OfficeCatesActivity.class, cates.intent).setup().get();
        await(() -> certificates.findViewById(R.id.imagevie_one).getVisibility() == View.VISIBLE);
        Backend.answer("POST", "/api/login/register-office", "{\"proId\":7,\"proType\":4}");
        certificates.findViewById(R.id.register).performClick();
        shadowOf(office).receiveResult(cates.intent, shadowOf(certificates).getResultCode(), shadowOf(certificates).getResultIntent());

        office.findViewById(R.id.register).performClick();
        await(() -> office.isFinishing() && Backend.requests("/api/login/register-office").size() == 2);
        String json = "{\"register\":\"" + licence + "\"}";
        for (Backend.Request fromCates : Backend.requests("/api/login/register-office")) {
            assertEquals(json, fromCates.param("licence")); // OfficeCates posts it on api.service.example too
        }
        Backend.Request sent = Backend.requests("/api/login/register-office").stream()
                .filter(r -> "backend.example".equals(r.host)).findFirst().get();
        assertEquals("tok", sent.param("token"));
        assertEquals("华信税务所", sent.param("companyName"));
        assertEquals("西路2号", sent.param("address"));
        assertEquals("11", sent.param("provinceId"));
        assertEquals("101", sent.param("cityId"));
        assertEquals("http://backend.example/img/logo.png", sent.param("logo"));
        assertEquals(json, sent.param("licence"));
    }
}
