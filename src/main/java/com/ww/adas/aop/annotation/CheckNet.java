/*
 * Runtime method marker; CheckNetAspectj runs marked methods only while a network is available,
 * else shows a toast.
 */
package com.ww.adas.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD) // 注解方法
@Retention(RetentionPolicy.RUNTIME) // 运行时有效
public @interface CheckNet {
}
