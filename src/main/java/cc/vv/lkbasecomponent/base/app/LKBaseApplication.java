/*
 * Application base class that exposes itself and a Handler as statics set in onCreate, and lets
 * subclasses bind ConnectChangeService. isConnectionRegister is the flag LKBaseActivity checks
 * before listening for network-change broadcasts.
 */
package cc.vv.lkbasecomponent.base.app;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;

import cc.vv.lkbasecomponent.base.service.ConnectChangeService;

@SuppressWarnings("unused")
public class LKBaseApplication extends Application
{
    private static LKBaseApplication mApplication = null;
    private static Handler                      mHandler     = null;
    public static  boolean                      isConnectionRegister = false;

    @Override
    public void onCreate()
    {
        super.onCreate();
        // onCreate runs on the main thread, so this handler posts to the main looper; getHandler
        // returns null before onCreate.
        mHandler = new Handler();
        mApplication = this;
    }

    protected void openConnectChangeReceiver(){
        // Set before the bind completes, so activities created meanwhile still register their
        // receiver.
        isConnectionRegister = true;
        bindService(new Intent(this,ConnectChangeService.class),new  ServiceConnection(){

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                isConnectionRegister = true;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                isConnectionRegister = false;
            }
        }, Service.BIND_AUTO_CREATE);
    }

    public static Handler getHandler() {
        return mHandler;
    }


    public static LKBaseApplication getApplication() {
        return mApplication;
    }
}
