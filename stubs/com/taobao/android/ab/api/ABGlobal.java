// Stand-in for the A/B-test SDK class ABGlobal.
package com.taobao.android.ab.api;

public class ABGlobal {
}
