package com.welrodor.ui.transition;

import android.view.View;

/**
 * Slides a view up or down by an offset, from where it stands now.
 */
public class SlideTransition {

    private static final long DURATION = 300;

    public void slideByYOffset(View view, float dy) {
        // translationYBy adds to the current translation, so repeated calls accumulate.
        view.animate().translationYBy(dy).setDuration(DURATION).start();
    }
}
