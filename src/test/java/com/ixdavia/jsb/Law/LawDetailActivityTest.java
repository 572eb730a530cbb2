package com.ixdavia.jsb.Law;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavia.jsb.Law.Fragment.Home.WriteLawActivity;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.Share.BottomDialog;
import com.ixdavia.jsb.TestSupport;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class LawDetailActivityTest {
    private LawDetailActivity activity;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
        TestSupport.login("{\"proId\":7,\"token\":\"tok\",\"proType\":1}");
        Backend.answer("GET", "/api/regulation/regulation", "{\"rows\":[{\"regulationId\":21,\"regulationTitle\":\"增值税条例\",\"regulationSource\":\"国务院\",\"createdAt\":1}]}");
        Backend.answer("GET", "/api/regulation/add-browe", "{}");
        activity = Robolectric.buildActivity(LawDetailActivity.class, new Intent().putExtra("itemId", 21)).setup().get();
    }

    private View tab(int position) {
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position).getView();
    }

    /** selects the tab as the user does, on the PagerTab */
    private View select(int position) {
        ((ViewGroup) activity.findViewById(R.id.pagertab)).getChildAt(position).performClick();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position) != null);
        return tab(position);
    }

    private static Backend.Request lastExplain() {
        List<Backend.Request> sent = Backend.requests("/api/regulation/explain");
        return sent.get(sent.size() - 1);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsTheRegulationWantOpensWriteLawAndShareOpensTheDialog() {
        await(() -> text(tab(0), R.id.fagui_title).length() > 0);
        assertEquals("增值税条例", text(tab(0), R.id.fagui_title));
        assertEquals("国务院", text(tab(0), R.id.resource));
        assertEquals("21", Backend.requests("/api/regulation/regulation").get(0).param("regulationId"));
        assertTrue(Backend.requests("/api/regulation/explain").isEmpty());

        tab(0).findViewById(R.id.want).performClick();
        Intent write = shadowOf(activity).getNextStartedActivity();
        assertEquals(WriteLawActivity.class.getName(), write.getComponent().getClassName());
        assertEquals(21, write.getIntExtra("itemId", -1));

        tab(0).findViewById(R.id.back_watch_button).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof BottomDialog);
    }

    @Test
    public void officialLoadsWhenSelected() {
        Backend.answer("GET", "/api/regulation/explain", "{\"rows\":[{\"lawExplainId\":30,\"lawExplainTiltle\":\"官方解读一\",\"content\":\"正文\",\"createdAt\":1}]}");
        View official = select(1);
        await(() -> text(official, R.id.fagui_title).length() > 0);
        assertEquals("官方解读一", text(official, R.id.fagui_title));
        assertEquals("1", lastExplain().param("type"));
        assertEquals("21", lastExplain().param("rId"));
        assertEquals("tok", lastExplain().param("token"));
    }

    @Test
    public void orderOpensAPaidExplanationAndAsksToPayForAnUnpaidOne() {
        Backend.answer("GET", "/api/balance/balance", "{\"profession\":\"30.00\"}");
        Backend.answer("POST", "/api/regulation/price-explain", "{}");
        Backend.answer("GET", "/api/regulation/explain", "{\"rows\":["
                + "{\"lawExplainId\":31,\"isPay\":1,\"name\":\"李四\",\"createdAt\":1},"
                + "{\"lawExplainId\":32,\"isPay\":0,\"payPrice\":\"5\",\"userId\":9,\"name\":\"王五\",\"createdAt\":1}]}");
        ListView list = select(2).findViewById(R.id.lv_listview);
        await(() -> list.getCount() > 2 && !Backend.requests("/api/balance/balance").isEmpty());
        assertEquals("2", lastExplain().param("type"));
        assertEquals("10", lastExplain().param("pageSize"));
        assertEquals("王五", text(list.getAdapter().getView(1, null, list), R.id.name));

        list.performItemClick(null, 0, 0);
        Intent paid = shadowOf(activity).getNextStartedActivity();
        assertEquals(TipActivity.class.getName(), paid.getComponent().getClassName());
        assertEquals("31", paid.getStringExtra("lawExplainId"));
        assertEquals("orderMediator", paid.getStringExtra("type"));

        list.performItemClick(null, 1, 1);
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("5元", text(pay.getWindow().getDecorView(), R.id.money));
        pay.findViewById(R.id.tip).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Backend.Request sent = Backend.requests("/api/regulation/price-explain").get(0);
        assertEquals("5", sent.param("price"));
        assertEquals("9", sent.param("pId"));
        assertEquals("32", sent.param("lawExplainId"));
        assertEquals("0", sent.param("account"));
        assertEquals("32", shadowOf(activity).getNextStartedActivity().getStringExtra("lawExplainId"));
    }

    @Test
    public void topSortsByHotOrNewestAndOpensAnExplanation() {
        Backend.answer("GET", "/api/regulation/explain", "{\"rows\":[{\"lawExplainId\":41,\"name\":\"赵六\",\"createdAt\":1}]}");
        View top = select(3);
        ListView list = top.findViewById(R.id.lv_listview);
        await(() -> list.getCount() > 1);
        assertEquals("3", lastExplain().param("type"));

        top.findViewById(R.id.hot).performClick();
        await(() -> lastExplain().param("orderBy[browe]") != null);
        top.findViewById(R.id.current).performClick();
        await(() -> lastExplain().param("orderBy[createdAt]") != null);

        await(() -> list.getCount() > 1);
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("41", next.getStringExtra("lawExplainId"));
        assertEquals("topMediator", next.getStringExtra("type"));
    }
}
