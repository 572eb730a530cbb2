package com.selnofen.utils;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import galmevel.net.NetworkManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** Passport and CMS calls: JSON {a, p} posted in Base64 through NetworkManager, the answer Base64 too. */
@RunWith(RobolectricTestRunner.class)
public class UserInterfaceTest {

    private static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    private static JSONObject sent(String path) throws Exception {
        return new JSONObject(new String(Base64.getDecoder().decode(Backend.requests(path).get(0).body), StandardCharsets.UTF_8));
    }

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
        URLUtils.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void urlsFollowTheBackupServerAndTheTestFlag() {
        assertEquals("https://passport.apihost.example/api.php", URLUtils.getHostUserUrl());
        assertEquals("http://cms.mediahost.example/publish/0/8/cn/cplist.xml", URLUtils.getCPXmlUrl());
        URLUtils.changeServer();
        assertEquals("https://passport2.apihost.example/api.php", URLUtils.getHostUserUrl());
        assertEquals("http://ad2.apihost.example/ad/Adv/api.php", URLUtils.getHostAdUrl());
        URLUtils.resetUrlString();
        // the code's fixed IPs (203.0.113.x test servers, 172.17.1.13 search) are this machine through -Durlutils.server
        assertEquals("http://127.0.0.1/cms/Portal/api.php", URLUtils.getHostSearchUrl());
        URLUtils.setTestEnvironment(true);
        assertEquals("http://127.0.0.1/passport/api.php", URLUtils.getHostUserUrl());
        assertEquals("http://127.0.0.1/cms/publish/0/8/cn/cplist.xml", URLUtils.getCPXmlUrl());
        URLUtils.setTestEnvironment(false);
        assertEquals("https://passport.apihost.example/api.php", URLUtils.getHostUserUrl());
    }

    /** on the test servers: the domain passport is https, which DefaultHttpClient cannot reach under Robolectric */
    @Test
    public void loginAndSearchAreSentAndTheirAnswersRead() throws Exception {
        Backend.answer("POST", "/passport/api.php", base64("{\"CODE\":\"SUCCESS\",\"DATA\":{\"uid\":7,\"credit\":30}}"));
        Backend.answer("POST", "/cms/Portal/api.php", base64("{\"CODE\":\"SUCCESS\",\"DATA\":[]}"));
        NetworkManager network = new NetworkManager();
        URLUtils.setTestEnvironment(true);

        JSONObject login = UserInterface.userLogin("zhang", "secret", 3, "dev-1", 1, network);
        String search = UserInterface.getsearchVideoByEPGName("税法", 1, 10, network);
        URLUtils.setTestEnvironment(false);

        assertEquals(7, login.getJSONObject("DATA").getInt("uid"));
        assertEquals("{\"a\":\"login\",\"p\":[\"zhang\",\"secret\",3,\"dev-1\",1]}", sent("/passport/api.php").toString());
        assertEquals("{\"CODE\":\"SUCCESS\",\"DATA\":[]}", search);
        assertEquals("searchVideoByEPGName", sent("/cms/Portal/api.php").getString("a"));
    }
}
