/*
 * Opens the library's screens through Robolectric and checks what each shows and does: image
 * display with saving, the image watcher with a video page, the video player activity and its
 * fragment, the reminder alarm with its snooze, and album multi-select. A screen is either built
 * from an intent or launched by the library's own call and then taken with startedActivity from
 * the base class. waitFor polls for work that ends off the main thread, such as image downloads
 * and saving. galleryImage puts real PNG files behind MediaStore rows so the album has pictures to
 * list.
 */
package cc.vv.baselibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.VideoView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import cc.vv.baselibrary.activity.BCImageDisplayActivity;
import cc.vv.baselibrary.activity.BaseVideoPlayerActivity;
import cc.vv.baselibrary.activity.components.watcherImage.ImageWatcherActivity;
import cc.vv.baselibrary.db.daTable.RemindFunctionObj;
import cc.vv.baselibrary.fragment.BaseVideoPlayerFragment;
import cc.vv.baselibrary.global.BCFileBasePath;
import cc.vv.baselibrary.util.VideoPlayerUtils;
import cc.vv.baselibrary.util.remind.BCAlarmUtil;
import cc.vv.baselibrary.util.remind.ClockAlarmActivity;
import cc.vv.baselibrary.util.router.RouterIntentUtil;
import cc.vv.baselibrary.view.imgselector.ImageSelector;
import cc.vv.baselibrary.view.imgselector.album.AlbumActivity;
import cc.vv.baselibrary.view.jzvd.JZVideoPlayerStandard;
import cc.vv.basketball.AppTestBase;

/** Issue 16, screens 1-5: image display, image watcher, video player, reminder alarm, album multi-select. */
public class LibraryScreenJobsTest extends AppTestBase {

    /** Adds a PNG to the gallery as a camera app does; its file path. */
    private static String galleryImage(String name) throws IOException {
        // Inserting a row with only a display name lets the provider choose the file path, which
        // is then read from the DATA column.
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        File file;
        try (Cursor row = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            // The insert created exactly one row, so the first row is that image.
            row.moveToFirst();
            file = new File(row.getString(0));
        }
        // The provider only gives a path, so the folder and file are made here.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // A 2 by 2 PNG is enough for the album to list the entry.
            Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }


