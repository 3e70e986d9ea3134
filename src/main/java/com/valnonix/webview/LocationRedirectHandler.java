/*
 * Redirect handler for the Apache HTTP client. Before the default handling resolves the target, it
 * copies the first Location header of a redirect response into the owning DownloadManager's
 * location field. Each later redirect overwrites the field, so it ends holding the last hop.
 */
package com.valnonix.webview;

import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolException;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.protocol.HttpContext;

final class LocationRedirectHandler extends DefaultRedirectHandler {

	private DownloadManager owner;

	LocationRedirectHandler(DownloadManager downloadManager) {
		this.owner = downloadManager;
	}

	@Override
	public final URI getLocationURI(HttpResponse response, HttpContext context) throws ProtocolException {
		Header[] head = response.getHeaders("Location");
		if (head != null && head.length > 0) {
			owner.location = head[0].getValue();
		}
		return super.getLocationURI(response, context);
	}

	@Override
	public final boolean isRedirectRequested(final HttpResponse response, final HttpContext context) {
		return super.isRedirectRequested(response, context);
	}
}
