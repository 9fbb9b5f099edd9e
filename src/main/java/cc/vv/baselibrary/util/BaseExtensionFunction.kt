/*
 * Small String and TextView extensions for showing a toast, wrapping text as Editable, and
 * applying a bundled font.
 */
package cc.vv.baselibrary.util

import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.SpannableStringBuilder
import android.widget.TextView

fun String.toast() {
    // Any exception from the toast call is swallowed, so a failure shows nothing.
    try {
        LKToastUtil.showToastShort(this)
    } catch (e: Exception) {
    }
}

fun String.Editable(): Editable? {
    try {
        // On an exception the function returns null instead of throwing.
        return SpannableStringBuilder(this)
    } catch (e: Exception) {
    }
    return null
}

/**
 * 设置字体
 */
fun TextView.BebasNeueBoldType(context: Context) {
    // Reads the font file from assets on every call.
    this.typeface = (Typeface.createFromAsset(context.assets, "BebasNeueBold.ttf"))
}
