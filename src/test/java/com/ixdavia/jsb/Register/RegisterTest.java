package com.ixdavia.jsb.Register;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdavia.jsb.ModifyPwd.ModifyPwdActivity;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.TestSupport;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import cn.smssdk.SMSSDK;

/** RegisterActivity as LoginActivity's title-bar button opens it (no extras), with the SMS stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    private static final String PHONE = "13912345678";
    private ActivityController<RegisterActivity> controller;
    private RegisterActivity register;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
        TestSupport.openUserStore();
        controller = Robolectric.buildActivity(RegisterActivity.class, new Intent()).setup();
        register = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private void requestCode(String isset) {
        if (isset != null) {
            Backend.answer("POST", "/api/login/check-telephone", isset);
        }
        ((EditText) register.findViewById(R.id.et_telphone)).setText(PHONE);
        register.findViewById(R.id.get_yzm).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
    }

    private void submit(String code) {
        ((EditText) register.findViewById(R.id.et_yzm)).setText(code);
        register.findViewById(R.id.btn_register).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aNewPhoneGetsACodeWithCountdownThenSetsItsPassword() {
        requestCode("{\"isset\":false}");
        assertEquals(PHONE, Backend.requests("/api/login/check-telephone").get(0).param("proTelephone"));
        assertEquals("验证码已经发送到您的手机上，请注意查收。", ShadowToast.getTextOfLatestToast());
        TextView countdown = register.findViewById(R.id.get_verification);
        assertEquals(View.GONE, register.findViewById(R.id.get_yzm).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(countdown.getText().toString().matches("5[89]秒后重新获取"));

        SMSSDK.codeSent(PHONE, "4321");
        ((CheckBox) register.findViewById(R.id.tyyhxyc)).setChecked(true);
        submit("4321");
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(ModifyPwdActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PHONE, next.getStringExtra("phone"));
        assertTrue(register.isFinishing());

        ModifyPwdActivity setPwd = Robolectric.buildActivity(ModifyPwdActivity.class, next).setup().get();
        Backend.answer("POST", "/api/user/pass", "{\"proId\":7}");
        ((EditText) setPwd.findViewById(R.id.et_pwd)).setText("abc123");
        ((EditText) setPwd.findViewById(R.id.et_pwd_agin)).setText("abc123");
        setPwd.findViewById(R.id.btn_login).performClick();
        await(setPwd::isFinishing);
        Backend.Request sent = Backend.requests("/api/user/pass").get(0);
        assertEquals("abc123", sent.param("proPassword"));
        assertEquals(PHONE, sent.param("proTelephone"));
        assertEquals("密码修改成功哦，快去登陆吧~~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void codeRules() {
        requestCode(null); // the check fails (404): the code is requested all the same
        assertEquals(View.VISIBLE, register.findViewById(R.id.get_verification).getVisibility());

        submit("4321"); // the agreement is not ticked
        assertEquals("用户协议您还没有同意呢哦~", ShadowToast.getTextOfLatestToast());
        ((CheckBox) register.findViewById(R.id.tyyhxyc)).setChecked(true);
        submit("0000"); // no SMS carried this code: the SDK's error
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        SMSSDK.codeSent(PHONE, "4321");
        submit("1111");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(register).getNextStartedActivity());
        assertFalse(register.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(View.VISIBLE, register.findViewById(R.id.get_yzm).getVisibility());
        assertEquals(View.GONE, register.findViewById(R.id.get_verification).getVisibility());
    }

    @Test
    public void aRegisteredPhoneIsToldToLogInAndGetsNoCode() {
        requestCode("{\"isset\":true}");
        assertEquals("手机号已经注册过了，可以直接登陆", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, register.findViewById(R.id.get_verification).getVisibility());
        assertTrue(register.findViewById(R.id.get_yzm).isClickable()); // another number can be tried
    }

    @Test
    public void theAgreementLinkOpensTheUserAgreement() {
        register.findViewById(R.id.yhxy).performClick();
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(UserAgreementActivity.class.getName(), next.getComponent().getClassName());
        UserAgreementActivity page = Robolectric.buildActivity(UserAgreementActivity.class, next).setup().get();
        assertTrue(((TextView) page.findViewById(R.id.agreement)).getText().toString().startsWith("用户协议"));
    }
}
