package com.brirador.cj.api.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brirador.cj.bean.LYTResultList;
import com.brirador.cj.bean.SystemTimeMillis;

import org.junit.Test;

public class LYTResultTest {

    @Test
    public void envelopeDataIsReadAsTheAskedClass() {
        // The envelope's errorCode and errorMsg are read directly; data is parsed as the class
        // asked for.
        LYTResult<SystemTimeMillis> result = LYTResult.fromJson("{\"errorCode\":0,\"errorMsg\":\"\",\"data\":{\"systemCurrentTime\":42}}", SystemTimeMillis.class);
        assertEquals(0, result.getErrorCode());
        assertEquals(42L, result.getData().getSystemCurrentTime());

        // When data is absent it comes back null, and the error fields are still read.
        LYTResult<String> error = LYTResult.fromJson("{\"errorCode\":9008,\"errorMsg\":\"bad\"}", String.class);
        assertEquals(9008, error.getErrorCode());
        assertEquals("bad", error.getErrorMsg());
        assertNull(error.getData());

        // The list form parses each element of the data array as the asked class.
        LYTResultList<SystemTimeMillis> list = LYTResultList.fromJson("{\"errorCode\":0,\"data\":[{\"systemCurrentTime\":1},{\"systemCurrentTime\":2}]}", SystemTimeMillis.class);
        assertEquals(2L, list.getData().get(1).getSystemCurrentTime());
    }
}
