/*
 * Checks, under Robolectric and against the local backend that AppTestBase starts, the router,
 * LKImage and ImgDownload. The router test builds an intent for each registered key, adds an
 * extra, starts it, and reads back what the application recorded. The image tests place fixed-size
 * views with imageIn and read their bitmaps with shown. Download, load and save results arrive
 * from other threads, so each test polls a condition through waitFor, which idles the main looper
 * between polls.
 */
package cc.vv.baselibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import cc.vv.baselibrary.global.BCFileBasePath;
import cc.vv.baselibrary.util.ImgDownload;
import cc.vv.baselibrary.util.router.RouterActivityIntentResourceKey;
import cc.vv.baselibrary.util.router.RouterTransferCenterUtil;
import cc.vv.basketball.AppTestBase;
import cc.vv.lkimagecomponent2.LKImage;
import cc.vv.lkimagecomponent2.downloadplugin.DownLoadCallback;
import cc.vv.lkimagecomponent2.lib.LoadFactory;

/** Issue 16, jobs 13 and 14: the router's activity keys, and images loaded, downloaded and saved. */
public class RouterImageTest extends AppTestBase {

    @Test
    public void routerStartsEachRegisteredKeyWithItsExtrasAndNothingForAnUnknownKey() {
        // Started activities are recorded on the application's shadow, so each start is read back
        // through it rather than through the caller.
        Application app = RuntimeEnvironment.getApplication();
        Activity caller = plainActivity();
        RouterTransferCenterUtil router = RouterTransferCenterUtil.getInstance();
        // Each key must double as a class name: the assertion below compares the started
        // component's class name with the key itself.
        for (String key : new String[]{RouterActivityIntentResourceKey.KEY_MODULE_LOGIN, RouterActivityIntentResourceKey.KEY_MODULE_APP_MAIN,
                RouterActivityIntentResourceKey.KEY_CHANGE_PSD, RouterActivityIntentResourceKey.KEY_BT_IMAGE_WATCHER_ACTIVITY}) {
            Intent intent = router.getRouterIntent(caller, key);
            // The extra is added after getRouterIntent, so reading it back shows that
            // routerStartActivity starts the caller's own intent with its extras intact.
            intent.putExtra("key", key);
            router.routerStartActivity(caller, intent);
            // getNextStartedActivity removes what it returns, so each pass reads only the intent
            // it just started; a missing start gives null and fails on the next line.
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(key, started.getComponent().getClassName());
            assertEquals(key, started.getStringExtra("key"));
        }

        // As on a device, an intent that names no activity is refused.
        shadowOf(app).checkActivities(true);
        // The test does not catch anything here, so the string overload must not let the refused
        // start throw.
        router.routerStartActivity(caller, "cc.vv.basketball.activity.NoSuchActivity");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * The fixed 40x40 size inside the content frame is the size that the bitmap checks below
     * expect.
     */
    private static ImageView imageIn(Activity activity) {
        ImageView view = new ImageView(activity);
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(view, new FrameLayout.LayoutParams(40, 40));
        return view;
    }

    /**
     * Returns null until a BitmapDrawable is set, which makes it usable as a waitFor condition;
     * any other drawable type also reads as null.
     */
    private static Bitmap shown(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    @Test
    public void lkImageDownloadsAndLoadsUrlFileAndAssetAsCircles() {
        // The property is set by AppTestBase before each test, so this URL points at the local
        // backend's h5 path.
        String url = System.getProperty("basketball.h5Url") + "/img/1.png";
        File saved = new File(RuntimeEnvironment.getApplication().getCacheDir(), "saved.png");
        // Holds the path handed to onSuccess and stays null until then; there is no failure
        // callback, so a failed download shows only as the waitFor timeout.
        AtomicReference<String> done = new AtomicReference<>();
        LKImage.downLoad().downLoad(url, saved.getPath(), new DownLoadCallback() {
            @Override
            public void onSuccess(String savefilePath) {
                done.set(savefilePath);
            }
        });
        waitFor("download", () -> done.get() != null);
        assertEquals(saved.getPath(), done.get());
        // A non-empty file shows that bytes were written, not just that the callback fired.
        assertTrue(saved.length() > 0);

        Activity activity = plainActivity();
        ImageView fromUrl = imageIn(activity);
        ImageView fromFile = imageIn(activity);
        ImageView fromAsset = imageIn(activity);
        LKImage.load().load(url).asCircle().into(fromUrl);
        LKImage.load().loadFile(saved.getPath()).asCircle().into(fromFile);
        // The name is an asset path, so this load reads the app's assets rather than the network
        // or the cache folder.
        LKImage.load().loadAsserts("icon_welcome.png").asCircle().into(fromAsset);
        waitFor("three images", () -> shown(fromUrl) != null && shown(fromFile) != null && shown(fromAsset) != null);
        // Robolectric's bitmaps hold no pixels: the circle shows as a 40x40 crop with alpha (the 4:3 image fitted
        // without it is 40x30).
        for (ImageView view : new ImageView[]{fromUrl, fromFile, fromAsset}) {
            Bitmap bitmap = shown(view);
            assertEquals(40, bitmap.getWidth());
            assertEquals(40, bitmap.getHeight());
            assertTrue(bitmap.hasAlpha());
        }
    }

    @Test
    public void gifWithNoRepeatsStaysStoppedAndBothCachesClearFromTheMainThread() throws IOException {
        // Glide outlives each test's application: built anew, it keeps its disk cache in this one's cache folder.
        Glide.tearDown();
        // The decoded bytes are written as a real file so that loadFile reads from disk, as it
        // would on a device.
        File gif = new File(RuntimeEnvironment.getApplication().getCacheDir(), "two.gif");
        Files.write(gif.toPath(), Base64.decode("R0lGODlhAQABAIAAAAAAAP///yH/C05FVFNDQVBFMi4wAwEAAAAh+QQACgAAACwAAAAAAQABAAAC"
                + "AkQBACH5BAAKAAAALAAAAAABAAEAAAICTAEAOw==", Base64.DEFAULT));
        ImageView view = imageIn(plainActivity());
        LKImage.load().loadFile(gif.getPath()).gifRepeatCount(0).into(view);
        waitFor("gif", () -> view.getDrawable() instanceof GifDrawable);
        // Robolectric's window never tells the view it is shown; a device does, and a started GIF then runs.
        view.onVisibilityAggregated(true);
        // With a repeat count of 0, the drawable must stay stopped even after the visibility call
        // above.
        assertFalse(((GifDrawable) view.getDrawable()).isRunning());

        // The empty file is a marker placed in the imageCache folder under the cache directory;
        // its removal is what shows the disk cache was cleared.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "imageCache/cached");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        // Called on the test's main thread; the disk part completes later, so the check waits for
        // the marker to go instead of asserting at once.
        LoadFactory.getInstance().getEngine().clearAllMemoryCaches();
        waitFor("disk cache cleared", () -> !cached.exists());
    }

    @Test
    public void imgDownloadSavesToTheAlbumFolder() {
        Activity activity = plainActivity();
        File album = new File(BCFileBasePath.PATH_CACHE_IMG_LOAD);
        // Snapshot of the existing names, so files saved by earlier tests in the same folder are
        // not counted as new.
        List<String> before = album.exists() ? Arrays.asList(album.list()) : Collections.emptyList();
        ImgDownload.downloadImg(activity, System.getProperty("basketball.h5Url") + "/img/2.png");
        // Success is judged only by the toast text matching the string resource; toastText idles
        // the main looper before reading it.
        waitFor("save prompt", () -> activity.getString(R.string.img_save_locally_prompt).equals(toastText()));
        // The filter keeps only names absent from the snapshot, so exactly one new file, with the
        // "bt" prefix, is expected.
        File[] added = album.listFiles((dir, name) -> !before.contains(name));
        assertEquals(1, added.length);
        assertTrue(added[0].getName().startsWith("bt") && added[0].length() > 0);

        // An answer that is no image fails to decode, as on a device, and is not shown as the earlier success.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // The h5 base URL answers with a page, not an image, so with invalid data refused the
        // decode fails.
        ImgDownload.downloadImg(activity, System.getProperty("basketball.h5Url"));
        waitFor("failure prompt", () -> "图片保存失败！".equals(toastText()));
    }

    @Test
    public void imgDownloadReportsAFailedDownload() {
        Activity activity = plainActivity();
        // The download goes to a path on the base URL that the seeded backend is not expected to
        // serve, so the download itself fails and gives the same failure prompt as a failed
        // decode.
        ImgDownload.downloadImg(activity, System.getProperty("basketball.baseUrl") + "/files/none.png");
        waitFor("failure prompt", () -> "图片保存失败！".equals(toastText()));
    }
}
