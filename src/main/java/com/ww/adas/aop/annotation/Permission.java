/*
 * Runtime-retained method annotation whose required value holds an array of strings, readable by
 * reflection at run time.
 */
package com.ww.adas.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD) // 注解方法
@Retention(RetentionPolicy.RUNTIME) // 运行时有效
public @interface Permission {
    String[] value();

}
