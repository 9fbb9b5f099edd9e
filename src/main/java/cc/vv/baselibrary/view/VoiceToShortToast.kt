/*
 * Shows a short, centred toast that uses a custom recording layout each time show is called.
 */
package cc.vv.baselibrary.view

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Toast
import cc.vv.baselibrary.R

object VoiceToShortToast {
    private var mToast: Toast? = null

    fun show(context: Context) {
        try {
            // Each call builds a new Toast and overwrites mToast; any inflation or display
            // exception is printed and ignored.
            val v = LayoutInflater.from(context).inflate(R.layout.dialog_recording_voice_to_short, null)
            mToast = Toast(context)
            mToast?.setGravity(Gravity.CENTER, 0, 0)
            mToast?.view = v
            mToast?.duration = Toast.LENGTH_SHORT
            mToast?.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }
}
