/*
 * Extends the Weex activity state listener so that implementers also receive activity result
 * callbacks.
 */
package com.alibaba.wireless.plugin.container.weex;

import android.content.Intent;

import com.taobao.weex.IWXActivityStateListener;

public interface IRapWxActivityStateListener extends IWXActivityStateListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
