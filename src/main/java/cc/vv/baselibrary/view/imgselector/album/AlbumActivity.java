/*
 * Lists device images, plus videos when asked, in a grid and returns the chosen file paths to the
 * caller as an OK result. onCreate reads the options from the Intent, then loadMedia fills mPaths
 * on a worker thread and hands the list to the UI thread. In single mode one tap returns at once;
 * in multi mode taps toggle entries in mSelected up to maxCount, and the confirm button returns
 * them. An optional camera cell at position 0 shifts every media position by one, and a photo
 * taken with it is returned on its own.
 */
package cc.vv.baselibrary.view.imgselector.album;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cc.vv.baselibrary.R;
import cc.vv.baselibrary.global.BCFileBasePath;
import cc.vv.baselibrary.view.imgselector.ImageSelector;

/**
 * 相册：网格列出设备 MediaStore 中的图片（可选视频），点击返回所选路径
 */
public class AlbumActivity extends AppCompatActivity {

    /**
     * Request code for the camera Intent, kept apart from ImageSelector.REQUEST_CODE.
     */
    private static final int REQUEST_CAMERA = 4133;

    private int selectModel;
    private int maxCount;
    private boolean showCamera;
    private boolean showVideo;
    /**
     * Only replaced on the UI thread, after the worker has finished its queries.
     */
    private final List<String> mPaths = new ArrayList<>();
    /**
     * Keeps tap order, so the results come back in the order they were picked.
     */
    private final ArrayList<String> mSelected = new ArrayList<>();
    private AlbumAdapter mAdapter;
    private TextView mConfirm;
    private TextView mEmpty;
    /**
     * Target file for the camera app; onActivityResult checks it to see whether a photo was
     * written.
     */
    private File mCameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        Intent intent = getIntent();
        selectModel = intent.getIntExtra(ImageSelector.EXTRA_SELECT_MODEL, ImageSelector.MODE_SINGLE);
        // A missing count or one below 1 becomes 1; the column count below gets the same floor.
        maxCount = Math.max(1, intent.getIntExtra(ImageSelector.EXTRA_MAX_COUNT, 1));
        int columns = Math.max(1, intent.getIntExtra(ImageSelector.EXTRA_GRID_COLUMNS, 4));
        showCamera = intent.getBooleanExtra(ImageSelector.EXTRA_SHOW_CAMERA, false);
        showVideo = intent.getBooleanExtra(ImageSelector.EXTRA_SHOW_VIDEO, false);

