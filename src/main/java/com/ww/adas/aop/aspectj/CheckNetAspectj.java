/*
 * Guards every method marked @CheckNet with around advice. The advice uses the application context
 * from App to check the active network through ConnectivityManager, and proceeds into the method
 * only when a network is available. Otherwise the body is skipped and a toast shows the
 * network-error string with "!" appended.
 */
package com.ww.adas.aop.aspectj;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.welrodor.utils.common.ToastUtils;
import com.ww.adas.App;
import com.ww.adas.R;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

@Aspect
public class CheckNetAspectj{

    @Pointcut("execution(@com.ww.adas.aop.annotation.CheckNet * *(..))")
    public void methodAnnotatedWithCheckNet() {}

    @Around("methodAnnotatedWithCheckNet()")
    public void wavePointcutAround(ProceedingJoinPoint joinPoint) throws Throwable {
        MethodSignature signature = (MethodSignature) joinPoint.getSignature();
        Context context = App.getContext();
        boolean isConnected = isConnected(context);
        if (isConnected){
            joinPoint.proceed();
        }else{
            // Nothing is retried; on this path the annotated method is not invoked at all.
            ToastUtils.show(context, App.getStringRes(R.string.net_error_exception) + "!");
        }

    }

    // 判断网络是否可用
    public boolean isConnected(Context context) {
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // 获取网络连接管理的对象
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // When there is no active network the result is null, which counts as offline; otherwise
        // the answer comes from isAvailable on that network.
        if (info == null) {
            return false;
        }
        return info.isAvailable();
    }
}
