/*
 * Shows a full-screen, swipeable pager of image and video URLs taken from the launching intent,
 * starting at a requested position and showing an "n/total" counter. Each page is either a video
 * player, when CommonUtil.isVideoFile accepts the URL, or a zoomable PhotoView filled through
 * LKImage. Tapping an image fades the root layout out and then finishes the activity. Unless the
 * SECRET_CHAT extra equals "SECRET_CHAT", long-pressing an image offers a save dialog that
 * downloads the URL at mCurrentPosition into a DCIM subfolder. mListUrl and mCurrentPosition are
 * shared by the adapter, the page listeners and saving, and videos are released on stop and
 * destroy.
 */
package cc.vv.baselibrary.activity.components.watcherImage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.vv.baselibrary.R;
import cc.vv.baselibrary.activity.BaseActivity;
import cc.vv.baselibrary.bean.PublicViewHolder;
import cc.vv.baselibrary.util.CommonUtil;
import cc.vv.baselibrary.util.LKLogUtil;
import cc.vv.baselibrary.util.LKPermissionUtil;
import cc.vv.baselibrary.util.LKToastUtil;
import cc.vv.baselibrary.view.BtViewPager;
import cc.vv.baselibrary.view.DialogListView;
import cc.vv.baselibrary.view.jzvd.JZMediaManager;
import cc.vv.baselibrary.view.jzvd.JZVideoPlayer;
import cc.vv.baselibrary.view.jzvd.JZVideoPlayerStandard;
import cc.vv.baselibrary.view.photoView.PhotoView;
import cc.vv.lkbasecomponent.util.LKBarUtil;
import cc.vv.lkimagecomponent2.LKImage;
import cc.vv.lkimagecomponent2.downloadplugin.DownLoadCallback;
import cc.vv.lkimagecomponent2.loaderplugin.TargetViewCallback;
import cc.vv.lklibrary.log.LogOperate;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 大图预览
 */

public class ImageWatcherActivity extends BaseActivity {

    /**
     * Created in initViewHolderObject; initView, the adapter and endAnimation all read their views
     * through it.
     */
    private ViewHolder mViewHolder;

    private ViewPagerAdapter viewPagerAdapter;
    /**
     * Folder under the external DCIM directory where saveImage writes files; saveImage calls
     * mkdirs on it before every download.
     */
    private String path = Environment.getExternalStorageDirectory() + File.separator
            + Environment.DIRECTORY_DCIM +
            File.separator + "BTong";
    /**
     * Holds the SECRET_CHAT extra; only when it equals "SECRET_CHAT" are the long-press save
     * dialogs left out.
     */
    private String mPrivateChatTag;
    /**
     * Kept in a field so onDestroy can cancel a fade that is still running.
     */
    private ObjectAnimator alpha;
    /**
     * The adapter receives this same list instance, so page count, counter text and saved URL all
     * come from one list.
     */
    private List<String> mListUrl = new ArrayList<>();
    /**
     * Index of the selected page; the first page listener updates it and saveImage reads it.
     */
    private int mCurrentPosition = 0;

    @Override
    protected int initLayoutRes() {
        return R.layout.activity_image_watcher;
    }

    @Override
    protected PublicViewHolder initViewHolderObject() {
        mViewHolder = new ViewHolder();
        return mViewHolder;
    }

