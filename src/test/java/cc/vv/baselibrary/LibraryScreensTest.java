/*
 * Robolectric tests drive the place picker, the place screen and the image watcher the way a user
 * would, and each test builds its own screen. Picker tests grant permissions and build the
 * activity. They then pull its private AMap listener fields by reflection and call them directly
 * with a fix, a reverse-geocode address and POI results, so the test supplies all map data. Taps
 * and waits go through the AppTestBase helpers. Results are read from the shadow activity's result
 * code and result intent.
 */
package cc.vv.baselibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

import cc.jalvinix.utiming.lklocation.location.activity.LocationNewActivity;
import cc.jalvinix.utiming.lklocation.location.activity.LocationSourceActivity;
import cc.jalvinix.utiming.lklocation.location.adapter.LocationAdapter;
import cc.jalvinix.utiming.lklocation.location.global.FileKey;
import cc.jalvinix.utiming.lklocation.location.view.LocationLoading;
import cc.vv.baselibrary.activity.components.watcherImage.ImageWatcherActivity;
import cc.vv.baselibrary.location.LocationChooseObj;
import cc.vv.baselibrary.util.router.RouterIntentUtil;
import cc.vv.basketball.AppTestBase;
import cc.vv.lkbasecomponent.http.lib.CallBack;

/** Issue 13: the library's place picker, place screen and image watcher, each from its own start. */
public class LibraryScreensTest extends AppTestBase {

    /** The screen's own AMap listener object held in the named field. */
    @SuppressWarnings("unchecked")
    private static <T> T listener(Activity screen, String field) throws Exception {
        // getDeclaredField looks only at the screen's own class, so a listener declared in a
        // superclass would throw NoSuchFieldException; setAccessible lets a private field be read.
        Field f = screen.getClass().getDeclaredField(field);
        f.setAccessible(true);
        // The cast is unchecked, so a wrong type shows up only as a ClassCastException where the
        // caller casts to the listener interface.
        return (T) f.get(screen);
    }

    /** The place picker, started with a fix and the centre's address already handed to its own listeners. */
    private static LocationSourceActivity openPicker() throws Exception {
        // Permissions are granted before the activity is built so its setup sees them as held; the
        // storage pair matters for the snapshot that submit writes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        LocationSourceActivity picker = Robolectric.buildActivity(LocationSourceActivity.class).setup().get();
        // The fix at 39.9, 116.4 goes to the picker's own location listener, and the formatted
        // address then goes to its geocode listener, in that order.
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        ((AMapLocationListener) listener(picker, "mMyLocationListener")).onLocationChanged(fix);
        RegeocodeAddress address = new RegeocodeAddress();
        address.setFormatAddress("北京市东城区");
        ((GeocodeSearch.OnGeocodeSearchListener) listener(picker, "mMyGeocodeSearch"))
                .onRegeocodeSearched(new RegeocodeResult(null, address), 1000);
        return picker;
    }

