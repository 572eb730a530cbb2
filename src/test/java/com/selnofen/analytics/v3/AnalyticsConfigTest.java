package com.selnofen.analytics.v3;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsConfigTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
        Backend.answer("POST", "/index.php", "");
    }

    @Test
    public void configParamsArriveDecoded() throws Exception {
        Backend.answer("POST", "/data/sdkapi.php", Base64.getEncoder().encodeToString(
                "{\"CODE\":\"SUCCESS\",\"DATA\":[{\"policy\":\"in\",\"period\":30}]}".getBytes(StandardCharsets.UTF_8)));
        List<JSONObject> received = new ArrayList<>();

        new ConfigParamsLoader(context).registerConfigParamsListener(received::add);
        await(() -> !received.isEmpty());

        assertEquals(30, received.get(0).getInt("period"));
        String sent = new String(Base64.getDecoder().decode(Backend.requests("/data/sdkapi.php").get(0).body), StandardCharsets.UTF_8);
        assertEquals("gettransmission", new JSONObject(sent).getString("a"));
    }

    @Test
    public void timedEventIsSentAtItsEndWithItsLengthAndAppendedAttributes() throws Exception {
        AnalyticsTracker.onEventBegin(context, "player_stop", Collections.singletonMap("videoid", "12"), "live");
        AnalyticsTracker.appendAttributes(context, "player_stop", Collections.singletonMap("staytype", "vv"), "live");
        AnalyticsTracker.onEventEnd(context, "player_stop", "other");
        AnalyticsTracker.onEventEnd(context, "player_stop", "live");

        await(() -> timed().size() == 1);
        Thread.sleep(300);
        assertEquals(1, timed().size());
        JSONObject event = timed().get(0);
        JSONObject attribute = new JSONObject(event.getString("attribute"));
        assertEquals("12", attribute.getString("videoid"));
        assertEquals("vv", attribute.getString("staytype"));
        assertTrue(event.has("length") && event.has("stopdt"));
    }

    /** the player_stop events the stats stand-in received: data = urlencoded Base64 of the gzipped JSON */
    private static List<JSONObject> timed() {
        List<JSONObject> events = new ArrayList<>();
        for (Backend.Request r : Backend.requests("/index.php")) {
            byte[] gz = Base64.getDecoder().decode(r.param("data"));
            try {
                JSONObject event = new JSONObject(new String(new GZIPInputStream(new ByteArrayInputStream(gz)).readAllBytes(), StandardCharsets.UTF_8));
                if ("player_stop".equals(event.optString("eventid"))) {
                    events.add(event);
                }
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        return events;
    }
}
