/*
 * Defines the contract for a controller that puts a web view into a container view and passes it
 * URL or POST loads, activity results and lifecycle callbacks; the second onCreate also takes an
 * initial Uri.
 */
package com.alibaba.wireless.zenlarex.lite.controller;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

public interface IWebViewController {

    void onCreate(@NonNull ViewGroup container);

    void onCreate(@NonNull ViewGroup container, Uri url);

    void onDestroy();

    void loadUrl(String url);

    void postUrl(String url, byte[] postData);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onResume();

    void onPause();

    void onStart();

    void onStop();
}
