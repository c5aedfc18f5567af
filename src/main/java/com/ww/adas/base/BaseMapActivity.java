/*
 * Base for activities that all share the fixed layout activity_base_map. onCreate locks portrait
 * when isProtrait() allows, sets R.style.ActivityAnimTheme and inflates that layout, and replace()
 * swaps a fragment into map_container. Its setContentView sets up the translucent status bar,
 * binds ButterKnife and calls initView, in that order. The base context is wrapped by LanguageUtil
 * with the cached "language" value, and the binding is released in onDestroy. The remaining
 * helpers cover status-bar padding, immersive mode, toasts, resources, navigation and the
 * keyboard.
 */
package com.ww.adas.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.welrodor.utils.common.Acache;
import com.welrodor.utils.common.StatusBarUtil;
import com.welrodor.utils.common.ToastUtils;
import com.ww.adas.R;
import com.ww.adas.utils.LanguageUtil;

public abstract class BaseMapActivity extends RxAppCompatActivity {

    /**
     * Reassigned by every setContentView call and null until the first one, hence the check in
     * onDestroy.
     */
    private Unbinder binder;

    /**
     * Runs right after ButterKnife binding inside setContentView, so subclasses can use bound
     * fields here.
     */
    protected abstract void initView();
    protected boolean isDarkStatusBar() {
        return true;
    }  // 是否啟用黑色沉浸式
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Orientation and theme must be set before super.onCreate to affect the window being
        // created.
        if (isProtrait()){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setTheme(R.style.ActivityAnimTheme);

        super.onCreate(savedInstanceState);

        // Subclasses supply no layout of their own; their content goes into map_container of this
        // shared layout through replace().
        setContentView(R.layout.activity_base_map);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Executes before onCreate, so the resources used afterwards come from the
        // language-wrapped context.
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase, Acache.get().getString("language")));
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        // 设置状态栏内容适应
        StatusBarUtil.setRootViewFitsSystemWindows(this, isFitSystemWindows());
        StatusBarUtil.setTranslucentStatus(this);

        // 选择使用黑色因沉浸式或灰色因沉浸式，
        // 因手机品牌不同，目前魅族等个别手机不能支持变色动显示效果
        // 所以在不支持变色效果的手机上使用半透明效果
        setStatusBarDark(isDarkStatusBar());

        // Bound only after super.setContentView has inflated the views, and before initView reads
        // them.
        binder = ButterKnife.bind(this);
        initView();
    }

    // 替换frg
    public void replace(Fragment frg) {
        // A null fragment is ignored. commit() is queued rather than run at once, and it throws
        // IllegalStateException if the activity state has already been saved.
        if (frg != null)
            getSupportFragmentManager().beginTransaction().replace(R.id.map_container, frg).commit();
    }

    /**
     * 设置状态栏包括黑色和白色
     */
    protected void setStatusBarDark(boolean dark) {
        if (!StatusBarUtil.setStatusBarDarkTheme(this, dark)) {
            // Fallback when the dark-text call fails: black with alpha 0x55 in ARGB.
            StatusBarUtil.setStatusBarColor(this, 0x55000000);
        }
    }

    /**
     * 设置状态栏的系统padding
     */
    public void setStatusBarPadding(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if(view==null || view==null){
                return;
            }
            // Example: a statusHeight of 63 on a view with a fixed 150 px height gives a height of
            // 213 and 63 px more top padding. Repeated calls keep stacking these amounts.
            int statusHeight = getStatusHeight();
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Negative heights (MATCH_PARENT or WRAP_CONTENT) give a wrong size after the status
            // height is added, so they are kept.
            int oldHeight = params.height;
            //内容padding
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusHeight, view.getPaddingRight(), view.getPaddingBottom());
            //高度增加状态栏的高度
            if (oldHeight >= 0) params.height = oldHeight + statusHeight;

            view.setLayoutParams(params);
        }
    }

    /**
     * 隐藏底部的虚拟按键
     */
    protected void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            // Sticky immersive mode: a swipe reveals the bars for a short time, then they hide
            // again.
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    // 提示框
    protected void Toasting(String msg) {
        ToastUtils.show(this, msg);
    }

    // 获取字符
    protected String getStringRes(int stringId){
        return getResources().getString(stringId);
    }

    protected String getStringRes(String strName) {
        String packName = this.getPackageName();
        // An unknown name resolves to id 0, so getString throws Resources.NotFoundException.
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

    // 跳转activity
    public void moveTo(Class<?> cls) {
        moveTo(cls, false);
    }

    /**
     * 跳转activity
     *
     * @param cls    要跳转的class
     * @param finish 是否finish
     */
    public void moveTo(Class<?> cls, boolean finish) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
        // This activity finishes only after the new one has been started.
        if (finish) {
            finish();
        }
    }

    // 隐藏键盘
    protected void hideInputKeyboard(View edit_text) {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit_text.getWindowToken(), 0);
    }

    // 显示键盘
    protected void showInputKeyboard(View edit_text) {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edit_text, 0);
    }

    // 隐藏键盘
    public void hideInputKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Guarded so it does nothing without an active input method or a focused view attached to
        // a window.
        if (imm.isActive() && this.getCurrentFocus() != null && this.getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    // 是否需要适应system，默认需要
    protected boolean isFitSystemWindows(){
        // Passed to StatusBarUtil.setRootViewFitsSystemWindows in setContentView.
        return true;
    }

    // 是否竖屏，默认需要
    protected boolean isProtrait(){
        // Returning false skips the portrait lock in onCreate.
        return true;
    }

    public int getStatusHeight() {
        Resources res = this.getResources();
        // If the dimen is missing, the id is 0 and getDimensionPixelOffset then throws.
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        return  res.getDimensionPixelOffset(resourceId);
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the soft keyboard every time the activity stops.
        this.hideInputKeyboard();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stays null if setContentView was never reached.
        if (binder != null) {
            binder.unbind();
        }
    }

}
