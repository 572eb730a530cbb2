package com.ixdavia.jsb.Law.LawSearch;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavia.jsb.Law.LawDetailActivity;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.TestSupport;

import java.text.SimpleDateFormat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class LawSearchTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
        TestSupport.login("{\"proId\":7,\"token\":\"tok\",\"proType\":1}");
    }

    private static void pick(View field, int year, int month, int day) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(LawSearchActivity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    @Test
    public void formWithItsDatesGoesToTheResult() throws Exception {
        LawSearchActivity activity = Robolectric.buildActivity(LawSearchActivity.class).setup().get();
        type(activity, R.id.et_titile, "增值税");
        type(activity, R.id.et_order, "第12号");
        activity.findViewById(R.id.ll_start).performClick();
        assertEquals("请输入正确的序号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        type(activity, R.id.et_order, "12");
        type(activity, R.id.et_size, "财税");
        type(activity, R.id.et_location, "北京");
        pick(activity.findViewById(R.id.tv_select), 2024, 2, 5);
        pick(activity.findViewById(R.id.et_year), 2023, 0, 1);
        assertEquals("2024-03-05", ((TextView) activity.findViewById(R.id.tv_select)).getText().toString());
        assertEquals("2023", ((TextView) activity.findViewById(R.id.et_year)).getText().toString());
        activity.findViewById(R.id.ll_start).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LawSearchResultActivity.class.getName(), next.getComponent().getClassName());
        Bundle sent = next.getBundleExtra("searchData");
        assertEquals("增值税", sent.getString("titile"));
        assertEquals("财税", sent.getString("size"));
        assertEquals("12", sent.getString("order"));
        assertEquals("北京", sent.getString("location"));
        long day = new SimpleDateFormat("yyyy-MM-dd").parse("2024-03-05").getTime() / 1000;
        assertEquals(day, sent.getInt("select"));
        assertEquals(day + 86400, sent.getInt("endtime"));
        assertEquals(new SimpleDateFormat("yyyy").parse("2023").getTime() / 1000, sent.getInt("year"));
    }

    @Test
    public void resultListsWhatWasAskedAndATapPostsTheReadMark() {
        Backend.answer("GET", "/api/regulation/regulation", "{\"rows\":[{\"regulationId\":21,\"regulationTitle\":\"增值税条例\",\"createdAt\":1}]}");
        Backend.answer("POST", "/api/regulation/add-pro", "{}");
        Bundle query = new Bundle();
        query.putString("titile", "增值税");
        query.putString("size", "");
        query.putString("order", "");
        query.putString("location", "北京");
        query.putInt("year", 0);
        query.putInt("select", 1709568000);
        query.putInt("endtime", 1709654400);
        LawSearchResultActivity activity = Robolectric.buildActivity(LawSearchResultActivity.class,
                new Intent().putExtra("searchData", query)).setup().visible().get();
        ListView list = activity.findViewById(R.id.listview);
        await(() -> list.getCount() > 1 && list.getChildCount() > 0);
        assertEquals("增值税条例", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        Backend.Request asked = Backend.requests("/api/regulation/regulation").get(0);
        assertEquals("增值税", asked.param("regulationTitle"));
        assertEquals("北京", asked.param("regulationSource"));
        assertEquals("1709568000", asked.param("startTime"));
        assertEquals("1709654400", asked.param("endTime"));
        assertEquals("tok", asked.param("token"));

        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.old).getVisibility());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LawDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(21, next.getIntExtra("itemId", -1));
        await(() -> Backend.requests("/api/regulation/add-pro").size() == 1);
        assertEquals("7", Backend.requests("/api/regulation/add-pro").get(0).param("pId"));
        assertEquals("21", Backend.requests("/api/regulation/add-pro").get(0).param("rId"));
    }
}