        findViewById(R.id.tv_album_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
        mConfirm = findViewById(R.id.tv_album_confirm);
        // Single choice needs no confirm button, since one tap finishes.
        mConfirm.setVisibility(isSingle() ? View.GONE : View.VISIBLE);
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mSelected.isEmpty()) {
                    returnResult(mSelected);
                }
            }
        });
        mEmpty = findViewById(R.id.tv_album_empty);

        RecyclerView list = findViewById(R.id.rv_album_list);
        list.setLayoutManager(new GridLayoutManager(this, columns));
        // Square cells sized from the screen width: 1080 pixels over 4 columns gives 270-pixel
        // cells.
        int itemSize = getResources().getDisplayMetrics().widthPixels / columns;
        mAdapter = new AlbumAdapter(itemSize);
        list.setAdapter(mAdapter);
        updateConfirm();
        loadMedia();
    }

    private boolean isSingle() {
        // A maximum of 1 counts as single even when another mode was asked for.
        return selectModel == ImageSelector.MODE_SINGLE || maxCount == 1;
    }

    /**
     * 在后台线程读取 MediaStore，按添加时间倒序
     */
    private void loadMedia() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> paths = new ArrayList<>();
                query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, paths);
                if (showVideo) {
                    // Videos are appended after all images, so the list is newest first within
                    // each kind, not across both kinds.
                    query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, paths);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The result is dropped if the Activity is finishing by the time the
                        // queries end.
                        if (isFinishing()) {
                            return;
                        }
                        mPaths.clear();
                        mPaths.addAll(paths);
                        // The empty hint stays hidden while a camera cell is shown, since the grid
                        // then always has that cell.
                        mEmpty.setVisibility(mPaths.isEmpty() && !showCamera ? View.VISIBLE : View.GONE);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    private void query(Uri uri, List<String> out) {
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                    null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
            if (cursor == null) {
                return;
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with a null path, or whose file is no longer on disk, are skipped.
                if (path != null && new File(path).exists()) {
                    out.add(path);
                }
            }
        } catch (Exception e) {
            // No readable media (e.g. storage permission missing): the grid stays empty.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void onItemClick(String path) {
        if (isSingle()) {
            ArrayList<String> result = new ArrayList<>();
            result.add(path);
            returnResult(result);
            return;
        }
        // Tapping a picked item unpicks it even at the limit; a new item past maxCount only shows
        // a toast.
        if (mSelected.contains(path)) {
            mSelected.remove(path);
        } else if (mSelected.size() >= maxCount) {
            Toast.makeText(this, "最多选择" + maxCount + "张", Toast.LENGTH_SHORT).show();
            return;
        } else {
            mSelected.add(path);
        }
        updateConfirm();
        // The whole grid is refreshed so every check mark matches mSelected.
        mAdapter.notifyDataSetChanged();
    }

    private void updateConfirm() {
        mConfirm.setText("完成(" + mSelected.size() + "/" + maxCount + ")");
        // Disabled until something is picked; the click handler also ignores an empty selection.
        mConfirm.setEnabled(!mSelected.isEmpty());
    }

    private void openCamera() {
        File dir = new File(BCFileBasePath.PATH_CACHE_IMG);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // A time-based name gives each capture a new file.
        mCameraFile = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraFile));
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture, or one that left no file, keeps the album open.
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK
                && mCameraFile != null && mCameraFile.exists()) {
            ArrayList<String> result = new ArrayList<>();
            result.add(mCameraFile.getAbsolutePath());
            returnResult(result);
        }
    }

    private void returnResult(ArrayList<String> paths) {
        Intent data = new Intent();
        // The list is copied into the result Intent.
        data.putStringArrayListExtra(ImageSelector.SELECTED_RESULT, new ArrayList<>(paths));
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    private class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.Holder> {
        private final int itemSize;

        AlbumAdapter(int itemSize) {
            this.itemSize = itemSize;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_image, parent, false);
            view.getLayoutParams().height = itemSize;
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            if (showCamera && position == 0) {
                holder.check.setVisibility(View.GONE);
                // Holders are reused, so scale type, check visibility and click listener are set
                // on every bind.
                holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                // Clearing the Glide request stops an earlier image load for this reused holder
                // from replacing the camera icon.
                Glide.with(AlbumActivity.this).clear(holder.image);
                holder.image.setImageResource(R.mipmap.icon_album_camera);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCamera();
                    }
                });
                return;
            }
            // With the camera cell shown, grid position 1 maps to mPaths index 0.
            final String path = mPaths.get(showCamera ? position - 1 : position);
            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(AlbumActivity.this).load(new File(path))
                    .apply(RequestOptions.centerCropTransform())
                    .into(holder.image);
            holder.check.setVisibility(isSingle() ? View.GONE : View.VISIBLE);
            // The check state comes from mSelected, which onItemClick updates before refreshing
            // the grid.
            holder.check.setSelected(mSelected.contains(path));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(path);
                }
            });
        }

        @Override
        public int getItemCount() {
            // One extra cell for the camera.
            return mPaths.size() + (showCamera ? 1 : 0);
        }

        class Holder extends RecyclerView.ViewHolder {
            final ImageView image;
            final View check;

            Holder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.iv_album_image);
                check = itemView.findViewById(R.id.v_album_check);
            }
        }
    }
}
