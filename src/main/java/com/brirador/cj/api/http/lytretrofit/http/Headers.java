package com.brirador.cj.api.http.lytretrofit.http;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 方法注解, 表示提供给静态Header集合, 每个Header的键值对必须是 key:value 的形式
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Headers {
    /**
     * Each entry is one static header written as name:value.
     */
    String[] value();
}
