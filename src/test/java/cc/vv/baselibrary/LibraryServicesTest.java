/*
 * Robolectric tests cover the library's services. They check GeneralDb's insert, query, update and
 * delete on a caller-defined class, and BaseDBHelper creating and upgrading the app database. They
 * also check the callback order of IMVoicePlayer as clips start, get replaced and stop,
 * IMVoiceRecord's recorder setup and release, and network changes reaching a watching
 * LKBaseActivity. Private state is reached by reflection: the helper singleton is cleared so each
 * open runs create or upgrade against the file on disk, and the recorder field is swapped for one
 * whose stop throws. Shadows stand in for media and connectivity, and the main looper is idled or
 * advanced to deliver their callbacks.
 */
package cc.vv.baselibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cc.vv.baselibrary.db.BaseDBHelper;
import cc.vv.baselibrary.db.GeneralDb;
import cc.vv.baselibrary.util.voice.IMVoicePlayer;
import cc.vv.baselibrary.util.voice.IMVoiceRecord;
import cc.vv.basketball.AppTestBase;
import cc.vv.lkbasecomponent.base.app.LKBaseApplication;
import cc.vv.lkbasecomponent.base.service.ConnectChangeService;
import cc.vv.lkbasecomponent.base.ui.LKBaseActivity;

/** Issue 16, jobs 12, 15 and 16: local databases, voice playing and recording, network change. */
public class LibraryServicesTest extends AppTestBase {

    /** A caller's table keyed by id. */
    public static class Note {
        /**
         * update(new Note(2, "c")) changes the row with id 2, so id is the field rows are matched
         * on.
         */
        int id;
        String title;

        Note(int id, String title) {
            this.id = id;
            this.title = title;
        }
    }

    @Test
    public void generalDbSavesQueriesUpdatesAndDeletesById() {
        // The Note table is emptied first so rows from an earlier run do not change the counts
        // below.
        GeneralDb.deleteAll(Note.class);
        GeneralDb.insert(new Note(1, "a"));
        GeneralDb.insert(new Note(2, "b"));
        // Querying title "b" must return the row inserted with id 2.
        assertEquals(2, GeneralDb.getQueryByWhere(Note.class, "title", new Object[]{"b"}).get(0).id);

        GeneralDb.update(new Note(2, "c"));
        assertEquals("c", GeneralDb.getQueryByWhere(Note.class, "id", new Object[]{2}).get(0).title);

        // Deleting id 1 leaves one row, the updated id 2.
        GeneralDb.deleteWhere(Note.class, "id", new Object[]{1});
        List<Note> rows = GeneralDb.getQueryAll(Note.class);
        assertEquals(1, rows.size());
        assertEquals(2, rows.get(0).id);
    }

    /** The helper of the app's own database, as BaseDBHelper.getInstance() makes it in a fresh process. */
    private static SQLiteDatabase openUtimeDb() throws Exception {
        // mInstance is set to null so getInstance builds a new helper, and opening it runs create
        // or upgrade against whatever file exists now.
        Field instance = BaseDBHelper.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        return BaseDBHelper.getInstance().getWritableDatabase();
    }

