/*
 * Shows an empty-state panel inside this RelativeLayout, built from layout_default_nodata, with an
 * image, a hint text and a reload control. Each constructor inflates the layout and then wires the
 * reload click, so the child view fields are set before any setter runs; most setters return
 * quietly when their child view is missing. setLoadTextBackground chooses whether the reload text
 * or the surrounding rl_jni_load container carries the background and takes the click.
 * setEventInterface stores the ReloadInterface that either listener calls. notDataHintShowAndHide
 * ties these together, showing or hiding a given panel based on a data object and setting its
 * picture, hint and reload button.
 */
package cc.vv.baselibrary.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.vv.baselibrary.R;
import cc.vv.baselibrary.global.BCDefaultPictureAndDescKey;
import cc.vv.baselibrary.util.ColorUtil;
import cc.vv.baselibrary.util.LKCommonUtil;
import cc.vv.baselibrary.util.LKLogUtil;

import java.util.List;

public class JniDefaultNoDataView extends RelativeLayout{
    private ImageView iv_jni_defaultNoData;
    private TextView tv_jni_defaultNoData,tv_jni_defaultReload;
    /**
     * Both listeners read this at click time, so a null value makes a click do nothing instead of
     * failing; unlike the other fields it is package-private.
     */
    ReloadInterface reloadInterface = null;
    private RelativeLayout rl_jni_load;
    private Context context;
    /**
     * Stays false until setLoadTextBackground is called with defaultColor false; it decides which
     * view initViewEvent attaches the reload listener to.
     */
    private boolean isRelayoutView;

    public JniDefaultNoDataView(Context context) {
        super(context);
        // The context is stored before initView because initView and setLoadTextBackground both
        // return early when it is null.
        this.context = context;
        initView();
        initViewEvent();
    }

