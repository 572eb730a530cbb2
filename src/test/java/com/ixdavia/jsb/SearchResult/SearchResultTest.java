package com.ixdavia.jsb.SearchResult;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import backend.Backend;

/** Search results (SearchResultActivity) with the extras of its callers: type all / people / company, content. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SearchResultTest {

    private SearchResultActivity screen;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
    }

    private void open(String type, String content, int rows) {
        Intent intent = new Intent().putExtra("type", type).putExtra("content", content);
        screen = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().visible().get();
        list = (ListView) screen.findViewById(R.id.listview);
        if (rows > 0) {
            await(() -> list.getChildCount() == rows + 1);
        }
    }

    private String text(int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private Intent tap(View view) {
        view.performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    private static void scrollToTheEnd(ListView list) {
        for (int state : new int[] {AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL, AbsListView.OnScrollListener.SCROLL_STATE_IDLE}) {
            ReflectionHelpers.callInstanceMethod(AbsListView.class, list, "reportScrollStateChange", ClassParameter.from(int.class, state));
        }
    }

    private static void send(Dialog dialog, String text, int button) {
        ((EditText) dialog.findViewById(R.id.et_input)).setText(text);
        dialog.findViewById(button).performClick();
    }

    @Test
    public void allShowsEachGenreAndEachRowOpensItsScreen() {
        TestSupport.login("{\"proId\":7,\"token\":\"tok\",\"proType\":1}");
        Backend.answer("GET", "/api/search/search", "{\"rows\":["
                + "{\"genre\":1,\"proId\":21,\"proName\":\"张三\",\"proJob\":\"会计\",\"companyName\":\"甲公司\"},"
                + "{\"genre\":2,\"proId\":22,\"proName\":\"李四\",\"jobs\":{\"data\":{}},\"taxes\":{\"data\":{\"rows\":[{\"taxesName\":\"增值税\"}]}}},"
                + "{\"genre\":3,\"companyId\":31,\"proType\":3,\"companyName\":\"乙事务所\",\"address\":\"杭州\"},"
                + "{\"genre\":4,\"regulationId\":41,\"regulationTitle\":\"发票管理办法\",\"isnew\":1,\"official\":2},"
                + "{\"genre\":5,\"classroomId\":51,\"title\":\"纳税申报\",\"teacher\":\"王老师\",\"endTime\":1}]}");
        open("all", "税", 5);
        Backend.Request sent = Backend.requests("/api/search/search").get(0);
        assertEquals("税", sent.param("name"));
        assertEquals("1", sent.param("currentPage"));
        assertEquals("tok", sent.param("token"));

        assertEquals("公司名称：甲公司", text(0, R.id.company));
        assertEquals("增值税\\", text(1, R.id.can));
        assertEquals("公司地址：杭州", text(2, R.id.local));
        assertEquals("官方解读(2)", text(3, R.id.official));
        assertEquals("纳税申报", text(4, R.id.title));

        Intent person = tap(list.getChildAt(0));
        assertEquals("1", person.getStringExtra("type"));
        assertEquals("21", person.getStringExtra("professionId"));
        assertEquals("2", tap(list.getChildAt(1)).getStringExtra("type"));
        Intent company = tap(list.getChildAt(2));
        assertEquals("ConsultRoomActivity", company.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertEquals(3, company.getIntExtra("type", 0));
        assertEquals("31", company.getStringExtra("professionId"));
        assertEquals(View.VISIBLE, list.getChildAt(3).findViewById(R.id.old).getVisibility());
        assertEquals(41, tap(list.getChildAt(3)).getIntExtra("itemId", 0));
        await(() -> Backend.requests("/api/regulation/add-pro").size() == 1);
        assertEquals("41", Backend.requests("/api/regulation/add-pro").get(0).param("rId"));
        assertEquals("7", Backend.requests("/api/regulation/add-pro").get(0).param("pId"));
        await(() -> list.getChildAt(3).findViewById(R.id.old).getVisibility() == View.GONE);
        assertEquals("51", tap(list.getChildAt(4)).getStringExtra("classroomid"));
    }

    @Test
    public void theListEndAsksForTheNextPage() {
        TestSupport.login("{\"proId\":7,\"token\":\"tok\",\"proType\":1}");
        Backend.answer("GET", "/api/search/search", "{\"rows\":[{\"genre\":1,\"proId\":21,\"proName\":\"张三\"}]}");
        open("all", "张", 1);
        Backend.answer("GET", "/api/search/search", "{\"rows\":[{\"genre\":1,\"proId\":23,\"proName\":\"张五\"}]}");
        scrollToTheEnd(list);
        await(() -> list.getAdapter().getCount() == 3);
        assertEquals("2", Backend.requests("/api/search/search").get(1).param("currentPage"));
        assertEquals("张五", text(1, R.id.name));
    }

    @Test
    public void joinACompanyAndInviteAPersonPostWhatTheUserTyped() {
        TestSupport.login("{\"proId\":9,\"token\":\"tok\",\"proType\":1}");
        Backend.answer("GET", "/api/search/companys", "{\"rows\":[{\"proCompanyId\":31,\"proType\":3,\"companyName\":\"乙事务所\",\"address\":\"杭州\"}]}");
        open("company", "乙事务所", 1);
        assertEquals("乙事务所", Backend.requests("/api/search/companys").get(0).param("proName"));
        assertTrue(Backend.requests("/api/search/companys").get(0).secure);
        assertEquals("地址：杭州", text(0, R.id.job));
        tap(list.getChildAt(0).findViewById(R.id.join_company));
        send(ShadowDialog.getLatestDialog(), "我想加入", R.id.bt_send);
        await(() -> Backend.requests("/api/company/31/user").size() == 1);
        assertEquals("9", Backend.requests("/api/company/31/user").get(0).param("userId"));
        assertEquals("我想加入", Backend.requests("/api/company/31/user").get(0).param("hint"));

        TestSupport.login("{\"proId\":7,\"token\":\"tok\",\"proType\":1,\"proCompanyId\":\"5\"}");
        Backend.answer("GET", "/api/search/users", "{\"rows\":[{\"proId\":21,\"orgId\":8,\"proName\":\"张三\",\"proType\":1,\"proStatus\":1}]}");
        open("people", "张三", 1);
        assertEquals("张三", Backend.requests("/api/search/users").get(0).param("proName"));
        tap(list.getChildAt(0).findViewById(R.id.join_company));
        send(ShadowDialog.getLatestDialog(), "欢迎加入", R.id.bt_confirm);
        await(() -> Backend.requests("/api/company/5/user").size() == 1);
        Backend.Request invite = Backend.requests("/api/company/5/user").get(0);
        assertEquals("21", invite.param("userId"));
        assertEquals("欢迎加入", invite.param("hint"));
        assertEquals("1", invite.param("enlist"));
        assertEquals("8", tap(list.getChildAt(0).findViewById(R.id.personal_detail)).getStringExtra("professionId"));
    }

    @Test
    public void nothingFoundSaysSoAndOffersToCreateACompany() {
        TestSupport.login("{\"proId\":7,\"token\":\"tok\",\"proType\":1}");
        Backend.answer("GET", "/api/search/users", "{\"rows\":[]}");
        open("people", "王五", 0);
        TextView none = (TextView) screen.findViewById(R.id.ll_result_null_people);
        await(() -> none.getText().toString().equals("没有找到王五"));

        Backend.answer("GET", "/api/search/search", "{\"rows\":[]}");
        open("all", "无此", 0);
        TextView nothing = (TextView) screen.findViewById(R.id.ll_result_null_people);
        await(() -> nothing.getText().toString().equals("没有找到相关数据"));

        open("company", "无此公司", 0);
        View create = screen.findViewById(R.id.ll_result_null_company_creat);
        await(() -> create.isShown());
        assertEquals("RoleSelectionActivity", tap(create).getComponent().getShortClassName().replaceAll(".*\\.", ""));
    }
}
