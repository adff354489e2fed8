package com.syrifen.liblibrary.ui.permission;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.syrifen.liblibrary.R;

import java.util.List;

/**
 * Shown at the top of the screen while the system asks for the listed permissions.
 */
class TopDialog extends Dialog {

    TopDialog(Activity activity, List<String> permissions) {
        super(activity, R.style.dialog);
        TextView textView = new TextView(activity);
        textView.setText(TextUtils.join("、", permissions));
        setContentView(textView);
        getWindow().setGravity(Gravity.TOP);
    }
}
