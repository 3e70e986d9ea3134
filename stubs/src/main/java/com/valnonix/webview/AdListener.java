/*
 * Stand-in for the ad SDK's banner listener. It lets the SDK files compile and run.
 */
package com.valnonix.webview;

public interface AdListener {
	void onAdClosed();
}
