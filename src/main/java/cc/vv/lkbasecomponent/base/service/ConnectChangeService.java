/*
 * Service that, while alive, listens for system connectivity broadcasts and re-broadcasts each one
 * as NET_CHANGE_ACTION with an int extra under TYPE_KEY set to TYPE_WIFI, TYPE_MOBILE or
 * TYPE_NONE. The receiver is registered in onCreate and unregistered in onDestroy, so these
 * broadcasts flow only while some component keeps the service bound or started. LKBaseActivity
 * listens for NET_CHANGE_ACTION and reads these codes.
 */
package cc.vv.lkbasecomponent.base.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import cc.vv.lkbasecomponent.util.LkNetworkUtil;

public class ConnectChangeService extends Service {

    private ConnectionChangeReceiver connectionChangeReceiver;
    public static final String TYPE_KEY = "TYPE_KEY";
    public static String NET_CHANGE_ACTION = "NET_CHANGE_ACTION";

    /**
     * All three codes are non-zero; LKBaseActivity treats 0 as a missing extra.
     */
    public static int TYPE_NONE = -1;
    public static int TYPE_WIFI = 2;
    public static int TYPE_MOBILE = 1;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Every client gets the same LocalBinder instance.
        return localBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        connectionChangeReceiver = new ConnectionChangeReceiver();
        registerReceiver(connectionChangeReceiver,new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(connectionChangeReceiver!=null)unregisterReceiver(connectionChangeReceiver);
    }

    private ConnectChangeService.LocalBinder localBinder = new ConnectChangeService.LocalBinder();

    /**
     * 提供Service示例的对象
     */
    public class LocalBinder extends Binder
    {
        /**
         * 外界可以调用本地Service
         */
        ConnectChangeService getService()
        {
            return ConnectChangeService.this;
        }
    }

    private class ConnectionChangeReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {

            // Exactly one broadcast goes out per system event, either from a matching switch case
            // or from the fallback below.
            Intent netIntent = new Intent(NET_CHANGE_ACTION);
            boolean nConnected = LkNetworkUtil.isConnected();
            boolean connected = false;
            if(nConnected){
                // Any other network type leaves connected false, so it is reported as TYPE_NONE
                // even though a connection exists.
                switch (LkNetworkUtil.getNetworkType(context)){
                    case LkNetworkUtil.NETWORK_WIFI:
                        //wifi
                        connected=true;
                        netIntent.putExtra(TYPE_KEY,TYPE_WIFI);
                        sendBroadcast(netIntent);
                        break;
                    case LkNetworkUtil.NETWORK_MOBILE:
                    case LkNetworkUtil.NETWORK_MOBILE_FAST:
                        connected=true;
                        netIntent.putExtra(TYPE_KEY,TYPE_MOBILE);
                        sendBroadcast(netIntent);
                        break;
                }
            }
            // Covers both no connection and unmatched network types.
            if (!connected) {
                netIntent.putExtra(TYPE_KEY,TYPE_NONE);
                sendBroadcast(netIntent);
            }


        }
    }
}
