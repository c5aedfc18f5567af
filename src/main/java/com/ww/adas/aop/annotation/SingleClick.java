/*
 * Runtime-retained marker annotation for methods; it has no members, so only its presence on a
 * method carries meaning.
 */
package com.ww.adas.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD) // 注解方法
@Retention(RetentionPolicy.RUNTIME) // 运行时有效
public @interface SingleClick {
}
