package com.ixdavia.jsb.Company;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.ixdavia.jsb.Companyzs.CompanyCatesActivtiy;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.TestSupport;
import com.ixdavia.jsb.UserIntroduction.UserIntroductionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** CompanyActivity as the "mine" tab's avatar opens it for role 3 (no extras). */
@RunWith(RobolectricTestRunner.class)
public class CompanyTest {

    @Test
    public void industryIntroductionAndCertificateAreRegistered() throws Exception {
        Backend.start();
        Backend.reset();
        TestSupport.login("{\"proId\":7,\"token\":\"tok\",\"proType\":3}");
        Backend.answer("GET", "/api/industry/index", "{\"rows\":[{\"id\":3,\"name\":\"制造业\"},{\"id\":5,\"name\":\"金融业\"}]}");
        Backend.answer("GET", "/api/details/company/7", "{\"cityName\":\"北京\",\"company\":{\"companyName\":\"华税\",\"industryId\":3,"
                + "\"industryName\":\"制造业\",\"address\":\"长安街1号\",\"cityId\":101,\"provinceId\":11,\"info\":\"老简介\"}}");
        CompanyActivity company = Robolectric.buildActivity(CompanyActivity.class, new Intent()).setup().get();
        GridView grid = company.findViewById(R.id.hy_gridview);
        TextView name = company.findViewById(R.id.qymc_text);
        await(() -> "华税".equals(name.getText().toString()) && grid.getAdapter() != null);
        assertEquals("制造业", ((TextView) company.findViewById(R.id.sshy_text)).getText().toString());
        assertTrue(Backend.requests("/api/details/company/7").get(0).secure);

        company.findViewById(R.id.hy_layout).performClick();
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        assertEquals("金融业", ((TextView) company.findViewById(R.id.sshy_text)).getText().toString());

        company.findViewById(R.id.company_jjview).performClick();
        IntentForResult intro = shadowOf(company).getNextStartedActivityForResult();
        UserIntroductionActivity editor = Robolectric.buildActivity(UserIntroductionActivity.class, intro.intent).setup().get();
        EditText input = editor.findViewById(R.id.et_input);
        assertEquals("老简介", input.getText().toString());
        input.setText("新简介");
        editor.findViewById(R.id.register).performClick();
        shadowOf(company).receiveResult(intro.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        company.findViewById(R.id.sczs).performClick();
        IntentForResult certificate = shadowOf(company).getNextStartedActivityForResult();
        assertEquals(CompanyCatesActivtiy.class.getName(), certificate.intent.getComponent().getClassName());
        CompanyCatesActivtiy cates = Robolectric.buildActivity(CompanyCatesActivtiy.class, certificate.intent).setup().get();
        await(() -> !Backend.requests("/api/details/business/7").isEmpty());
        assertTrue(Backend.requests("/api/details/business/7").get(0).secure);
        Backend.answer("POST", "/api/login/upload", "{\"imagesUrl\":\"http://api.service.example/img/zs.png\"}");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        cates.findViewById(R.id.zhengshu_one).performClick();
        cates.findViewById(R.id.carmer).performClick();
        IntentForResult camera = shadowOf(cates).getNextStartedActivityForResult();
        shadowOf(cates).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        await(() -> "上传证书成功".equals(ShadowToast.getTextOfLatestToast()));
        cates.findViewById(R.id.register).performClick();
        shadowOf(company).receiveResult(certificate.intent, shadowOf(cates).getResultCode(), shadowOf(cates).getResultIntent());

        Backend.answer("POST", "/api/login/register-company", "{\"proId\":7,\"proType\":3}");
        company.findViewById(R.id.register).performClick();
        await(company::isFinishing);
        Backend.Request sent = Backend.requests("/api/login/register-company").get(0);
        assertEquals("tok", sent.param("token"));
        assertEquals("华税", sent.param("companyName"));
        assertEquals("5", sent.param("industryId"));
        assertEquals("长安街1号", sent.param("address"));
        assertEquals("11", sent.param("provinceId"));
        assertEquals("101", sent.param("cityId"));
        assertEquals("新简介", sent.param("info"));
        assertEquals("{\"register\":\"http://api.service.example/img/zs.png\"}", sent.param("licence"));
        assertTrue(Backend.requests("/api/login/upload").get(0).body.contains("filename=\"blog.png\""));
    }
}
