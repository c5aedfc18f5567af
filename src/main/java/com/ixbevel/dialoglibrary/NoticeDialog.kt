/*
 * Inflates the given layout into a themed Dialog as soon as it is constructed, so its views can be
 * reached by id right after build. The Builder only collects the layout id, and show builds and
 * displays the dialog in one call.
 */
package com.ixbevel.dialoglibrary

import android.app.Dialog
import android.content.Context
import android.view.View

/**
 * A dialog shown from a layout; callers reach its views by id.
 */
class NoticeDialog(context: Context, style: Int, layoutId: Int) : Dialog(context, style) {

    init {
        setContentView(layoutId)
    }

    fun setVisibility(viewId: Int, visibility: Int) {
        getView(viewId).visibility = visibility
    }

    /**
     * Throws a NullPointerException when the id is not in the layout.
     */
    fun getView(viewId: Int): View = findViewById<View>(viewId)!!

    class Builder(private val context: Context, private val style: Int) {
        private var layoutId = 0

        fun setLayoutId(layoutId: Int): Builder {
            this.layoutId = layoutId
            return this
        }

        fun build(): NoticeDialog = NoticeDialog(context, style, layoutId)

        fun show(): NoticeDialog {
            val dialog = build()
            dialog.show()
            return dialog
        }
    }
}
