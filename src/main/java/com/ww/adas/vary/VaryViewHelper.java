/*
 * The content view's parent, child index and layout params are captured on the first showLayout
 * call and reused for every swap after that. currentView records which view now occupies the slot,
 * and restoreView puts the content view back through the same path.
 */
package com.ww.adas.vary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Swaps a content view in its parent for another view (an empty or error page) at the same
 * position and with the same layout params, and back.
 */
public class VaryViewHelper implements IVaryViewHelper {

    private final View contentView;
    private ViewGroup parent;
    private int index;
    private ViewGroup.LayoutParams params;
    private View currentView;

    public VaryViewHelper(View contentView) {
        this.contentView = contentView;
        this.currentView = contentView;
    }

    /**
     * Runs only while parent is null, so the content view must already sit in a parent at the
     * first swap; later changes to its index are never re-read.
     */
    private void attach() {
        if (parent == null) {
            params = contentView.getLayoutParams();
            parent = (ViewGroup) contentView.getParent();
            index = parent.indexOfChild(contentView);
        }
    }

    @Override
    public View getView() {
        return contentView;
    }

    @Override
    public View inflate(int layoutId) {
        // Inflated without a root, so the layout's own root params are dropped; showLayout applies
        // the content view's params instead.
        return LayoutInflater.from(getContext()).inflate(layoutId, null);
    }

    @Override
    public void showLayout(int layoutId) {
        showLayout(inflate(layoutId));
    }

    @Override
    public void showLayout(View view) {
        attach();
        if (currentView == view) {
            return;
        }
        parent.removeViewAt(index);
        // A view still held by another parent is detached first, because addView rejects a child
        // that already has a parent.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        parent.addView(view, index, params);
        currentView = view;
    }

    @Override
    public void restoreView() {
        showLayout(contentView);
    }

    @Override
    public Context getContext() {
        return contentView.getContext();
    }

    @Override
    public View getCurrentLayout() {
        return currentView;
    }
}
