package com.ww.adas.widget.banner.transformer;

import android.view.View;

/**
 * Vertical Parallax Transformer
 *
 */
public class VerticalPageTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
        // Pages further than one page away on either side are hidden.
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setAlpha(0);
        } else if (position <= 1) { // [-1,1]

            view.setAlpha(1);

            // Cancel the horizontal slide and move the page vertically instead
            view.setTranslationX(view.getWidth() * -position);
            // This offsets the page by a fraction of its height. For example, position 0.5 on a
            // 1920 px tall view moves it 960 px down while translationX cancels the horizontal
            // slide.
            view.setTranslationY(position * view.getHeight());

        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setAlpha(0);
        }
    }
}
