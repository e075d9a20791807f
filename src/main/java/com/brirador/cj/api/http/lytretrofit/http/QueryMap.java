package com.brirador.cj.api.http.lytretrofit.http;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 方法参数注解, 表示query key-value对集合, 被@QueryMap标注的参数必须是一个Map, 且其value值可以是null
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface QueryMap {
    /**
     * When true, map keys and values are taken as already URL-encoded.
     */
    boolean encoded() default false;
}
