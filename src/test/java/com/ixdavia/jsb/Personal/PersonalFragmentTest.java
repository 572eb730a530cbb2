package com.ixdavia.jsb.Personal;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.TestSupport;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.main.MainActivity;
import com.ixdavia.jsb.Personal.Download.DownloadActivity;
import com.ixdavia.jsb.types.UserBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The "我的" tab (MainActivity tab 3): what it shows, and where each entry leads. */
@RunWith(RobolectricTestRunner.class)
public class PersonalFragmentTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private Intent next;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
    }

    private void openTab() {
        controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        main = controller.get();
        main.findViewById(R.id.rb_my).performClick();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what MainActivity starts by itself
        }
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Clicks the view and returns the class name of the screen it started (null: none). */
    private String click(int id) {
        main.findViewById(id).performClick();
        next = shadowOf(main).getNextStartedActivity();
        return next == null ? null : next.getComponent().getShortClassName();
    }

    private void role(int proType) {
        UserBean user = new Gson().fromJson("{\"proId\":7,\"token\":\"tok\",\"proType\":" + proType + "}", UserBean.class);
        UserInfoUtils.updateInfo(user);
    }

    @Test
    public void counsellorSeesNameBalancesAttestationLevelAndJobs() {
        Backend.answer("GET", "/api/balance/balance", "{\"company\":\"88.0\",\"profession\":\"12.5\"}");
        Backend.answer("GET", "/api/user/checkcounsellor/7", "{\"check\":\"1\"}");
        Backend.answer("GET", "/api/details/counselor/7", "{\"property\":{\"levelName\":\"金牌顾问\"}}");
        Backend.answer("GET", "/api/adept/jobs", "{\"rows\":[{\"data\":{\"jobsName\":\"税务师\"}},{\"data\":{\"jobsName\":\"会计师\"}}]}");
        TestSupport.login("{\"proId\":7,\"token\":\"tok\",\"proType\":2,\"proName\":\"王五\",\"proPoint\":30}");
        openTab();
        await(() -> text(R.id.job_two).equals("会计师") && text(R.id.personal_money).equals("12.5")
                && text(R.id.leve_name).equals("金牌顾问"));
        assertEquals("王五", text(R.id.user_name));
        assertEquals("30", text(R.id.jf_tx));
        assertEquals("88.0", text(R.id.company_money));
        assertEquals("税务师", text(R.id.job_one));
        assertEquals(View.GONE, main.findViewById(R.id.job_three).getVisibility());
        assertEquals(true, UserInfoUtils.Is_Attestation());
        assertEquals("tok", Backend.requests("/api/balance/balance").get(0).param("token"));
    }

    @Test
    public void loggedOutTheEntriesThatNeedAUserLeadToLogin() {
        TestSupport.openUserStore();
        openTab();
        assertEquals("请登录", text(R.id.user_name));
        for (int id : new int[] {R.id.icon, R.id.ib_personal, R.id.tv_notice, R.id.user_money, R.id.tv_buy,
                R.id.tv_teach, R.id.tv_concern, R.id.tv_add}) {
            assertEquals(".Login.LoginActivity", click(id));
        }
    }

    @Test
    public void theAvatarOpensTheProfileOfTheUsersRoleAndTeachingIsForCounsellors() {
        TestSupport.login("{\"proId\":7,\"token\":\"tok\",\"proType\":0}");
        openTab();
        assertEquals(".RoleSelection.RoleSelectionActivity", click(R.id.icon));
        String[] profiles = {".userInfo.UserInfoActivity", ".Counseller.CounsellorActivtiy", ".Company.CompanyActivity",
                ".Office.OfficeActiviy"};
        for (int type = 1; type <= 4; type++) {
            role(type);
            assertEquals(profiles[type - 1], click(R.id.icon));
        }
        role(2);
        assertEquals(".Personal.PersonalTeach.MyTeachActivity", click(R.id.tv_teach));
        role(1);
        assertEquals(null, click(R.id.tv_teach));
        assertEquals("您不是咨询师哦，无法查看教学专区", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggedInEachEntryOpensItsScreen() {
        TestSupport.login("{\"proId\":7,\"token\":\"tok\",\"proType\":1}");
        openTab();
        assertEquals(".Personal.personalNotice.MyNociceActivity", click(R.id.tv_notice));
        assertEquals(".Personal.personalbuy.PersonalBuyActivity", click(R.id.tv_buy));
        assertEquals(".Coupon.CouponActivity", click(R.id.tv_yhj));
        assertEquals(".Personal.History.HistoryActivity", click(R.id.tv_play_history));
        assertEquals(".Personal.Concern.ConcernActivity", click(R.id.tv_concern));
        assertEquals(".Personal.favorite.FavoriteActivity", click(R.id.tv_add));
        assertEquals(".Personal.Setting.SettingActivity", click(R.id.ll_setting));
        assertEquals(".Invoice.InvoiceActivity", click(R.id.gl_fp));
        assertEquals(".ManagerAddress.ManagerAdderssActivity", click(R.id.gl_address));
        assertEquals(".ManageBank.ManageBankActivktiy", click(R.id.gl_bank));
        assertEquals(".Balance.BalanceActivity", click(R.id.user_money));
        assertEquals(1, next.getIntExtra("id", 0));
        assertEquals(null, click(R.id.qiye_money));
        assertEquals("您不是企业管理员，不可以查看企业余额", ShadowToast.getTextOfLatestToast());

        click(R.id.tv_download);
        DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class, next).setup().get();
        assertEquals("我的下载", ((TextView) downloads.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void myCompanyOpensTheCompanyOrTheCompanySearch() {
        Backend.answer("GET", "/api/self/company-id", "{\"proCompanyId\":5}");
        TestSupport.openUserStore();
        openTab();
        assertEquals(".SearchResult.SearchResultActivity", click(R.id.my_company));

        TestSupport.login("{\"proId\":7,\"token\":\"tok\",\"proType\":1}"); // logged in from the tab, back to it
        controller.pause().resume();
        await(() -> click(R.id.my_company).equals(".Consult.ConsultRoom.ConsultRoomActivity")); // once the id has come
        assertEquals(3, next.getIntExtra("type", 0));
        assertEquals("5", next.getStringExtra("professionId"));
        assertEquals("tok", Backend.requests("/api/self/company-id").get(0).param("token"));
        assertTrue(Backend.requests("/api/self/company-id").get(0).secure);

        UserInfoUtils.clear();
        controller.pause().resume();
        assertEquals(".SearchResult.SearchResultActivity", click(R.id.my_company));
    }

    @Test
    public void pushMessagesLightTheRedCountWhichOpeningTheMessagesClears() {
        TestSupport.login("{\"proId\":7,\"token\":\"tok\",\"proType\":1,\"proNumber\":\"13800000000\"}");
        openTab();
        TextView red = main.findViewById(R.id.tv_red_news);
        assertEquals(View.INVISIBLE, red.getVisibility());
        String payload = "{\"msgTitle\":\"咨询申请\",\"message\":\"张三\",\"sendTime\":\"1700000000\",\"msgId\":31}";
        for (int i = 0; i < 2; i++) { // as getui hands a pass-through message to PushGTReceiver
            main.sendBroadcast(new Intent("com.igexin.sdk.action.YOUR_GETUI_APPID").putExtra("action", 10001)
                    .putExtra("payload", payload.getBytes()));
        }
        await(() -> red.getVisibility() == View.VISIBLE && red.getText().toString().equals("2"));
        assertEquals(".Personal.MessageCenter.MessageCenterActivity", click(R.id.ib_personal));
        assertEquals(View.INVISIBLE, red.getVisibility());
    }
}
