/*
 * Runs UserModule against AccountServer over real HTTP. Each test starts the server on a free port
 * and points the "account.server" system property at it before building the module through
 * ModuleDelegate. The module's calls are then driven by await, which pumps the main looper until a
 * result arrives.
 */
package com.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.api.bean.BaseBean;
import com.api.bean.LoginBean;
import com.api.bean.VipPriceBean;
import com.api.server.AccountServer;
import com.syrifen.liblibrary.mvvm.ModuleCall;
import com.syrifen.liblibrary.mvvm.ModuleDelegate;
import com.syrifen.liblibrary.mvvm.ModuleResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The account client (UserModule through the mvvm stack, Retrofit and OkHttp) against the account
 * server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserModuleTest {
    private UserModule module;

    @Before
    public void setUp() throws Exception {
        // start(0) lets the server pick a port and returns it. The property is set before
        // getModule below, so the address is in place when the module is built.
        System.setProperty("account.server", "http://127.0.0.1:" + AccountServer.start(0) + "/");
        module = new ModuleDelegate().getModule(UserModule.class);
    }

    @After
    public void tearDown() {
        // Runs after every test, including the one that already stopped the server.
        AccountServer.stop();
    }

    @Test
    public void priceListIsFetchedAndParsed() throws Exception {
        // data is the parsed response body; the test then checks its code and payload.
        BaseBean<VipPriceBean> bean = await(module.vipPrice()).data;
        assertEquals(BaseBean.CODE_OK, bean.getCode());
        List<VipPriceBean.ShowPriceTypesBean> prices = bean.getData().getShowPriceTypes();
        assertEquals(4, prices.size());
        // Index 2 is the third price type, which the server lists with price number 3.
        assertEquals(3, prices.get(2).getPriceNo());
        assertEquals("年度会员", prices.get(2).getDisplayName());
        assertEquals(198.0, prices.get(2).getWechatPrice(), 0);
    }

    @Test
    public void loggedInAccountStaysNotVipAfterOrdering() throws Exception {
        LoginBean login = await(module.loginWx("openid-1", "小明", null)).data.getData();
        assertEquals("小明", login.getNickName());
        assertNotNull(login.getUserCode());
        // Ordering price 3 with method 1 returns an order that says method 1. Nothing pays it, so
        // vipInfo still reports type 0.
        assertEquals(1, await(module.payInfo(login.getAccessToken(), 3, 1)).data.getData().getPayMethod());
        assertEquals(0, await(module.vipInfo(login.getAccessToken())).data.getData().getVipType());
    }

    @Test
    public void serverDownEndsInTheErrorResult() throws Exception {
        // Stopped before the request, so the call fails. The result then carries an error instead
        // of data.
        AccountServer.stop();
        ModuleResult<BaseBean<VipPriceBean>> result = await(module.vipPrice());
        assertFalse(result.isSuccess());
        assertNotNull(result.error);
    }

    /**
     * Results come to the main looper, so it is run until one arrives.
     */
    private static <T> ModuleResult<T> await(ModuleCall<T> call) throws InterruptedException {
        // A one-element array lets the lambda store the result that the polling loop reads.
        final Object[] result = new Object[1];
        call.enqueue(r -> result[0] = r);
        // At most 500 rounds of 10 ms, about 5 s. If no result arrives, null is returned and the
        // caller fails on it.
        for (int i = 0; i < 500 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        //noinspection unchecked
        return (ModuleResult<T>) result[0];
    }
}
