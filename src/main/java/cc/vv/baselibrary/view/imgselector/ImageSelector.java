/*
 * Keeps the picker options on one shared instance, set through chained setters, and packs them
 * into the Intent that opens AlbumActivity. The options stay on the instance between calls, so an
 * option a caller does not set keeps the value last set. The result comes back to the Fragment's
 * onActivityResult with REQUEST_CODE, and the paths sit under SELECTED_RESULT.
 */
package cc.vv.baselibrary.view.imgselector;

import android.content.Intent;
import android.support.v4.app.Fragment;

import cc.vv.baselibrary.view.imgselector.album.AlbumActivity;

/**
 * 图片选择入口：设置选择参数后打开相册，结果以 REQUEST_CODE 返回给调用的 Fragment，
 * 选中的路径在 extra "selected_result"（ArrayList&lt;String&gt;）中
 */
public class ImageSelector {

    /**
     * The calling Fragment matches this code in onActivityResult.
     */
    public static final int REQUEST_CODE = 4132;

    public static final String SELECTED_RESULT = "selected_result";
    public static final String EXTRA_SELECT_MODEL = "select_model";
    public static final String EXTRA_MAX_COUNT = "max_count";
    public static final String EXTRA_GRID_COLUMNS = "grid_columns";
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_SHOW_VIDEO = "show_video";

    /**
     * 单选：点击即返回
     */
    public static final int MODE_SINGLE = 1;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ImageSelector instance;

    private int selectModel = MODE_SINGLE;
    /**
     * AlbumActivity raises values below 1 to 1 and treats a count of 1 as single choice whatever
     * the mode.
     */
    private int maxCount = 1;
    private int gridColumns = 4;
    private boolean showCamera;
    private boolean showVideo;

    private ImageSelector() {
    }

    public static ImageSelector getInstance() {
        if (instance == null) {
            synchronized (ImageSelector.class) {
                if (instance == null) {
                    instance = new ImageSelector();
                }
            }
        }
        return instance;
    }

    public ImageSelector setSelectModel(int selectModel) {
        this.selectModel = selectModel;
        return this;
    }

    public ImageSelector setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public ImageSelector setGridColumns(int gridColumns) {
        this.gridColumns = gridColumns;
        return this;
    }

    public ImageSelector setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    public ImageSelector setShowVideo(boolean showVideo) {
        this.showVideo = showVideo;
        return this;
    }

    public void startSelectPic(Fragment fragment) {
        // Does nothing when the fragment is not attached, since the Intent needs its Activity.
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), AlbumActivity.class);
        intent.putExtra(EXTRA_SELECT_MODEL, selectModel);
        intent.putExtra(EXTRA_MAX_COUNT, maxCount);
        intent.putExtra(EXTRA_GRID_COLUMNS, gridColumns);
        intent.putExtra(EXTRA_SHOW_CAMERA, showCamera);
        intent.putExtra(EXTRA_SHOW_VIDEO, showVideo);
        // Started from the Fragment and not from its Activity, so the result is delivered to this
        // Fragment.
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }
}
