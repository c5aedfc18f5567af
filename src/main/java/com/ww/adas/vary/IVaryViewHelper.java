/*
 * Declares how a helper inflates layouts, shows a layout or view in place of a host view, restores
 * that view, and reports its context and current layout.
 */
package com.ww.adas.vary;

import android.content.Context;
import android.view.View;

public interface IVaryViewHelper {

    View getView();


    View inflate(int layoutId);


    void showLayout(int layoutId);

    void showLayout(View view);


    void restoreView();


    Context getContext();


    View getCurrentLayout();
}
