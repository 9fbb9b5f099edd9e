/*
 * Fills each article row with an AllClassifyAssignObj. It loads the article image into the oval
 * view, then sets the title and the read count text. Views come from the layout id given at
 * construction.
 */
package cc.vv.basketball.find.adapter

import android.widget.TextView

import cc.vv.baselibrary.adapter.SimpleCommonAdapter
import cc.vv.baselibrary.adapter.holder.ExtendViewHolder
import cc.vv.baselibrary.view.OvalImageView
import cc.vv.basketball.find.R
import cc.vv.basketball.find.module.bean.AllClassifyAssignObj
import cc.vv.lkimagecomponent2.LKImage
import cc.vv.lkimagecomponent2.lib.mode.ScaleMode

class ClassifyAssignAdapter(layoutResId:Int) : SimpleCommonAdapter<AllClassifyAssignObj>(layoutResId) {
    override fun convert(helper: ExtendViewHolder, item: AllClassifyAssignObj, position: Int) {
        var circleView = helper.getView<OvalImageView>(R.id.oiv_ict_pic)
        var itemTitle = helper.getView<TextView>(R.id.tv_ict_title)
        var itemReadCount = helper.getView<TextView>(R.id.tv_ict_readNum)
        // The placeholder and the error image are the same icon, so a row shows that icon while
        // the image loads and also when loading fails. The image is center-cropped to fill the
        // oval.
        LKImage.load()
                .scale(ScaleMode.CENTER_CROP)
                .placeHolder(R.mipmap.icon_find_def)
                .error(R.mipmap.icon_find_def)
                .load(item.articleimage)
                .into(circleView)
        itemTitle?.text = item.articletitle
        // The text is the 阅读 prefix followed by volume, so a volume of 12 shows "阅读12".
        itemReadCount?.text = "阅读" + item.volume
    }
}
