/*
 * Result of cancelling a live reminder, with a check for whether it succeeded.
 */
package com.alibaba.wireless.live.business.list.mtop;

import android.text.TextUtils;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LiveUnRemindData implements IMTOPDataObject {

    public String result;

    public boolean isSuccess() {
        // True only for exactly "success"; null, empty or other text gives false.
        return !TextUtils.isEmpty(result) && "success".equals(result);
    }
}
