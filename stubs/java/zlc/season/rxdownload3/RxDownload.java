/*
 * Stand-in for RxDownload3 (zlc.season.rxdownload3), which no Maven registry serves.
 * Only the members the app calls: create a mission and watch its status, start it, and run an
 * extension (such as the APK installer) on the finished file. Downloads are plain HTTP GETs on
 * RxJava's io scheduler; each mission's status stream replays its latest status.
 */
package zlc.season.rxdownload3;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.schedulers.Schedulers;
import zlc.season.rxdownload3.core.DownloadConfig;
import zlc.season.rxdownload3.core.Failed;
import zlc.season.rxdownload3.core.Mission;
import zlc.season.rxdownload3.core.Status;
import zlc.season.rxdownload3.core.Succeed;
import zlc.season.rxdownload3.extension.Extension;

public final class RxDownload {

    private static final ConcurrentHashMap<String, Task> TASKS = new ConcurrentHashMap<>();

    private RxDownload() {
    }

    /**
     * Registers the mission (once per url) and returns its status stream; starts it when the
     * config enables auto start.
     */
    public static Flowable<Status> create(Mission mission) {
        Task task = TASKS.get(mission.getUrl());
        if (task == null) {
            Task fresh = new Task(mission);
            task = TASKS.putIfAbsent(mission.getUrl(), fresh);
            if (task == null) {
                task = fresh;
            }
        }
        if (DownloadConfig.isAutoStart()) {
            task.start();
        }
        return task.status.onBackpressureLatest();
    }

    /**
     * Starts the mission of this url unless it is running or done; empty for an unknown url.
     */
    public static Maybe<Object> start(final String url) {
        return Maybe.fromCallable(new Callable<Object>() {
            @Override
            public Object call() {
                Task task = TASKS.get(url);
                if (task == null) {
                    return null;
                }
                task.start();
                return url;
            }
        });
    }

    /**
     * Runs a registered extension on the mission's file; empty when the url or the extension is
     * unknown.
     */
    public static Maybe<Object> extension(final String url, final Class<? extends Extension> type) {
        return Maybe.fromCallable(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                Task task = TASKS.get(url);
                if (task == null || !DownloadConfig.hasExtension(type)) {
                    return null;
                }
                Context context = DownloadConfig.getContext();
                type.newInstance().action(context, task.mission, task.mission.getFile());
                return url;
            }
        });
    }

    private static final class Task implements Runnable {
        final Mission mission;
        final FlowableProcessor<Status> status = BehaviorProcessor.<Status>create().toSerialized();
        private boolean running;
        private boolean done;

        Task(Mission mission) {
            this.mission = mission;
            status.onNext(new Status(0, -1));
        }

        synchronized void start() {
            if (running || done) {
                return;
            }
            running = true;
            Schedulers.io().scheduleDirect(this);
        }

        @Override
        public void run() {
            File target = mission.getFile();
            File part = new File(target.getPath() + ".part");
            long written = 0;
            long total = -1;
            HttpURLConnection conn = null;
            try {
                File dir = target.getParentFile();
                if (dir != null && !dir.exists() && !dir.mkdirs()) {
                    throw new IOException("cannot create " + dir);
                }
                if (DownloadConfig.isUseHeadMethod()) {
                    total = headLength(mission.getUrl());
                }
                // This stub always makes one plain GET from byte 0, with no Range header. A failed
                // or repeated mission therefore starts again from scratch, unlike RxDownload3,
                // which can resume a ranged download.
                conn = (HttpURLConnection) new URL(mission.getUrl()).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(30000);
                conn.setInstanceFollowRedirects(true);
                int code = conn.getResponseCode();
                if (code < 200 || code >= 300) {
                    throw new IOException("HTTP " + code + " for " + mission.getUrl());
                }
                if (conn.getContentLength() > 0) {
                    total = conn.getContentLength();
                }
                InputStream in = conn.getInputStream();
                OutputStream out = new FileOutputStream(part);
                try {
                    byte[] buffer = new byte[8192];
                    long lastEmit = 0;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        written += n;
                        long now = System.currentTimeMillis();
                        // At most about five updates a second, plus the last one.
                        if (now - lastEmit >= 200 || written == total) {
                            lastEmit = now;
                            status.onNext(new Status(written, total));
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                }
                if (total > 0 && written != total) {
                    throw new IOException("incomplete download: " + written + " of " + total);
                }
                if (target.exists() && !target.delete()) {
                    throw new IOException("cannot replace " + target);
                }
                if (!part.renameTo(target)) {
                    throw new IOException("cannot rename " + part);
                }
                synchronized (this) {
                    done = true;
                }
                status.onNext(new Succeed(written, written));
            } catch (Exception e) {
                part.delete();
                status.onNext(new Failed(new Status(written, total), e));
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
                synchronized (this) {
                    running = false;
                }
            }
        }

        /**
         * Length from a HEAD request, -1 when the server gives none.
         */
        private static long headLength(String url) {
            HttpURLConnection head = null;
            try {
                head = (HttpURLConnection) new URL(url).openConnection();
                head.setRequestMethod("HEAD");
                head.setConnectTimeout(15000);
                head.setReadTimeout(15000);
                return head.getResponseCode() / 100 == 2 ? head.getContentLength() : -1;
            } catch (IOException e) {
                return -1;
            } finally {
                if (head != null) {
                    head.disconnect();
                }
            }
        }
    }
}