    public JniDefaultNoDataView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initViewEvent();
    }

    public JniDefaultNoDataView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
        initViewEvent();
    }

    /**初始化容器*/
    private void initView(){
        if (context == null){
            return;
        }
        // Inflating with a null root drops the root element's layout parameters, so addView below
        // supplies MATCH_PARENT on both sides to make the panel fill this view.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_default_nodata,null);
        if (view != null){
            //默认无数据布局的样式
            iv_jni_defaultNoData = (ImageView) view.findViewById(R.id.iv_jni_defaultNoData);
            tv_jni_defaultNoData = (TextView) view.findViewById(R.id.tv_jni_defaultNoData);
            //重新加载背景设置
            tv_jni_defaultReload = (TextView) view.findViewById(R.id.tv_jni_defaultReload);
            rl_jni_load = (RelativeLayout) view.findViewById(R.id.rl_jni_load);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //拦截触摸事件，不让触摸穿透
                }
            });
            addView(view,new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
        }
    }

    /**初始化容器点击事件*/
    private void initViewEvent(){
        // When true the whole rl_jni_load container takes the click; otherwise only the reload
        // text does. Because the listeners look up reloadInterface when clicked, the callback may
        // be set before or after this runs.
        if (isRelayoutView){
            if (rl_jni_load != null){
                rl_jni_load.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (reloadInterface != null){
                            reloadInterface.reloadOnClick();
                        }
                    }
                });
            }
        }else {
            if (tv_jni_defaultReload == null){
                return;
            }
            //重新加载的点击事件
            tv_jni_defaultReload.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (reloadInterface != null){
                        reloadInterface.reloadOnClick();
                    }
                }
            });
        }
    }

    /**设置加载文字的背景
     * boolean False:设置背景通过布局文件
     * boolean True:通过默认图片设置*/
    public void setLoadTextBackground(int res,boolean defaultColor){
        if (tv_jni_defaultReload == null){
            return;
        }

        if (context == null){
            return;
        }
        if (rl_jni_load == null){
            return;
        }
        // With defaultColor true the container turns transparent and the text gets the bundled
        // default_nodata_reload_bg drawable, and res is ignored; with false, res must be a
        // drawable id for the container and the text turns transparent.
        if (defaultColor){
            isRelayoutView = false;
            rl_jni_load.setBackgroundColor(ColorUtil.setBCColor(R.color.color_00000000));
            tv_jni_defaultReload.setBackground(ContextCompat.getDrawable(context,R.drawable.default_nodata_reload_bg));
        }else {
            isRelayoutView = true;
            rl_jni_load.setBackground(ContextCompat.getDrawable(context,res));
            tv_jni_defaultReload.setBackgroundColor(ColorUtil.setBCColor(R.color.color_00000000));
        }
        //初始化点击事件
        initViewEvent();
    }

    /**设置重新加载里面图片存在情况*/
    public void setDefaultPictureVisible(int visible){
        // Takes a View visibility constant such as VISIBLE or GONE.
        iv_jni_defaultNoData.setVisibility(visible);
    }

    /**设置默认图片
    @paran defaultImageId :通过本地文件存储数据*/
    public void setDefaultPicture(int defaultImageId){
        if (iv_jni_defaultNoData == null){
            return;
        }
        iv_jni_defaultNoData.setImageResource(defaultImageId);
    }

    /**设置图片宽高(dp)*/
    public void setDefaultPictureWidthAndHeight(int width,int height){
        if (iv_jni_defaultNoData == null){
            return;
        }
        // The image must already have layout params from the inflated layout; width and height
        // arrive in dp and LKCommonUtil.dip2px converts them to pixels before they are applied.
        ViewGroup.LayoutParams params = iv_jni_defaultNoData.getLayoutParams();
        params.width = LKCommonUtil.dip2px(width);
        params.height = LKCommonUtil.dip2px(height);
        iv_jni_defaultNoData.setLayoutParams(params);
    }

    /**设置默认图片描述*/
    public void setDefaultTextContent(String defaultImageContent){
        if (tv_jni_defaultNoData == null){
            return;
        }
        // A null or empty string hides the hint entirely rather than leaving a blank line.
        if (TextUtils.isEmpty(defaultImageContent)){
            tv_jni_defaultNoData.setVisibility(GONE);
        }else {
            tv_jni_defaultNoData.setText(defaultImageContent);
            tv_jni_defaultNoData.setVisibility(VISIBLE);
        }
    }

    /**设置默认图片描述内容颜色*/
    public void setDefaultTextColor(int color){
        if (tv_jni_defaultNoData == null){
            return;
        }
        tv_jni_defaultNoData.setTextColor(color);
    }

    /**图片描述文字大小*/
    public void setDefaultTextSize(int size){
        if (tv_jni_defaultNoData == null){
            return;
        }
        // TextView.setTextSize(float) reads the value as sp, so the int is widened and taken as
        // sp.
        tv_jni_defaultNoData.setTextSize(size);
    }

    /**设置默认重新加载文字内容*/
    public void setDefaultReloadContent(String content){
        if (tv_jni_defaultReload == null){
            return;
        }
        // Null or empty content falls back to the built-in reload label instead of clearing the
        // text.
        if (TextUtils.isEmpty(content)){
            tv_jni_defaultReload.setText("重新加载");
        }else {
            tv_jni_defaultReload.setText(content);
        }
    }

    /**重新加载文字颜色*/
    public void setDefaultReloadTextColor(int color){
        if (tv_jni_defaultReload == null){
            return;
        }
        tv_jni_defaultReload.setTextColor(color);
    }

    /**重新加载文字大小*/
    public void setDefaultReloadTextSize(int size){
        if (tv_jni_defaultReload == null){
            return;
        }
        tv_jni_defaultReload.setTextSize(size);
    }

    /**设置是否显示重新加载背景*/
    public void setDefaultReloadShow(boolean isShow){
        if (tv_jni_defaultReload == null){
            return;
        }
        if (isShow){
            tv_jni_defaultReload.setVisibility(VISIBLE);
        }else {
            tv_jni_defaultReload.setVisibility(GONE);
        }
    }

    /**设置重新加载背景文字颜色*/
    public void setDefaultReloadContentColor(int color){
        if (tv_jni_defaultReload == null){
            return;
        }
        tv_jni_defaultReload.setTextColor(color);
    }

    /**设置重新加载背景*/
    public void setDefaultReloadContentBackground(int res){
        if (tv_jni_defaultReload == null){
            return;
        }
        tv_jni_defaultReload.setBackgroundResource(res);
    }

    /**重新加载实现点击事件*/
    public void setEventInterface(ReloadInterface reloadInterface){
        this.reloadInterface = reloadInterface;
        // Rewiring keeps the listener on whichever view isRelayoutView currently selects.
        initViewEvent();
    }

    public interface ReloadInterface {
        void reloadOnClick();
    }

    /**
    @paran pictureType:显示图片类型
    @paran hintContent:显示文字提示信息
    @paran jniDefaultNoDataView:默认无数据view类
    @paran xReload:重新加载点击回调，不为空时显示重新加载按钮
    @paran list:当前加载是否有数据，如果有数据，则隐藏无数据view*/
    public void notDataHintShowAndHide(int pictureType, String hintContent,
                                       JniDefaultNoDataView jniDefaultNoDataView, ReloadInterface xReload, Object list) {
        // The method acts only on the jniDefaultNoDataView argument, not on the instance it is
        // called on; a null argument makes it do nothing.
        if(jniDefaultNoDataView == null) return;
        boolean noData = false;
        // Only null, or a List with no elements, counts as no data; any other object counts as
        // data and hides the panel. For example, an empty ArrayList shows the panel, while a List
        // of three items hides it.
        try {
            //判断是否有数据
            if(null == list || ((list instanceof List) && ((List) list).size() <= 0) ){
                noData = true;//无数据
            }
        }catch (Exception e){
            // A failure here is only logged; noData stays false, so the panel is hidden.
            LKLogUtil.e(e.getMessage(),e);
        }

        if(noData){//显示加载失败view
            jniDefaultNoDataView.setVisibility(View.VISIBLE);
            // bringToFront lifts the panel above its siblings so it covers the content it stands
            // in for.
            jniDefaultNoDataView.bringToFront();
        }else {
            jniDefaultNoDataView.setVisibility(View.GONE);
        }

        // The reload button is shown and wired only when pictureType equals DEFAULT_NOT_NETWORK
        // and xReload is non-null; any other type hides it. DEFAULT_NOT_NETWORK with a null
        // xReload leaves the button's visibility and callback as they were.
        if(pictureType == BCDefaultPictureAndDescKey.DEFAULT_NOT_NETWORK){
            if (xReload != null) {
                jniDefaultNoDataView.setDefaultReloadShow(true);
                jniDefaultNoDataView.setEventInterface(new ReloadInterface() {
                    @Override
                    public void reloadOnClick() {
                        xReload.reloadOnClick();

                    }
                });
            }
        }else {
            jniDefaultNoDataView.setDefaultReloadShow(false);
        }
        //默认图片展示类型
        jniDefaultNoDataView.setDefaultPicture(pictureType);
        //加载提示语句
        jniDefaultNoDataView.setDefaultTextContent(hintContent);
    }
}
