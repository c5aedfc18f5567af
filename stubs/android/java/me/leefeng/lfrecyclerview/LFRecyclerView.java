// Stand-in for me.leefeng lfrecyclerview's LFRecyclerView: pull down at the top to refresh, reach the end to load more, item clicks.
package me.leefeng.lfrecyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class LFRecyclerView extends RecyclerView {

    public interface LFRecyclerViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface LFRecyclerViewScrollChange {
        void onRecyclerViewScrollChange(View view, int dx, int dy);
    }

    private boolean refreshEnabled = true, loadMoreEnabled = true, autoLoadMore, noDataShow;
    private boolean refreshing, loading;
    private LFRecyclerViewListener listener;
    private LFRecyclerViewScrollChange scrollChange;
    private OnItemClickListener itemClickListener;
    private float downY;
    private final float pullDistance;
    private final Paint hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LFRecyclerView(Context context) {
        this(context, null);
    }

    public LFRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        pullDistance = 60 * density;
        hintPaint.setColor(Color.GRAY);
        hintPaint.setTextSize(14 * density);
        hintPaint.setTextAlign(Paint.Align.CENTER);
        setLayoutManager(new LinearLayoutManager(context));
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View child) {
                if (itemClickListener == null) return;
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getChildAdapterPosition(v);
                        if (position != NO_POSITION && itemClickListener != null) itemClickListener.onClick(position);
                    }
                });
                child.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int position = getChildAdapterPosition(v);
                        if (position == NO_POSITION || itemClickListener == null) return false;
                        itemClickListener.onLongClick(position);
                        return true;
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View child) {
            }
        });
    }

    public void setRefresh(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadMore(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    /** With auto load more, scrolling to the end loads more; otherwise a pull up at the end does. */
    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    /** Shows a hint while the adapter is empty. */
    public void setNoDateShow() {
        noDataShow = true;
        setWillNotDraw(false);
    }

    public void setLFRecyclerViewListener(LFRecyclerViewListener listener) {
        this.listener = listener;
    }

    public void setScrollChangeListener(LFRecyclerViewScrollChange scrollChange) {
        this.scrollChange = scrollChange;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /** Ends a refresh; the next pull can start another. */
    public void stopRefresh(boolean success) {
        refreshing = false;
    }

    public void stopLoadMore() {
        loading = false;
    }

    /**
     * A refresh or load more starts only when the finger lifts after a drag longer than 60 dp, and
     * nothing is drawn while pulling, unlike the library, which shows a pull header and a
     * load-more footer; stopRefresh therefore has no header in which to show its success flag.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = event.getY() - downY;
            if (dy > pullDistance && !canScrollVertically(-1)) {
                refresh();
            } else if (-dy > pullDistance && !canScrollVertically(1)) {
                loadMore();
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (scrollChange != null) scrollChange.onRecyclerViewScrollChange(this, dx, dy);
        if (autoLoadMore && dy > 0 && !canScrollVertically(1)) loadMore();
    }

    private void refresh() {
        if (!refreshEnabled || refreshing || listener == null) return;
        refreshing = true;
        listener.onRefresh();
    }

    private void loadMore() {
        if (!loadMoreEnabled || loading || refreshing || listener == null) return;
        loading = true;
        listener.onLoadMore();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (noDataShow && getAdapter() != null && getAdapter().getItemCount() == 0) {
            canvas.drawText("No data", getWidth() / 2f, getHeight() / 2f, hintPaint);
        }
    }
}
