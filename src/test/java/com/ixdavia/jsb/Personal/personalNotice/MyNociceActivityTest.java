package com.ixdavia.jsb.Personal.personalNotice;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class MyNociceActivityTest {

    @Test
    public void myBidsListWhatTheUserPublished() throws Exception {
        Backend.start();
        Backend.reset();
        TestSupport.login("{\"proId\":7,\"token\":\"tok\",\"proType\":3}");
        Backend.answer("GET", "/api/bid/mypublished", "{\"rows\":[{\"title\":\"年度审计招标\",\"cityName\":\"杭州\","
                + "\"bidPrice\":\"5000\",\"bidContent\":\"年报审计\",\"expiredTime\":1700049600}]}");
        MyNociceActivity activity = Robolectric.buildActivity(MyNociceActivity.class).setup().visible().get();
        ListView list = activity.findViewById(R.id.listview);
        await(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("年度审计招标", ((TextView) row.findViewById(R.id.topic)).getText().toString());
        assertEquals("5000元", ((TextView) row.findViewById(R.id.money)).getText().toString());
        assertEquals("截止至2023-11-15", ((TextView) row.findViewById(R.id.time)).getText().toString());
        Backend.Request sent = Backend.requests("/api/bid/mypublished").get(0);
        assertEquals("7", sent.param("userId"));
        assertEquals("tok", sent.param("appKey"));
    }
}
