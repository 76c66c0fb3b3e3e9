/*
 * Builds a promotion fragment whose argument bundle holds the URL under "__url__", leaving the key
 * out when the URL is null or empty.
 */
package com.alibaba.wireless.launch.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

public final class PromotionFragmentFactory {

    public static Fragment createPromotionFragment(String url) {
        Bundle b = new Bundle();
        if (!TextUtils.isEmpty(url)) {
            b.putString("__url__", url);
        }
        return PromotionFragment.newInstance(b);
    }
}
