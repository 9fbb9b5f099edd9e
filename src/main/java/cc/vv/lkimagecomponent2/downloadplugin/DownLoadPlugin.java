/*
 * Downloads an image through Glide and copies it to a caller-chosen path. Glide first fetches the
 * url into a File of its own and reports start and load failure straight to the DownLoadCallback.
 * When the File is ready, a single worker thread copies it to savefilePath through file channels.
 * The worker then reports success or failure and deletes the File Glide produced. One shared
 * instance holds the executor, so copies from every download run one at a time in submission
 * order.
 */
package cc.vv.lkimagecomponent2.downloadplugin;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cc.vv.lkimagecomponent2.LKImage;
import cc.vv.lkimagecomponent2.glideLib.GlideApp;
import cc.vv.lklibrary.log.LogOperate;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownLoadPlugin {
    private static DownLoadPlugin instance;
    /**
     * One core thread and an unbounded queue, so copies never overlap and never block Glide's
     * callback thread; extra downloads wait in the queue instead of being rejected.
     */
    private final ExecutorService singleThreadExecutor = new ThreadPoolExecutor(1,1,
        0L,TimeUnit.MILLISECONDS,new LinkedBlockingQueue<>());

    /**
     * Lazily builds the shared instance; the second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static DownLoadPlugin getInstance(){
        if(instance == null){
            synchronized (DownLoadPlugin.class){
                if(instance == null){
                    instance = new DownLoadPlugin();
                }
            }
        }

        return  instance;
    }


    /**
     * 下载图片
     *
     * @param url
     */
    public void downLoad(final String url,final String savefilePath,final DownLoadCallback downLoadCallback) {
        // Glide's download() resolves the url to a File; the anonymous target receives the start,
        // ready and failed events for this one request.
        GlideApp.with(LKImage.getContext()).download(url).into(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(@NonNull final File resource, @Nullable Transition<? super File> transition) {
                // A missing or absent File ends here without any callback, so neither onSuccess
                // nor onFail fires for it.
                if (resource == null || !resource.exists()) {
                    return;
                }

                final File targetFile = new File(savefilePath);
                if(singleThreadExecutor!=null){
                    singleThreadExecutor.submit(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Callbacks from here run on the executor thread, not the main
                                // thread, so UI work in them must be posted back.
                                if(copyFileUsingChannel(resource,targetFile)){
                                    if (downLoadCallback != null) {

                                        downLoadCallback.onSuccess(savefilePath);
                                    }
                                }else{
                                    if (downLoadCallback != null) {
                                        downLoadCallback.onFail(savefilePath);
                                    }
                                }


                            } catch (Exception e) {
                                // Exceptions reaching here (for example a failed createNewFile or
                                // channel close inside the copy) are logged and reported as
                                // failure rather than propagated.
                                LogOperate.eT(LKImage.TAG, e);
                                if (downLoadCallback != null) {
                                    downLoadCallback.onFail(savefilePath);
                                }

                            } finally {
                                // Runs after both success and failure, so the File Glide handed
                                // over is removed once the copy attempt ends and only the copy at
                                // savefilePath remains.
                                if (resource != null && resource.exists()) {
                                    resource.delete();
                                }
                            }
                        }
                    });
                }else{
                    LogOperate.eT(LKImage.TAG, "\u56fe\u7247\u52a0\u8f7d\u6846\u67b6\u56fe\u7247\u4e0b\u8f7d\u5931\u8d25,\u539f\u56e0:\u7ebf\u7a0b\u6c60\u4e3a\u7a7a!");
                }

            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // Fired when Glide cannot fetch the url; no copy is attempted and nothing is
                // deleted.
                if (downLoadCallback != null) {
                    downLoadCallback.onFail(savefilePath);
                }
            }

            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                super.onLoadStarted(placeholder);
                // Reported as soon as Glide starts the request, before any bytes are fetched or
                // copied.
                if (downLoadCallback != null) {
                    downLoadCallback.onStart(savefilePath);
                }
            }
        });
    }

    /**
     * 拷贝文件
     * @param src
     * @param dst
     * @throws Exception
     */
    private boolean  copyFileUsingChannel(File src, File dst) throws Exception{
        FileChannel inChannel = null;
        FileChannel outChannel = null;

        // A null destination is reported as not copied without touching the source.
        if(dst == null){
            return false;
        }

        boolean copied = true;
        // An existing destination is reused and overwritten, since FileOutputStream truncates it;
        // createNewFile can throw (for example when the parent folder is missing), which escapes
        // to the caller's catch.
        if (dst.exists() || dst.createNewFile())  {
            try {
                inChannel = new FileInputStream(src).getChannel();
                outChannel = new FileOutputStream(dst).getChannel();
                // Copies the source from position 0 for its full current size in a single
                // transferFrom call.
                outChannel.transferFrom(inChannel, 0, inChannel.size());

            } catch (Exception e) {
                // Channel errors are logged and turned into a false result instead of being
                // thrown.
                LogOperate.eT(LKImage.TAG, "\u56fe\u7247\u6846\u67b6\u6587\u4ef6\u4e0b\u8f7d \u540e\u6587\u4ef6\u62f7\u8d1d\u5f02\u5e38!", e);
                copied = false;
            } finally {
                // Closing each channel also closes the stream it came from; a failure while
                // closing is thrown to the caller.
                if (inChannel != null) {
                    inChannel.close();
                }
                if (outChannel != null) {
                    outChannel.close();
                }
            }
        }else{
            return false;
        }

        return copied;
    }

}
