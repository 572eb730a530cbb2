package com.ixdavia.jsb.Consult.ConsultRoom;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavia.jsb.Consult.ConsultPeople.ConsultPeopleActivity;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ConsultRoomActivityTest {

    private static final String FIRM = "{\"companyName\":\"华税事务所\",\"flowerNum\":6,\"serviceNum\":40,\"address\":\"南京路1号\",\"check\":1,"
            + "\"info\":\"专业财税\",\"isMember\":0,\"counsellors\":{\"rows\":[{\"proId\":21,\"proName\":\"李税务师\",\"proOnline\":1,"
            + "\"adept\":{\"taxes\":[{\"taxesName\":\"增值税\"}]},\"level\":{\"levelName\":\"高级顾问\",\"startPrice\":\"10\",\"stepPrice\":\"2\"}}]}}";

    private ConsultRoomActivity page;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
        TestSupport.login("{\"proId\":7,\"token\":\"tok\",\"proType\":1}");
        Backend.answer("GET", "/api/company/show/9", FIRM);
    }

    /** as ConsultFragment's company row opens it: type int, professionId the company id */
    private void open(int type) {
        page = Robolectric.buildActivity(ConsultRoomActivity.class,
                new Intent().putExtra("type", type).putExtra("professionId", "9")).setup().get();
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void firmShowsItsCounsellorsAndATapOpensTheConsultant() {
        open(4);
        await(() -> "华税事务所".equals(text(R.id.title)));
        Backend.Request sent = Backend.requests("/api/company/show/9").get(0);
        assertTrue(sent.secure);
        assertEquals("1", sent.param("ic"));
        assertEquals("7", sent.param("userId"));
        assertEquals("tok", sent.param("token"));
        assertEquals("事务所", text(R.id.conpany_type));
        assertEquals("南京路1号", text(R.id.address));
        assertEquals("1", text(R.id.people_count));
        assertEquals("申请加入", text(R.id.join));

        ListView list = page.findViewById(R.id.listiview);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("李税务师", ((TextView) row.findViewById(R.id.room)).getText().toString());
        assertEquals("擅长：增值税\\", ((TextView) row.findViewById(R.id.describe)).getText().toString());
        list.performItemClick(row, 0, 0);
        Intent people = shadowOf(page).getNextStartedActivity();
        assertEquals(ConsultPeopleActivity.class.getName(), people.getComponent().getClassName());
        assertEquals("2", people.getStringExtra("type"));
        assertEquals("21", people.getStringExtra("professionId"));
    }

    @Test
    public void companyHidesCounsellorsAndOtherTypesShowTheError() {
        open(3);
        await(() -> "公司简介".equals(text(R.id.conpany_type)));
        assertEquals("0", Backend.requests("/api/company/show/9").get(0).param("ic"));
        assertEquals(View.GONE, page.findViewById(R.id.listiview).getVisibility());

        open(2);
        assertEquals(View.VISIBLE, page.findViewById(R.id.img_error).getVisibility());
        assertEquals(1, Backend.requests("/api/company/show/9").size());
    }

    @Test
    public void joinSendsTheNoteButNotAnEmptyOne() {
        Backend.answer("POST", "/api/company/9/user", "{\"code\":200}");
        open(4);
        await(() -> "申请加入".equals(text(R.id.join)));
        page.findViewById(R.id.join).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("华税事务所", ((TextView) dialog.findViewById(R.id.company)).getText().toString());
        dialog.findViewById(R.id.bt_send).performClick();
        assertEquals("发送内容不能为空呦！", ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.et_describe)).setText("想加入");
        dialog.findViewById(R.id.bt_send).performClick();
        await(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
        Backend.Request sent = Backend.requests("/api/company/9/user").get(0);
        assertEquals("想加入", sent.param("hint"));
        assertEquals("1", sent.param("enlist"));
        assertEquals("9", sent.param("companyId"));
        assertEquals("7", sent.param("userId"));
        assertEquals("tok", sent.param("token"));
    }
}
