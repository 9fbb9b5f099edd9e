/*
 * Builds a bottom tab bar on a FragmentTabHost. initTab sets up the host with the activity's
 * fragment manager and content container, then adds one tab per fragment class, each with an
 * inflated icon-and-label indicator. setTabClick replaces the click handling of a tab that initTab
 * created, so it has to run after initTab.
 */
package cc.vv.basketball.delegate

import android.content.Context
import android.support.v4.app.FragmentTabHost
import android.support.v7.app.AppCompatActivity
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cc.vv.basketball.R
import cc.vv.mvp.delegate.BaseAppDelegate

class BaseTableHostDelegate : BaseAppDelegate() {

    override fun initLayoutRes(): Int {
        return R.layout.activity_base_tabhost
    }

    override fun initWidget() {

    }

    fun initTab(mIVSrcArray: IntArray, mFragmentArray: Array<Class<*>>, mTabNames: Array<String>) {
        // Icons and names are looked up by the fragment's index, so if either array is shorter
        // than the fragment array, no tab is added at all. Longer arrays just leave their extra
        // entries unused. For example, three fragments with two icons give no tabs.
        if (mIVSrcArray.size < mFragmentArray.size || mTabNames.size < mFragmentArray.size) {
            return
        }

        val mTabhost = getView(R.id.ft_btha_tabhost) as FragmentTabHost
        val activity = getActivity<AppCompatActivity>()
        mTabhost.setup(activity, activity.supportFragmentManager, R.id.fl_btha_relContent)
        val mFragmentArraySize = mFragmentArray.size
        var i = 0
        while (i < mFragmentArraySize) {
            // The tab name also serves as the tab's tag.
            val spec = mTabhost.newTabSpec(mTabNames[i])
            val haveSpec = spec?.setIndicator(getTabItemView(mIVSrcArray, mTabNames, i))
            mTabhost.tabWidget.dividerDrawable = null
            if (haveSpec != null) {
                mTabhost.addTab(haveSpec, mFragmentArray[i], null)
            }
            i++
        }
    }

    fun setTabClick(index: Int, onClick: View.OnClickListener?) {
        val mTabhost = getView(R.id.ft_btha_tabhost) as FragmentTabHost
        var view: View? = null
        try {
            view = mTabhost.tabWidget.getChildTabViewAt(index)
        } catch (e: Exception) {

        }

        view!!.setOnClickListener(onClick)
    }

    /**
     * 返回具体的tabItem
     */
    private fun getTabItemView(mIVSrcArray: IntArray, mTabNames: Array<String>, index: Int): View {
        val textContent = mTabNames[index]
        val view = View.inflate(getActivity<AppCompatActivity>(), R.layout.layout_tabhost_button_content, null)
        val image = view.findViewById<ImageView>(R.id.iv_thbcl_image)
        // A value of -1 means no icon, and the image keeps whatever the layout gives it.
        if (mIVSrcArray[index] != -1) {
            image.setImageResource(mIVSrcArray[index])
        }
        val textView = view.findViewById<TextView>(R.id.tv_thbcl_text)
        // An empty name hides the label and enlarges the icon to a 38dp square.
        if ("" == textContent) {
            textView.visibility = View.GONE
            val layoutParams = image.layoutParams
            layoutParams.width = dp2px(getActivity<AppCompatActivity>(), 38)
            layoutParams.height = dp2px(getActivity<AppCompatActivity>(), 38)
            image.layoutParams = layoutParams
        } else {
            textView.visibility = View.VISIBLE
        }
        textView.text = textContent

        return view
    }

    /**
     * Scales dp by the screen density and truncates the result: 38dp at density 2.75 gives 104.5,
     * which is returned as 104.
     */
    private fun dp2px(context: Context, dpValue: Int): Int {
        val metrics = context.resources.displayMetrics
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue.toFloat(), metrics).toInt()
    }
}
