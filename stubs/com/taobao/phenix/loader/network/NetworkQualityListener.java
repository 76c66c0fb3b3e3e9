// Stand-in for the Phenix image-loading SDK interface NetworkQualityListener: only what the app calls.
package com.taobao.phenix.loader.network;

public interface NetworkQualityListener {
    void onNetworkQualityChanged(boolean isSlow);
}