    private static List<String> columns(SQLiteDatabase db, String table) {
        List<String> names = new ArrayList<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (c.moveToNext()) names.add(c.getString(c.getColumnIndex("name")));
        }
        return names;
    }

    @Test
    public void baseDbHelperCreatesItsTables() throws Exception {
        SQLiteDatabase db = openUtimeDb();
        // Version 4 is what the helper leaves on a freshly created file.
        assertEquals(4, db.getVersion());
        for (String table : new String[]{"topContacts", "ChatToTop", "ChatMsgDND", "GroupMembersInfoObj"}) {
            assertFalse(table, columns(db, table).isEmpty());
        }
    }

    @Test
    public void baseDbHelperUpgradesAVersion3File() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File file = app.getDatabasePath("UTime_DB");
        // deleteDatabase removes any earlier file with its side files, so the hand-built version-3
        // file starts empty: topContacts has no mobile column and holds one row.
        SQLiteDatabase.deleteDatabase(file);
        file.getParentFile().mkdirs();
        SQLiteDatabase v3 = SQLiteDatabase.openOrCreateDatabase(file, null);
        v3.execSQL("CREATE TABLE topContacts (userId_ VARCHAR PRIMARY KEY, name VARCHAR, avatar VARCHAR, classId VARCHAR, groupId VARCHAR)");
        v3.execSQL("INSERT INTO topContacts (userId_, name) VALUES ('u1', '张三')");
        v3.setVersion(3);
        v3.close();

        // Opening through the helper moves the file from 3 to 4; afterwards topContacts has
        // mobile, ChatToTop exists, and the 张三 row is not kept.
        SQLiteDatabase db = openUtimeDb();
        assertEquals(4, db.getVersion());
        assertTrue(columns(db, "topContacts").contains("mobile"));
        assertFalse(columns(db, "ChatToTop").isEmpty());
        try (Cursor rows = db.rawQuery("SELECT * FROM topContacts", null)) {
            assertEquals(0, rows.getCount());
        }
    }

    @Test
    public void voicePlayerPlaysAFileAndReportsCompletion() {
        String path = new File(RuntimeEnvironment.getApplication().getCacheDir(), "v.amr").getPath();
        // MediaInfo(1000, 0) registers a 1000 ms clip with no preparation delay for that path with
        // the shadow player.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<String> events = new ArrayList<>();
        IMVoicePlayer.getInstance().playUrl(path, true, new IMVoicePlayer.PlayerInter() {
            public void onStart() { events.add("start"); }
            public void onStop() { events.add("stop"); }
            public void onCompletion() { events.add("completion"); }
            public void onError() { events.add("error"); }
        });
        // Two seconds covers the 1000 ms clip, so completion fires and no stop is reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(List.of("start", "completion"), events);
    }

    /**
     * Each callback prefixes the clip name so a single list shows which clip reported what.
     */
    private static IMVoicePlayer.PlayerInter voiceEvents(List<String> events, String clip) {
        return new IMVoicePlayer.PlayerInter() {
            public void onStart() { events.add(clip + " start"); }
            public void onStop() { events.add(clip + " stop"); }
            public void onCompletion() { events.add(clip + " completion"); }
            public void onError() { events.add(clip + " error"); }
        };
    }

    @Test
    public void voicePlayerReleasesAStoppedOrReplacedPlayer() {
        String dir = RuntimeEnvironment.getApplication().getCacheDir().getPath() + "/";
        for (String clip : new String[]{"a", "b", "c", "d", "e", "f"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(dir + clip), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        List<String> events = new ArrayList<>();
        IMVoicePlayer player = IMVoicePlayer.getInstance();
        player.playUrl(dir + "a", true, voiceEvents(events, "a"));
        // Tapping a again while it prepares makes the first a report only stop; the expected list
        // has no a start or completion.
        player.playUrl(dir + "a", true, voiceEvents(events, "a")); // tapped again while preparing
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        player.playUrl(dir + "b", true, voiceEvents(events, "b"));
        // b plays for 100 ms, and pause followed by stop yields a single b stop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        player.pause();
        player.stop();
        player.playUrl(dir + "c", true, voiceEvents(events, "c"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The list shows a stopped without starting, b started and stopped, and c played to
        // completion.
        assertEquals(List.of("a stop", "b start", "b stop", "c start", "c completion"), events);

        events.clear();
        // playUrlOther takes the listener before the flag; the first event is c stop, so the
        // singleton still holds c after its completion and reports it stopped when d starts.
        player.playUrlOther(dir + "d", voiceEvents(events, "d"), true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        player.playUrlOther(dir + "e", voiceEvents(events, "e"), true);
        // f replaces e while e is still preparing, so e reports only stop and f plays through.
        player.playUrlOther(dir + "f", voiceEvents(events, "f"), true); // e still preparing
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(List.of("c stop", "d start", "d stop", "e stop", "f start", "f completion"), events);
    }

    /** Puts in a device's recorder whose stop fails, as it does right after start. */
    private static MediaRecorder failingStop(IMVoiceRecord record) throws Exception {
        // Only stop is overridden; other calls go to the shadow recorder, so release still moves
        // its shadow state to released.
        MediaRecorder recorder = new MediaRecorder() {
            @Override
            public void stop() {
                throw new RuntimeException("stop failed");
            }
        };
        // The field is replaced after start, so the record's stop path meets the throwing
        // recorder.
        Field field = IMVoiceRecord.class.getDeclaredField("mRecorder");
        field.setAccessible(true);
        field.set(record, recorder);
        return recorder;
    }

    @Test
    public void voiceRecordReleasesTheRecorderWhenStopFails() throws Exception {
        List<String> events = new ArrayList<>();
        IMVoiceRecord record = new IMVoiceRecord(RuntimeEnvironment.getApplication(), new IMVoiceRecord.RecorderInter() {
            public void duration(int duration) { }
            public void stop(int duration, String filepath, String fileName, File voiceFile) { events.add("stop"); }
            public void fail() { events.add("fail"); }
            public void amplitude(int amplitude) { }
            public void noPermission() { events.add("noPermission"); }
        });
        // The record is started before the swap so it is recording; the swapped recorder itself
        // was never started.
        record.start();
        MediaRecorder stopped = failingStop(record);
        record.stop();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(stopped).getState());
        // A failing stop reports noPermission and then fail, yet the recorder still ends released.
        assertEquals(List.of("noPermission", "fail"), events);

        // start returns the output path; three bytes are written so there is a file for
        // stopAndDelete to remove despite the failing stop.
        String path = record.start();
        Files.write(new File(path).toPath(), new byte[]{1, 2, 3});
        MediaRecorder deleted = failingStop(record);
        record.stopAndDelete();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(deleted).getState());
        assertFalse(new File(path).exists());
    }

    @Test
    public void voiceRecordConfiguresTheRecorderAndReportsTheFile() throws Exception {
        File[] reported = new File[1];
        IMVoiceRecord record = new IMVoiceRecord(RuntimeEnvironment.getApplication(), new IMVoiceRecord.RecorderInter() {
            public void duration(int duration) { }
            public void stop(int duration, String filepath, String fileName, File voiceFile) { reported[0] = voiceFile; }
            public void fail() { }
            public void amplitude(int amplitude) { }
            public void noPermission() { }
        });
        String path = record.start();
        Field recorder = IMVoiceRecord.class.getDeclaredField("mRecorder");
        recorder.setAccessible(true);
        // The shadow of the live recorder shows the mic source, the AMR-NB encoder at 8000 Hz, and
        // an output path equal to the one start returned.
        ShadowMediaRecorder shadow = shadowOf((MediaRecorder) recorder.get(record));
        assertEquals(MediaRecorder.AudioSource.MIC, shadow.getAudioSource());
        assertEquals(MediaRecorder.AudioEncoder.AMR_NB, shadow.getAudioEncoder());
        assertEquals(8000, shadow.getAudioSamplingRate());
        assertEquals(path, shadow.getOutputPath());
        assertTrue(path.endsWith(".amr"));

        // The microphone's part: the recorder would write the sound here.
        Files.write(new File(path).toPath(), new byte[]{1, 2, 3});
        // With a non-empty file in place, stop reports it through the listener's stop callback and
        // leaves isRecording false.
        record.stop();
        assertEquals(path, reported[0].getPath());
        assertFalse(record.isRecording());
    }

    /** A caller's screen that watches network changes. */
    public static class NetWatchActivity extends LKBaseActivity {
        /**
         * Holds the last value passed to onNetChanged and stays 0 until one arrives.
         */
        int netType;

        @Override
        protected void initView(Bundle savedInstanceState) {
            setContentView(new FrameLayout(this));
        }

        @Override
        protected boolean isWatchConnectionChange() {
            // Returning true opts this screen into network change delivery.
            return true;
        }

        @Override
        protected void onNetChanged(int netType) {
            this.netType = netType;
        }
    }

    @Test
    public void networkChangeReachesAWatchingScreen() throws Exception {
        LKBaseApplication app = (LKBaseApplication) RuntimeEnvironment.getApplication();
        // openConnectChangeReceiver is private, so it is invoked by reflection; the size check
        // shows it makes exactly one binding.
        Method open = LKBaseApplication.class.getDeclaredMethod("openConnectChangeReceiver");
        open.setAccessible(true);
        open.invoke(app);
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        // Robolectric records the binding but creates no service: create it as BIND_AUTO_CREATE does.
        Robolectric.buildService(ConnectChangeService.class).create().bind();
        NetWatchActivity screen = Robolectric.buildActivity(NetWatchActivity.class).setup().get();

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // An active Wi-Fi network is set before the broadcast so the receiver reads Wi-Fi, and
        // idling the looper delivers the change to the screen.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LKBaseActivity.NET_TYPE_WIFI, screen.netType);

        // With no active network, the same broadcast must give NET_TYPE_NONE.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LKBaseActivity.NET_TYPE_NONE, screen.netType);
    }
}
