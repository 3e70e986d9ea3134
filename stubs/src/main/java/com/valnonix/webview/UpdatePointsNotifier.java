/*
 * Stand-in for the ad and offer-wall SDK's points callback. It lets the game's code compile and
 * run without the SDK.
 */
package com.valnonix.webview;

public interface UpdatePointsNotifier {
	void getUpdatePoints(String currencyName, int points);

	void getUpdatePointsFailed(String message);
}
