/*
 * JSON object that keeps its source and hands itself to that source's b when created.
 */
package com.umeng.analytics.a;

import org.json.JSONException;
import org.json.JSONObject;

final class j extends JSONObject {

	private g a;

	j(i factory, g source) throws JSONException {
		this.a = source;
		this.a.b(this);
	}
}
