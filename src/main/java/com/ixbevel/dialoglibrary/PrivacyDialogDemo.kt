package com.ixbevel.dialoglibrary

import android.app.Activity
import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView

/**
 * The first-start consent dialog: the consent text with its two agreement links, agree and refuse.
 */
class PrivacyDialogDemo {
    companion object {
        /**
         * Shows the consent dialog. Agreeing closes it and runs [sure]; refusing closes it and
         * finishes the calling activity, since the app is not used without consent.
         */
        fun userAgreed(context: Context, appName: String, color: String, bgRes: Int, topBgRes: Int,
                       userAgreement: View.OnClickListener, privacy: View.OnClickListener,
                       sure: View.OnClickListener): NoticeDialog {
            val dialog = NoticeDialog.Builder(context, ConstDialogStyle.DEFAULT_LOADING_STYLE)
                    .setLayoutId(R.layout.by_dialog_privacy)
                    .build()
            // Not cancelable, so back and outside taps do nothing; only agree or refuse closes it.
            dialog.setCancelable(false)
            dialog.getView(R.id.privacy_root).setBackgroundResource(bgRes)
            dialog.getView(R.id.title_top).setBackgroundResource(topBgRes)
            val content = dialog.getView(R.id.content) as TextView
            content.text = PrivacyStyleUtils.setStyle(appName, color, userAgreement, privacy)
            // Without LinkMovementMethod, the clickable spans in the consent text would not
            // respond to taps.
            content.movementMethod = LinkMovementMethod.getInstance()
            // The dialog is already dismissed when sure runs.
            dialog.getView(R.id.sure).setOnClickListener { v ->
                dialog.dismiss()
                sure.onClick(v)
            }
            dialog.getView(R.id.cancel).setOnClickListener {
                dialog.dismiss()
                // Only an Activity can be finished; with any other context, refusing just closes
                // the dialog.
                if (context is Activity) context.finish()
            }
            dialog.show()
            return dialog
        }
    }
}
