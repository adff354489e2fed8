/*
 * Process-wide singleton with one LoginCallback slot for raw auth result strings; WxLogin fills it
 * on construction and clears it on destroy.
 */
package com.lib.pay.um.login;

public class Login {
    public interface LoginCallback {
        void onAuthData(String result);
    }

    private static Login instance;
    public static Login getInstance() {
        if (instance == null) {
            synchronized (Login.class) {
                if (instance == null) {
                    instance = new Login();
                }
            }
        }
        return instance;
    }

    /**
     * Only one callback is held; each setCallback replaces the previous one.
     */
    private LoginCallback callback;
    public void setCallback(LoginCallback callback) {
        this.callback = callback;
    }
    public LoginCallback getCallback() {
        return callback;
    }
}
