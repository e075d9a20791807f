package com.brirador.cj.api.http.lytretrofit.http;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 方法参数注解, 表示一个Field集合, 不必指定field名称, 被@FieldMap 标注的参数必须是 Map 类型
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface FieldMap {
    /**
     * When true, map keys and values are taken as already URL-encoded and are not encoded again.
     */
    boolean encoded() default false;
}
