package com.ixdavia.jsb.Personal.Setting;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.TestSupport;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.Personal.Setting.About.AboutActivity;
import com.ixdavia.jsb.Personal.Setting.Level.LevelActivity;
import com.ixdavia.jsb.Personal.Setting.Rule.RuleActivity;
import com.ixdavia.jsb.Personal.Setting.Suggestion.SuggestionActivity;
import com.ixdavia.jsb.Personal.Setting.guide.GuideActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Settings (the tab's 设置) and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
        TestSupport.login("{\"proId\":7,\"token\":\"tok\",\"proType\":1}");
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.title)).getText().toString();
    }

    private static Intent opened(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void logOutPostsTheTokenAndClearsTheUserEvenWhenTheServerFails() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.ll_quite).performClick(); // no answer given: the server says 404
        await(() -> !UserInfoUtils.isLogin());
        assertEquals("tok", Backend.requests("/api/login/login-out").get(0).param("token"));
        assertEquals("您已经退出登陆~", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.ll_quite).performClick();
        assertEquals("您没有登录哦不用退出~", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Backend.requests("/api/login/login-out").size());
    }

    @Test
    public void theEntriesOpenRulesGuideFeedbackLevelGuideAndAbout() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Intent rule = opened(activity, R.id.ll_money);
        assertEquals("积分规则", title(Robolectric.buildActivity(RuleActivity.class, rule).setup().get()));
        Intent guide = opened(activity, R.id.ll_indicator);
        assertEquals("操作帮助", title(Robolectric.buildActivity(GuideActivity.class, guide).setup().get()));
        assertEquals(SuggestionActivity.class.getName(), opened(activity, R.id.ll_suggestion).getComponent().getClassName());
        assertEquals(LevelActivity.class.getName(), opened(activity, R.id.ll_upgrade).getComponent().getClassName());
        Intent about = opened(activity, R.id.ll_about);
        AboutActivity aboutActivity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("1.0", ((TextView) aboutActivity.findViewById(R.id.tv_current_version)).getText().toString());
        await(() -> Backend.requests("/api/set/androidupgrade").size() == 1);
    }

    @Test
    public void feedbackIsPostedAndClosesOnlyWhenAccepted() {
        Backend.answer("POST", "/api/news/feed-back", "{\"code\":500}");
        SuggestionActivity activity = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_input)).setText("希望增加发票下载");
        activity.findViewById(R.id.back_watch_button).performClick();
        await(() -> "意见反馈提交失败~".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        Backend.Request sent = Backend.requests("/api/news/feed-back").get(0);
        assertEquals("希望增加发票下载", sent.param("content"));
        assertEquals("7", sent.param("userId"));

        Backend.answer("POST", "/api/news/feed-back", "{\"code\":201}");
        activity.findViewById(R.id.back_watch_button).performClick();
        await(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }
}
