/*
 * Decides at startup whether to show a privacy consent dialog or go straight to MainActivity.
 * SpHelper stores the first-launch flag. On a first launch the dialog is shown, and agreeing
 * clears the flag, initializes the app's libraries, logs an analytics event and opens
 * MainActivity. Refusing closes the splash screen without starting any of those. Every later
 * launch runs the same initialization and event, then opens MainActivity directly.
 */
package com.zenvivik.audioext.ui.activity;

import android.text.SpannableStringBuilder;

import com.zenvivik.audioext.R;
import com.zenvivik.audioext.ui.App;
import com.zenvivik.audioext.ui.helper.SpHelper;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.lib.pay.um.MobclickHelper;
import com.login.dialog.PrivacyDialog;

@BindLayout(R.layout.activity_splash)
public class SplashActivity extends BaseActivity {

    @Override
    protected void initView() {
        // The flag is cleared only by agreeing in the dialog, so a user who refuses sees the
        // dialog again on the next launch.
        if (SpHelper.isFirstLaunch()) {
            showProtrol();
        } else {
            ((App) getApplication()).initLibraries();
            MobclickHelper.onEvent(this, "SplashActivity");
            UiHelper.from(this)
                    .build()
                    .startActivity(MainActivity.class);
        }
    }

    private void showProtrol() {
         new PrivacyDialog(this)
                .setPrivacyCallback(new PrivacyDialog.OnPrivacyCallback() {
                    @Override
                    public void onBuildContent(SpannableStringBuilder builder) {
                        // Adds the storage-permission line, which names video display and music
                        // extraction as its uses, to the dialog text.
                        builder.append("读写存储权限(获取手机中的视频用于展示和音乐的提取) ，");
                    }

                    @Override
                    public void onAgree(PrivacyDialog dialog) {
                        // Recording consent before anything else means the next launch takes the
                        // direct path even if a later step here fails.
                        SpHelper.markNotFirstLaunch();
                        ((App) getApplication()).initLibraries();
                        MobclickHelper.onEvent(SplashActivity.this, "SplashActivity");
                        // The dialog is dismissed before MainActivity is launched.
                        dialog.dismiss();
                        UiHelper.from(SplashActivity.this)
                                .build()
                                .startActivity(MainActivity.class);
                    }

                    @Override
                    public void onRefuse(PrivacyDialog dialog) {
                        // Refusal ends here, so the libraries and analytics are never initialized
                        // in this session.
                        dialog.dismiss();
                        finish();
                    }
                })
                .show();
    }

    private void toAd() {
        UiHelper.from(this)
                .build()
                .startActivity(SplashAdActivity.class);
    }
}
