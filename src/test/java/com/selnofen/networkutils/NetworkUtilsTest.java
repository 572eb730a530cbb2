package com.selnofen.networkutils;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.VolleyError;

import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {

    private final AtomicReference<Object> result = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
        MyVolley.init(RuntimeEnvironment.getApplication());
    }

    private void get(String url, int method, Map<String, Object> params) {
        NetworkUtils.<String>getDataFromNet(url, method, params, result::set,
                (VolleyError error) -> result.set(error), false, null, "test");
        await(() -> result.get() != null);
    }

    @Test
    public void getOverHttpAndHttpsDeliversTheBody() {
        Backend.answer("GET", "/api/adv/adv", "{\"code\":200}");
        get("http://api.example/api/adv/adv", 0, null);
        assertEquals("{\"code\":200}", result.get());

        result.set(null);
        get("https://api.service.example/api/adv/adv", 0, null);
        assertEquals("{\"code\":200}", result.get());
        assertEquals("api.service.example", Backend.requests("/api/adv/adv").get(1).host);
    }

    @Test
    public void getSendsItsParamsInTheQuery() {
        Backend.answer("GET", "/api/address/add", "{}");
        Map<String, Object> params = new HashMap<>();
        params.put("token", "t1");
        params.put("userId", 7);
        get("http://api.example/api/address/add", 0, params);
        Backend.Request sent = Backend.requests("/api/address/add").get(0);
        assertEquals("t1", sent.param("token"));
        assertEquals("7", sent.param("userId"));
    }

    @Test
    public void postSendsItsParamsAsFormFields() {
        Backend.answer("POST", "/api/login/login", "{\"code\":200}");
        Map<String, Object> params = new HashMap<>();
        params.put("telephone", "13800000000");
        params.put("password", "secret");
        get("http://api.example/api/login/login", 1, params);
        Backend.Request sent = Backend.requests("/api/login/login").get(0);
        assertEquals("POST", sent.method);
        assertEquals(null, sent.query);
        assertEquals("13800000000", sent.param("telephone"));
        assertEquals("secret", sent.param("password"));
    }

    @Test
    public void notFoundReachesTheErrorListener() {
        get("http://api.example/api/nothing", 0, null);
        assertTrue(result.get() instanceof VolleyError);
        assertEquals(404, ((VolleyError) result.get()).networkResponse.statusCode);
    }

    @Test
    public void userRequestSendsTheMapAsHeadersAndHandsTheBodyToItsParser() {
        Backend.answer("POST", "/api/normalPay", "{\"order\":\"42\"}");
        Map<String, Object> params = new HashMap<>();
        params.put("pay_type", "1");
        NetworkUtils.getDataFromNetForUser("http://imsweb.example:8888/api/normalPay", 1, params,
                result::set, result::set, false, response -> "parsed " + response, "pay");
        await(() -> result.get() != null);
        assertEquals("parsed {\"order\":\"42\"}", result.get());
        Backend.Request sent = Backend.requests("/api/normalPay").get(0);
        assertEquals("1", sent.headers.get("Pay_type").get(0));
        assertTrue(sent.headers.get("Content-type").get(0).startsWith("application/json"));
        assertEquals("1", sent.param("pay_type"));
    }

    @Test
    public void jsonIsPostedAsItsBodyInBase64WhenAskedAndImageBytesComeBackRaw() throws Exception {
        Backend.answer("POST", "/api/stats", "{\"code\":200}");
        Backend.answer("POST", "/img/qr", "QRBYTES");
        NetworkUtils.<String>getDataFromNetWithPost("http://api.example/api/stats", new JSONObject("{\"id\":3}"),
                result::set, result::set, false, true, null, "stats");
        await(() -> result.get() != null);
        result.set(null);
        NetworkUtils.getImageByteFromNet("http://api.example/img/qr", new JSONObject("{\"size\":2}"),
                result::set, result::set, false);
        await(() -> result.get() != null);

        Backend.Request post = Backend.requests("/api/stats").get(0);
        assertEquals("{\"id\":3}", new String(Base64.getDecoder().decode(post.body)));
        assertTrue(post.headers.get("Content-type").get(0).startsWith("application/json"));
        assertEquals("{\"size\":2}", Backend.requests("/img/qr").get(0).body);
        assertEquals("QRBYTES", new String((byte[]) result.get()));
    }

    @Test
    public void ifUserSendsItsParamsAndItsOwnHeaders() {
        Backend.answer("POST", "/api/user/info", "{\"code\":200}");
        Map<String, Object> params = new HashMap<>();
        params.put("userId", 7);
        Map<String, Object> headers = new HashMap<>();
        headers.put("token", "t1");
        NetworkUtils.<String>getDataFromNetForIfUser("http://api.example/api/user/info", 1, params, headers,
                result::set, result::set, false, null, "user");
        await(() -> result.get() != null);

        Backend.Request sent = Backend.requests("/api/user/info").get(0);
        assertEquals("t1", sent.headers.get("Token").get(0));
        assertEquals(null, sent.headers.get("Userid"));
        assertEquals("7", sent.param("userId"));
    }
}
