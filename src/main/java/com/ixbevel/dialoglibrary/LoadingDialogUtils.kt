/*
 * Keeps one shared instance whose show builds a loading-style NoticeDialog from the context stored
 * by init, so init must run first.
 */
package com.ixbevel.dialoglibrary

import android.content.Context

class LoadingDialogUtils {

    companion object {
        var mContext: Context? = null
        var loadingDialogUtils: LoadingDialogUtils? = null
        fun init(context: Context) {
            mContext = context
        }

        val instance: LoadingDialogUtils
            get() {
                // The outer check skips locking once an instance exists; the inner check stops two
                // threads that both saw null from each creating one.
                if (loadingDialogUtils == null) {
                    synchronized(LoadingDialogUtils::class.java) {
                        if (loadingDialogUtils == null) {
                            loadingDialogUtils = LoadingDialogUtils()
                        }
                    }
                }
                return loadingDialogUtils!!
            }
    }

    /**
     * 显示加载框
     */
    fun show() {
        NoticeDialog.Builder(mContext!!, ConstDialogStyle.DEFAULT_LOADING_STYLE)
                .setLayoutId(R.layout.by_dialog_loading)
                .show()
    }

}
