package com.brirador.cj.api.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.bean.LYTBaseBean;
import com.brirador.cj.cj.config.CJConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class ApiModuleTest {

    @Test
    public void everyAddressPointsAtTheSetHostAndKeepsItsPath() {
        // The same property and default as ImClients, so the SDK points at the test server.
        String host = System.getProperty("brirador.api.host", "http://127.0.0.1:8293");
        assertEquals(host, ApiModule.API_HOST);
        assertEquals(host + "/antapi/", ApiModule.API_BASE_URL);
        assertEquals(host + "/getway/", ApiModule.API_BASE_URL_REST);
        assertEquals(host + "/platform/file/v1/file/upload", ApiModule.UPLOAD2);
        for (String url : new String[]{ApiModule.API_BASE_URL148S, ApiModule.API_BASE_URL36, ApiModule.API_BASE_REST48,
                ApiModule.API_BASE_URLPRE, ApiModule.FILE_MD52, ApiModule.FILE_MD5}) {
            // The other addresses are checked only for the host prefix.
            assertTrue(url, url.startsWith(ApiModule.API_HOST + "/"));
        }
    }

    @Test
    public void requestsCarryTheUsersHeadersAndNameTheirCompanyAndApp() {
        SocialConfig config = new CJConfig();
        config.appkey = "ak";
        config.companyCode = "cc";
        config.token = "tok";
        config.setUserId("u1");
        // request() builds the call without executing it, so no server is needed.
        Request request = ApiModule.getInstance().provideDataStoreRepository(config).historyMessage(new LYTBaseBean()).request();
        assertEquals("POST", request.method());
        // The path holds the company code, then the appkey: v1/cc/ak.
        assertEquals(ApiModule.API_BASE_URL + "v1/cc/ak/historyMessage", request.url().toString());
        assertEquals("tok", request.header("authorization"));
        // sourceId is "3" followed by the appkey.
        assertEquals("3ak", request.header("sourceId"));

        request = ApiModule.getInstance().provideDataStoreRepository(config).groupMembers("g1").request();
        assertEquals("GET", request.method());
        // For GET calls the config's userId goes into the query, next to the call's own
        // parameters.
        assertEquals("u1", request.url().queryParameter("userId"));
        assertEquals("g1", request.url().queryParameter("groupId"));
    }
}
