/*
 * Holds the mine screen's views: each setter looks up one view by id and writes to it, and the
 * fragment calls these setters instead of touching views itself. The head image view is shared by
 * two setters: setHead loads a URL into it, and setImage hands it to ChooserHeadImg together with
 * an activity result.
 */
package cc.vv.basketball.mine.delegate

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import cc.vv.baselibrary.util.ChooserHeadImg
import cc.vv.baselibrary.view.LKCircleImageView
import cc.vv.basketball.mine.R
import cc.vv.lkimagecomponent2.LKImage
import cc.vv.lkimagecomponent2.lib.mode.ScaleMode
import cc.vv.mvp.delegate.BaseAppDelegate

class MineFragmentDelegate : BaseAppDelegate() {


    override fun initWidget() {

    }

    override fun initLayoutRes(): Int {
        return R.layout.fragment_mine
    }

    fun setParentName(name: String?) {
        val tvName = getView<TextView>(R.id.tv_fm_userName)
        tvName?.text = name
    }

    fun setStudentName(name: String?) {
        val tvStudentName = getView<TextView>(R.id.tv_fm_roleName)
        tvStudentName?.text = name
    }

    fun setShowStudent(isShow: Boolean) {
        val showStudent = getView<RelativeLayout>(R.id.rl_fm_studentName)
        if (isShow) {
            showStudent?.visibility = View.VISIBLE
        } else {
            // GONE rather than INVISIBLE, so the hidden student row takes no space in the layout.
            showStudent?.visibility = View.GONE
        }
    }

    fun setImage(chooserHeadImg: ChooserHeadImg?, requestCode: Int, resultCode: Int, data: Intent) {
        chooserHeadImg?.onActivityResult(requestCode, resultCode, data, getView<LKCircleImageView>(R.id.liv_fm_headImg))
    }

    /**
     * 加载头像
     */
    fun setHead(headUrl: String?) {
        val livHead = getView<LKCircleImageView>(R.id.liv_fm_headImg)
        // Both the placeholder and the error image are the default head icon, so a failed load
        // still shows that icon.
        LKImage.load()
                .scale(ScaleMode.CENTER_CROP)
                .placeHolder(R.mipmap.icon_default_head)
                .error(R.mipmap.icon_default_head)
                .load(headUrl)
                .into(livHead)
    }
}
