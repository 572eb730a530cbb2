package com.selnofen.networkutils.dns;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;

import com.selnofen.networkutils.MyVolley;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** HTTP-DNS: the DNS endpoint (140.205.143.143 in the code) is this machine through -Dhttpdns.server. */
@RunWith(RobolectricTestRunner.class)
public class DnsUtilsTest {

    private final AtomicReference<Object> result = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
        Context context = RuntimeEnvironment.getApplication();
        MyVolley.init(context);
        DnsUtils.setContext(context);
    }

    private void get(String url) {
        result.set(null);
        DnsUtils.<String>getDataFromDns(url, 0, null, Collections.singletonMap("Host", (Object) "api.example"),
                result::set, result::set, false, null, "dns", "5", true);
        await(() -> result.get() != null);
    }

    @Test
    public void hostIsResolvedCachedAndTheRequestGoesToItsIp() {
        Backend.answer("GET", "/d", "{\"host\":\"api.example\",\"ips\":[\"127.0.0.1\"]}");
        Backend.answer("GET", "/api/news", "{\"code\":200}");

        get("http://api.example/api/news");

        assertEquals("{\"code\":200}", result.get());
        assertEquals("api.example", Backend.requests("/d").get(0).param("host"));
        assertEquals("127.0.0.1", Backend.requests("/d").get(0).host);
        assertEquals("127.0.0.1", Backend.requests("/api/news").get(0).host);
        assertEquals(Arrays.asList("http://api.example"), DnsUtils.getDnsCache());
        assertEquals("127.0.0.1", DnsUtils.getSharePre("http://api.example"));

        // the next request goes to the cached ip at once, and the cache is refreshed beside it
        get("http://api.example/api/news");
        await(() -> Backend.requests("/d").size() == 2);
        assertEquals(2, Backend.requests("/api/news").size());
    }

    @Test
    public void anIpThatDoesNotAnswerFallsBackToTheOriginalUrl() {
        Backend.answer("GET", "/d", "{\"host\":\"api.example\",\"ips\":[\"127.0.0.2\"]}");
        Backend.answer("GET", "/api/news", "{\"code\":200}");

        get("http://api.example/api/news");

        assertEquals("{\"code\":200}", result.get());
        assertEquals("api.example", Backend.requests("/api/news").get(0).host);
    }

    @Test
    public void aGetCarriesItsParamsEncodedInTheQuery() {
        assertEquals("http://api.example/s?q=a%20b%26c%3Dd",
                DnsUtils.getUlr("{url:'http://api.example/s', params:{q:'a b&c=d'}}", 0));
    }

    @Test
    public void imageIsFetchedThroughTheResolvedIp() {
        Backend.answer("GET", "/d", "{\"host\":\"api.example\",\"ips\":[\"127.0.0.1\"]}");
        // a 16x2 WBMP: an image whose bytes are all ASCII, so the stand-in can answer it as text
        Backend.answer("GET", "/img/logo.wbmp", "\0\0\u0010\u0002\0\0\0\0");

        DnsUtils.getImageFromDns("http://api.example/img/logo.wbmp", null, 0, 0, Bitmap.Config.ARGB_8888,
                result::set, result::set, true);
        await(() -> result.get() != null);

        assertEquals(16, ((Bitmap) result.get()).getWidth());
        assertEquals("127.0.0.1", Backend.requests("/img/logo.wbmp").get(0).host);
    }
}
