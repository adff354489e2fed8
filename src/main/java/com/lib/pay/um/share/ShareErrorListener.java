/*
 * Called when a share fails, with its platform and a possibly null throwable.
 */
package com.lib.pay.um.share;

public interface ShareErrorListener {
    void onError(ShareEnue platform, Throwable t);
}
