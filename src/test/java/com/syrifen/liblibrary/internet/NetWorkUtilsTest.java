/*
 * Checks that updateNetworkState reads the active network from a ConnectivityManager and keeps the
 * result for isConnected and isWifi. With no active network it reports disconnected. After a
 * connected Ethernet network is set and the state refreshed, it reports connected but not Wi-Fi.
 * The state is held between calls, so each change needs a refresh before the checks.
 */
package com.syrifen.liblibrary.internet;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetWorkUtilsTest {

    @Test
    public void anEthernetNetworkAfterNoneIsConnected() {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Null active network info stands for no network at all.
        shadowOf(manager).setActiveNetworkInfo(null);
        NetWorkUtils.updateNetworkState(manager);
        assertFalse(NetWorkUtils.isConnected());

        // The arguments are detailed state, network type, subtype 0, available and state.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));
        NetWorkUtils.updateNetworkState(manager);
        assertTrue(NetWorkUtils.isConnected());
        assertFalse(NetWorkUtils.isWifi());
    }
}
