package com.brirador.cj.api.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ApiModuleTest {

    @Test
    public void everyAddressPointsAtTheSetHostAndKeepsItsPath() {
        assertEquals("http://127.0.0.1:8293", ApiModule.API_HOST);
        assertEquals("http://127.0.0.1:8293/antapi/", ApiModule.API_BASE_URL);
        assertEquals("http://127.0.0.1:8293/getway/", ApiModule.API_BASE_URL_REST);
        assertEquals("http://127.0.0.1:8293/platform/file/v1/file/upload", ApiModule.UPLOAD2);
        for (String url : new String[]{ApiModule.API_BASE_URL148S, ApiModule.API_BASE_URL36, ApiModule.API_BASE_REST48,
                ApiModule.API_BASE_URLPRE, ApiModule.FILE_MD52, ApiModule.FILE_MD5}) {
            assertTrue(url, url.startsWith(ApiModule.API_HOST + "/"));
        }
    }
}
