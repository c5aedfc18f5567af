// Stand-in for shizhefei MultiTypeView's MultiTypeAdapter: one row per FragmentData item, holding that item's fragment.
package com.shizhefei.view.multitype;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.shizhefei.view.multitype.provider.FragmentData;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class MultiTypeAdapter<ITEM> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<ITEM> data;
    private final ItemBinderFactory factory;
    /** A container view id per item, so an item's fragment always lives in the same container. */
    private final Map<Object, Integer> containerIds = new IdentityHashMap<>();

    public MultiTypeAdapter(List<ITEM> data, ItemBinderFactory factory) {
        this.data = data;
        this.factory = factory;
    }

    public ITEM getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout container = new FrameLayout(parent.getContext());
        container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(container) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ITEM item = data.get(position);
        if (!(item instanceof FragmentData)) {
            // Only FragmentData items can be bound in this stub; any other item throws, whereas
            // the library binds other item types through the providers registered with its
            // factory.
            throw new IllegalArgumentException("no item binder for " + item);
        }
        Integer id = containerIds.get(item);
        if (id == null) {
            id = View.generateViewId();
            containerIds.put(item, id);
        }
        holder.itemView.setId(id);
        holder.itemView.setTag(item);
    }

    /** Adds the item's fragment into the row (or moves its view there) and marks it visible. */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        FragmentData item = (FragmentData) holder.itemView.getTag();
        Fragment fragment = item.getFragment();
        if (!fragment.isAdded()) {
            factory.fragmentManager.beginTransaction().add(holder.itemView.getId(), fragment, item.getTag())
                    .commitNowAllowingStateLoss();
        } else if (fragment.getView() != null && fragment.getView().getParent() != holder.itemView) {
            View view = fragment.getView();
            if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
            ((ViewGroup) holder.itemView).addView(view);
        }
        fragment.setUserVisibleHint(true);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        ((FragmentData) holder.itemView.getTag()).getFragment().setUserVisibleHint(false);
    }
}
