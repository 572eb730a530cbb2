package com.ixdavia.jsb.FirstPage;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.TestSupport;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.main.MainActivity;
import com.ixdavia.jsb.utils.LocationUtils;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The home tab (FirstFragment, page 0 of MainActivity) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FirstPageTest {

    private static final String USER = "{\"proId\":7,\"token\":\"tok\",\"proType\":1}";
    private MainActivity main;
    private View home;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
        Backend.answer("GET", "/api/adv/adv", "{\"rows\":[{\"advType\":0,\"advPid\":15},{\"advType\":1,\"advPid\":16,\"endTime\":99},"
                + "{\"advType\":2,\"advUrl\":\"http://api.example/h5/ad\",\"advImage\":\"http://api.example/ad.png\"}]}");
        Backend.answer("GET", "/api/news", "{\"rows\":[{\"newsId\":3,\"title\":\"个税新政解读\"}]}");
        Backend.answer("GET", "/api/class/index", "{\"rows\":[{\"classroomId\":12,\"title\":\"发票实务\",\"teacher\":\"王老师\",\"price\":30,\"endTime\":1}]}");
    }

    private void open() {
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        home = main.findViewById(R.id.tv_news_name);
        while (((View) home.getParent()).getId() != R.id.vp_content) {
            home = (View) home.getParent();
        }
        await(() -> text(R.id.tv_news_name).equals("个税新政解读") && classes().getCount() > 0 && banner() != null);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the start itself opened
        }
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private ListView classes() {
        return (ListView) home.findViewById(R.id.listview);
    }

    /** The banner shown: the carousel gives the shown image its tap every 4 s. */
    private View banner() {
        ViewPager pager = (ViewPager) home.findViewById(R.id.vp_top_news);
        for (int i = 0; pager != null && i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    private Intent tap(int id) {
        home.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    private View popupItem(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    @Test
    public void showsTheBannerTheNewsLineAndTheClassesForTheUser() {
        TestSupport.login(USER);
        open();
        assertEquals("发票实务", ((TextView) classes().getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("发布人：王老师", ((TextView) classes().getChildAt(0).findViewById(R.id.teacher)).getText().toString());
        Backend.Request sent = Backend.requests("/api/class/index").get(0);
        assertEquals("7", sent.param("userId"));
        assertEquals("tok", sent.param("token"));
        assertEquals("1", sent.param("page"));
        assertEquals("tok", Backend.requests("/api/adv/adv").get(0).param("token"));
    }

    @Test
    public void tapsOpenTheirScreens() {
        TestSupport.login(USER);
        open();
        banner().performClick();
        Intent classroom = shadowOf(main).getNextStartedActivity();
        assertEquals("PolicyPlayActivity", screen(classroom));
        assertEquals("16", classroom.getStringExtra("classroomid"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        banner().performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals("WebViewActivity", screen(web));
        assertEquals("http://api.example/h5/ad", web.getStringExtra("WebViewActivity"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        banner().performClick();
        assertEquals("15", shadowOf(main).getNextStartedActivity().getStringExtra("policyStudioId"));

        Intent news = tap(R.id.news);
        assertEquals("NewsDetailsActivity", screen(news));
        assertEquals("FirstMediator", news.getStringExtra("type"));

        classes().performItemClick(classes().getChildAt(0), 0, 0);
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals("PolicyPlayActivity", screen(play));
        assertEquals("12", play.getStringExtra("classroomid"));

        assertEquals("LawActivity", screen(tap(R.id.rb_law)));
        assertEquals("PolicyActivity", screen(tap(R.id.rb_lawroom)));
        assertEquals("NoticeActivity", screen(tap(R.id.rb_notice)));
        assertEquals("SearchAllActivity", screen(tap(R.id.search)));
        assertEquals("AddressActivity", screen(tap(R.id.city)));
    }

    @Test
    public void loggedOutEveryTapOpensLogin() {
        TestSupport.openUserStore();
        open();
        banner().performClick();
        assertEquals("LoginActivity", screen(shadowOf(main).getNextStartedActivity()));
        classes().performItemClick(classes().getChildAt(0), 0, 0);
        assertEquals("LoginActivity", screen(shadowOf(main).getNextStartedActivity()));
        for (int id : new int[] {R.id.news, R.id.rb_law, R.id.rb_lawroom, R.id.rb_notice, R.id.search, R.id.city, R.id.addpeople, R.id.consult}) {
            assertEquals("LoginActivity", screen(tap(id)));
        }
    }

    @Test
    public void consultSwitchesToTabOneAndTheCityLabelFollowsTheChosenCity() {
        TestSupport.login(USER);
        LocationUtils.putString(RuntimeEnvironment.getApplication(), "locationcity", "杭州");
        open();
        assertEquals("杭州", text(R.id.city));
        main.sendBroadcast(new Intent("location_broadcast").putExtra("locationcity", "宁波"));
        await(() -> text(R.id.city).equals("宁波"));

        tap(R.id.consult);
        await(() -> ((ViewPager) main.findViewById(R.id.vp_content)).getCurrentItem() == 1);
        assertTrue(((RadioButton) main.findViewById(R.id.rb_consult)).isChecked());
    }

    @Test
    public void plusMenuInvitesOrLeadsAConsultantToBuildARoomOrAClass() {
        TestSupport.login("{\"proId\":7,\"token\":\"tok\",\"proType\":2}");
        open();
        tap(R.id.addpeople);
        popupItem(R.id.invation).performClick();
        assertEquals("InvitationActivity", screen(shadowOf(main).getNextStartedActivity()));

        tap(R.id.addpeople);
        popupItem(R.id.creat_cunsult).performClick();
        Dialog notAttested = ShadowDialog.getLatestDialog();
        notAttested.findViewById(R.id.bu_confirm).performClick();
        assertEquals("CounsellorActivtiy", screen(shadowOf(main).getNextStartedActivity()));

        tap(R.id.addpeople);
        popupItem(R.id.creat_classroom).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_go).performClick();
        assertEquals("RoleSelectionActivity", screen(shadowOf(main).getNextStartedActivity()));

        UserInfoUtils.updateAttestation("1");
        tap(R.id.addpeople);
        popupItem(R.id.creat_cunsult).performClick();
        assertEquals("ConsultBuildActivity", screen(shadowOf(main).getNextStartedActivity()));
        tap(R.id.addpeople);
        popupItem(R.id.creat_classroom).performClick();
        Dialog attested = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, attested.findViewById(R.id.tv_go).getVisibility());

        TestSupport.login(USER);
        tap(R.id.addpeople);
        popupItem(R.id.creat_cunsult).performClick();
        assertEquals("对不起，您不是咨询师，不能创建咨询室。", ShadowToast.getTextOfLatestToast());
        assertSame(attested, ShadowDialog.getLatestDialog());
    }
}
