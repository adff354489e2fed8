/*
 * Goes through UiHelper's permission-guarded start of an activity whose annotation names CAMERA.
 * startActivity shows a dialog, confirming it requests the permission, and the granted result
 * leads to the start being tried. The error listener must then receive the target class exactly
 * once. The listener is set through a static method, so tearDown clears it for other tests.
 */
package com.syrifen.liblibrary.helper.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import com.syrifen.liblibrary.R;
import com.syrifen.liblibrary.anotate.BindPermissionManifest;
import com.syrifen.liblibrary.ui.act.BaseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UiHelperTest {

    @After
    public void tearDown() {
        UiHelper.setErrorListener(null);
    }

    @Test
    public void aTargetMissingFromTheManifestIsReportedAfterThePermissionResult() {
        Application app = RuntimeEnvironment.getApplication();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        final List<Class<?>> errors = new ArrayList<>();
        UiHelper.setErrorListener((cls, origin, msg) -> errors.add(cls));
        UiHelper.from(host).startActivity(Missing.class);
        // Clicking the dialog's confirm view triggers the permission request that is read on the
        // next line.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(host).getLastRequestedPermission();
        // The grant is made before the result arrives, so a fresh check of the permission
        // succeeds.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // From here a start that nothing resolves throws, which is how the missing activity comes
        // to the error listener.
        shadowOf(app).checkActivities(true);
        // The result goes straight to the activity, carrying the request code and permissions it
        // asked for, with every one granted.
        host.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PERMISSION_GRANTED});
        assertEquals(Collections.singletonList(Missing.class), errors);
    }

    public static class Host extends BaseActivity {
        @Override
        protected void initView() {
        }
    }

    /**
     * The annotation names CAMERA, the one permission granted before the result.
     */
    @BindPermissionManifest(Manifest.permission.CAMERA)
    public static class Missing extends Activity {
    }
}
