/*
 * Runs a runtime-permission flow for one host activity. On Android 11 and later, storage
 * read/write requests are rewritten to all-files access. A dialog explains the missing storage,
 * camera and recording permissions, then either the all-files-access settings screen or the system
 * prompt is launched. Each launch gets a random request code from 0 to 19, which maps to the
 * caller's callback in pendingRequests. The host must call setActivity first and must forward
 * onRequestPermissionsResult and onActivityResult here so the callback gets its answer. If other
 * permissions are needed along with all-files access, they wait in remainingPermissions until the
 * user returns from settings.
 */
package com.syrifen.liblibrary.ui.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrifen.liblibrary.R;
import com.syrifen.liblibrary.helper.NoPermissionHelper;
import com.syrifen.liblibrary.utils.GsonUtils;
import com.syrifen.liblibrary.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class LibPermissionView implements PermissonView {

    /**
     * Keys are request codes as strings. The two selection loops only pick a code that is not
     * already a key, so each pending request has its own code.
     */
    private final Map<String, PermissionInfo> pendingRequests = new HashMap<>();
    private final Random random = new Random();
    /**
     * Held weakly so that this object does not keep the activity reachable.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Banner shown while a request is outstanding. It is cleared by dismissDialog when a matching
     * result arrives.
     */
    private TopDialog topDialog;
    /**
     * Non-storage permissions put on hold while the all-files-access screen is open. The list is
     * cleared each time the user confirms a new request.
     */
    private List<String> remainingPermissions = new ArrayList<>();

    /**
     * Returns null when the activity was never set, has been collected, or is finishing, so
     * callers skip work on a dead activity.
     */
    private Activity getActivity() {
        if (activityRef == null) {
            return null;
        }

        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) { // ref destroy
            return null;
        }
        return activity;
    }

    @Override
    public void setActivity(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void requestPermissions(final String[] permissionArray, final PermissionCallback callback) {
        // Without a live activity the request is dropped and the callback is never called.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        List<String> permissions = new ArrayList<>();
        // Example: on API 30+, [READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA] becomes
        // [MANAGE_EXTERNAL_STORAGE, CAMERA]. On older APIs the list is copied unchanged.
        for (String permission : permissionArray) {
            if ((TextUtils.equals(permission, Manifest.permission.READ_EXTERNAL_STORAGE) || TextUtils.equals(permission, Manifest.permission.WRITE_EXTERNAL_STORAGE)) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (!permissions.contains(Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
                    permissions.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                }
            } else {
                permissions.add(permission);
            }
        }
        final List<String> missingPermissions = PermissionsChecker.getMissingPermissions(permissions);
        LogUtils.debug("LibPermissionView : subscribe =>" + GsonUtils.toJson(missingPermissions));
        if (missingPermissions.isEmpty()) {
            LogUtils.debug("LibPermissionView : subscribe => has all permission ");
            if (callback != null) {
                callback.onResult(true);
            }
        } else {
            // Maps missing permissions to dialog titles, with no duplicates: all three storage
            // permissions share one title. Any other permission adds no title.
            final List<String> permissionTitles = new ArrayList<>();
            for (String permission : missingPermissions) {
                if (TextUtils.equals(permission, Manifest.permission.READ_EXTERNAL_STORAGE) || TextUtils.equals(permission, Manifest.permission.WRITE_EXTERNAL_STORAGE) || TextUtils.equals(permission, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
                    if (!permissionTitles.contains("存储权限")) {
                        permissionTitles.add("存储权限");
                    }
                } else if (TextUtils.equals(permission, Manifest.permission.CAMERA)) {
                    if (!permissionTitles.contains("相机权限")) {
                        permissionTitles.add("相机权限");
                    }
                } else if (TextUtils.equals(permission, Manifest.permission.RECORD_AUDIO)) {
                    if (!permissionTitles.contains("录音权限")) {
                        permissionTitles.add("录音权限");
                    }
                }
            }

            /* 用户是否有被拒绝 */
            if (!permissionTitles.isEmpty() && NoPermissionHelper.isPermissionCancelled()) {
                if (callback != null) {
                    callback.onResult(false);
                }
                return;
            }

            /* 显示权限申明弹窗 */
            showPermissionDialog(activity, permissionTitles, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 申请权限
                    PermissionInfo permissionInfo = new PermissionInfo();
                    permissionInfo.callback = callback;
                    // Picks a random code from 0 to 19 that no pending request is using.
                    int rc;
                    while (true) {
                        rc = random.nextInt(20);
                        if (!pendingRequests.containsKey(String.valueOf(rc))) {
                            break;
                        }
                    }
                    pendingRequests.put(String.valueOf(rc), permissionInfo);
                    remainingPermissions.clear();
                    showTopDialog(activity, permissionTitles);
                    // All-files access goes first through the settings screen. missingPermissions
                    // is changed in place, and what is left is requested later from
                    // onActivityResult.
                    if (missingPermissions.contains(Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
                        missingPermissions.remove(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                        remainingPermissions.addAll(missingPermissions);
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        intent.setData(Uri.parse("package:" + activity.getPackageName()));
                        activity.startActivityForResult(intent, rc);
                    } else {
                        // Without all-files access, every missing permission goes to the system
                        // prompt in one call.
                        String[] permissionLi = new String[missingPermissions.size()];
                        missingPermissions.toArray(permissionLi);
                        ActivityCompat.requestPermissions(activity, permissionLi, rc);
                    }
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 拒绝放弃权限
                    if (callback != null) {
                        callback.onResult(false);
                    }
                }
            });
        }
    }

    @Override
    public boolean hasPermissions(String... permissionArray) {
        // Stays true when MANAGE_EXTERNAL_STORAGE is not asked for or the API is below 30. Below
        // 30 that permission is treated as granted and dropped from the check.
        boolean isStorage = true;
        List<String> permissions = new ArrayList<>();
        for (String permission : permissionArray) {
            if (TextUtils.equals(permission, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    isStorage = Environment.isExternalStorageManager();
                }
            } else {
                permissions.add(permission);
            }
        }
        if (!isStorage) {
            return false;
        }
        String[] permissionList = new String[permissions.size()];
        for (int i = 0; i < permissions.size(); i++) {
            permissionList[i] = permissions.get(i);
        }
        // Every other permission must have no denials. An empty argument list therefore returns
        // true.
        return PermissionsChecker.getDeniedPermissions(permissionList).isEmpty();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Codes not registered here are ignored, because they belong to other requests on the same
        // activity.
        if (!pendingRequests.containsKey(String.valueOf(requestCode))) {
            return;
        }
        dismissDialog();
        Activity activity = getActivity();
        // The entry is removed before the callback runs, so a repeated result for the same code is
        // ignored.
        PermissionInfo permissionInfo = pendingRequests.remove(String.valueOf(requestCode));
        if (activity == null || permissionInfo == null) {
            return;
        }
        PermissionCallback callback = permissionInfo.callback;
        if (callback == null) {
            return;
        }
        // The decision comes from PermissionsChecker on the returned names, not from grantResults.
        // Any denial is recorded through NoPermissionHelper, which makes later titled requests
        // fail at once.
        List<String> permissionList = PermissionsChecker.getDeniedPermissions(permissions);
        if (permissionList.isEmpty()) {
            callback.onResult(true);
        } else {
            // 用户确认拒绝
            NoPermissionHelper.cancelPermission();
            callback.onResult(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!pendingRequests.containsKey(String.valueOf(requestCode))) {
            return;
        }
        dismissDialog();
        Activity activity = getActivity();
        PermissionInfo permissionInfo = pendingRequests.remove(String.valueOf(requestCode));
        if (activity == null || permissionInfo == null) {
            return;
        }
        PermissionCallback callback = permissionInfo.callback;
        if (callback == null) {
            return;
        }
        // This is the second stage after the settings screen, once all-files access is granted. The
        // same callback is re-registered under a new code, and onRequestPermissionsResult gives the
        // final answer.
        if (!remainingPermissions.isEmpty() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Environment.isExternalStorageManager())) {
            // Picks a new free code, as requestPermissions does, for the follow-up prompt.
            int rc;
            while (true) {
                rc = random.nextInt(20);
                if (!pendingRequests.containsKey(String.valueOf(rc))) {
                    break;
                }
            }
            pendingRequests.put(String.valueOf(rc), permissionInfo);
            String[] permissionLi = new String[remainingPermissions.size()];
            remainingPermissions.toArray(permissionLi);
            ActivityCompat.requestPermissions(activity, permissionLi, rc);
            return;
        }
        // Reached when nothing remains or access was not granted. On API 30+ the answer is whether
        // all-files access is now held; below that it is always true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                callback.onResult(false);
            } else {
                callback.onResult(true);
            }
        } else {
            callback.onResult(true);
        }
    }

    /**
     * dismiss top info dialog
     */
    private void dismissDialog() {
        // The reference is cleared even when the dialog was not showing, so the next banner starts
        // fresh.
        if (topDialog != null) {
            if (topDialog.isShowing()) {
                topDialog.dismiss();
            }
            topDialog = null;
        }
    }

    private void showPermissionDialog(Activity activity, List<String> strings, View.OnClickListener listenerEnsure, View.OnClickListener listenerCancel) {
        // With no titles there is nothing to explain, so the confirm path runs at once with a null
        // view.
        if (strings == null || strings.size() == 0) {
            listenerEnsure.onClick(null);
            return;
        }
        // Not cancelable by back press or outside touch, so only the two buttons close it.
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(R.layout.dlg_permission1);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);
        TextView tvEnsure = dialog.findViewById(R.id.tv_ensure);
        LinearLayout layoutPermission = dialog.findViewById(R.id.layout_permission);

        for (String permission : strings) {
            String msg = permission;
            // A global NoPermissionHelper callback, when set, supplies text for every title.
            // Otherwise the three known titles get built-in text, and any other title shows as its
            // own message.
            if (NoPermissionHelper.callback != null) {
                msg = NoPermissionHelper.callback.getDialogText(permission);
            } else {
                if (TextUtils.equals(permission, "存储权限")) {
                    msg = "该权限要获取软件内文件的读、写权限，以保证此软件内的功能可正常使用，若您不想使用该功能，您可以拒绝申请。需要使用此权限的功能有GIF制作等功能。";
                } else if (TextUtils.equals(permission, "相机权限")) {
                    msg = "为拍摄，我们需要打开摄像头、获取文件读、写权限，若您不想使用该功能，您可以拒绝申请。拒绝该权限，不影响除拍照外其他功能的使用。";
                } else if (TextUtils.equals(permission, "录音权限")) {
                    msg = "为给视频添加录音，我们需要打开录音权限，若您不想使用该功能，您可以拒绝申请。拒绝该权限，不影响除添加录音外其他功能的使用。";
                }
            }
            final View item = LayoutInflater.from(activity).inflate(R.layout.dlg_view_permission1, null);
            ((TextView) item.findViewById(R.id.tvTitle)).setText(permission);
            ((TextView) item.findViewById(R.id.tvMsg)).setText(msg);
            layoutPermission.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        tvEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog before forwarding, so the next step never runs underneath it.
                dialog.dismiss();
                listenerEnsure.onClick(v);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listenerCancel.onClick(v);
            }
        });
        dialog.show();
    }

    /**
     * 分段授权时,现实弹窗提示和未授权权限的步骤
     */
    private void showTopDialog(Activity activity, List<String> permissions) {
        // Any earlier banner is dismissed first, so only one is shown and referenced.
        dismissDialog();
        topDialog = new TopDialog(activity, permissions);
        topDialog.show();
    }
}
