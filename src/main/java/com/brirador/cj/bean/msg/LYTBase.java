package com.brirador.cj.bean.msg;

/**
 * Common holder for the inner body object; subclasses cast lytObject to the concrete type they put
 * there.
 */
public class LYTBase<T> {
    protected T lytObject;// message body
}
