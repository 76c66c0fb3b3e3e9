/*
 * Carries one Fragment between callers through a plain getter and setter.
 */
package com.taobao.message.aop.custom;

import androidx.fragment.app.Fragment;

public class CustomParams {
    Fragment fragment;
    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

}
