/*
 * Serializable text check result with a validity flag and a tip message.
 */
package com.taobao.taopai.business.request.kfc;

import android.text.TextUtils;

import java.io.Serializable;

public class KfcModel implements Serializable {

    public boolean valid;
    public String resultTip;

    /**
     * Falls back to a fixed message when resultTip is null or empty.
     */
    public String getTip() {
        return TextUtils.isEmpty(resultTip) ? "标签中含有不合法的信息!" : resultTip;
    }
}
