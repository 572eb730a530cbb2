package com.ixdavia.jsb.Mygoods;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.TestSupport;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class MygoodsTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
        TestSupport.login("{\"proId\":7,\"token\":\"tok\",\"proType\":2}");
    }

    private static void tap(GridView grid, int position) {
        grid.performItemClick(grid.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the move animation
    }

    @Test
    public void threeGridsDeleteAndAdd() {
        Backend.answer("GET", "/api/adept/topic", "{\"rows\":[{\"adeptId\":21,\"topicId\":3,\"topicName\":\"增值税专题\"}]}");
        Backend.answer("GET", "/api/adept/taxes", "{\"rows\":[{\"adeptId\":\"22\",\"taxesId\":4,\"taxesName\":\"企业所得税\"}]}");
        Backend.answer("GET", "/api/adept/industry", "{\"rows\":[]}");
        Backend.answer("DELETE", "/api/adept/del/21", "{}");
        // CounsellorActivtiy on_shanchang: no extras, request code 11
        MyGoodsActivity goods = Robolectric.buildActivity(MyGoodsActivity.class).setup().visible().get();
        GridView topics = goods.findViewById(R.id.zt_gridview);
        GridView taxes = goods.findViewById(R.id.sz_gridview);
        await(() -> topics.getChildCount() == 1 && taxes.getChildCount() == 1 && Backend.requests("/api/adept/industry").size() == 1);
        assertEquals("企业所得税", ((TextView) taxes.getChildAt(0).findViewById(R.id.text_item)).getText().toString());
        GridView industries = goods.findViewById(R.id.hy_gridview);
        await(() -> industries.getVisibility() == View.GONE);

        tap(topics, 0);
        await(() -> !Backend.requests("/api/adept/del/21").isEmpty());
        assertEquals("tok", Backend.requests("/api/adept/del/21").get(0).param("token"));
        assertEquals(0, topics.getAdapter().getCount());

        goods.findViewById(R.id.add_hy).performClick();
        ShadowActivity.IntentForResult add = shadowOf(goods).getNextStartedActivityForResult();
        assertEquals(GoodsListActivity.class.getName(), add.intent.getComponent().getClassName());
        assertEquals("hy", add.intent.getStringExtra("type"));
        Backend.answer("GET", "/api/adept/industry", "{\"rows\":[{\"adeptId\":23,\"id\":6,\"name\":\"制造业\"}]}");
        shadowOf(goods).receiveResult(add.intent, 12, new Intent());
        await(() -> industries.getVisibility() == View.VISIBLE && industries.getChildCount() == 1);

        goods.findViewById(R.id.register).performClick();
        assertEquals(11, shadowOf(goods).getResultCode());
    }

    @Test
    public void pickAndDropTopics() {
        Backend.answer("GET", "/api/topic/index", "{\"rows\":[{\"topicId\":3,\"topicName\":\"增值税专题\"},{\"topicId\":5,\"topicName\":\"个税专题\"}]}");
        Backend.answer("GET", "/api/adept/topic", "{\"rows\":[{\"adeptId\":21,\"topicId\":3,\"topicName\":\"增值税专题\"}]}");
        Backend.answer("POST", "/api/adept/adept", "{}");
        Backend.answer("DELETE", "/api/adept/del/21", "{}");
        // MyGoodsActivity add_zt: type zt, request code 8
        GoodsListActivity list = Robolectric.buildActivity(GoodsListActivity.class, new Intent().putExtra("type", "zt")).setup().visible().get();
        GridView mine = list.findViewById(R.id.userGridView);
        GridView others = list.findViewById(R.id.otherGridView);
        await(() -> mine.getChildCount() == 1 && others.getChildCount() == 2);

        tap(others, 1);
        await(() -> !Backend.requests("/api/adept/adept").isEmpty());
        Backend.Request picked = Backend.requests("/api/adept/adept").get(0);
        assertEquals("5", picked.param("adeptTid"));
        assertEquals("2", picked.param("adeptType"));
        assertEquals("tok", picked.param("token"));
        assertEquals(2, mine.getAdapter().getCount());

        tap(mine, 0);
        await(() -> !Backend.requests("/api/adept/del/21").isEmpty());
        assertEquals("tok", Backend.requests("/api/adept/del/21").get(0).param("token"));
        assertEquals(1, mine.getAdapter().getCount());
    }

    @Test
    public void aTopicIsDroppedWhenNoOtherTopicsCame() {
        Backend.answer("GET", "/api/topic/index", "{\"rows\":[]}");
        Backend.answer("GET", "/api/adept/topic", "{\"rows\":[{\"adeptId\":21,\"topicId\":3,\"topicName\":\"增值税专题\"}]}");
        Backend.answer("DELETE", "/api/adept/del/21", "{}");
        GoodsListActivity list = Robolectric.buildActivity(GoodsListActivity.class, new Intent().putExtra("type", "zt")).setup().visible().get();
        GridView mine = list.findViewById(R.id.userGridView);
        await(() -> mine.getChildCount() == 1 && Backend.requests("/api/topic/index").size() == 1);
        assertTrue(Backend.requests("/api/topic/index").get(0).secure);
        tap(mine, 0);
        await(() -> !Backend.requests("/api/adept/del/21").isEmpty());
    }
}
