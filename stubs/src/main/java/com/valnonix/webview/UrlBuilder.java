/*
 * Stand-in for the ad SDK's server address. This build has no ad server: the address is a
 * setting (system property "sdk.base.url") that points at this machine.
 */
package com.valnonix.webview;

final class UrlBuilder {
	private UrlBuilder() {
	}

	static String baseUrl() {
		return System.getProperty("sdk.base.url", "http://localhost/");
	}
}
