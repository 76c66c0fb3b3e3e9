// Stand-in for the DAI on-device computing SDK class AdapterBinder: only what the app calls.
package com.tmall.android.dai.internal.adapter;

public class AdapterBinder {
    public static com.tmall.android.dai.adapter.DAIUserAdapter getUserAdapter() { return null; }
}
