/*
 * Feeds image URLs to a ViewPager whose adapter reports an almost endless count, and maps each
 * page position back to an image by modulo. A main-thread Handler reposts one Runnable to advance
 * a page per delay. startPlay and stopPlay manage that callback, and destroy drops it together
 * with the images and the adapter. The Dots view draws its markers from the same image list and
 * the pager's current item, and it is redrawn on every page change.
 */
package com.ww.adas.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Image carousel: pages through image URLs in an endless loop, turning every delay while auto
 * play is on, with dots for the pages. Style 0 shows no dots; indicator gravity 5/6/7 puts them
 * left, centre or right. Clicks report the page counted from 1.
 */
public class Banner extends FrameLayout {

    public interface OnBannerClickListener {
        void OnBannerClick(View view, int position);
    }

    private final ViewPager pager;
    private final Dots dots;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> images = new ArrayList<>();
    private OnBannerClickListener listener;
    private int bannerStyle = 1;
    private int delayTime = 2000;
    private boolean autoPlay = true;
    private boolean showBottomView = true;

    /**
     * Stops rescheduling itself when there is at most one image or auto play is off, so after
     * setAutoPlay(false) play resumes only through another startPlay.
     */
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (images.size() > 1 && autoPlay) {
                pager.setCurrentItem(pager.getCurrentItem() + 1);
                handler.postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new Dots(context);
        // The dots strip is 16 dp tall; its width comes from Dots.onMeasure.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (16 * getResources().getDisplayMetrics().density));
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        addView(dots, params);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                dots.invalidate();
            }
        });
    }

    public void setBannerStyle(int style) {
        bannerStyle = style;
        updateDots();
    }

    public void setIndicatorGravity(int gravity) {
        LayoutParams params = (LayoutParams) dots.getLayoutParams();
        // 5 maps to START, 7 to END, and 6 or any other value to centre; the bottom edge is kept
        // in every case.
        params.gravity = Gravity.BOTTOM | (gravity == 5 ? Gravity.START : gravity == 7 ? Gravity.END : Gravity.CENTER_HORIZONTAL);
        dots.setLayoutParams(params);
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setShowBottomView(boolean show) {
        showBottomView = show;
        updateDots();
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.listener = listener;
    }

    public void setImages(List<String> urls) {
        images.clear();
        images.addAll(urls);
        pager.setAdapter(new ImageAdapter());
        // Starting in the middle lets the user page backwards too.
        if (images.size() > 1) {
            int middle = Integer.MAX_VALUE / 2;
            // The start is aligned to a multiple of the image count so the first page shown is
            // image 0: with 4 images, 1073741823 % 4 is 3, giving item 1073741820, which maps to
            // index 0.
            pager.setCurrentItem(middle - middle % images.size(), false);
        }
        updateDots();
    }

    public void startPlay() {
        // Removing any pending turn first means repeated calls never run two timers at once.
        handler.removeCallbacks(turn);
        handler.postDelayed(turn, delayTime);
    }

    public void stopPlay() {
        handler.removeCallbacks(turn);
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        images.clear();
        pager.setAdapter(null);
    }

    private int currentIndex() {
        // The empty-list check keeps the modulo from dividing by zero.
        return images.isEmpty() ? 0 : pager.getCurrentItem() % images.size();
    }

    private void updateDots() {
        // Besides the style, the bottom-view flag and at least two images are required;
        // requestLayout re-runs onMeasure because the width depends on the image count.
        dots.setVisibility(bannerStyle != 0 && showBottomView && images.size() > 1 ? VISIBLE : GONE);
        dots.requestLayout();
        dots.invalidate();
    }

    private class ImageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // One image gives a count of 1, so there is no looping or swiping; zero images give an
            // empty pager.
            return images.size() > 1 ? Integer.MAX_VALUE : images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The index is captured for each page, so the click listener gets this image's number
            // even after swiping.
            final int index = position % images.size();
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(getContext()).load(images.get(index)).into(imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnBannerClick(v, index + 1);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    /** One dot per image, the current one white. */
    private class Dots extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float unit = getResources().getDisplayMetrics().density;

        Dots(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // 12 dp per dot plus 8 dp for the two 4 dp margins, so 3 images give 44 dp.
            setMeasuredDimension((int) (images.size() * 12 * unit + 8 * unit), MeasureSpec.getSize(heightMeasureSpec));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cy = getHeight() / 2f;
            for (int i = 0; i < images.size(); i++) {
                paint.setColor(i == currentIndex() ? Color.WHITE : 0x88FFFFFF);
                // Each dot sits 6 dp into its 12 dp cell after the 4 dp start margin, with a 3 dp
                // radius; dot 0 is centred at 10 dp.
                canvas.drawCircle(4 * unit + (i * 12 + 6) * unit, cy, 3 * unit, paint);
            }
        }
    }
}
