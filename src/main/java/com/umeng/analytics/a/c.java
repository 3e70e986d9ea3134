/*
 * JSON object that stores its source and passes itself to source.b on construction.
 */
package com.umeng.analytics.a;

import org.json.JSONObject;

final class c extends JSONObject {

	private a a;

	c(b context, a source) {
		this.a = source;
		this.a.b(this);
	}

}
