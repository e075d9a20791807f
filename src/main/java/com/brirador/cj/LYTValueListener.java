/*
 * Callback whose success delivers a value of type T, with onError inherited.
 */
package com.brirador.cj;

public interface LYTValueListener<T> extends LYTZListener{
    void onSuccess(T value);
}
