/*
 * Shows an image carousel on a ViewPager whose adapter reports Integer.MAX_VALUE pages and maps
 * each page to an image by modulo, so paging can go on indefinitely. Setup has a required order:
 * initWHPercentage sizes the pager from the screen width, initImgData stores the paths and
 * attaches the adapter, and initIndicatorView builds one dot per image, jumps to a far-off page
 * and starts auto-advance. A Handler message moves one page forward after TIME_SPACE ms. The page
 * listener re-arms that message when scrolling goes idle, cancels it while moving, and updates the
 * dots and the page callback. Reflection swaps the pager's scroller so every page animation runs
 * for a fixed duration.
 */
package cc.vv.baselibrary.view.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import cc.vv.baselibrary.R;
import cc.vv.lkbasecomponent.util.LKScreenUtil;
import cc.vv.lkimagecomponent2.LKImage;
import cc.vv.lkimagecomponent2.lib.mode.ScaleMode;
import cc.vv.lklibrary.log.LogOperate;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class ImgBannerView extends RelativeLayout {

    private int mVpHeight = 0;
    private int mImgIndicatorWH = 10;
    private int mImgIndicatorSpace = 10;
    /**
     * A value of -1 means no placeholder; only positive ids are applied in instantiateItem.
     */
    private int mDefImgID = -1;
    private int mDefIndicatorImgID = -1;
    private int mSelectedIndicatorImgID = -1;
    /**
     * The only message type the handler uses; clearMsg and the page listener cancel pending
     * advances by this code.
     */
    private final int HANDLER_WHAT = 101;
    /**
     * Serves both as the delay between auto-advances and, through initPageChangeListener, as the
     * page animation duration in ms. A change via setAutoTime affects only messages sent
     * afterwards and scrollers installed afterwards.
     */
    private int TIME_SPACE = 3000;


    private Context mContext;
    private ViewPager vp_imgBanner;
    private ArrayList<String> mImgPaths;
    private ArrayList<String> mTitleList;
    private ImgBannerClickInter mInter;
    private LinearLayout ll_imgBanner;
    private BannerPageChangeInterface bannerPageChange;
    private Handler mHandler;


    public ImgBannerView(Context context) {
        this(context, null);
    }

    public ImgBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImgBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }


    public void setAutoTime(int time) {
        this.TIME_SPACE = time;
    }


    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_banner_img, null);
        addView(view);
        vp_imgBanner = (ViewPager) view.findViewById(R.id.vp_imgBanner);
        ll_imgBanner = (LinearLayout) view.findViewById(R.id.ll_imgBanner);
    }

    public ImgBannerView initWHPercentage(int wPercentage, int hPercentage, int mDefImgID) {
        if (mDefImgID > 0) {
            this.mDefImgID = mDefImgID;
        }
        if (wPercentage < 1) {
            wPercentage = 1;
        }
        if (hPercentage < 1) {
            hPercentage = 1;
        }
        int width = LKScreenUtil.getScreenWidth();
        // Integer math, e.g. width 1080 with 16:9 gives 1080 * 9 / 16 = 607. A non-zero result is
        // what initImgData checks to confirm this method ran first.
        mVpHeight = width * hPercentage / wPercentage;
        ViewGroup.LayoutParams layoutParams = vp_imgBanner.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = mVpHeight;
        vp_imgBanner.setLayoutParams(layoutParams);
        return this;
    }

    public ImgBannerView initImgData(ArrayList<String> paths, ImgBannerClickInter inter) {
        if (mVpHeight == 0) {
            throw new IllegalStateException("initImgData()必须再函数initWHPercentage()之后调用");
        }
        if (paths == null) {
            throw new IllegalStateException("Banner数据源为null");
        }
        // An empty list hides the banner and leaves any earlier adapter and data untouched; a
        // later non-empty list shows it again.
        if (paths.size() == 0) {
            setVisibility(View.GONE);
            LogOperate.e("Banner数据源大小为0");
            return this;
        }
        setVisibility(View.VISIBLE);
        mImgPaths = paths;
        mInter = inter;
        // Detaching first makes the pager drop the pages built from the previous data before the
        // new adapter is attached.
        vp_imgBanner.setAdapter(null);
        vp_imgBanner.setAdapter(new ImgPagerAdapter());
        return this;
    }

    /**
     * 数据和标题源
     */
    public ImgBannerView initImgData(ArrayList<String> paths, ArrayList<String> titles, ImgBannerClickInter inter) {
        if (mVpHeight == 0) {
            throw new IllegalStateException("initImgData()必须再函数initWHPercentage()之后调用");
        }
        if (paths == null) {
            throw new IllegalStateException("Banner数据源为null");
        }
        if (paths.size() == 0) {
            setVisibility(View.GONE);
            LogOperate.e("Banner数据源大小为0");
            return this;
        }
        setVisibility(View.VISIBLE);
        mImgPaths = paths;
        // Titles may be null or shorter than paths; instantiateItem shows them only when there are
        // at least as many titles as images.
        mTitleList = titles;
        mInter = inter;
        vp_imgBanner.setAdapter(null);
        vp_imgBanner.setAdapter(new ImgPagerAdapter());
        return this;
    }

    @SuppressLint("NewApi")
    public ImgBannerView initIndicatorView(int defIndicatorImgID,
                                           int selectedIndicatorImgID,
                                           int indicatorWH,
                                           int indicatorSpace) {
        // The adapter is set only by a successful initImgData with a non-empty list. If the first
        // data call had an empty list, this throws.
        if (vp_imgBanner.getAdapter() == null) {
            throw new IllegalStateException("initPostionView()必须再函数initImgData()之后调用");
        }
        if (defIndicatorImgID < 1 || selectedIndicatorImgID < 1) {
            throw new IllegalStateException("无效的指示器状态图片");
        }
        mDefIndicatorImgID = defIndicatorImgID;
        mSelectedIndicatorImgID = selectedIndicatorImgID;
        if (indicatorWH > 0) {
            mImgIndicatorWH = indicatorWH;
        }
        if (indicatorSpace > 0) {
            mImgIndicatorSpace = indicatorSpace;
        }
        // Re-running this method first cancels the pending advance and removes old listeners, so
        // repeated calls do not stack timers or duplicate dot updates.
        clearMsg();
        vp_imgBanner.clearOnPageChangeListeners();
        ll_imgBanner.removeAllViews();
        // One params object is shared by every dot; size and start margin are given in dp and
        // converted to pixels.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LKScreenUtil.dp2px(mImgIndicatorWH),
                LKScreenUtil.dp2px(mImgIndicatorWH));
        lp.setMarginStart(LKScreenUtil.dp2px(mImgIndicatorSpace));
        int position = calculatePosition(vp_imgBanner.getCurrentItem());
        for (int i = 0; i < mImgPaths.size(); i++) {
            ImageView indicator = new ImageView(mContext);
            indicator.setLayoutParams(lp);
            if (i == position) {
                indicator.setImageResource(selectedIndicatorImgID);
            } else {
                indicator.setImageResource(defIndicatorImgID);
            }
            ll_imgBanner.addView(indicator);
        }
        // A multiple of the image count maps to image 0. For example, 5 images give page 500,
        // which leaves 500 pages for swiping backward. Listeners were cleared above, so this jump
        // fires no callback.
        vp_imgBanner.setCurrentItem(mImgPaths.size() * 100);
        // Must follow the jump so the listener and the first delayed advance start from the new
        // page.
        initPageChange();
        return this;
    }

    /**
     * 清空Handler延时消息
     */
    public void clearMsg() {
        if (mHandler != null) {
            mHandler.removeMessages(HANDLER_WHAT);
        }
    }

    public void initPageChange() {
        initPageChangeListener();
        initAutoPageChangeOperate();
    }

    /**
     * 初始化ViewPager滑动自动变化动画
     */
    private void initPageChangeListener() {
        //设置ViewPager滑动动画时间
        setAutoScrollDurationTime(TIME_SPACE);
        vp_imgBanner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The raw page number is passed on; the callback receives the unbounded pager
                // index, not the image index.
                initIndicatorViewState(position);
                if (bannerPageChange != null) {
                    bannerPageChange.pageChange(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Advancing by the handler passes through settling and then idle, so each idle
                // state schedules the next advance and keeps the cycle going. A user drag cancels
                // it until the drag ends.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    mHandler.sendEmptyMessageDelayed(HANDLER_WHAT, TIME_SPACE);
                } else {
                    mHandler.removeMessages(HANDLER_WHAT);
                }
            }
        });

    }

    @SuppressLint("HandlerLeak")
    private void initAutoPageChangeOperate() {
        // Created once and reused, so clearMsg and the listener always act on the same message
        // queue across re-initialisation.
        if (mHandler == null) {
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Always moves one page forward; with a count of Integer.MAX_VALUE this index
                    // stays far from the end.
                    vp_imgBanner.setCurrentItem(vp_imgBanner.getCurrentItem() + 1);
                }
            };
        }
        mHandler.sendEmptyMessageDelayed(HANDLER_WHAT, TIME_SPACE);
    }

    /**
     * 初始化小点指示器状态
     *
     * @param position 当前页面ViewPager索引位置
     */
    private void initIndicatorViewState(int position) {
        // The catch covers a dot row that has fewer children than images, such as data replaced
        // without rebuilding the indicators, where getChildAt returns null.
        try {
            int index = calculatePosition(position);
            for (int i = 0; i < mImgPaths.size(); i++) {
                ImageView imgView = (ImageView) ll_imgBanner.getChildAt(i);
                if (index == i) {
                    imgView.setImageResource(mSelectedIndicatorImgID);
                } else {
                    imgView.setImageResource(mDefIndicatorImgID);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置ViewPager滑动状态监听接口
     *
     * @param bannerPageChange BannerPageChangeInterface
     */
    public void setBannerPageChangeInterface(BannerPageChangeInterface bannerPageChange) {
        this.bannerPageChange = bannerPageChange;
    }

    public interface BannerPageChangeInterface {
        void pageChange(int position);
    }

    public interface ImgBannerClickInter {
        void bannerClickListener(String src, int position);
    }


    private class ImgPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;//判断view是否来自于这个object，在instantiateItem返回的
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            //ViewPager的长度是无限长后，position会无限大，所以说要动态计算position
            final int index = calculatePosition(position);
            String path = mImgPaths.get(index);
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_banner, null);
            ImageView iv_picItem = (ImageView) view.findViewById(R.id.iv_banner_itemPic);
            // Titles are set only when the list covers every image index; otherwise the layout's
            // title view is left as inflated.
            if (mTitleList != null
                    && mTitleList.size() >= mImgPaths.size()) {
                TextView tv_title = (TextView) view.findViewById(R.id.tv_banner_titleStr);
                tv_title.setText(mTitleList.get(index));
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            iv_picItem.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv_picItem.setLayoutParams(params);
            // Placeholder and error image are applied only when a positive default id was passed
            // to initWHPercentage.
            if (mDefImgID > 0) {
                LKImage.load()
                        .load(path)
                        .placeHolder(mDefImgID)
                        .error(mDefImgID)
                        .scale(ScaleMode.CENTER_CROP)
                        .into(iv_picItem);
            } else {
                LKImage.load()
                        .load(path)
                        .scale(ScaleMode.CENTER_CROP)
                        .into(iv_picItem);
            }
            container.addView(view);
            // The click listener gets the wrapped index, so the callback sees 0 to size-1 rather
            // than the raw page number.
            initClickListener(iv_picItem, index);
            return view;//返回view
        }

        private void initClickListener(ImageView iv_picItem, final int position) {
            iv_picItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mInter != null) {
                        // The path is read from mImgPaths when clicked, so it reflects the list
                        // current at click time.
                        mInter.bannerClickListener(mImgPaths.get(position), position);
                    }
                }
            });
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }


    /**
     * 计算当前ViewPager索引对应的ImageView索引
     */
    private int calculatePosition(int position) {
        // Java's remainder keeps the sign of the dividend, e.g. -1 % 3 = -1, which the branch
        // below turns into 3 + (-1) = 2. Non-negative pages simply wrap: page 7 with 3 images
        // gives 1.
        int index = position % mImgPaths.size();
        if (index < 0) {
            return mImgPaths.size() + index;
        }
        return index;
    }


    /**
     * 设置ViewPager翻页动画时间
     *
     * @param durationTime 毫秒
     */
    public void setAutoScrollDurationTime(final int durationTime) {
        try {
            // viewPager平移动画事件
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);

            // sInterpolator is static, so it is read with a null receiver and reused for the
            // replacement scroller's easing.
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);//设置属性可操作

            // Every page scroll, whether from a swipe or from setCurrentItem, now lasts
            // durationTime ms regardless of the duration the pager requests.
            Scroller mScroller = new Scroller(this.vp_imgBanner.getContext(),
                    (Interpolator) interpolatorField.get(null)) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    //不管外部传入多大，都只传入自定义的时间
                    super.startScroll(startX, startY, dx, dy, durationTime);
                }
            };
            scrollerField.set(vp_imgBanner, mScroller);
        } catch (Exception e) {
            // If the fields cannot be found or set, the error is logged and the pager keeps its
            // own scroller and default timing.
            LogOperate.e(e.getMessage(), e);
        }
    }


}
