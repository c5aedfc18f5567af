// Stand-in for shizhefei MultiTypeView's FragmentData: a fragment class, its tag and its arguments.
package com.shizhefei.view.multitype.provider;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class FragmentData {
    private final Class<? extends Fragment> fragmentClass;
    private final String tag;
    private final Bundle arguments = new Bundle();
    private Fragment fragment;

    public FragmentData(Class<? extends Fragment> fragmentClass, String tag) {
        this.fragmentClass = fragmentClass;
        this.tag = tag;
    }

    public FragmentData putString(String key, String value) {
        arguments.putString(key, value);
        return this;
    }

    public FragmentData putInt(String key, int value) {
        arguments.putInt(key, value);
        return this;
    }

    public String getTag() {
        return tag;
    }

    /** The item's fragment, made on first use with newInstance and the put values as arguments. */
    public Fragment getFragment() {
        if (fragment == null) {
            try {
                fragment = fragmentClass.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException("cannot create " + fragmentClass.getName(), e);
            }
            fragment.setArguments(arguments);
        }
        return fragment;
    }
}
