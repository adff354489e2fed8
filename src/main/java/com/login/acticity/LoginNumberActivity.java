/*
 * Runs an account login screen with phone and password fields. Clicking the login row first checks
 * that both fields are non-empty, then compares them with one built-in test account. A match saves
 * a locally built LoginBean and VipInfoBean through UserManager and VipManager, posts userLogin,
 * and restarts the main screen with the task cleared. Any other input shows an error toast and
 * stays on the screen.
 */
package com.login.acticity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.api.bean.LoginBean;
import com.api.bean.VipInfoBean;
import com.syrifen.liblibrary.anotate.BindAction;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.http.rx.RxBus;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.lib.pay.R;
import com.login.UserManager;
import com.login.VipManager;

@BindAction(actionNead = true)
public class LoginNumberActivity extends BaseActivity {


    private EditText et_phone;
    private EditText et_pass;

    @Override
    protected int getLayout() {
        return R.layout.pay_activity_login_number;
    }

    @Override
    protected void initView() {
        setActionTitle("账号登录");
        et_phone = findViewById(R.id.et_phone);
        et_pass = findViewById(R.id.et_pass);
        // Sends clicks on the login row to onClick below.
        setOnClickListener(R.id.llLogin);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.llLogin) {
            String sPhone = et_phone.getText().toString();
            String sPwd = et_pass.getText().toString();
            // The phone is checked before the password, so when both are empty only the phone
            // message appears.
            if (TextUtils.isEmpty(sPhone)) {
                ToastUtils.showShort("手机号不能为空");
                return;
            }
            if (TextUtils.isEmpty(sPwd)) {
                ToastUtils.showShort("密码不能为空");
                return;
            }
            //测试账号本地登录并写入会员信息
            if (TextUtils.equals(sPhone, "13800000000")
                    && TextUtils.equals(sPwd, "123456")) {

                // No network request is made on this path; the user data is built and saved
                // locally.
                LoginBean loginBean = new LoginBean();
                loginBean.setNickName("测试账号");
                loginBean.setUserCode("umxtst");
                UserManager.getInstance().saveLoginBean(loginBean);

                VipInfoBean vipInfoBean = new VipInfoBean();
                vipInfoBean.setVipType(1);
                vipInfoBean.setVipEndTime("2026-05-01 18:00:00");
                // VIP status is written directly into VipManager here instead of being fetched
                // from the server.
                VipManager.getInstance().setVipInfo(vipInfoBean);


                // The event is posted after both beans are saved, so subscribers read the new user
                // and VIP state.
                RxBus.getInstance().post(UserManager.userLogin);
                ToastUtils.showShort("登录成功");
                // clearTask removes the existing back stack before the main screen starts.
                UiHelper.from(this).clearTask().startMain();
            } else {
                ToastUtils.showShort("请输入正确的手机号和密码");
            }
        }
    }
}
