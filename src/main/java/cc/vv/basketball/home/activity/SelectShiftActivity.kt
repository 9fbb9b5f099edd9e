/*
 * Lets the user pick a class shift from a server-fetched list and returns the chosen id to the
 * caller. initView creates an empty list and requests classes through HomeHttpServer. getData
 * fills the list from a GetClassResponseObj, marks which rows show the name and week headers, and
 * hands it to the delegate with this activity as the ChooseClassTableInterface callback.
 * chooseTable then finishes with result code 100 and the id under INTENT_KEY_CHOOSE_BANCI_ID.
 */
package cc.vv.basketball.home.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View

import cc.vv.baselibrary.bean.base.BaseResponseObj
import cc.vv.baselibrary.util.ColorUtil
import cc.vv.baselibrary.util.LKToastUtil
import cc.vv.basketball.home.R
import cc.vv.basketball.home.binder.HomeBinder
import cc.vv.basketball.home.delegate.SelectShiftActivityDelegate
import cc.vv.basketball.home.globle.IntentHomeKey
import cc.vv.basketball.home.inter.ChooseClassTableInterface
import cc.vv.basketball.home.module.bean.GetClassTwoObj
import cc.vv.basketball.home.module.res.GetClassResponseObj
import cc.vv.basketball.home.server.HomeHttpServer
import cc.vv.mvp.activity.BaseActivityMVP
import cc.vv.mvp.binder.BaseDataBinder

/**
* 选择班次界面
* */
class SelectShiftActivity : BaseActivityMVP<SelectShiftActivityDelegate>(), ChooseClassTableInterface {

    /**
     * Created in initView before the request is sent, so the non-null assertions in getData rely
     * on initView having run first.
     */
    private var mDataList: ArrayList<GetClassTwoObj>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On Lollipop and later the layout extends under a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val decorView = window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.statusBarColor = ColorUtil.setBCColor(R.color.transparent)
        }
    }

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)

        mDataList = ArrayList()

        HomeHttpServer.getClass()
    }

    override fun initData() {
    }

    override fun getDelegateClass(): Class<SelectShiftActivityDelegate> = SelectShiftActivityDelegate::class.java

    override fun getDataBinder(): BaseDataBinder<*, *> = HomeBinder()

    override fun getData(obj: BaseResponseObj<out Any>?) {
        super.getData(obj)

        if (obj is GetClassResponseObj) {
            // Cleared first so a repeated response replaces the rows instead of appending; a null
            // classes list leaves the list empty.
            mDataList!!.clear()
            mDataList!!.addAll(obj.data.classes ?: ArrayList())

            // 处理添加title
            if (mDataList != null) {

                // Flags compare each row with the previous one, so rows are expected grouped by
                // position and then week. Positions A, A, B with weeks 1, 2, 2 give row 0 name and
                // week, row 1 week only, row 2 name and week. An empty list makes the range 0..-1
                // empty and skips the loop.
                val size = mDataList!!.size
                for (i in 0..(size - 1)) {
                    val item = mDataList!![i]

                    if (i == 0) {
                        mDataList!![i].isShowName = true
                        mDataList!![i].isShowWeek = true
                    } else {
                        // Within the same position the name is hidden and the week shows only
                        // where it differs from the row above.
                        if (item.position == mDataList!![i - 1].position) {
                            mDataList!![i].isShowName = false

                            if (item.week != mDataList!![i - 1].week) {
                                mDataList!![i].isShowWeek = true
                            } else {
                                mDataList!![i].isShowWeek = false
                            }
                        } else {
                            mDataList!![i].isShowName = true
                            mDataList!![i].isShowWeek = true
                        }
                    }
                }
            }

            // The delegate renders the rows and calls chooseTable back when one is picked.
            viewDelegate?.setView(mDataList!!, this)
        }
    }

    override fun getBadCode(obj: BaseResponseObj<out Any>?) {
        super.getBadCode(obj)
        LKToastUtil.showToastShort(obj?.statusMessage)
    }

    override fun onHttpFailure(url: String?, exceptionStr: String?) {
        super.onHttpFailure(url, exceptionStr)
        LKToastUtil.showToastShort("请检查网络")
    }

    override fun bindEvenListener() {
    }

    /**
     * Only the id is returned; the name argument is not used.
     */
    override fun chooseTable(name: String?, id: String?) {
        val intent = Intent()
        intent.putExtra(IntentHomeKey.INTENT_KEY_CHOOSE_BANCI_ID, id)
        setResult(100, intent)
        finish()
    }
}
