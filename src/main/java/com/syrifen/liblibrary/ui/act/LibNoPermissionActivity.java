package com.syrifen.liblibrary.ui.act;

import android.view.Gravity;
import android.widget.TextView;

import com.syrifen.liblibrary.helper.NoPermissionHelper;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.ui.permission.PermissionCallback;

/**
 * Shown in place of a screen whose permissions were refused. A tap asks for them again and, once
 * granted, opens the screen that wanted them.
 */
public class LibNoPermissionActivity extends BaseActivity {

    @Override
    protected void initView() {
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setText("缺少必要权限，点击重新授权");
        textView.setOnClickListener(this);
        setContentView(textView);
    }

    @Override
    public void onClick(android.view.View v) {
        getPermision().requestPermissions(NoPermissionHelper.permissions, new PermissionCallback() {
            @Override
            public void onResult(boolean authorized) {
                if (authorized) {
                    UiHelper.from(LibNoPermissionActivity.this).finishAfter().startActivity(NoPermissionHelper.activityClass);
                }
            }
        });
    }
}
