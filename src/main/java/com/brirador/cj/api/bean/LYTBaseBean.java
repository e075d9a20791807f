package com.brirador.cj.api.bean;

import java.io.Serializable;

/**
 * Base of the beans that go to and come from the server as JSON (request bodies, results,
 * message bodies).
 */
public class LYTBaseBean implements Serializable {
}
