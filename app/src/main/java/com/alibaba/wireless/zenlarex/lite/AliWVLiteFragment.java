/*
 * Fragment that shows one web page. The URL is read from the URL argument, and when it is present
 * a WebViewController is created in onCreateView and receives the lifecycle and activity-result
 * calls. It has no native header, no broadcast receiver and no back-key handling.
 */
package com.alibaba.wireless.zenlarex.lite;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.wireless.R;

import app.zenlarex.WebViewController;

public class AliWVLiteFragment extends Fragment {

    public static final String TAG = "AliWVLiteFragment";

    @Nullable
    private WebViewController mWebViewController;

    /**
     * Copies the bundle so later changes by the caller do not reach the fragment's arguments; with
     * null, no arguments are set and no page loads.
     */
    public static AliWVLiteFragment newInstance(@Nullable Bundle bundle) {
        if (bundle == null) {
            return new AliWVLiteFragment();
        }
        bundle = new Bundle(bundle);
        AliWVLiteFragment fragment = new AliWVLiteFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stores url under the same URL key that onCreateView reads.
     */
    public static AliWVLiteFragment newInstance(String url) {
        AliWVLiteFragment fragment = new AliWVLiteFragment();
        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_ali_zenlarex_lite, container, false);
        if (root == null) {
            return null;
        }

        // Without a URL argument the empty layout is returned and the controller stays null, so
        // the lifecycle methods below do nothing.
        Bundle arguments = getArguments();
        if (arguments != null) {
            String data = arguments.getString("URL");
            if (!TextUtils.isEmpty(data)) {
                Uri uri = Uri.parse(data);
                mWebViewController = new WebViewController();
                mWebViewController.onCreate(root, uri);
                mWebViewController.loadUrl(data);
            }
        }

        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mWebViewController != null) {
            mWebViewController.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebViewController != null) {
            mWebViewController.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebViewController != null) {
            mWebViewController.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mWebViewController != null) {
            mWebViewController.onStop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The controller is destroyed with the view but the field is not cleared; a recreated view
        // with a URL argument builds a new controller in onCreateView.
        if (mWebViewController != null) {
            mWebViewController.onDestroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mWebViewController != null) {
            mWebViewController.onActivityResult(requestCode, resultCode, data);
        }
    }

}
