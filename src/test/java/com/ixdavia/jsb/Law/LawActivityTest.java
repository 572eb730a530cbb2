package com.ixdavia.jsb.Law;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavia.jsb.Law.LawSearch.LawSearchActivity;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class LawActivityTest {
    private LawActivity activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
        TestSupport.login("{\"proId\":7,\"token\":\"tok\",\"proType\":1}");
        Backend.answer("GET", "/api/regulation/regulation", "{\"rows\":["
                + "{\"regulationId\":21,\"regulationTitle\":\"增值税条例\",\"createdAt\":1,\"official\":2,\"contributing\":3,\"superior\":4,\"isOpen\":0},"
                + "{\"regulationId\":22,\"regulationTitle\":\"印花税法\",\"createdAt\":1,\"isOpen\":1}]}");
        Backend.answer("POST", "/api/regulation/add-pro", "{}");
        activity = Robolectric.buildActivity(LawActivity.class, new Intent()).setup().get();
        list = activity.findViewById(R.id.lv_listview);
        await(() -> list.getCount() > 2);
    }

    private View row(int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void listsRegulationsATapMarksReadPostsAndOpensTheDetailSearchOpens() {
        assertEquals("增值税条例", ((TextView) row(0).findViewById(R.id.title)).getText().toString());
        assertEquals("官方解读(2)", ((TextView) row(0).findViewById(R.id.official)).getText().toString());
        assertEquals("高手解读(4)", ((TextView) row(0).findViewById(R.id.top)).getText().toString());
        assertEquals("tok", Backend.requests("/api/regulation/regulation").get(0).param("token"));
        assertEquals("7", Backend.requests("/api/regulation/regulation").get(0).param("uId"));
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.old).getVisibility());
        assertEquals(View.INVISIBLE, row(1).findViewById(R.id.old).getVisibility());

        list.performItemClick(row(0), 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LawDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(21, next.getIntExtra("itemId", -1));
        assertEquals(View.INVISIBLE, row(0).findViewById(R.id.old).getVisibility());
        await(() -> Backend.requests("/api/regulation/add-pro").size() == 1);
        assertEquals("7", Backend.requests("/api/regulation/add-pro").get(0).param("pId"));
        assertEquals("21", Backend.requests("/api/regulation/add-pro").get(0).param("rId"));

        activity.findViewById(R.id.addpeople).performClick();
        assertEquals(LawSearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
