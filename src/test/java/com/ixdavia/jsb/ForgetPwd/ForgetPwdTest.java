package com.ixdavia.jsb.ForgetPwd;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdavia.jsb.ModifyPwd.ModifyPwdActivity;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import cn.smssdk.SMSSDK;

/** ForgetPwdActivtiy as LoginActivity's forget_pwd opens it (no extras), then ModifyPwdActivity. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdTest {

    private static final String PHONE = "18600001111";

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
        TestSupport.openUserStore();
    }

    private ModifyPwdActivity setPwd(String pwd, String again) {
        ModifyPwdActivity screen = Robolectric.buildActivity(ModifyPwdActivity.class,
                new Intent().putExtra("phone", PHONE)).setup().get();
        ((EditText) screen.findViewById(R.id.et_pwd)).setText(pwd);
        ((EditText) screen.findViewById(R.id.et_pwd_agin)).setText(again);
        screen.findViewById(R.id.btn_login).performClick();
        return screen;
    }

    @Test
    public void theSmsCodeLeadsToANewPasswordPosted() {
        ForgetPwdActivtiy forget = Robolectric.buildActivity(ForgetPwdActivtiy.class, new Intent()).setup().get();
        ((EditText) forget.findViewById(R.id.et_telphone)).setText(PHONE);
        forget.findViewById(R.id.get_yzm).performClick();
        await(() -> forget.findViewById(R.id.get_verification).getVisibility() == View.VISIBLE);
        SMSSDK.codeSent(PHONE, "8765");
        ((EditText) forget.findViewById(R.id.et_yzm)).setText("8765");
        forget.findViewById(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(forget).getNextStartedActivity();
        assertEquals(ModifyPwdActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PHONE, next.getStringExtra("phone"));
        assertTrue(forget.isFinishing());

        Backend.answer("POST", "/api/user/pass", "{}");
        ModifyPwdActivity modify = setPwd("n3wpass", "n3wpass");
        await(modify::isFinishing);
        Backend.Request sent = Backend.requests("/api/user/pass").get(0);
        assertEquals("n3wpass", sent.param("proPassword"));
        assertEquals(PHONE, sent.param("proTelephone"));
    }

    @Test
    public void passwordChecksAndARefusedChange() {
        TextView error = setPwd("", "abc").findViewById(R.id.error_message);
        assertEquals("密码不能为空哦~", error.getText().toString());
        error = setPwd("abc", "abd").findViewById(R.id.error_message);
        assertEquals("两次输入的密码不一致", error.getText().toString());
        assertEquals(View.VISIBLE, error.getVisibility());
        assertTrue(Backend.requests().isEmpty());

        ModifyPwdActivity refused = setPwd("abc", "abc"); // no answer given: 404
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("密码修改失败，请检查网络~", ShadowToast.getTextOfLatestToast());
        assertFalse(refused.isFinishing());
    }
}
