package com.ww.adas.helper;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import java.util.List;

/**
 * Grid of fragment tiles (the multitype adapter creates one fragment per item). The fragments the
 * adapter creates are also kept in the list given to setFragmentList, ordered by their "index"
 * argument, so the host can reach tile i as list.get(i). A destroyed tile leaves the list.
 */
public class CustMultiTypeView extends RecyclerView {

    private static final String INDEX = "index";
    private List<Fragment> fragmentList;

    /**
     * Registered with recursive false, so only fragments of the activity's own manager are seen,
     * not those nested in other fragments.
     */
    private final FragmentManager.FragmentLifecycleCallbacks callbacks = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @Nullable Bundle savedInstanceState) {
            add(f);
        }

        @Override
        public void onFragmentDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
            if (fragmentList != null) {
                fragmentList.remove(f);
            }
        }
    };

    public CustMultiTypeView(Context context) {
        this(context, null);
    }

    public CustMultiTypeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // With any other context no callbacks are registered, and the list is never filled or
        // trimmed.
        if (context instanceof FragmentActivity) {
            ((FragmentActivity) context).getSupportFragmentManager().registerFragmentLifecycleCallbacks(callbacks, false);
        }
    }

    public void setFragmentList(List<Fragment> fragmentList) {
        this.fragmentList = fragmentList;
    }

    private void add(Fragment fragment) {
        Bundle args = fragment.getArguments();
        // A fragment without a list, without an "index" argument, or already in the list is
        // ignored, so a second create never duplicates it.
        if (fragmentList == null || args == null || !args.containsKey(INDEX) || fragmentList.contains(fragment)) {
            return;
        }
        int index = args.getInt(INDEX);
        int position = 0;
        // Inserts before the first entry whose index is not smaller. Example: indexes [0, 2, 5]
        // plus 3 gives [0, 2, 3, 5]. With an equal index the newcomer goes first.
        while (position < fragmentList.size() && indexOf(fragmentList.get(position)) < index) {
            position++;
        }
        fragmentList.add(position, fragment);
    }

    /**
     * Entries without arguments or without "index" sort after all others.
     */
    private static int indexOf(Fragment fragment) {
        Bundle args = fragment.getArguments();
        return args == null ? Integer.MAX_VALUE : args.getInt(INDEX, Integer.MAX_VALUE);
    }
}
