package com.ww.adas.widget.banner.transformer;

import android.view.View;

/**
 * 默认效果
 */
public class DefaultTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setAlpha(0);

        } else if (position <= 1) { // [-1,1]

            // Between -1 and 1 the page is shifted back by its own offset, so pages stack in place
            // instead of sliding. For example, position 0.5 on a 1080 px wide view gives a
            // translationX of -540.
            view.setAlpha(1);

            // Counteract the default slide transition
            view.setTranslationX(view.getWidth() * -position);

        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setAlpha(0);
        }
    }

}
