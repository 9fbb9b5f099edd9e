/*
 * Adds chainable binding helpers to BaseQuickAdapter's view holder. Each helper looks up a child
 * view by id. It then passes an image URL with a fallback resource to LKAvatarView or the LKImage
 * loader, or toggles the view's enabled state. It returns the holder so calls can be strung
 * together.
 */
package cc.vv.baselibrary.adapter.holder

import android.support.annotation.IdRes
import android.view.View
import android.widget.ImageView

import cc.vv.baselibrary.R
import cc.vv.baselibrary.view.LKAvatarView
import cc.vv.baselibrary.view.OvalImageView
import cc.vv.lkimagecomponent2.LKImage
import cc.vv.lkimagecomponent2.lib.mode.ScaleMode

import com.chad.library.adapter.base.BaseViewHolder

class ExtendViewHolder(view: View) : BaseViewHolder(view) {
    /**
     * 设置头像
     */
    fun setImage(@IdRes viewId: Int, imgUrl: String?): ExtendViewHolder {
        // Passes an empty first argument and the default avatar resource along with the URL; if no
        // view has this id nothing happens.
        val view = getView<LKAvatarView>(viewId)
        view?.initAvatar("", imgUrl, R.mipmap.default_user_avatar)
        return this
    }

    /**
     * 设置图片，加载失败时显示指定的默认图
     */
    fun setImage(@IdRes viewId: Int, imgUrl: String?, defResId: Int): ExtendViewHolder {
        val view = getView<ImageView>(viewId)
        view?.let {
            LKImage.load().let {
                // The chain sets a 0.3 thumbnail factor and the caller's error resource before
                // into starts loading into the outer view.
                it.load(imgUrl).thumbnail(0.3f).error(defResId)
                        .into(view)
            }
        }
        return this
    }

    /**
     * 加载图片
     */
    fun loadImage(@IdRes viewId: Int, imgUrl: String?): ExtendViewHolder {
        val view = getView<ImageView>(viewId)
        view?.let {
            LKImage.load().let {
                it.load(imgUrl).scale(ScaleMode.CENTER_CROP).thumbnail(0.3f).error(R.mipmap.icon_def_image)
                        .into(view)
            }
        }
        return this
    }

    /**
     * 加载图片
     */
    fun loadImageRadius(@IdRes viewId: Int, imgUrl: String?): ExtendViewHolder {
        // Same chain as loadImage, except that the view is looked up as an OvalImageView.
        val view = getView<OvalImageView>(viewId)
        view?.let {
            LKImage.load().let {
                it.load(imgUrl).scale(ScaleMode.CENTER_CROP).thumbnail(0.3f).error(R.mipmap.icon_def_image)
                        .into(view)
            }
        }
        return this
    }

    /**
     * 是否可点击
     */
    fun setEnabled(@IdRes viewId: Int, isEnabled: Boolean = true): ExtendViewHolder {
        val view = getView<View>(viewId)
        // Unlike the image helpers there is no null guard, so an id absent from the item view
        // fails on this line.
        view.isEnabled = isEnabled
        return this
    }
}
