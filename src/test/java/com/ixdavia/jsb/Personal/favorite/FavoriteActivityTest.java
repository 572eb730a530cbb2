package com.ixdavia.jsb.Personal.favorite;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;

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
public class FavoriteActivityTest {

    @Test
    public void theUsersFavouriteExplanationsAreListed() throws Exception {
        Backend.start();
        Backend.reset();
        TestSupport.login("{\"proId\":7,\"token\":\"tok\",\"proType\":1}");
        Backend.answer("GET", "/api/regulation/col-law", "{\"rows\":[{\"lawExplainId\":3,\"lawExplainTiltle\":\"留抵退税解读\"}]}");
        FavoriteActivity activity = Robolectric.buildActivity(FavoriteActivity.class).setup().visible().get();
        ListView list = activity.findViewById(R.id.law_listview);
        await(() -> list.getChildCount() == 1);
        assertEquals("留抵退税解读", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        Backend.Request sent = Backend.requests("/api/regulation/col-law").get(0);
        assertEquals("7", sent.param("pId"));
        assertEquals("tok", sent.param("token"));
    }
}
