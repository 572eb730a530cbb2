package com.ixdavia.jsb.database;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.ixdavia.jsb.Personal.Setting.SettingActivity;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.TestSupport;
import com.ixdavia.jsb.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The login state in the SQLite user store (UserDBOperator / UserInfoUtils), as the screens read it. */
@RunWith(RobolectricTestRunner.class)
public class UserStoreTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
    }

    private String[] mineTab(MainActivity main) {
        main.findViewById(R.id.rb_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return new String[] {text(main, R.id.user_name), text(main, R.id.personal_money), text(main, R.id.jf_tx)};
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void loggedInUserReadsBackAfterARestartAndLogoutClearsIt() {
        TestSupport.login("{\"proId\":7,\"token\":\"tok\",\"proType\":1,\"proName\":\"王会计\",\"proMoney\":12.5,\"proPoint\":30}");
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        String[] shown = {"王会计", "12.5", "30"};
        assertEquals(String.join(",", shown), String.join(",", mineTab(first.get())));
        first.pause().stop().destroy();
        assertEquals(String.join(",", shown), String.join(",", mineTab(Robolectric.buildActivity(MainActivity.class).setup().get())));

        Backend.answer("POST", "/api/login/login-out", "{}");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.ll_quite).performClick();
        await(() -> "您已经退出登陆~".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("tok", Backend.requests("/api/login/login-out").get(0).param("token"));
        assertFalse(UserInfoUtils.isLogin());
        assertEquals("请登录,0,0", String.join(",", mineTab(Robolectric.buildActivity(MainActivity.class).setup().get())));
    }
}
