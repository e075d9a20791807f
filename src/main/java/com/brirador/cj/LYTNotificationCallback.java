/*
 * Callback reporting an error, a per-object error or progress for T, and completion.
 */
package com.brirador.cj;

public interface LYTNotificationCallback<T> extends LYTZListener{
    @Override
    void onError(Throwable th);

    void onRequestError(T object, Throwable th);

    void onRequestProgress(T object, long j, long j2);

    void onSuccess();
}
