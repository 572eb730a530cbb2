package com.ixdavia.jsb.Law;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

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
public class TipActivityTest {
    private static final String EXPLAIN = "{\"rows\":[{\"lawExplainId\":31,\"userId\":9,\"name\":\"李四\",\"content\":\"解读正文\",\"like\":2,\"payPrice\":\"5\",\"isPay\":0,\"createdAt\":1}]}";

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
        TestSupport.login("{\"proId\":7,\"token\":\"tok\",\"proType\":1}");
        Backend.answer("GET", "/api/regulation/explain", EXPLAIN);
    }

    /** as OrderMediator / TopMediator open it */
    private static TipActivity open(String type) {
        TipActivity activity = Robolectric.buildActivity(TipActivity.class,
                new Intent().putExtra("lawExplainId", "31").putExtra("type", type)).setup().get();
        await(() -> text(activity, R.id.webview).length() > 0);
        return activity;
    }

    private static String text(TipActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheExplanationAndSendsLikeAndCollect() {
        Backend.answer("GET", "/api/regulation/add-like", "{}");
        Backend.answer("GET", "/api/regulation/add-clo", "{}");
        TipActivity activity = open("orderMediator");
        assertEquals("李四", text(activity, R.id.name));
        assertEquals("解读正文", text(activity, R.id.webview));
        Backend.Request sent = Backend.requests("/api/regulation/explain").get(0);
        assertEquals("2", sent.param("type"));
        assertEquals("31", sent.param("lawExplainId"));

        activity.findViewById(R.id.good).performClick();
        await(() -> text(activity, R.id.goodshow).equals("3"));
        activity.findViewById(R.id.add).performClick();
        await(() -> text(activity, R.id.addshow).equals("已收藏"));
        assertEquals("31", Backend.requests("/api/regulation/add-clo").get(0).param("lId"));
        assertEquals("7", Backend.requests("/api/regulation/add-clo").get(0).param("pId"));
    }

    @Test
    public void topExplanationIsTippedFromTheBalance() {
        Backend.answer("GET", "/api/balance/balance", "{\"profession\":\"30\"}");
        Backend.answer("POST", "/api/regulation/price-explain", "{}");
        TipActivity activity = open("topMediator");
        assertEquals("3", Backend.requests("/api/regulation/explain").get(0).param("type"));
        await(() -> !Backend.requests("/api/balance/balance").isEmpty());

        activity.findViewById(R.id.money).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.tip).performClick();
        await(() -> "打赏成功".equals(ShadowToast.getTextOfLatestToast()));
        Backend.Request sent = Backend.requests("/api/regulation/price-explain").get(0);
        assertEquals("5", sent.param("price"));
        assertEquals("31", sent.param("lawExplainId"));
        assertEquals("7", sent.param("uId"));
    }
}
