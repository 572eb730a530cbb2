package com.ixdavia.jsb.Login;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.ixdavia.jsb.ForgetPwd.ForgetPwdActivtiy;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.Register.RegisterActivity;
import com.ixdavia.jsb.RoleSelection.RoleSelectionActivity;
import com.ixdavia.jsb.TestSupport;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.selnofen.utils.PushUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** LoginActivity as PersonalMediator and the other tabs open it when logged out (no extras). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
        TestSupport.openUserStore();
        login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
    }

    private void logIn(String phone, String pwd) {
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(pwd);
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void loginStoresTheUserAndPostsThePushClientId() {
        PushUtils.storePushUserId(login, "cid-9");
        Backend.answer("POST", "/api/login/login", "{\"proId\":7,\"token\":\"tok\",\"proType\":2,\"proName\":\"王五\"}");
        Backend.answer("POST", "/api/user/clint-id", "{}");
        logIn("13800000000", "secret");
        await(() -> !Backend.requests("/api/user/clint-id").isEmpty());

        Backend.Request sent = Backend.requests("/api/login/login").get(0);
        assertEquals("13800000000", sent.param("telephone"));
        assertEquals("secret", sent.param("password"));
        assertTrue(UserInfoUtils.isLogin());
        assertEquals("7", UserInfoUtils.getUserId());
        assertEquals(2, UserInfoUtils.getProtype());
        assertTrue(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        Backend.Request client = Backend.requests("/api/user/clint-id").get(0);
        assertEquals("7", client.param("proId"));
        assertEquals("cid-9", client.param("clientId"));
    }

    @Test
    public void theUserStoreAfterLogInAndLogOut() {
        Backend.answer("POST", "/api/login/login", "{\"proId\":8,\"token\":\"t8\"}");
        logIn("15900000000", "secret");
        await(login::isFinishing); // a user without a role goes on to choose one
        assertEquals(RoleSelectionActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Backend.requests("/api/user/clint-id").isEmpty());

        UserInfoUtils.clear(); // log out, as SettingActivity does
        assertTrue(!UserInfoUtils.isLogin() && UserInfoUtils.getProtype() == -1);

        login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        Backend.answer("POST", "/api/login/login", "{\"proId\":9,\"token\":\"t9\",\"proType\":3}");
        logIn("15900000001", "secret");
        await(login::isFinishing);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("9", UserInfoUtils.getUserId());
        assertEquals("token=t9", UserInfoUtils.getUserToken());
        assertEquals(3, UserInfoUtils.getProtype());
    }

    @Test
    public void aRefusedLoginShowsTheErrorAndStaysLoggedOut() {
        Backend.answer("POST", "/api/login/login", "[{\"field\":\"password\",\"message\":\"密码错误\"}]");
        logIn("13800000000", "wrong");
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("登录失败，请检查网络或者手机号码与密码是否正确~", ShadowToast.getTextOfLatestToast());
        assertTrue(!UserInfoUtils.isLogin() && !login.isFinishing());
    }

    @Test
    public void phoneAndPasswordAreCheckedBeforeAnythingIsSent() {
        logIn("", "secret");
        assertEquals("手机号或者密码不能为空，请输入", ShadowToast.getTextOfLatestToast());
        logIn("12800000000", "secret");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        logIn("1380000000", "secret");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertTrue(Backend.requests().isEmpty());
        logIn("17700000000", "secret");
        await(() -> !Backend.requests("/api/login/login").isEmpty());
    }

    @Test
    public void titleBarOpensRegisterAndForgetPwdOpensTheResetScreen() {
        login.findViewById(R.id.forget_pwd).performClick();
        assertEquals(ForgetPwdActivtiy.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        login.findViewById(R.id.register).performClick();
        assertEquals(RegisterActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }
}
