/*
 * Shows an about screen with a title bar and fills the tvCode text view with the app's version
 * name from Utils.
 */
package com.login.acticity;

import android.widget.TextView;

import com.syrifen.liblibrary.anotate.BindAction;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.syrifen.liblibrary.utils.Utils;
import com.lib.pay.R;

@BindAction(actionNead = true)
public class AboutActivity extends BaseActivity {
    @Override
    protected int getLayout() {
        return R.layout.pay_activity_about;
    }

    @Override
    protected void initView() {
        // The version text is set once here, so it reflects the version name at the time the
        // screen opens.
        setActionTitle("关于");
        ((TextView) findViewById(R.id.tvCode)).setText(Utils.getVersionName());
    }

}