    /** Hands the picker a fresh POI list through its own search listener and waits until the list shows. */
    private static ListView showPlaces(LocationSourceActivity picker, String... titles) throws Exception {
        // Each title becomes a PoiItem whose id is its index and whose latitude is 39.9 + i/100,
        // so the third title sits at 39.92; its snippet is 街 plus the index.
        ArrayList<PoiItem> pois = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            pois.add(new PoiItem(String.valueOf(i), new LatLonPoint(39.9 + i / 100.0, 116.4), titles[i], "街" + i));
        }
        ((PoiSearch.OnPoiSearchListener) listener(picker, "mSearchListener"))
                .onPoiSearched(PoiResult.createPagedResult(null, null, null, null, 20, 1, pois), 1000);
        ListView list = picker.findViewById(cc.jalvinix.utiming.lklocation.R.id.lv_location);
        // waitFor polls until the list is shown and holds exactly titles.length rows, so a list
        // left from an earlier call passes only if its count happens to match.
        waitFor("list", () -> list.isShown() && list.getCount() == titles.length);
        return list;
    }

    /** Taps submit and returns what the picker hands back to its caller. */
    private static LocationChooseObj submit(LocationSourceActivity picker) {
        // Submit is the title bar's right-hand layout; this helper asserts the picker finishes
        // with RESULT_OK, so a test that expects the picker to stay open clicks directly instead.
        click(picker, cc.jalvinix.utiming.lklocation.R.id.rl_vtb_right_layout_location);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The chosen place comes back as a Serializable extra under LOCATION_CHOOSE.
        return (LocationChooseObj) shadowOf(picker).getResultIntent().getSerializableExtra("LOCATION_CHOOSE");
    }

    /** Fed a fix, the centre's address and nearby POIs, submit hands back the picked row with the map snapshot. */
    @Test
    public void placePickerReturnsChosenPlaceWithSnapshot() throws Exception {
        LocationSourceActivity picker = openPicker();
        ListView list = showPlaces(picker, "天安门", "故宫");
        // Position 1 selects the second row, 故宫; getChildAt(1) works because both rows are laid
        // out by the time showPlaces returns.
        list.performItemClick(list.getChildAt(1), 1, 1);

        LocationChooseObj chosen = submit(picker);
        assertEquals("故宫", chosen.geteraPositionStr);
        // A non-empty file at filePath shows the map snapshot was written before the result was
        // handed back.
        assertTrue(new File(chosen.filePath).length() > 0);
    }

    /** Issue 19: a fresh list after a tapped row highlights its first place, and submit hands back that place. */
    @Test
    public void placePickerReturnsFirstPlaceOfFreshList() throws Exception {
        LocationSourceActivity picker = openPicker();
        ListView list = showPlaces(picker, "人民广场", "上海博物馆", "静安体育中心篮球馆");
        // Row 2 is tapped first so the fresh two-item list arrives while a selection exists; that
        // old index does not exist in the new list.
        list.performItemClick(list.getChildAt(2), 2, 2);
        showPlaces(picker, "源深体育中心", "源深体育场");

        assertEquals("源深体育中心", submit(picker).geteraPositionStr);
    }

    /** Issue 25: a finished request leaves row taps working; after a tapped row, touching the map lets a drag be resolved. */
    @Test
    public void placePickerTakesTapsAfterRequestAndDragsAfterTap() throws Exception {
        LocationSourceActivity picker = openPicker();
        ListView list = showPlaces(picker, "天安门", "故宫");
        // Failing the picker's request callback stands in for a request that has ended before the
        // row is tapped.
        CallBack<Object> request = picker.getDefCallBack();
        request.onFailure("url", false, "error");
        list.performItemClick(list.getChildAt(1), 1, 1);
        MapView map = picker.findViewById(cc.jalvinix.utiming.lklocation.R.id.mapView);
        // Zoom 16 is awaited so the row tap has moved the camera before the map is touched.
        waitFor("row's camera", () -> map.getMap().getCameraPosition().zoom == 16);

        // A DOWN and an UP at the same point 50 ms apart make one touch on the map; idling the
        // main looper runs whatever the touch posted before the camera-change callback is fed.
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        ((AMap.OnCameraChangeListener) listener(picker, "mCameraChangerListener"))
                .onCameraChangeFinish(new CameraPosition(new LatLng(31.23, 121.47), 16, 0, 0));
        // The title stays the tapped row's, while the latitude 31.23 comes from the camera
        // position fed after the touch.
        LocationChooseObj chosen = submit(picker);
        assertEquals("故宫", chosen.geteraPositionStr);
        assertEquals(31.23, chosen.latitude, 1e-9);
    }

    /** Issue 25: a snapshot that cannot be written keeps the picker open and says so. */
    @Test
    public void placePickerStaysWhenSnapshotCannotBeSaved() throws Exception {
        LocationSourceActivity picker = openPicker();
        showPlaces(picker, "天安门");
        // The snapshot folder is replaced by a plain file of the same name so the snapshot cannot
        // be written under it; its old files are removed first because File.delete fails on a
        // non-empty directory.
        File folder = new File(FileKey.PATH_SCREEN_LOCATION);
        File[] old = folder.listFiles();
        for (File f : old == null ? new File[0] : old) f.delete();
        folder.delete();
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());

        // The finally removes the blocking file so later tests can create the folder again even if
        // the click throws.
        try {
            // click is used instead of submit because submit asserts that the picker finishes.
            click(picker, cc.jalvinix.utiming.lklocation.R.id.rl_vtb_right_layout_location);
        } finally {
            folder.delete();
        }
        assertFalse(picker.isFinishing());
        assertTrue(ShadowToast.showedToast("未检测到SD卡权限,请打开权限后重新定位"));
    }

    /** Issue 25: blank search text starts no query, so no loading cover is left up. */
    @Test
    public void placeSearchWithBlankTextShowsNoLoading() throws Exception {
        LocationSourceActivity picker = openPicker();
        showPlaces(picker, "天安门");
        click(picker, cc.jalvinix.utiming.lklocation.R.id.ll_serch);
        EditText field = ShadowDialog.getLatestDialog().findViewById(cc.jalvinix.utiming.lklocation.R.id.et_dialog_search);
        // Two spaces are the blank text; the loading cover is then read from the picker's field
        // named loading.
        field.setText("  ");

        assertFalse(((LocationLoading) listener(picker, "loading")).isShowing());
    }

    /** Issue 25: rows from the fifty-first on are bound with their own place. */
    @Test
    public void placeListBindsRowsPastFifty() {
        ArrayList<PoiItem> pois = new ArrayList<>();
        // Fifty-one items make index 50 exist, one past the first fifty.
        for (int i = 0; i < 51; i++) pois.add(new PoiItem(String.valueOf(i), new LatLonPoint(39.9, 116.4), "场" + i, "街"));
        LocationAdapter adapter = new LocationAdapter(pois, plainActivity());
        // Row 0's view is passed as the convertView for position 50, so a reused row must be
        // rebound with 场50.
        View row = adapter.getView(50, adapter.getView(0, null, null), null);

        assertEquals("场50", text(row, cc.jalvinix.utiming.lklocation.R.id.tv_location));
    }

    /** Issue 25: the place screen's 高德地图 choice opens the installed map app. */
    @Test
    public void placeScreenOpensInstalledMapApp() {
        // Installing a package named com.autonavi.minimap in the shadow package manager makes the
        // map app look installed.
        PackageInfo gaode = new PackageInfo();
        gaode.packageName = "com.autonavi.minimap";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gaode);
        Bundle place = new Bundle();
        place.putString("LOCATION_TITLE_TEXT", "北京市东城区");
        place.putString("LOCATION_DETAIL_ADDRESS_TEXT", "天安门广场");
        // The screen reads its place from a Bundle under LOCATION_BUNDLE, with title and detail
        // address keys.
        LocationNewActivity screen = Robolectric.buildActivity(LocationNewActivity.class,
                new Intent().putExtra("LOCATION_BUNDLE", place)).setup().get();
        click(screen, cc.jalvinix.utiming.lklocation.R.id.iv_look_location_toJump);
        ShadowDialog.getLatestDialog().findViewById(cc.jalvinix.utiming.lklocation.R.id.ll_location_gaoDeMap).performClick();

        // getNextStartedActivity returns the earliest started intent not yet consumed; its package
        // must be the map app's.
        assertEquals("com.autonavi.minimap", shadowOf(screen).getNextStartedActivity().getPackage());
    }

    /** With the location permission granted the place screen says nothing about a missing permission. */
    @Test
    public void placeScreenWithPermissionShowsNoPermissionToast() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // No place bundle is passed here; only the location grant sets up the case.
        Robolectric.buildActivity(LocationNewActivity.class).setup();

        assertFalse(ShadowToast.showedToast("无定位权限，请尝试在手机应用权限管理中打开权限"));
    }

    /** Long-press → 保存 copies the image into DCIM/BTong and tells the user it is in the album. */
    @Test
    public void imageWatcherSavesToAlbum() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A 4x4 PNG in the cache dir gives a real, non-empty file to copy.
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity caller = plainActivity();
        ArrayList<String> urls = new ArrayList<>();
        urls.add(image.getPath());
        // The router starts the watcher from a plain caller with a one-item list at index 0, and
        // startedActivity returns it as an ImageWatcherActivity.
        RouterIntentUtil.getInstance().intentImageWatcherActivity(caller, urls, 0);
        ImageWatcherActivity watcher = startedActivity(ImageWatcherActivity.class);

        watcher.findViewById(R.id.iv_show).performLongClick();
        ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.ll_dlv_root);
        // The first child of the long-press dialog's item root is taken as 保存.
        items.getChildAt(0).performClick();
        // The save may finish after the click returns, so the test polls until a toast appears.
        waitFor("save", () -> toastText() != null);
        assertEquals("成功保存到相册", toastText());

        File[] saved = new File(Environment.getExternalStorageDirectory(), "DCIM/BTong").listFiles();
        // A count of exactly one needs DCIM/BTong to have been empty before the save, and the
        // equal length shows the whole file was copied.
        assertEquals(1, saved.length);
        assertEquals(image.length(), saved[0].length());
    }
}
