/*
 * Builds a privacy notice as a SpannableString whose two bracketed agreement titles are clickable
 * and tinted with a given color. setStyle formats the text and makes one ClickableSpan per title
 * that forwards clicks to its optional listener. It then finds each title with indexOf to attach
 * the click and color spans.
 */
package com.ixbevel.dialoglibrary

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View

class PrivacyStyleUtils {
    companion object {
        /**
         * 设置隐私协议的样式
         *
         * @param appName                    app名称
         */
        fun setStyle(appName: String, color: String, userAgreementOnClickListener: View.OnClickListener?, privateOnClickListener: View.OnClickListener?): SpannableString {
            // appName fills the first %s; if it contains a title, indexOf finds that earlier copy
            // and the spans land there instead.
            val spannableString = SpannableString(String.format(
                    "您使用时，需要连接数据网络或WLAN网络，产生的流量费用请咨询当地运营商。为了您的隐私保护和个人信息保护，在您使用%sApp前，请认真阅读%s和%s全部条款，您同意并接受全部条款后再使用。",
                    appName, "《用户协议》", "《隐私协议》"))
            val userAgreementSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    if (userAgreementOnClickListener != null) {
                        userAgreementOnClickListener.onClick(widget)
                    }
                }

                override fun updateDrawState(ds: TextPaint) {
                    // super turns on link color and underline, so the underline is cleared after
                    // the call.
                    super.updateDrawState(ds)
                    //设置下划线
                    ds.isUnderlineText = false

                }
            }
            val privateSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    if (privateOnClickListener != null) {
                        privateOnClickListener.onClick(widget)
                    }
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    //设置下划线
                    ds.isUnderlineText = false
                }
            }
            // The end index is start plus the title length, 6 characters for 《用户协议》, so both
            // brackets are covered.
            spannableString.setSpan(userAgreementSpan, spannableString.indexOf("《用户协议》"), spannableString.indexOf("《用户协议》") + "《用户协议》".length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            spannableString.setSpan(privateSpan, spannableString.indexOf("《隐私协议》"), spannableString.indexOf("《隐私协议》") + "《隐私协议》".length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            // Color.parseColor throws IllegalArgumentException on an unparseable string, so color
            // must be a form like #RRGGBB.
            spannableString.setSpan(ForegroundColorSpan(Color.parseColor(color)), spannableString.indexOf("《用户协议》"), spannableString.indexOf("《用户协议》") + "《用户协议》".length, 0)
            spannableString.setSpan(ForegroundColorSpan(Color.parseColor(color)), spannableString.indexOf("《隐私协议》"), spannableString.indexOf("《隐私协议》") + "《隐私协议》".length, 0)
            return spannableString
        }
    }

}
