// Stand-in for the DinamicX template-rendering SDK interface DXRemoteTimeInterface: only what the app calls.
package com.taobao.android.pelrito;

public interface DXRemoteTimeInterface {
    long fetchRemoteTimeSync();
}
