package com.brirador.cj.api.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.annotation.Annotation;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import org.junit.Test;
import retrofit2.Converter;
import retrofit2.Retrofit;

public class StringConverterFactoryTest {

    @Test
    public void stringResultsAreTheBodysTextAndOtherTypesGoToTheNextFactory() throws Exception {
        // Built only as the factory's argument; its base URL is never called.
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://127.0.0.1/").build();
        StringConverterFactory factory = StringConverterFactory.create();
        @SuppressWarnings("unchecked")
        Converter<ResponseBody, String> converter = (Converter<ResponseBody, String>) factory.responseBodyConverter(String.class, new Annotation[0], retrofit);
        // The body's text is returned as it is, not parsed.
        assertEquals("{\"errorCode\":0}", converter.convert(ResponseBody.create(MediaType.parse("application/json"), "{\"errorCode\":0}")));
        // Null tells Retrofit this factory does not handle the type, so it asks the next one.
        assertNull(factory.responseBodyConverter(Integer.class, new Annotation[0], retrofit));
    }
}
