/*
 * With checkActivities on, the shadow application throws on any start that no activity resolves.
 * The test therefore passes only if openAppMarket avoids or handles that case when no app can
 * handle the request, and records no started activity.
 */
package com.syrifen.liblibrary.helper;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppHelperTest {

    @Test
    public void aPhoneWithNoMarketOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);
        AppHelper.openAppMarket(app);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
