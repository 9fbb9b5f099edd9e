/*
 * Records microphone audio as mono 8 kHz AMR-NB into a uniquely named file in the app's external
 * voice folder and reports progress through a RecorderInter. start configures and starts a
 * MediaRecorder and launches two background threads. While mIsRecording holds, these threads
 * report elapsed seconds and a 0–13 loudness level. stop ends the recording and hands the file and
 * duration to the listener, while stopAndDelete discards it. The duration and amplitude callbacks
 * therefore arrive off the calling thread.
 */
package cc.vv.baselibrary.util.voice;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.support.annotation.NonNull;

import cc.vv.baselibrary.util.LKLogUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class IMVoiceRecord {

    private RecorderInter mRecorderInter;
    private WeakReference<Context> mContext;

    MediaRecorder mRecorder;
    private File mVoiceFile;
    private final String EXTENSION = "amr";
    /**
     * volatile because the two polling threads read it to know when to exit, while stop or
     * stopAndDelete clear it from the caller's thread.
     */
    private volatile boolean mIsRecording = false;
    private String mVoiceFilePath = null;
    private String mVoiceFileName = null;

    private long mStartTime;

    public IMVoiceRecord(@NonNull Context context, @NonNull RecorderInter recorderInter) {
        this.mContext = new WeakReference<>(context);
        this.mRecorderInter = recorderInter;
    }

    public String start() {
        mVoiceFile = null;
        try {
            // A recorder left from an earlier start is released first, so each start works on a
            // fresh one.
            if (mRecorder != null) {
                mRecorder.release();
                mRecorder = null;
            }

            mRecorder = new MediaRecorder();
//                录制声音来源：MIC-麦克风
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
//                音频编码：AMR-NB
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setAudioChannels(1);
            mRecorder.setAudioSamplingRate(8000);
            mRecorder.setAudioEncodingBitRate(64);
            mVoiceFileName = getFileName();
            mVoiceFile = createFile();
            mVoiceFilePath = mVoiceFile.getAbsolutePath();
            mRecorder.setOutputFile(mVoiceFilePath);
            mRecorder.prepare();
            // Set before start(), so if start() throws, stopAndDelete in the catch still finds a
            // recorder and clears the flag again.
            mIsRecording = true;
            mRecorder.start();
            mStartTime = new Date().getTime();

            new Thread(new Runnable() {
                @Override
                public void run() {
                    int duration = 0;
                    // Ticks once a second and reports the count, so the first callback carries 1;
                    // it exits up to about a second after the flag is cleared.
                    while (mIsRecording) {
                        SystemClock.sleep(1000);
                        duration++;
                        mRecorderInter.duration(duration);
                    }
                }
            }).start();

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        while (mIsRecording) {
                            if (null != mRecorder && null != mRecorderInter) {
                                //麦克风获取音量最大值：32767（2^15-1）
                                int max = mRecorder.getMaxAmplitude();
                                LKLogUtil.e("MaxAmplitude:" + max);
                                //乘以13取值为0~13
                                int maxAmplitude = (max * 13) / 32767;
                                mRecorderInter.amplitude(maxAmplitude);
                                SystemClock.sleep(100);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LKLogUtil.e(e.toString(), e);
                    }
                }
            }).start();

            // Returns the recording path for the caller to keep; the catch below returns null
            // instead.
            return null != mVoiceFile ? mVoiceFile.getAbsolutePath() : null;
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception during setup is reported as noPermission, and stopAndDelete then
            // releases the recorder and removes the partial file.
            mRecorderInter.noPermission();
            stopAndDelete();
            return null;
        }
    }


    /**
     * The recorder is released and the file deleted even if stop fails. mIsRecording is cleared
     * only when a recorder exists.
     */
    public void stopAndDelete() {
        //释放
        if (null != mRecorder) {
            try {
                mRecorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mRecorder.release();
            mRecorder = null;
            deleteFile(mVoiceFile);
            mIsRecording = false;
        }
    }

    public void deleteFile(File file) {
        if (file != null) {
            if (file.exists()) {
                if (!file.isDirectory()) {//如果是文件，删除
                    file.delete();
                }
            }
        }
    }

    /**
     * A stop with no recorder, a missing or non-file output, or an empty file each end in fail,
     * and an empty file is also deleted. If MediaRecorder.stop throws, the finally still releases
     * the recorder. The catch then reports noPermission followed by fail, and the file is left in
     * place.
     */
    public void stop() {
        try {
            if (null != mRecorder) {
                mIsRecording = false;
                try {
                    mRecorder.stop();
                } finally {
                    mRecorder.release();
                    mRecorder = null;
                }
            } else {
                mRecorderInter.fail();
                return;
            }

            if (mVoiceFile == null || !mVoiceFile.exists() || !mVoiceFile.isFile()) {
                mRecorderInter.fail();
                return;
            }
            if (mVoiceFile != null && mVoiceFile.length() == 0) {
                mVoiceFile.delete();
                mRecorderInter.fail();
                return;
            }
            // The cast applies to the millisecond difference before dividing, so 5400 ms gives 5
            // seconds, truncated.
            int duration = (int) (new Date().getTime() - mStartTime) / 1000;
            mRecorderInter.stop(duration, mVoiceFilePath, mVoiceFileName, mVoiceFile);
        } catch (Exception e) {
            e.printStackTrace();
            mRecorderInter.noPermission();
            mRecorderInter.fail();
        }
    }

    public boolean isRecording() {
        return mIsRecording;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if (null != mRecorder)
            mRecorder.release();
    }

    /**
     * 获取文件名
     */
    private String getFileName() {
        return String.format(Locale.CHINESE, "%s.%s", UUID.randomUUID().toString(), EXTENSION);
    }

    /**
     * 创建文件
     */
    private File createFile() {
        // If the weak context has been collected, get() returns null and the exception surfaces in
        // start's catch.
        File externalFilesDir = mContext.get().getExternalFilesDir("voice");
        return new File(externalFilesDir, mVoiceFileName);
    }

    public interface RecorderInter {
        void duration(int duration);

        void stop(int duration, String filepath, String fileName, File voiceFile);

        void fail();

        void amplitude(int amplitude);

        void noPermission();
    }

}
