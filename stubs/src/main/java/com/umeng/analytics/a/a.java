/*
 * Stand-in for a part of the analytics SDK: the source that fills the report object c.
 */
package com.umeng.analytics.a;

import org.json.JSONObject;

class a {
	void b(JSONObject report) {
	}
}
