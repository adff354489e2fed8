/*
 * Keeps the device's connectivity state in static fields and passes changes on to registered
 * callbacks. registerNetworkReceiver installs a NetworkChangeReceiver on the application context.
 * Each connectivity broadcast then leads to updateNetworkState, which recomputes both flags from
 * the active network and notifies every callback. Until the first update, isConnected and isWifi
 * both return false.
 */
package com.syrifen.liblibrary.internet;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.SparseArray;

import com.syrifen.liblibrary.R;
import com.syrifen.liblibrary.utils.ToastUtils;

public class NetWorkUtils {

    /**
     * Keyed by each callback's hashCode. Registering another object with an equal hashCode
     * replaces the earlier entry, and unregistering needs an object with that same hashCode.
     */
    private static SparseArray<NetWorkCallback> callbacks = new SparseArray<>();

    private static boolean connected;

    private static boolean wifi;

    /**
     * Callbacks are notified on every update, even when the state has not changed. They run on the
     * thread that called this method.
     */
    public static void updateNetworkState(ConnectivityManager connectivityManager) {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable()) {
            // Types other than Wi-Fi, such as mobile or ethernet, count as connected but not
            // Wi-Fi.
            switch (networkInfo.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    wifi = true;
                    connected = true;
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                default:
                    wifi = false;
                    connected = true;
                    break;
            }
        } else {
            wifi = false;
            connected = false;
        }

        notifyCallbacks(connected);
    }
    public static boolean checkNetworkAvailable(){
        if (isConnected()) {
            return true;
        }
        // Shows a short toast before returning false, so callers only need to check the result.
        ToastUtils.showShort(R.string.lib_not_internet);
        return false;
    }
    public static void unregisterCallback(NetWorkCallback netWorkCallback) {
        ensureCallbacks();
        callbacks.remove(netWorkCallback.hashCode());
    }

    public static void registerNetworkReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        NetworkChangeReceiver receiver = new NetworkChangeReceiver();
        // Registered on the application context, so the receiver is not tied to the calling
        // component. Each call registers one more receiver.
        context.getApplicationContext().registerReceiver(receiver, intentFilter);
    }

    private static void ensureCallbacks() {
        if (callbacks == null) {
            callbacks = new SparseArray<>();
        }
    }

    public static void registerCallback(NetWorkCallback netWorkCallback) {
        ensureCallbacks();
        callbacks.append(netWorkCallback.hashCode(), netWorkCallback);
    }

    private static void notifyCallbacks(boolean connected) {
        ensureCallbacks();
        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.valueAt(i).onNetworkChanged(connected);
        }
    }

    public static boolean isConnected() {
        return connected;
    }

    public static boolean isWifi() {
        return wifi;
    }

    public interface NetWorkCallback {
        void onNetworkChanged(boolean connected);
    }
}
