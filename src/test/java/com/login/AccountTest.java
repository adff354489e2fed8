/*
 * Drives real activities under Robolectric against AccountServer. setUp starts the server, points
 * "account.server" at it, and resets UserManager and VipManager to empty beans, so each test
 * starts logged out and not VIP. await polls a condition while running the main looper and asserts
 * it at the end. The tests cover WeChat login, the mine tab, login callbacks, the ad check, phone
 * login checks, the VIP centre with both payment outcomes, and the about and agreement pages.
 */
package com.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.VipUtils;
import com.api.UserModule;
import com.api.bean.LoginBean;
import com.api.bean.VipInfoBean;
import com.api.server.AccountServer;
import com.lib.pay.R;
import com.login.acticity.AboutActivity;
import com.login.acticity.H5Activity;
import com.login.acticity.LoginActivity;
import com.login.acticity.LoginNumberActivity;
import com.login.acticity.VipActivity;
import com.login.dialog.VipDialog;
import com.lib.pay.um.login.Login;
import com.login.pay.Pay;
import com.syrifen.liblibrary.helper.DataHelper;
import com.syrifen.liblibrary.mvvm.ModuleDelegate;
import com.syrifen.liblibrary.mvvm.ModuleResult;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zenvivik.audioext.ui.activity.MainActivity;
import com.zenvivik.audioext.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Login, the VIP centre, the about and agreement pages, against the account server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() throws Exception {
        System.setProperty("account.server", "http://127.0.0.1:" + AccountServer.start(0) + "/");
        // These managers are singletons that outlive a test, so they are overwritten with empty
        // state here.
        UserManager.getInstance().saveLoginBean(new LoginBean());
        VipManager.getInstance().setVipInfo(new VipInfoBean());
    }

    @After
    public void tearDown() {
        AccountServer.stop();
    }

    static void await(Callable<Boolean> done) throws Exception {
        // Up to 500 rounds of 20 ms, about 10 s, each running the tasks posted to the main looper.
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checked once more after the loop, so a timeout fails the test here instead of later.
        assertTrue(done.call());
    }

    @Test
    public void wechatLoginNeedsTheAgreementThenSignsIn() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Without the agreement ticked, login only shows the toast and no one is signed in.
        login.findViewById(R.id.llLogin).performClick();
        assertEquals("请先同意服务协议和隐私政策！", ShadowToast.getTextOfLatestToast());
        assertFalse(UserManager.getInstance().isLogin());

        // Ticks the agreement; the second click then performs the login.
        login.findViewById(R.id.llYsXy).performClick();
        login.findViewById(R.id.llLogin).performClick();
        // The login screen finishes itself once sign-in has completed.
        await(login::isFinishing);
        assertTrue(UserManager.getInstance().isLogin());
        // The expected nickname is the JVM's user.name property rather than a fixed string.
        assertEquals(System.getProperty("user.name"), UserManager.getInstance().getNickName());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // Signing in alone does not make the user VIP.
        assertFalse(VipManager.getInstance().isVip());
    }

    @Test
    public void mineTabFollowsLoginAndLogout() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.flTabMy).performClick();
        // Runs the work posted by the tab switch before the view is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView nickName = main.findViewById(R.id.tvNickName);
        assertEquals("点击登录", nickName.getText().toString());

        nickName.performClick();
        // The login screen is built from the intent the main activity started, so it opens as a
        // user would reach it.
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        login.findViewById(R.id.llYsXy).performClick();
        login.findViewById(R.id.llLogin).performClick();
        await(login::isFinishing);
        // The same TextView changes after login without the main activity being rebuilt.
        assertEquals(System.getProperty("user.name"), nickName.getText().toString());

        main.findViewById(R.id.llLoginOut).performClick();
        // Logging out needs confirming in a dialog; tv_sure is the confirm button.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("点击登录", nickName.getText().toString());
        assertFalse(UserManager.getInstance().isLogin());
    }

    @Test
    public void anOlderLoginScreenLeavesTheNewerOnesCallback() {
        // The older screen registers its callback first; the newer one registered next replaces
        // it.
        ActivityController<LoginActivity> older = Robolectric.buildActivity(LoginActivity.class).setup();
        Robolectric.buildActivity(LoginActivity.class).setup();
        Login.LoginCallback newer = Login.getInstance().getCallback();
        // Destroying the older screen must leave the newer one's callback in place.
        older.pause().stop().destroy();
        assertSame(newer, Login.getInstance().getCallback());
    }

    @Test
    public void aUserWithoutTheAdFeatureIsKeptAsNeedingAds() throws Exception {
        final Boolean[] answer = new Boolean[1];
        // The answer arrives through a callback, so await waits until it is no longer null.
        UserManager.getInstance().checkNeedAd(Robolectric.buildActivity(LoginActivity.class).setup().get(), need -> answer[0] = need);
        await(() -> answer[0] != null);
        assertTrue(answer[0]);
        assertTrue(UserManager.getInstance().isNeedAd());
    }

    @Test
    public void phoneLoginChecksItsFields() {
        LoginNumberActivity login = Robolectric.buildActivity(LoginNumberActivity.class).setup().get();
        EditText phone = login.findViewById(R.id.et_phone);
        EditText pass = login.findViewById(R.id.et_pass);
        // The checks come in order: empty phone, then empty password, then the credential check.
        login.findViewById(R.id.llLogin).performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        phone.setText("13800000001");
        login.findViewById(R.id.llLogin).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        pass.setText("000000");
        login.findViewById(R.id.llLogin).performClick();
        assertEquals("请输入正确的手机号和密码", ShadowToast.getTextOfLatestToast());
        // A rejected login leaves the user logged out.
        assertFalse(UserManager.getInstance().isLogin());
    }

    /**
     * Signs in and opens the VIP centre once its prices are listed.
     */
    private static VipActivity vipCentre() throws Exception {
        // A generic array cannot be created directly, so the raw array holds the one result.
        ModuleResult<com.api.bean.BaseBean<LoginBean>>[] login = new ModuleResult[1];
        new ModuleDelegate().getModule(UserModule.class).loginWx("vip-test", "vip", "").enqueue(r -> login[0] = r);
        await(() -> login[0] != null);
        // Saved so the VIP centre opens for a logged-in user.
        UserManager.getInstance().saveLoginBean(login[0].data.getData());

        final VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        final RecyclerView prices = vip.findViewById(R.id.rvVip);
        // Waits for all 4 prices and at least one laid-out row, so getChildAt(0) has a view.
        await(() -> prices.getAdapter().getItemCount() == 4 && prices.getChildCount() > 0);
        return vip;
    }

    @Test
    public void vipCentreListsPricesAndAnUnpaidOrderLeavesTheUserNonVip() throws Exception {
        final VipActivity vip = vipCentre();
        final RecyclerView prices = vip.findViewById(R.id.rvVip);
        assertEquals("月度会员", ((TextView) prices.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        prices.getChildAt(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof VipDialog);
        // Picks the other payment option in the dialog before paying.
        dialog.findViewById(R.id.ll_alipay_container).performClick();
        dialog.findViewById(R.id.tv_pay).performClick();
        // Loading shows from the order request until the payment answers.
        final Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // The order answer ends the loading, yet the user stays non-VIP.
        await(() -> !loading.isShowing());
        assertFalse(VipManager.getInstance().isVip());
        // No price type time is recorded for an order that was not paid.
        assertNull(VipUtils.getPayPriceTypeTime());
    }

    @Test
    public void aWechatPaymentTheUserCancelsEndsTheLoadingAndLeavesTheUserNonVip() throws Exception {
        VipActivity vip = vipCentre();
        ((RecyclerView) vip.findViewById(R.id.rvVip)).getChildAt(0).performClick();
        // No payment option is picked, so the dialog pays with its default, which this test
        // follows as the WeChat path.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pay).performClick();
        // The phone has no WeChat: the order goes to the SDK and the loading stays.
        final Dialog loading = ShadowDialog.getLatestDialog();
        // Pay's WeChat id being filled shows that the order answer has arrived.
        await(() -> !Pay.getWxPayId().isEmpty());
        assertTrue(loading.isShowing());

        // WeChat's part: it answers the app's pay entry with the user's cancel.
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        MMessageActV2.Args answer = new MMessageActV2.Args();
        answer.bundle = new Bundle();
        resp.toBundle(answer.bundle);
        // The token marks the bundle as a message, in the form the SDK's handleIntent expects.
        answer.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        answer.targetPkgName = vip.getPackageName();
        // The target is the package's wxapi.WXPayEntryActivity, the entry that WXPayEntryActivity
        // implements.
        answer.targetClassName = vip.getPackageName() + ".wxapi.WXPayEntryActivity";
        MMessageActV2.send(vip.getApplication(), answer);
        // Robolectric records the started activity instead of launching it, so the intent is taken
        // from the application's shadow.
        Intent entry = shadowOf(vip.getApplication()).getNextStartedActivity();
        // setup runs onCreate, which hands the intent to handleIntent and so to onResp.
        WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class, entry).setup().get();

        assertTrue(pay.isFinishing());
        // The cancel reaches Pay, which ends the loading while the VIP centre stays open.
        assertFalse(loading.isShowing());
        assertFalse(vip.isFinishing());
        assertFalse(VipManager.getInstance().isVip());
    }

    @Test
    public void aboutShowsTheVersionAndAgreementsOpenTheirPage() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The about page shows the app's version name.
        assertEquals("1.0.0", ((TextView) about.findViewById(R.id.tvCode)).getText().toString());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_agreement).performClick();
        Intent page = shadowOf(login).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        H5Activity h5 = Robolectric.buildActivity(H5Activity.class, page).setup().get();
        WebView webView = h5.findViewById(R.id.webView);
        // The agreement page loads exactly the XIEYI address from DataHelper's data.
        assertEquals(DataHelper.getInstance().getData().XIEYI, shadowOf(webView).getLastLoadedUrl());
        assertTrue(DataHelper.getInstance().getData().XIEYI.contains("/yhxy/"));
        assertEquals("用户协议", ((TextView) h5.findViewById(R.id.batch_action_title)).getText().toString());
    }
}
