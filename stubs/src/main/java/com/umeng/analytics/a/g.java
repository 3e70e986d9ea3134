/*
 * Stand-in for a part of the analytics SDK: the source that fills the report object j.
 */
package com.umeng.analytics.a;

import org.json.JSONObject;

class g {
	void b(JSONObject report) {
	}
}
