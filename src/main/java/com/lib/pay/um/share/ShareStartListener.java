/*
 * Called when a share starts, with the platform it goes to.
 */
package com.lib.pay.um.share;

public interface ShareStartListener {

  void onStart(ShareEnue platform);
}
