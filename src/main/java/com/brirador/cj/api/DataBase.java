/*
 * Declares builders for query and POST parameter maps from an auth value, and for request bodies.
 */
package com.brirador.cj.api;

import okhttp3.RequestBody;

import java.util.Map;

public interface DataBase {


    Map<String, String> getMap(String auth);

    Map<String, String> getPostMap(String auth);

    <T> RequestBody getRequestBody(T model);
}
