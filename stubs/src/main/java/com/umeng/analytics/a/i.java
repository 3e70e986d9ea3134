/*
 * Stand-in for a part of the analytics SDK: the context in which a report object j is made.
 */
package com.umeng.analytics.a;

class i {
}
