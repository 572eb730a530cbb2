package com.selnofen.analytics.v3;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackerTest {

    /** each event the stand-in received: data = urlencoded Base64 of the gzipped JSON */
    private static List<JSONObject> events() throws Exception {
        List<JSONObject> events = new ArrayList<>();
        for (Backend.Request r : Backend.requests("/index.php")) {
            assertEquals("stats.example", r.host);
            byte[] gz = Base64.getDecoder().decode(r.param("data"));
            String json = new String(new GZIPInputStream(new ByteArrayInputStream(gz)).readAllBytes(), StandardCharsets.UTF_8);
            events.add(new JSONObject(json));
        }
        return events;
    }

    @Test
    public void appStartAndEventsReachTheStatsServerOnceEach() throws Exception {
        Backend.start();
        Backend.reset();
        Backend.answer("POST", "/index.php", "");
        Context context = RuntimeEnvironment.getApplication();

        AnalyticsTracker.sendAppStart(context);
        Map<String, String> map = new HashMap<>();
        map.put("url", "http://api.example/page");
        AnalyticsTracker.sendEvent(context, "webview_catch", map);

        await(() -> Backend.requests("/index.php").size() >= 3);
        Thread.sleep(500);
        int sent = Backend.requests("/index.php").size();
        Thread.sleep(500);
        assertEquals("the stand-in answered: nothing is sent again", sent, Backend.requests("/index.php").size());
        JSONObject start = null, event = null;
        for (JSONObject each : events()) {
            if ("applicationstart".equals(each.getString("action_type"))) {
                start = each;
            } else if ("webview_catch".equals(each.optString("eventid"))) {
                assertEquals(null, event);
                event = each;
            }
        }
        assertEquals("applicationstart", start.getString("action_type"));
        assertEquals("custom_event", event.getString("action_type"));
        assertEquals("http://api.example/page", new JSONObject(event.getString("attribute")).getString("url"));
    }
}
