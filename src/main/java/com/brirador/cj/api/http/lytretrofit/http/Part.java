package com.brirador.cj.api.http.lytretrofit.http;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 方法参数注解, 表示一个Part, 其value值是非null的, 其parts的name是由value的 ContentDisposition Header决定
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface Part {
    /**
     * An empty name means the part name comes from the value's Content-Disposition header.
     */
    String value() default "";

    /**
     * Transfer encoding declared for this part; binary unless set.
     */
    String encoding() default "binary";
}
