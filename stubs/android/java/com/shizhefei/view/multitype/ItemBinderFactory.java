// Stand-in for shizhefei MultiTypeView's ItemBinderFactory: binds FragmentData items through a FragmentManager.
package com.shizhefei.view.multitype;

import android.support.v4.app.FragmentManager;

public class ItemBinderFactory {
    final FragmentManager fragmentManager;

    public ItemBinderFactory(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }
}
