/*
 * Drives LibPermissionView through one request for storage and camera in which all-files access is
 * refused in the system settings. It expects a single result of false, even though camera is
 * granted afterwards.
 */
package com.syrifen.liblibrary.ui.permission;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.os.Process;

import com.syrifen.liblibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LibPermissionViewTest {

    @Test
    public void allFilesAccessRefusedInSettingsFailsTheRequest() {
        Application app = RuntimeEnvironment.getApplication();
        // Registers the phone's shared storage, where all-files access is checked.
        ShadowEnvironment.addExternalDir("sdcard");
        // Setting the MANAGE_EXTERNAL_STORAGE app-op to ignored makes the platform report
        // all-files access as not granted for this uid and package.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LibPermissionView view = new LibPermissionView();
        view.setActivity(activity);
        final List<Boolean> results = new ArrayList<>();
        view.requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE, CAMERA}, results::add);
        // Confirms the dialog the request shows, which leads to the settings screen started for a
        // result.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure).performClick();
        // Back from the all-files settings screen without granting it, then camera is granted.
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        view.onActivityResult(settings.requestCode, Activity.RESULT_CANCELED, null);
        shadowOf(app).grantPermissions(CAMERA);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The camera prompt may not be issued at all once storage is refused, so its result is fed
        // back only when a request was recorded.
        if (request != null) {
            view.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PERMISSION_GRANTED});
        }
        // Exactly one callback, and it is false: the storage refusal decides the outcome, and the
        // later camera grant adds no second result.
        assertEquals(Collections.singletonList(false), results);
    }
}
