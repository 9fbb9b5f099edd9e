/*
 * Full-screen image viewer. The intent supplies a list of image paths or URLs, a starting index
 * and whether a save button appears. initView binds the views and applies a dark status bar;
 * initData reads the extras with fallbacks; initAction builds the pager, or finishes the activity
 * when the list is empty. The pager keeps currentPosition and the "n/total" counter in step as
 * pages change. The save button stores the current image, downloading http URLs and decoding
 * anything else as a local file. The handler turns download state codes into toasts.
 */
package cc.vv.baselibrary.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.vv.baselibrary.R;
import cc.vv.baselibrary.adapter.BCImageAdapter;
import cc.vv.baselibrary.util.BCObjectProcessingUtil;
import cc.vv.baselibrary.util.ImgDownload;
import cc.vv.baselibrary.util.LKLogUtil;
import cc.vv.baselibrary.util.LKToastUtil;
import cc.vv.baselibrary.view.imgselector.utils.LKPermissionUtil;
import cc.vv.baselibrary.view.photoView.BCPhotoViewPager;
import cc.vv.baselibrary.view.photoView.ImageInfoObj;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: android实现查看大图，并支持PhotoView缩放和保存图片
 */
public class BCImageDisplayActivity extends UtimingBaseActivity {

    // 大图地址
    public static final String UrlsLogo = "UrlsLogo";
    // 当前位置
    public static final String CurrentPositionLogo = "CurrentPositionLogo";
    // 是否显示保存图片按钮
    public static final String ShowSaveBtn = "ShowSaveBtn";
    // 图片详情view page
    private BCPhotoViewPager bc_view_pager_photo;
    private List<ImageInfoObj> imageInfoObjList;
    private List<String> urls;
    private BCImageAdapter adapter;
    /**
     * Zero-based index of the image on screen. The counter shows this value plus one.
     */
    private int currentPosition = 0;
    private RelativeLayout rl_bcidd_background_layout;
    private RelativeLayout rl_bcidd_layout;
    private Button btn_bcidd_cancel_blocking_events;
    /**
     * Defaults to true when the intent has no ShowSaveBtn extra.
     */
    private boolean isShowSaveBtn;
    // mTv image count
    private TextView mTvImageCount;
    // mTv save image
    private TextView mTvSaveImage;
    private Context mContext;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_bc_photo_layout);
        mContext = this;

        try {
            // setStatusBarColor and these layout flags need API 21, hence the Lollipop check. Any
            // exception is logged and the screen still loads.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().getDecorView()
                        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getWindow().setStatusBarColor(Color.parseColor("#333333"));
            }
        } catch (Exception e) {
            LKLogUtil.e(e.getMessage(), e);
        }
        rl_bcidd_layout = (RelativeLayout) findViewById(R.id.rl_bcidd_layout);

        rl_bcidd_background_layout = (RelativeLayout) findViewById(R.id.rl_bcidd_background_layout);

        bc_view_pager_photo = (BCPhotoViewPager) findViewById(R.id.bc_view_pager_photo);

        mTvImageCount = (TextView) findViewById(R.id.bc_tv_image_count);

        mTvSaveImage = (TextView) findViewById(R.id.bc_tv_save_image_photo);

        btn_bcidd_cancel_blocking_events = (Button) findViewById(R.id.btn_bcidd_cancel_blocking_events);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        try {
            // Reset first, so that a failed conversion leaves null, which the check after the try
            // block replaces.
            urls = null;
            try {
                // Converts the serialized extra into a string list. Any exception leaves urls
                // null.
                urls = BCObjectProcessingUtil.objMandatoryConversionClass(getIntent().getSerializableExtra(UrlsLogo),
                        new ArrayList<String>());
            } catch (Exception e) {
                e.printStackTrace();
            }
            isShowSaveBtn = getIntent().getBooleanExtra(ShowSaveBtn, true);
            if (isShowSaveBtn) {
                mTvSaveImage.setVisibility(View.VISIBLE);
            } else {
                mTvSaveImage.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            LKLogUtil.e(e.getMessage(), e);
        }
        // Guarantees a non-null list for every later size check and get.
        if (urls == null) {
            urls = new ArrayList<>();
        }
        try {
            // getExtras() is null when the intent has no extras; the resulting exception is caught
            // and the index falls back to 0. A missing key also gives 0.
            currentPosition = getIntent().getExtras().getInt(CurrentPositionLogo);
        } catch (Exception e) {
            LKLogUtil.e(e.getMessage(), e);
            currentPosition = 0;
        }
    }

    @Override
    protected void initAction(Bundle savedInstanceState) {

        btn_bcidd_cancel_blocking_events.setVisibility(View.GONE);

        // hide() only calls finish(), so execution continues; initViewPager returns early on the
        // same empty check.
        if (getUrls() == null || getUrls().size() <= 0) {
            hide();
        }
        initViewPager();
        setCurrentPosition(currentPosition);
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> imageUrls) {
        this.urls = imageUrls;
    }

    public List<ImageInfoObj> getImageInfoObjList() {
        return imageInfoObjList;
    }

    public void setImageInfoObjList(List<ImageInfoObj> imageInfoObjList) {
        this.imageInfoObjList = imageInfoObjList;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sets the fullscreen window flag each time the activity starts, so it is applied again
        // after coming back from another screen.
        whetherFullScreenDisplayNoticeBoard(true);
    }

    @Override
    protected void onPause() {
        // Zero animations suppress the transition when the activity is paused or leaves.
        overridePendingTransition(0, 0);
        super.onPause();
    }

    public void hide() {
        finish();
    }

    /**
     * 初始化viewPager
     */
    private void initViewPager() {
        if (getUrls() == null || getUrls().size() <= 0) {
            return;
        }

        adapter = new BCImageAdapter(getUrls(), this);

        adapter.setItemOnClick(new BCImageAdapter.ItemOnClick() {
            @Override
            public void onViewClick() {
                hide();
            }
        });

        // currentPosition + 1 is added as integers before the string join, so index 2 of 5 images
        // shows "3/5".
        mTvImageCount.setText(currentPosition + 1 + "/" + getUrls().size());
        // Keeps the counter drawn above the pager.
        mTvImageCount.bringToFront();
        bc_view_pager_photo.setAdapter(adapter);
        // false jumps straight to the starting page without a scroll animation.
        bc_view_pager_photo.setCurrentItem(currentPosition, false);
        bc_view_pager_photo.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The save button reads this value, so it always saves the page currently
                // selected.
                currentPosition = position;
                mTvImageCount.setText((currentPosition + 1 + "/" + getUrls().size()));
            }
        });
        mTvSaveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage(getUrls().get(currentPosition));
            }
        });
    }

    /**
     * 保存图片
     *
     * @param imageUrl
     */
    private void saveImage(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        // Saving continues only when LKPermissionUtil.requestSD returns true for this activity.
        if (LKPermissionUtil.getInstance().requestSD((Activity) mContext)) {
            // Anything starting with "http", https included, is downloaded. Any other string is
            // treated as a local file path and decoded into a bitmap.
            if (imageUrl.startsWith("http")) {
                ImgDownload.downloadImg(BCImageDisplayActivity.this, imageUrl);
            } else {
                Bitmap bitmap = BitmapFactory.decodeFile(imageUrl);
                try {
                    ImgDownload.saveFile(bitmap, "");
                } catch (IOException e) {
                    LKLogUtil.e(e.getMessage(), e);
                }
                LKToastUtil.showToastShort(getString(R.string.img_save_locally_prompt));
            }
        }
    }

    /**
     * Built with the no-argument constructor during activity construction, so it is bound to the
     * looper of the thread that creates the activity. State is read from the message's data bundle
     * under "state"; a missing key reads as 0 and shows no toast.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle b = msg.getData();
            int state = b.getInt("state");
            LKLogUtil.e("===state===" + state);
            // -4: download failed, -2: saved to file
            if (state == -4) {
                LKToastUtil.showToastShort("图片下载失败");
            } else if (state == -2) {
                LKToastUtil.showToastShort(getString(R.string.img_save_locally_prompt));
            }
        }

    };

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Clamps the index into the list: with 3 URLs, 5 becomes 2 and -1 becomes 0. With a null list
     * it becomes 0.
     */
    public void setCurrentPosition(int currentPosition) {
        if (urls != null) {
            if (currentPosition >= urls.size()) {
                currentPosition = urls.size() - 1;
            } else if (currentPosition < 0) {
                currentPosition = 0;
            }
        } else {
            currentPosition = 0;
        }
        this.currentPosition = currentPosition;
    }

    /**
     * true sets FLAG_FULLSCREEN. false clears it, reapplies the dark status bar on API 21 and up,
     * and shows the action bar if there is one. Errors are logged.
     */
    private void whetherFullScreenDisplayNoticeBoard(boolean fullScreen) {
        try {
            if (fullScreen) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getWindow().getDecorView()
                            .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    getWindow().setStatusBarColor(Color.parseColor("#333333"));
                }
                ActionBar supportActionBar = getSupportActionBar();
                if (supportActionBar != null) {
                    supportActionBar.show();
                }
            }
        } catch (Exception e) {
            LKLogUtil.e(e.getMessage(), e);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Only the first back event (repeat count 0) finishes, so holding the key does not call
        // hide again. super is never called, and every key is reported as unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            hide();
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        try {
            // Swaps in a separate layout before the base teardown. A failure is logged and
            // destruction continues.
            setContentView(R.layout.activity_jni_destruction_dedicated_null_layout);
        } catch (Exception e) {
            LKLogUtil.e(e.getMessage(), e);
        }
        super.onDestroy();
    }
}
