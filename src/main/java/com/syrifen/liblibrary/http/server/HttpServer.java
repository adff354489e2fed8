/*
 * Contract for the HTTP layer. It builds service objects for a base URL, optionally with custom
 * timeouts, and exposes the shared HttpInterface. It also adds and removes request interceptors,
 * and returns HttpInterface instances bound to a Fragment or a Context.
 */
package com.syrifen.liblibrary.http.server;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.syrifen.liblibrary.http.http.HttpInterface;
import com.syrifen.liblibrary.http.intercept.HttpInterceptInterface;

public interface HttpServer {

    <T> T createService(Class<T> service, String baseUrl);

    <T> T createServiceWithTimeout(Class<T> service, String baseUrl, TimeBuild timeBuild);

    HttpInterface getHttp();

    void addInterceptor(HttpInterceptInterface httpInterceptInterface);

    void removeInterceptor(HttpInterceptInterface httpInterceptInterface);

    HttpInterface bindFragment(Fragment fragment);

    HttpInterface bindContext(Context context);

    /**
     * Plain holder for the three timeouts. The no-argument constructor leaves all three at zero.
     */
    class TimeBuild {
        public int connectTimeout;
        public int readTimeout;
        public int writeTimeout;

        public TimeBuild() {}

        public TimeBuild(int connectTimeout, int readTimeout, int writeTimeout) {
            this.connectTimeout = connectTimeout;
            this.readTimeout = readTimeout;
            this.writeTimeout = writeTimeout;
        }
    }
}
