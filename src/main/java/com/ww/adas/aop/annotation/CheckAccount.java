/*
 * Runtime method marker; CheckAccountAspectj lets marked methods run only when an account id is
 * cached.
 */
package com.ww.adas.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface CheckAccount {
}
