/*
 * Fragment base in which subclasses set their layout from the onCreateView(Bundle) hook instead of
 * returning a view. The framework onCreateView stores the inflater and container, runs the hook,
 * and returns the view given to setContentView, falling back to the superclass result when none
 * was set. onAttach keeps the context and host activity, while onDestroyView drops the view,
 * container and inflater. As a result, setContentView(int) and findViewById work only between
 * onCreateView and onDestroyView. Helpers add status-bar padding, toasts, resource lookup and
 * activity navigation.
 */
package com.ww.adas.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.trello.rxlifecycle2.components.support.RxFragment;
import com.welrodor.utils.common.LogUtils;
import com.welrodor.utils.common.ToastUtils;

/**
 * Description：优化fragment，使用该类只能通过findviewbyID来查找对应的控件，
 * 我们使用 onCreateView(Bundle savedInstanceState),
 * setContentView(R.layout.xxx) 或者 setContentView(View) 来设置布局
 */

public abstract class YunFragment extends RxFragment {

    /**
     * Kept from onAttach and not cleared in onDestroyView, so it outlives the view.
     */
    private Context mContext;
    private Activity parentActivity;
    private LayoutInflater mInflater;
    private ViewGroup mContainer;
    /**
     * Root of the fragment's layout. It must be a ViewGroup because both setContentView overloads
     * cast to that type, and it is null before the hook sets it and after onDestroyView.
     */
    private ViewGroup contentView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        // A context that is not an Activity would throw ClassCastException here.
        parentActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Saved before the hook runs, because setContentView(int) inflates with them.
        mInflater = inflater;
        mContainer = container;
        onCreateView(savedInstanceState);
        // Null means the hook set no layout, so the superclass decides which view to return.
        if (null == contentView) {
            return super.onCreateView(inflater, container, savedInstanceState);
        } else{
            return contentView;
        }
    }

    // 獲取fragment相關的內容
    protected void onCreateView(Bundle savedInstanceState) {}

    /**
     * 使用該類中的findById只能在onCreateView(int) setContentView(int or view)中
     */
    public <T extends View> T findViewById(@IdRes int id) {
        // Searches only contentView, so it returns null before a layout is set or after
        // onDestroyView.
        if (null != contentView)
            return contentView.findViewById(id);
        else
            return null;
    }

    /**
     * 通過onAttach中保存的context獲取application context,
     * 在onAttach之前調用會存在空指針
     */
    public Context getApplicationContext() {
        return mContext.getApplicationContext();
    }

    // 獲取父activity
    public Activity getParentActivity(){
        return parentActivity;
    }

    public LayoutInflater getInflater(){
        return mInflater;
    }

    // 某些情況下，布局文件id被允許動態化修改的時候，可以使用該方式，替代mContext.inflater(R.layout)方式
    public void setContentView(@LayoutRes int layoutResId) {
        // With attachToRoot false, the container supplies layout params but the view is not added,
        // because the framework attaches the returned view itself. mInflater is null outside the
        // span from onCreateView to onDestroyView, so a call then throws NullPointerException.
        setContentView((ViewGroup) mInflater.inflate(layoutResId, mContainer, false));
    }

    /**
     * The base of YunFragment will have a contentView to hold the actual content. All children
     * views should be added into contentView.
     */
    public void setContentView(View contentView) {
        // The cast throws ClassCastException if the view is not a ViewGroup.
        this.contentView = (ViewGroup) contentView;
    }

    // 输出布局
    public View getContentView() {
        return contentView;
    }

    /**
     * 给根布局的第一个子视图加上状态栏高度的padding和高度
     */
    public void setStatusBarPadding() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if(contentView == null){
                return;
            }
            // Pads the first child of contentView, not contentView itself; with an empty layout
            // there is nothing to do.
            View root = contentView.getChildAt(0);
            if (root != null) {
                // Example: a 72 px status height on a child with a fixed height of 100 gives a
                // height of 172 and 72 px of extra top padding.
                int statusHeight = getStatusHeight();
                ViewGroup.LayoutParams params = root.getLayoutParams();
                // Negative heights (MATCH_PARENT or WRAP_CONTENT) give a wrong size after the
                // status height is added, so they are kept.
                int oldHeight = params.height;
                //内容padding
                root.setPadding(root.getPaddingLeft(), root.getPaddingTop() + statusHeight, root.getPaddingRight(), root.getPaddingBottom());
                //高度增加状态栏的高度
                if (oldHeight >= 0) params.height = oldHeight + statusHeight;

                root.setLayoutParams(params);
            }
        }
    }

    /**
     * setStatusBarPadding() 会根据是否有根视图来加padding，而此方法不会
     * 设置状态栏的系统padding
     */
    public void setStatusBarPadding(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusHeight = getStatusHeight();
            LogUtils.e("statusHeight = " + statusHeight);
            // Unlike the no-argument version, this one computes and logs the height before the
            // null check.
            if(view!=null) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                int oldHeight = params.height;
                //内容padding
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusHeight, view.getPaddingRight(), view.getPaddingBottom());
                //高度增加状态栏的高度
                if (oldHeight >= 0) params.height = oldHeight + statusHeight;

                view.setLayoutParams(params);
            }
        }
    }

    // 獲取狀態欄高度
    public  int getStatusHeight() {
        Resources res = this.getResources();
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        // If the platform dimen is not found, the id is 0 and getDimensionPixelOffset throws.
        return  res.getDimensionPixelOffset(resourceId);
    }

    // 提示框
    public void Toasting(String msg) {
        // getContext() returns null once the fragment is detached, so call this only while it is
        // attached.
        ToastUtils.show(getContext(), msg);
    }

    // 获取字符
    protected String getStringRes(int stringId){
        return getResources().getString(stringId);
    }

    protected String getStringRes(String strName) {
        String packName = getContext().getPackageName();
        // An unknown name resolves to 0, and getString then throws Resources.NotFoundException.
        return getStringRes(getResources().getIdentifier(strName, "string", packName));
    }

    // 获取颜色
    protected int getColorRes(int colorId){
        return getResources().getColor(colorId);
    }

    // 获取图片
    protected Drawable getDrawableRes(int drawableId){
        return getResources().getDrawable(drawableId);
    }

    /**
     * 跳转activity
     *
     * @param cls    要跳转的class
     * @param finish 是否finish
     */
    public void moveTo(Class<?> cls, boolean finish) {
        Intent intent = new Intent(this.getActivity(), cls);
        startActivity(intent);
        if (finish) {
            // Finishes the host activity, not just this fragment.
            getActivity().finish();
        }
    }

    // 页面跳转传递消息
    public void moveTo(Class<?> cls, boolean finish, Bundle bundle){
        Intent intent = new Intent(this.getActivity(), cls);
        intent.putExtras(bundle);
        // The extras from the bundle travel with the intent to the started activity.
        startActivity(intent);
        if (finish) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view references so a stale layout is not kept between view destruction and
        // the next onCreateView; the context and activity remain set.
        contentView = null;
        mContainer = null;
        mInflater = null;
    }
}
