package com.alibaba.wireless.user;

import android.os.Bundle;

/**
 * A login listener that also gets each login outcome as a code, after the matching
 * {@link LoginListener} method: failed 0, success 1, cancel 2, weedout 3.
 */
public interface MultiLoginListener extends LoginListener {

    int CALLBACK_FAILED = 0;
    int CALLBACK_SUCCESS = 1;
    int CALLBACK_CANCEL = 2;
    int CALLBACK_WEEDOUT = 3;

    void onCallback(int type, Bundle extras);
}
