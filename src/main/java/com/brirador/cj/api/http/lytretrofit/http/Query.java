package com.brirador.cj.api.http.lytretrofit.http;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 方法参数注解, 表示一个query key-value对, 其value值可以是null
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface Query {
    /**
     * Query parameter name; the annotated argument supplies its value.
     */
    String value();

    /**
     * When true, the value is taken as already URL-encoded.
     */
    boolean encoded() default false;
}
