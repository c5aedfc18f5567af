package com.ww.adas.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Lazy loading: loadData runs once when the fragment is visible to the user and its view exists,
 * and isDataLoaded tells subclasses it has run. A new view loads again.
 */
public abstract class BaseVideoFragment extends Fragment {

    protected boolean isDataLoaded;
    private boolean isViewCreated;

    protected abstract void loadData();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        // Handles a fragment that became visible before its view existed.
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can arrive before onViewCreated; lazyLoad waits for the view.
        lazyLoad();
    }

    private void lazyLoad() {
        if (isViewCreated && getUserVisibleHint() && !isDataLoaded) {
            // Set before loadData so a re-entrant call cannot load twice.
            isDataLoaded = true;
            loadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
        // Reset so a recreated view loads its data again.
        isDataLoaded = false;
    }
}
