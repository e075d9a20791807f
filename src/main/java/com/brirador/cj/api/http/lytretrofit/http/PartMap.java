package com.brirador.cj.api.http.lytretrofit.http;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 方法参数注解, 表示一个Part的集合, 被@PartMap标注的参数必须是一个Map, 且其value不能为null, parts的name是key
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface PartMap {
    /**
     * Transfer encoding applied to every part in the map; binary unless set.
     */
    String encoding() default "binary";
}
