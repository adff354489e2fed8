/*
 * Refreshes the connectivity flags in NetWorkUtils on each broadcast it receives. The update is
 * skipped when the ConnectivityManager service is unavailable.
 */
package com.syrifen.liblibrary.internet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return;
        }
        NetWorkUtils.updateNetworkState(connectivityManager);
    }
}
