/*
 * Runs the home screen. At setup it loads the banner image from the app's assets. setData shows
 * the clock, the date and the weekday for a given timestamp. setSignOrDm switches the main action
 * icon between sign-in and roll call.
 */
package cc.vv.basketball.home.delegate

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.TextView

import cc.vv.baselibrary.util.BaseTimeUtil
import cc.vv.baselibrary.util.LKTimeUtil
import cc.vv.basketball.home.R
import cc.vv.lkimagecomponent2.LKImage
import cc.vv.lkimagecomponent2.lib.mode.ScaleMode
import cc.vv.mvp.delegate.BaseAppDelegate

/**
 * destc 主页主页的实现
 */
@SuppressLint("SetTextI18n")
class HomeFragmentDelegate : BaseAppDelegate() {

    override fun initWidget() {
        //设置图片
        setBannerPic()
    }

    override fun initLayoutRes(): Int {
        return R.layout.fragment_home
    }

    private fun setBannerPic() {
        // The banner comes from a file bundled in assets, not from the network, and CENTER_CROP
        // fills the view by cropping the excess.
        LKImage.load()
                .scale(ScaleMode.CENTER_CROP)
                .loadAsserts("icon_home_banner_pic.png")
                .into(getView<ImageView>(R.id.iv_fm_homePic))
    }

    /**
     * desc 设置显示信息:时间，日期，星期
     */
    fun setData(serTime: Long) {
        // A value of 0 means no server time was given, so the device clock is used instead. The
        // same value then feeds all three texts.
        val time = if (serTime == 0L) System.currentTimeMillis() else serTime

        val tvFmHomeTime = getView<TextView>(R.id.tv_fm_homeTime)
        val tvFmHomeData = getView<TextView>(R.id.tv_fm_homeData)
        val tvFmWeek = getView<TextView>(R.id.tv_fm_homeWeek)

        // Each text is written only if its view exists in the current layout.
        if (tvFmHomeTime != null)
            tvFmHomeTime.text = LKTimeUtil.getInstance().formatTime("HH:mm", time)
        if (tvFmHomeData != null)
            tvFmHomeData.text = LKTimeUtil.getInstance().formatTime("yyyy-MM-dd", time)
        if (tvFmWeek != null)
            // The weekday label comes from BaseTimeUtil for the same millisecond timestamp.
            tvFmWeek.text = BaseTimeUtil.getWeek(time)
    }

    /**
     * desc 签到或者点名的显示
     */
    fun setSignOrDm(isSign: Boolean) {
        val ivFmSignOrDM = getView<ImageView>(R.id.iv_fm_signOrDm)
        // True shows the sign-in icon and false shows the roll-call icon. Nothing happens if the
        // image view is missing.
        if (isSign) {//显示签到
            if (ivFmSignOrDM != null) {
                ivFmSignOrDM.setImageResource(R.mipmap.icon_home_qiandao)
            }
        } else {//显示点名
            if (ivFmSignOrDM != null) {
                ivFmSignOrDM.setImageResource(R.mipmap.icon_home_jldm)
            }
        }
    }
}
