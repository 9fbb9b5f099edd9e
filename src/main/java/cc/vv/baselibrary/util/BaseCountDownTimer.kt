/*
 * Wraps Android's CountDownTimer so that the duration and interval are given in seconds. It
 * forwards both callbacks to an optional listener, which can be replaced at any time; when the
 * listener is null, the callbacks do nothing.
 */
package cc.vv.baselibrary.util

import android.os.CountDownTimer

/**
 * 时长与间隔均以秒为单位
 */
class BaseCountDownTimer(millisInFuture: Long, countDownInterval: Long, var timerInterface: CountDownTimerInterface? = null) : CountDownTimer(millisInFuture * 1000, countDownInterval * 1000) {
    override fun onFinish() {
        timerInterface?.onFinish()
    }

    /**
     * millisUntilFinished is still in milliseconds: with (60, 1) the first tick reports about
     * 60000, not 60.
     */
    override fun onTick(millisUntilFinished: Long) {
        timerInterface?.onTick(millisUntilFinished)
    }

    interface CountDownTimerInterface {
        fun onFinish()

        fun onTick(millisUntilFinished: Long)
    }
}
