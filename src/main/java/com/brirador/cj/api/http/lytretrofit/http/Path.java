package com.brirador.cj.api.http.lytretrofit.http;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 方法参数注解, 表示一个可动态替换的请求路径
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface Path {
    /**
     * Placeholder name in the relative URL that the argument replaces.
     */
    String value();

    /**
     * When true, the replacement is inserted as given, without URL-encoding.
     */
    boolean encoded() default false;
}
