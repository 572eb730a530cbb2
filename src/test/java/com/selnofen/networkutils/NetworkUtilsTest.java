package com.selnofen.networkutils;

import static com.ixdavia.jsb.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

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
}
