package com.ixbevel.dialoglibrary

/**
 * The dialog themes of this library.
 */
object ConstDialogStyle {
    @JvmField
    val DEFAULT_LOADING_STYLE = R.style.NoticeDialogStyle
}