    @Override
    protected void baseOnClick(int vId) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this call comes before
        // super.onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The status bar starts hidden; endAnimation shows it again before closing.
        setStatusBarVisible(false);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        LKBarUtil.setTransparent(this);
        // getExtras can be null; the catch then leaves mPrivateChatTag null, which keeps
        // long-press saving enabled.
        try {
            mPrivateChatTag = getIntent().getExtras().getString("SECRET_CHAT");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The same key is read as a string list first and as a single string second, so an extra
        // holding just "a.jpg" becomes a one-element list.
        try {
            mListUrl = getIntent().getExtras().getStringArrayList("INTENT_IMGS_URLS");
            if (mListUrl == null || mListUrl.isEmpty()) {
                String url = getIntent().getStringExtra("INTENT_IMGS_URLS");
                if (!TextUtils.isEmpty(url)) {
                    mListUrl = new ArrayList<>(1);
                    mListUrl.add(url);
                }
            }
        } catch (Exception e) {
            LogOperate.e(e.getMessage(), e);
        }

        // Guarantees a non-null list for the size() calls below; an empty list gives a pager with
        // no pages and a blank counter.
        if (mListUrl == null) {
            mListUrl = new ArrayList<>();
        }
        try {
            // getInt yields 0 when the key is absent; a position at or past the end is reset, e.g.
            // position 5 with 3 URLs becomes 0.
            mCurrentPosition = getIntent().getExtras().getInt("INTENT_IMGS_POSITION");
            if (mCurrentPosition >= mListUrl.size()) {

                LogOperate.e("大图查看,position越界!默认置为0");
                mCurrentPosition = 0;
            }
        } catch (Exception e) {
            LogOperate.e(e.getMessage(), e);
            mCurrentPosition = 0;
        }
        viewPagerAdapter = new ViewPagerAdapter(mListUrl);
        mViewHolder.vp_aiw_photo.setAdapter(viewPagerAdapter);

        mViewHolder.vp_aiw_photo.setCurrentItem(mCurrentPosition);
        // The counter shows only for more than one item, e.g. position 1 of 5 displays "2/5".
        if (mListUrl != null && mListUrl.size() > 1) {
            mViewHolder.tv_aiw_image_count.setText((mCurrentPosition + 1) + "/" + mListUrl.size());
        } else {
            mViewHolder.tv_aiw_image_count.setText("");
        }
        // Keeps mCurrentPosition and the counter in step with the page the user swipes to.
        mViewHolder.vp_aiw_photo.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                mCurrentPosition = position;
                mViewHolder.tv_aiw_image_count.setText((mCurrentPosition + 1) + "/" + mListUrl.size());
            }
        });
        // Pauses a playing video whenever another page is selected; errors are only logged so the
        // page change still completes.
        mViewHolder.vp_aiw_photo.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                try {
                    if (JZMediaManager.isPlaying()) {
                        JZVideoPlayer.goOnPlayOnPause();
                    }
                } catch (Exception e) {
                    LKLogUtil.e(e.getMessage(), e);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Builds one view per URL, adds it to the container in instantiateItem and removes it in
     * destroyItem; the view itself is the key object, matched by identity in isViewFromObject.
     */
    private class ViewPagerAdapter extends PagerAdapter {

        private List<String> mList;

        public ViewPagerAdapter(List<String> list) {
            this.mList = list;
        }


        @Override
        public Object instantiateItem(ViewGroup viewGroup, int position) {
            View child = null;
            final String url = mList.get(position);
            if (CommonUtil.isVideoFile(url)) {
                // Inflated with the container for layout parameters but not attached, because
                // addView below attaches it.
                JZVideoPlayerStandard jzVideoPlayerStandard = (JZVideoPlayerStandard) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout
                        .activity_normal_video_player, viewGroup, false);
                // The third argument always evaluates to a single space, since TextUtils.isEmpty("
                // ") is false.
                jzVideoPlayerStandard.setUp(url
                        , 0, TextUtils.isEmpty(" ") ? "" : " ");
                child = jzVideoPlayerStandard;
                viewGroup.addView(child);
                return child;

            } else {
                // The inflated layout holds a PhotoView and a GIF ImageView; only the PhotoView is
                // made visible below.
                child = LayoutInflater.from(ImageWatcherActivity.this).inflate(R.layout.adapter_photo_shower, null);
                PhotoView photoView = (PhotoView) child.findViewById(R.id.iv_show);
                ImageView imageView = (ImageView) child.findViewById(R.id.iv_show_gif);
                // A tap on either view starts the fade-out that ends in finish().
                photoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        endAnimation();
                    }
                });
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        endAnimation();

                    }
                });
                // TextUtils.equals treats a null tag as different from "SECRET_CHAT", so a missing
                // extra still installs the listeners.
                if (!TextUtils.equals("SECRET_CHAT", mPrivateChatTag)) {
                    photoView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {

                            // Type 0 is save and type 1 is cancel; onItemClick acts only on type
                            // 0, so choosing cancel does nothing.
                            List<DialogListView.DialogListObj> list = new ArrayList<DialogListView.DialogListObj>();
                            list.add((new DialogListView.DialogListObj(0, "保存")));
                            list.add((new DialogListView.DialogListObj(1, "取消")));

                            DialogListView.getInstance().initDialog(ImageWatcherActivity
                                    .this, list, new DialogListView
                                    .OperateInter() {
                                @Override
                                public void onItemClick(DialogListView.DialogListObj obj) {
                                    if (obj.type == 0) {
                                        try {
                                            // Saves the URL at mCurrentPosition, the page last
                                            // selected, and an index error is caught and only
                                            // logged.
                                            saveImage(mListUrl.get(mCurrentPosition));
                                        } catch (IndexOutOfBoundsException e) {
                                            LogOperate.e("图片下载,数组越界", e);
                                        }
                                    }
                                }
                            });
                            return true;
                        }
                    });
                    // Same save dialog as the PhotoView, attached to the GIF view.
                    imageView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {

                            List<DialogListView.DialogListObj> list = new ArrayList<DialogListView.DialogListObj>();
                            list.add((new DialogListView.DialogListObj(0, "保存")));
                            list.add((new DialogListView.DialogListObj(1, "取消")));

                            DialogListView.getInstance().initDialog(ImageWatcherActivity
                                    .this, list, new DialogListView
                                    .OperateInter() {
                                @Override
                                public void onItemClick(DialogListView.DialogListObj obj) {
                                    if (obj.type == 0) {
                                        try {
                                            saveImage(mListUrl.get(mCurrentPosition));
                                        } catch (IndexOutOfBoundsException e) {
                                            LogOperate.e("图片下载,数组越界", e);
                                        }
                                    }
                                }
                            });
                            return true;
                        }
                    });
                }


                // Forces the PhotoView branch regardless of the URL's format.
                imageView.setVisibility(View.GONE);
                photoView.setVisibility(View.VISIBLE);
                // Each callback puts its drawable into the PhotoView, so the placeholder, the
                // loaded image (with a 0.2 thumbnail first) and the error image all appear in
                // turn.
                LKImage.load()
                        .load(url)
                        .placeHolder(R.mipmap.icon_default_16_9)
                        .crossFade()
                        .error(R.mipmap.icon_def_image)
                        .thumbnail(0.2f)
                        .into(new TargetViewCallback<PhotoView>(photoView) {
                            @Override
                            public void onSuccess(Drawable drawable) {
                                target.setImageDrawable(drawable);
                            }

                            @Override
                            public void onStart(Drawable drawable) {
                                super.onStart(drawable);
                                target.setImageDrawable(drawable);
                            }

                            @Override
                            public void onFail(Drawable drawable) {
                                super.onFail(drawable);
                                target.setImageDrawable(drawable);
                            }
                        });

                // Attached only after listeners and loading are set up, and returned as the page
                // key.
                viewGroup.addView(child);
            }
            return child;


        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getCount() {
            // Page count follows the list passed in; nothing in this class changes that list
            // afterwards.
            return mList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == (View) object;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }
    }

    /**
     * Views for the counter text, the pager and the root layout that endAnimation fades.
     */
    private class ViewHolder extends PublicViewHolder {
        private TextView tv_aiw_image_count;
        private BtViewPager vp_aiw_photo;
        private RelativeLayout rl_aiw_layout;
    }

    /**
     * Shows the status bar again, fades the root layout from alpha 1 to 0 over 400 ms, and
     * finishes the activity when the fade ends.
     */
    private void endAnimation() {
        setStatusBarVisible(true);
        alpha = ObjectAnimator
                .ofFloat(mViewHolder.rl_aiw_layout, "alpha", 1f, 0f);
        alpha.setDuration(400);
        alpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                finish();
            }
        });
        alpha.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releasing here stops playback as soon as the activity is no longer visible.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a fade that is still running when the activity is destroyed.
        if (alpha != null) {
            alpha.cancel();
        }
        JZVideoPlayer.releaseAllVideos();
    }

    /**
     * LAYOUT_FULLSCREEN alone keeps content laid out under a visible status bar; adding FULLSCREEN
     * also hides the bar.
     */
    private void setStatusBarVisible(boolean visiable) {
        if (visiable) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /*保存图片*/
    private void saveImage(final String url) {
        // Null or empty URLs are ignored before any permission request or file work.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Nothing is saved here unless requestSD returns true.
        if (LKPermissionUtil.getInstance().requestSD(this)) {
            new File(path).mkdirs();
            // Names the file by the current millisecond time followed by "BTong.jpg", e.g. a time
            // of 123456 gives 123456BTong.jpg.
            final File file = new File(path, System.currentTimeMillis() + "BTong.jpg");
            // The download runs through LKImage, and the result is reported only through the
            // toasts in these callbacks.
            LKImage.downLoad().downLoad(url, file.getAbsolutePath(), new DownLoadCallback() {
                @Override
                public void onStart(String url) {
                    super.onStart(url);
                }

                @Override
                public void onSuccess(String path) {
                    // The file is handed to the media scanner so it shows in the gallery. The MIME
                    // type is always recorded as JPEG.
                    MediaScannerConnection.scanFile(ImageWatcherActivity.this, new String[]{path}, new String[]{"image/jpeg"}, null);
                    LKToastUtil.showToastShort("成功保存到相册");
                }

                @Override
                public void onFail(String url) {
                    super.onFail(url);
                    // On failure the user only sees a short toast; the download is not retried.
                    LKToastUtil.showToastShort("保存失败");
                }
            });
        }
    }


}
