/*
 * Wraps every method marked @CheckAccount in around advice that first reads the cached "accountId"
 * string. If it is null or empty, the advice logs an error and skips the method body; otherwise
 * execution continues into the method.
 */
package com.ww.adas.aop.aspectj;

import android.text.TextUtils;

import com.welrodor.utils.common.Acache;
import com.welrodor.utils.common.LogUtils;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

@Aspect
public class CheckAccountAspectj{

    @Pointcut("execution(@com.ww.adas.aop.annotation.CheckAccount * *(..))")
    public void methodAnnotatedWithCheckAccount() {}

    @Around("methodAnnotatedWithCheckAccount()")
    public void wavePointcutAround(ProceedingJoinPoint joinPoint) throws Throwable {
        MethodSignature signature = (MethodSignature) joinPoint.getSignature();

        String accountId = Acache.get().getString("accountId");

        // TextUtils.isEmpty treats both null and "" as missing, so an absent cache entry also
        // blocks the call.
        if (TextUtils.isEmpty(accountId)){
            LogUtils.e("accountId = null");
        }else{
            joinPoint.proceed();
        }
    }
}
