package com.ww.adas.widget.banner.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Base of the page transformers: each page's transform is left to onTransform.
 */
public abstract class ABaseTransformer implements ViewPager.PageTransformer {

    /**
     * @param position the page's offset from the centre: 0 shown, -1 one page to the left, 1 one
     *                 page to the right
     */
    protected abstract void onTransform(View view, float position);

    @Override
    public void transformPage(View page, float position) {
        // Called for every attached page on each scroll step, with the position passed unchanged.
        onTransform(page, position);
    }
}
