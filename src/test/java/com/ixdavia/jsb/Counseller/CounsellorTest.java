package com.ixdavia.jsb.Counseller;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixdavia.jsb.CounsellorCates.CounsellorCatesActivity;
import com.ixdavia.jsb.Mygoods.MyGoodsActivity;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.TestSupport;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** CounsellorActivtiy as the home page's "become a counsellor" dialog opens it (no extras). */
@RunWith(RobolectricTestRunner.class)
public class CounsellorTest {

    @Test
    public void educationCertificatesAndAgreementLeadToRegisterCounsellor() throws Exception {
        Backend.start();
        Backend.reset();
        TestSupport.login("{\"proId\":7,\"token\":\"tok\",\"proType\":2}");
        Backend.answer("GET", "/api/details/counselor/7", "{\"proName\":\"李四\",\"cityName\":\"北京\",\"proCity\":101,\"proProvince\":11,"
                + "\"property\":{\"ppAddress\":\"长安街\",\"educationName\":\"本科\",\"ppEducation\":\"1\",\"ppInfo\":\"简介\"}}");
        CounsellorActivtiy counsellor = Robolectric.buildActivity(CounsellorActivtiy.class, new Intent()).setup().get();
        TextView education = counsellor.findViewById(R.id.xl_text);
        await(() -> "本科".equals(education.getText().toString()));
        counsellor.findViewById(R.id.xl_layout).performClick();
        counsellor.findViewById(R.id.shuoshi).performClick();
        assertEquals("硕士", education.getText().toString());

        counsellor.findViewById(R.id.counsellor_scview).performClick();
        assertEquals(MyGoodsActivity.class.getName(),
                shadowOf(counsellor).getNextStartedActivityForResult().intent.getComponent().getClassName());
        counsellor.findViewById(R.id.sczs).performClick();
        IntentForResult cates = shadowOf(counsellor).getNextStartedActivityForResult();
        assertEquals(CounsellorCatesActivity.class.getName(), cates.intent.getComponent().getClassName());
        shadowOf(counsellor).receiveResult(cates.intent, 10, new Intent().putStringArrayListExtra("imageurl",
                new ArrayList<>(Arrays.asList("http://api.app.example/img/a.png", "http://api.app.example/img/b.png"))));

        counsellor.findViewById(R.id.zxsxyrz).performClick();
        Intent agreement = shadowOf(counsellor).getNextStartedActivity();
        CounsellorAgreementActivity page = Robolectric.buildActivity(CounsellorAgreementActivity.class, agreement).setup().get();
        assertTrue(((TextView) page.findViewById(R.id.xy)).getText().toString().startsWith("咨询师协议"));

        counsellor.findViewById(R.id.register).performClick();
        assertEquals("咨询师认证协议您还没有同意呢哦~", ShadowToast.getTextOfLatestToast());
        ((CheckBox) counsellor.findViewById(R.id.tyzxsrz)).setChecked(true);
        Backend.answer("POST", "/api/login/register-counsellor", "{\"proId\":7,\"proType\":2,\"proName\":\"李四\"}");
        counsellor.findViewById(R.id.register).performClick();
        await(counsellor::isFinishing);
        Backend.Request sent = Backend.requests("/api/login/register-counsellor").get(0);
        assertEquals("tok", sent.param("token"));
        assertEquals("李四", sent.param("proName"));
        assertEquals("2", sent.param("ppEducation"));
        assertEquals("长安街", sent.param("ppAddress"));
        assertEquals("11", sent.param("proProvince"));
        assertEquals("101", sent.param("proCity"));
        assertEquals("{\"register\":\"http://api.app.example/img/a.png\",\"tax\":\"http://api.app.example/img/b.png\"}",
                sent.param("cates"));
    }
}
