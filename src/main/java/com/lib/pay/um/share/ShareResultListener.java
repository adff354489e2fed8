/*
 * Called when the SDK reports a share result, with its platform.
 */
package com.lib.pay.um.share;

public interface ShareResultListener {

  void onResult(ShareEnue platform);
}