    @Test
    public void imageDisplayOpensOnTheGivenImageAndSavesIt() {
        // Storage permissions are granted so saving is not blocked by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String h5 = System.getProperty("basketball.h5Url");
        ArrayList<String> urls = new ArrayList<>(Arrays.asList(h5 + "/img/1.png", h5 + "/img/2.png"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BCImageDisplayActivity.class)
                .putExtra(BCImageDisplayActivity.UrlsLogo, urls).putExtra(BCImageDisplayActivity.CurrentPositionLogo, 1);
        BCImageDisplayActivity screen = Robolectric.buildActivity(BCImageDisplayActivity.class, intent).setup().get();
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.bc_view_pager_photo)).getCurrentItem());
        // The counter shows the position counted from 1 over the total.
        assertEquals("2/2", text(screen, R.id.bc_tv_image_count));

        // The folder's path is fixed at class load, so files of earlier tests may lie there.
        File folder = new File(BCFileBasePath.PATH_CACHE_IMG_LOAD);
        // Emptied first so exactly one file is counted after the save.
        File[] old = folder.listFiles();
        for (int i = 0; old != null && i < old.length; i++) old[i].delete();
        click(screen, R.id.bc_tv_save_image_photo);
        // Saving finishes off the main thread and ends with a toast, so the test polls for it.
        waitFor("save", () -> toastText() != null);
        assertEquals("图片已保存到本地", toastText());
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        // The saved file decodes to an image 160 px wide.
        assertEquals(160, BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
    }

    @Test
    public void imageWatcherOpensOnTheTappedOneAndHandsTheVideoToThePlayer() {
        String h5 = System.getProperty("basketball.h5Url");
        String video = h5 + "/clip.mp4";
        // The watcher opens on index 1, the video address.
        RouterIntentUtil.getInstance().intentImageWatcherActivity(plainActivity(), new ArrayList<>(Arrays.asList(h5 + "/img/1.png", video)), 1);
        ImageWatcherActivity watcher = startedActivity(ImageWatcherActivity.class);
        ViewPager pager = watcher.findViewById(R.id.vp_aiw_photo);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/2", text(watcher, R.id.tv_aiw_image_count));

        JZVideoPlayerStandard player = null;
        // The video page is found among the pager's kept pages by its type.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof JZVideoPlayerStandard) player = (JZVideoPlayerStandard) pager.getChildAt(i);
        }
        // The start button hands the page's address to the player's VideoView and starts it.
        player.findViewById(R.id.iv_vjvps_start).performClick();
        ShadowVideoView shown = shadowOf((VideoView) player.findViewById(R.id.vv_vjvps_video));
        assertEquals(video, shown.getVideoURIString());
        assertEquals(ShadowVideoView.START, shown.getCurrentVideoState());
    }

    @Test
    public void playVideoGivesTheUrlToThePlayerAndStartsIt() {
        String video = System.getProperty("basketball.h5Url") + "/clip.mp4";
        // playVideo starts BaseVideoPlayerActivity with the address, which it plays at once.
        VideoPlayerUtils.getInstance().playVideo(plainActivity(), video);
        BaseVideoPlayerActivity screen = startedActivity(BaseVideoPlayerActivity.class);
        ShadowVideoView player = shadowOf((VideoView) screen.findViewById(R.id.vv_bvpa_video_player));
        assertEquals(video, player.getVideoURIString());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
    }

    @Test
    public void playerKeepsThePathSetBeforeItsViewAndOneFragmentWhenRecreated() {
        String video = System.getProperty("basketball.h5Url") + "/clip.mp4";
        // opened without the extra; the path is handed to the player before its view is ready
        ActivityController<BaseVideoPlayerActivity> screen = Robolectric.buildActivity(BaseVideoPlayerActivity.class).create();
        // Runs the pending fragment transaction so the player fragment exists before its path is
        // set.
        screen.get().getSupportFragmentManager().executePendingTransactions();
        ((BaseVideoPlayerFragment) screen.get().getSupportFragmentManager().getFragments().get(0)).setVideoPath(video);
        // The view is created only now, after the path was set on the fragment.
        screen.start().resume().visible();
        assertEquals(video, shadowOf((VideoView) screen.get().findViewById(R.id.vv_bvpa_video_player)).getVideoURIString());
        // Recreating must reuse the restored fragment rather than add a second one.
        screen.recreate();
        assertEquals(1, screen.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void reminderAlarmShowsTheTitleAndSnoozesFiveMinutesOn() {
        // One hour from now.
        long at = System.currentTimeMillis() + 3600000;
        // The reminder has no setters; its fields come as a stored reminder's JSON would give them.
        RemindFunctionObj remind = new Gson().fromJson("{id:7,title:'训练',remindTime:" + at + "}", RemindFunctionObj.class);
        BCAlarmUtil.setSystemAlarm(RuntimeEnvironment.getApplication(), remind, 0);
        ShadowAlarmManager alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The alarm fires at exactly the reminder's time.
        assertEquals(at, alarm.triggerAtTime);

        // Firing the alarm starts ClockAlarmActivity, which shows the reminder in a dialog.
        alarms.fireAlarm(alarm);
        ClockAlarmActivity screen = startedActivity(ClockAlarmActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("训练", text(dialog.getWindow().getDecorView(), R.id.tv_remind_content));
        // Brackets the click so the snooze time can be checked against a window rather than one
        // instant.
        long before = System.currentTimeMillis();
        dialog.findViewById(R.id.tv_remind_repeat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        long snooze = alarms.getNextScheduledAlarm().triggerAtTime;
        // The snooze is five minutes (300000 ms) after the click, within the times read before and
        // after it.
        assertTrue(snooze >= before + 300000 && snooze <= System.currentTimeMillis() + 300000);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void albumGivesTheChosenPathsAndRefusesOneOverTheMax() throws IOException {
        List<String> gallery = Arrays.asList(galleryImage("a.png"), galleryImage("b.png"), galleryImage("c.png"));
        // The selector starts from a fragment, so a host activity with a headless fragment stands
        // in as the caller.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(fragment, "caller").commitNow();
        ImageSelector.getInstance().setSelectModel(2).setMaxCount(2).setGridColumns(4).setShowCamera(false)
                .setShowVideo(false).startSelectPic(fragment);
        // The album is built from the intent the fragment started for a result.
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView grid = album.findViewById(R.id.rv_album_list);
        // The three gallery rows load off the main thread, so the test waits for three cells.
        waitFor("album", () -> grid.getChildCount() == 3);

        // With a maximum of 2, the third tap is refused with a toast and the count stays at two.
        for (int i = 0; i < 3; i++) grid.getChildAt(i).performClick();
        assertEquals("最多选择2张", ShadowToast.getTextOfLatestToast());
        assertEquals("完成(2/2)", text(album, R.id.tv_album_confirm));
        click(album, R.id.tv_album_confirm);
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        // The gallery lists by the second added, so the order of the three may vary.
        ArrayList<String> chosen = shadowOf(album).getResultIntent().getStringArrayListExtra(ImageSelector.SELECTED_RESULT);
        // Two distinct paths, each one of the added images.
        assertEquals(2, new HashSet<>(chosen).size());
        assertTrue(gallery.containsAll(chosen));
    }
}
