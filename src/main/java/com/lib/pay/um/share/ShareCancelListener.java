/*
 * Called when a share is cancelled, with the platform it targeted.
 */
package com.lib.pay.um.share;

public interface ShareCancelListener {

  void onCancel(ShareEnue platform);


}
