/*
 * Reads the current time from an HTTP response's Date header on a new background thread and passes
 * it to the callback, using the device clock if any exception occurs. The callback runs on that
 * background thread.
 */
package cc.vv.basketball.home.server;

import cc.vv.basketball.home.inter.ServerTimeInterface;

import java.net.URL;
import java.net.HttpURLConnection;

public class GetTimeUtil {
    public void serverTime(final ServerTimeInterface serverTimeInterface) {
        new Thread() {
            @Override
            public void run() {
                long serverTime = 0;
                try {
                    URL url = new URL("http://www.baidu.com");
                    HttpURLConnection uc = (HttpURLConnection) url.openConnection();
                    uc.connect();
                    // A missing Date header yields 0, which is passed on as is.
                    serverTime = uc.getDate();
                    uc.disconnect();

                    if (serverTimeInterface != null) {
                        serverTimeInterface.serverTime(serverTime);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (serverTimeInterface != null) {
                        serverTimeInterface.serverTime(System.currentTimeMillis());
                    }

                }
            }
        }.start();
    }
}
