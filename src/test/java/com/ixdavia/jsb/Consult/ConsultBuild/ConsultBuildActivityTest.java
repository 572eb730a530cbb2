package com.ixdavia.jsb.Consult.ConsultBuild;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.TestSupport;
import com.ixdavia.jsb.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ConsultBuildActivityTest {

    private static final String LEVELS = "{\"point\":25,\"level\":[{\"level\":1,\"core\":0,\"name\":\"初级\",\"startPrice\":\"5.00\",\"stepPrice\":\"1.00\"},"
            + "{\"level\":2,\"core\":20,\"name\":\"中级\",\"startPrice\":\"10.00\",\"stepPrice\":\"2.00\"},{\"level\":3,\"core\":40,\"name\":\"高级\"},"
            + "{\"level\":4,\"core\":60,\"name\":\"资深\"},{\"level\":5,\"core\":80,\"name\":\"专家\"}]}";

    private ConsultBuildActivity page;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
        TestSupport.login("{\"proId\":7,\"token\":\"tok\",\"proType\":2}");
        Backend.answer("GET", "/api/set/level-set", LEVELS);
    }

    /** as the home page's "创建咨询室" opens it: no extras */
    private void open() {
        page = Robolectric.buildActivity(ConsultBuildActivity.class).setup().get();
        await(() -> page.findViewById(R.id.ll_show_data).getVisibility() == View.VISIBLE);
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheFiveLevelsPostsTheChosenOneAndGoesBackToTheConsultTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.answer("POST", "/api/set/consult", "{\"code\":200}");
        open();
        assertEquals("tok", Backend.requests("/api/set/level-set").get(0).param("token"));
        assertTrue(Backend.requests("/api/set/level-set").get(0).secure);
        assertEquals("您当前的系统评分为25分，您可以选择一下2种价格标准。", text(R.id.ll_money_level));
        assertEquals("中级（20分以上）", text(R.id.ll_consult_level_2));
        assertEquals("起步价10元，加时2元/分钟", text(R.id.ll_consult_level_2_describe));

        page.findViewById(R.id.ll_level_2).performClick();
        page.findViewById(R.id.back_watch_button).performClick();
        await(() -> "开通成功".equals(text(R.id.title)));
        Backend.Request sent = Backend.requests("/api/set/consult").get(0);
        assertEquals("2", sent.param("ppLevel"));
        assertEquals("tok", sent.param("token"));

        page.findViewById(R.id.ll_continue).performClick();
        await(() -> ((ViewPager) main.findViewById(R.id.vp_content)).getCurrentItem() == 1);
        assertTrue(((RadioButton) main.findViewById(R.id.rb_consult)).isChecked());
        assertTrue(page.isFinishing());
    }

    @Test
    public void aLevelAboveThePointsCannotBeChosenAndAFailedOpeningCanBeRetried() {
        open();
        page.findViewById(R.id.ll_level_3).performClick();
        page.findViewById(R.id.back_watch_button).performClick();
        assertEquals("请选择一项呦！", ShadowToast.getTextOfLatestToast());
        assertTrue(Backend.requests("/api/set/consult").isEmpty());

        page.findViewById(R.id.ll_level_1).performClick();
        page.findViewById(R.id.back_watch_button).performClick();
        await(() -> "开通失败".equals(text(R.id.title)));
        assertEquals("1", Backend.requests("/api/set/consult").get(0).param("ppLevel"));
        page.findViewById(R.id.ll_continue).performClick();
        assertEquals("开通咨询室", text(R.id.title));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_show_data).getVisibility());
    }
}
