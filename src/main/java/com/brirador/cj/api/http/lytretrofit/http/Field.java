package com.brirador.cj.api.http.lytretrofit.http;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 方法参数注解, 表示一个Field
 *
 * 被@Field标注的参数, 其类型可以是基本数据类型, 也可以其是基本数据类型的集合
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface Field {
    /**
     * Form field name; every value from the annotated argument is sent under this key.
     */
    String value();

    /**
     * When true, name and value are taken as already URL-encoded and are not encoded again.
     */
    boolean encoded() default false;
}
