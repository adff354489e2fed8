/*
 * Builds a consent notice as one spannable text and shows it in a dialog set with
 * cancelable(false), with refuse and agree buttons. Two phrases in the text are clickable spans
 * that open H5Activity with a URL taken from DataHelper's data and a matching title. Callers can
 * splice their own text in at two fixed points through OnExtraContentCallback and
 * OnPrivacyCallback, and the same OnPrivacyCallback receives the button outcome. Both setters must
 * run before init(), since init reads each callback once while building the text.
 */
package com.login.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.syrifen.liblibrary.helper.DataHelper;
import com.syrifen.liblibrary.helper.SpannableStringHenler;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.ui.dialog.BaseDialog;
import com.lib.pay.R;
import com.login.acticity.H5Activity;

public class PrivacyDialog extends BaseDialog {
    private SpannableStringBuilder content;
    private TextView contentView;
    private OnPrivacyCallback privacyCallback;
    private OnExtraContentCallback contentCallback;

    @Override
    protected void init() {
        content = new SpannableStringBuilder();
        content.append("感谢您下载");
        content.append(mContext.getString(R.string.app_name));
        content.append("!\n");
        content.append("我们非常重视您的个人信息和隐私保护。为更好地保障您的个人权益，在使用我们产品前，请务必审慎阅读、充分理解");
        content.append(mContext.getString(R.string.app_name));
        // The click handler casts mContext to Activity, so this dialog must be constructed with an
        // Activity context; the URL is read from DataHelper at click time, not when the text is
        // built.
        SpannableStringHenler.appendClickableText(content, "《用户服务协议》", Color.parseColor("#f7600d"), new SpannableStringHenler.SpannableStringClickListener() {
            @Override
            public void onClick() {
                UiHelper.from(((Activity) mContext))
                        .putString("key_url", DataHelper.getInstance().getData().XIEYI)
                        .putString("key_title", "用户服务协议").start(H5Activity.class);
            }
        });
        content.append("、");
        SpannableStringHenler.appendClickableText(content, "《隐私政策》", Color.parseColor("#f7600d"), new SpannableStringHenler.SpannableStringClickListener() {
            @Override
            public void onClick() {
                UiHelper.from(((Activity) mContext))
                        .putString("key_url", DataHelper.getInstance().getData().ZHEENGCE)
                        .putString("key_title", "隐私政策").start(H5Activity.class);
            }
        });
        content.append("各条款，我们会按照上述政策收集、存储、保护和使用您的个人信息和权限使用。\n");
        content.append("基于您的明示授权，我们会在您同意之后获取设备信息(通过GetConnectionInfo方法获取WIFI状态/参数/列表；通过GetSSID获取ssid；通过android开放的方法获取IMEI/MAC/Android ID/IDFA/软件安装列表等),用于数据统计。\n");
        content.append("在软件使用过程中：\n1.我们需要获取软件安装列表用于支付分享时判断您的手机是否安装对应的软件和广告业务的开展；\n");
        content.append("2.我们需要获取软件MAC地址、网络信息，IMEI，IMSI，Android ID，硬件序列号，ICCID，SSID，BSSID，传感器信息，网络类型，运营商信息，WIFI状态/参数/列表，设备品牌，设备型号等设备信息用于简单的数据统计与数据交互。\n");

        // Optional text lands after the numbered device-information list and before the sentence
        // about identifier collection; with no callback that sentence follows the list directly.
        if (contentCallback != null)
            contentCallback.onBuildExtraContent(content);

        content.append("其中Android ID，MAC地址作为设备标识，会在每次进入特定功能页面至少收集1次；");
        content.append("软件安装列表在特定功能时才会使用。\n");
        content.append("在使用功能时需要");
        // Whatever onBuildContent appends completes the open-ended sentence just appended; without
        // a privacy callback that sentence runs straight into the refusal sentence, and the
        // buttons below also do nothing.
        if (privacyCallback != null)
            privacyCallback.onBuildContent(content);

        content.append("您有权拒绝授权。更多详情敬请参阅上述条款。\n");
        content.append("如您同意，请点击\"同意\"开始接收我们的服务。");

        contentView = findViewById(R.id.dlg_content);
        SpannableStringHenler.enableLinkMovement(contentView);
        contentView.setLinksClickable(true);
        contentView.setText(content);
        setOnClickListener(R.id.dlg_left_btn);
        setOnClickListener(R.id.dlg_right_btn);
        cancelable(false);
        setCenter(0.75f);
    }

    @Override
    public void onClick(View v) {
        // No dismissal happens here: the dialog is handed to onRefuse or onAgree, which must close
        // it, and without a privacy callback both buttons are inert.
        if (privacyCallback == null)
            return;
        if (v.getId() == R.id.dlg_left_btn) {
            privacyCallback.onRefuse(this);
        } else if (v.getId() == R.id.dlg_right_btn) {
            privacyCallback.onAgree(this);
        }
    }

    public PrivacyDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.pay_dialog_privacy;
    }

    /**
     * onBuildContent is invoked once while init builds the text; onAgree fires from the right
     * button and onRefuse from the left.
     */
    public interface OnPrivacyCallback {
        void onBuildContent(SpannableStringBuilder builder);

        void onAgree(PrivacyDialog dialog);

        void onRefuse(PrivacyDialog dialog);
    }

    public interface OnExtraContentCallback {
        void onBuildExtraContent(SpannableStringBuilder builder);
    }

    public PrivacyDialog setContentCallback(OnExtraContentCallback contentCallback) {
        this.contentCallback = contentCallback;
        return this;
    }

    /**
     * Returns this for chaining; setting it after init leaves the already built text without the
     * callback's content.
     */
    public PrivacyDialog setPrivacyCallback(OnPrivacyCallback privacyCallback) {
        this.privacyCallback = privacyCallback;
        return this;
    }
}
