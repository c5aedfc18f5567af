/*
 * Answers whether the app runs as the domestic or the foreign build by handing the question to an
 * IDomesticForeign implementation chosen by an int type code. One code,
 * ENV_IMPL_TYPE_BUILD_CONFIG, is defined, and an unknown code falls back to the same
 * implementation. As a result, isDomestic currently gets its answer from
 * DomesticForeignBuildConfigImpl, built lazily on first use. A process-wide instance comes from
 * getInstance, and callers may also construct their own with a chosen code.
 */
package com.ww.adas.domestic_foreign.manager;

import com.ww.adas.domestic_foreign.callback.IDomesticForeign;
import com.ww.adas.domestic_foreign.impl.DomesticForeignBuildConfigImpl;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 判断当前环境 是否是国内版 还是国外版
 */
public class DomesticForeignManager {
    private @DomesticForeignManager.ENV_IMPL_TYPE
    int defaultType = ENV_IMPL_TYPE_BUILD_CONFIG;
    /**
     * Instance fields initialise in textual order, so type reads defaultType after it is already
     * 1; declared the other way round, type would start as 0 and hit the default branch.
     */
    private @DomesticForeignManager.ENV_IMPL_TYPE
    int type = defaultType;
    private IDomesticForeign buildConfigImpl;

    public static final int ENV_IMPL_TYPE_BUILD_CONFIG = 1;

    /**
     * SOURCE retention drops the annotation at compile time; it only marks which int parameters
     * are type codes.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ENV_IMPL_TYPE { }

    public DomesticForeignManager() {
        setType(defaultType);
    }

    public DomesticForeignManager(@DomesticForeignManager.ENV_IMPL_TYPE int type) {
        setType(type);
    }

    public static DomesticForeignManager getInstance() {
        return DomesticForeignManagerInner.instance;
    }

    /**
     * Holder idiom: the JVM builds instance only when getInstance first touches this class, and
     * class initialisation runs once.
     */
    private static final class DomesticForeignManagerInner {
        private static final DomesticForeignManager instance = new DomesticForeignManager();
    }

    public boolean isDomestic() {
        IDomesticForeign impl = getImpl();
        if (impl != null) {
            return impl.isDomestic();
        } else {
            return getDefaultImpl().isDomestic();
        }
    }

    public IDomesticForeign getBuildConfigImpl() {
        if (buildConfigImpl == null) {
            buildConfigImpl = new DomesticForeignBuildConfigImpl();
        }
        return buildConfigImpl;
    }

    /**
     * Code 1 and any unknown code both resolve to the lazily built DomesticForeignBuildConfigImpl,
     * so the result is never null.
     */
    public IDomesticForeign getImpl() {
        IDomesticForeign idomesticForeign;
        switch (type) {
            case ENV_IMPL_TYPE_BUILD_CONFIG:
                idomesticForeign = getBuildConfigImpl();
                break;
            default:
                idomesticForeign = getDefaultImpl();
                break;
        }
        return idomesticForeign;
    }

    private IDomesticForeign getDefaultImpl() {
        return getBuildConfigImpl();
    }

    public void setType(@DomesticForeignManager.ENV_IMPL_TYPE int type) {
        this.type = type;
    }

    @DomesticForeignManager.ENV_IMPL_TYPE
    public int getType() {

        return ENV_IMPL_TYPE_BUILD_CONFIG;
    }

}
