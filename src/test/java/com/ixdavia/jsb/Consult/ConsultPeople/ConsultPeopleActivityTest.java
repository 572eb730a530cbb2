package com.ixdavia.jsb.Consult.ConsultPeople;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavia.jsb.Consult.ConsultStart.ConsultStartActivity;
import com.ixdavia.jsb.Law.LawDetailActivity;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ConsultPeopleActivityTest {

    private ConsultPeopleActivity page;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
        TestSupport.login("{\"proId\":7,\"token\":\"tok\",\"proType\":1}");
        Backend.answer("GET", "/api/counselor/cou-explain", "{\"data\":{\"rows\":[{\"lawExplainId\":31,\"title\":\"小微企业减免解读\",\"createdAt\":1500000000}]}}");
    }

    /** as ConsultFragment's row and ConsultRoom's counsellor open it: type and professionId as Strings */
    private void open(String type, String id) {
        Intent intent = new Intent().putExtra("type", type).putExtra("professionId", id);
        page = Robolectric.buildActivity(ConsultPeopleActivity.class, intent).setup().get();
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static String rowText(int listId, View root, int viewId) {
        ListView list = root.findViewById(listId);
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(viewId)).getText().toString();
    }

    @Test
    public void consultantShowsProfileAndTabsAndWantConsultOpensConsultStart() {
        Backend.answer("GET", "/api/counselor/show/21", "{\"proId\":21,\"proName\":\"李税务师\",\"proOnline\":1,\"follow\":0,\"tdFree\":0,"
                + "\"gSum\":4,\"proFlower\":8,\"pNum\":12,\"level\":{\"levelName\":\"高级顾问\",\"startPrice\":\"10.00\",\"stepPrice\":\"2.00\"},"
                + "\"duration\":{\"duration\":600,\"couSum\":3},\"construct\":{\"proCompany\":\"华税\",\"city\":\"上海\",\"info\":\"十年经验\","
                + "\"topic\":[{\"topicName\":\"企业所得税\"}]}}");
        Backend.answer("GET", "/api/class/index", "{\"rows\":[{\"classroomId\":5,\"title\":\"个税实务\",\"teacher\":\"李税务师\"}]}");
        Backend.answer("GET", "/api/counselor/comment", "{\"data\":{\"rows\":[{\"proName\":\"张三\",\"proCom\":\"讲得清楚\",\"isFlo\":1}]}}");
        open("2", "21");
        await(() -> Backend.requests("/api/counselor/comment").size() == 1 && Backend.requests("/api/class/index").size() == 1
                && page.findViewById(R.id.want_consult).getVisibility() == View.VISIBLE);
        assertEquals("21", Backend.requests("/api/counselor/show/21").get(0).param("professionId"));
        assertEquals("7", Backend.requests("/api/counselor/show/21").get(0).param("uId"));
        assertEquals("21", Backend.requests("/api/counselor/cou-explain").get(0).param("uId"));
        assertTrue(Backend.requests("/api/class/index").get(0).secure);
        assertEquals("李税务师", text(R.id.name));
        assertEquals("在线", text(R.id.title));
        assertEquals("起步价10元(含5分钟)", text(R.id.start_money));
        assertEquals("关注：4", text(R.id.attention));
        assertEquals("公  司：华税", text(R.id.introduce_company));

        await(() -> ((ListView) page.findViewById(R.id.consult_service_listview)).getAdapter() != null
                && ((ListView) page.findViewById(R.id.analysis_service_listview)).getAdapter() != null
                && ((ListView) page.findViewById(R.id.classroom_service_listview)).getAdapter() != null);
        View root = page.getWindow().getDecorView();
        assertEquals("小微企业减免解读", rowText(R.id.analysis_service_listview, root, R.id.title));
        assertEquals("个税实务", rowText(R.id.classroom_service_listview, root, R.id.title));
        assertEquals("讲得清楚", rowText(R.id.consult_service_listview, root, R.id.comment));
        page.findViewById(R.id.consult).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.consult_content).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.introduce_content).getVisibility());
        ListView analysis = page.findViewById(R.id.analysis_service_listview);
        analysis.getAdapter().getView(0, null, analysis).performClick();
        assertEquals(31, shadowOf(page).getNextStartedActivity().getIntExtra("itemId", 0));

        page.findViewById(R.id.want_consult).performClick();
        Intent start = shadowOf(page).getNextStartedActivity();
        assertEquals(ConsultStartActivity.class.getName(), start.getComponent().getClassName());
        assertEquals(0, start.getIntExtra("tdFree", -1));
        assertEquals("10", start.getStringExtra("startPrice"));
        assertEquals("2", start.getStringExtra("stepPrice"));
        assertEquals("21", start.getStringExtra("professionId"));
    }

    @Test
    public void followAndUnfollowPostAndTurnTheLabel() {
        Backend.answer("GET", "/api/counselor/show/21", "{\"proId\":21,\"proName\":\"李税务师\",\"follow\":0,\"gSum\":4,"
                + "\"level\":{\"levelName\":\"高级顾问\",\"startPrice\":\"10\",\"stepPrice\":\"2\"}}");
        open("2", "21");
        await(() -> "关注他".equals(text(R.id.tv_focuse)));

        Backend.answer("POST", "/api/counselor/concern", "{\"code\":500,\"message\":\"失败\"}");
        page.findViewById(R.id.focuse).performClick();
        await(() -> Backend.requests("/api/counselor/concern").size() == 1);
        assertEquals("关注他", text(R.id.tv_focuse));

        Backend.answer("POST", "/api/counselor/concern", "{\"code\":200}");
        page.findViewById(R.id.focuse).performClick();
        await(() -> "取消关注".equals(text(R.id.tv_focuse)));
        Backend.Request sent = Backend.requests("/api/counselor/concern").get(1);
        assertEquals("tok", sent.param("token"));
        assertEquals("7", sent.param("uId"));
        assertEquals("21", sent.param("cId"));
        assertEquals("关注：5", text(R.id.attention));

        Backend.answer("POST", "/api/counselor/del-concern", "{\"code\":500,\"message\":\"失败\"}");
        page.findViewById(R.id.focuse).performClick();
        await(() -> Backend.requests("/api/counselor/del-concern").size() == 1);
        assertEquals("取消关注", text(R.id.tv_focuse));

        Backend.answer("POST", "/api/counselor/del-concern", "{\"code\":200}");
        page.findViewById(R.id.focuse).performClick();
        await(() -> "关注他".equals(text(R.id.tv_focuse)));
        assertEquals("21", Backend.requests("/api/counselor/del-concern").get(1).param("cId"));
        assertEquals("关注：4", text(R.id.attention));
    }

    @Test
    public void userPageShowsProfileWithoutConsultAndAFailedLoadShowsTheError() {
        Backend.answer("GET", "/api/user/user-info/9", "{\"proId\":9,\"proName\":\"王五\",\"proJob\":\"财务\",\"companyName\":\"华税\","
                + "\"provinceName\":\"江苏\",\"cityName\":\"南京\",\"concern\":1,\"proOnline\":0}");
        open("1", "9");
        await(() -> "王五   财务".equals(text(R.id.name)));
        assertEquals("9", Backend.requests("/api/user/user-info/9").get(0).param("id"));
        assertEquals("取消关注", text(R.id.tv_focuse));
        assertEquals("离线", text(R.id.title));
        assertEquals(View.GONE, page.findViewById(R.id.want_consult).getVisibility());
        assertEquals(0, Backend.requests("/api/counselor/show/9").size());

        open("2", "22");
        await(() -> page.findViewById(R.id.img_error).getVisibility() == View.VISIBLE);
        Backend.answer("GET", "/api/counselor/show/22", "{\"proId\":22,\"proName\":\"赵六\"}");
        page.findViewById(R.id.bt_rerestart).performClick();
        await(() -> "赵六".equals(text(R.id.name)));
    }
}
