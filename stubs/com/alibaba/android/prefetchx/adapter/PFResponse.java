// Stand-in for the prefetch SDK class com.alibaba.android.prefetchx.adapter.PFResponse: the outcome of a prefetch HTTP
// request that HttpAdapter hands to onHttpFinish; nothing in the app reads its members.
package com.alibaba.android.prefetchx.adapter;

public class PFResponse {
}
