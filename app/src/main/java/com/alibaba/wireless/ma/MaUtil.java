/*
 * Opens either the scanning screen or the code-parsing screen, always through IntentPackageAdapter
 * rather than calling Context.startActivity directly.
 */
package com.alibaba.wireless.ma;

import android.content.Context;
import android.content.Intent;

import com.alibaba.wireless.adapter.IntentPackageAdapter;

public class MaUtil {
    public static void startCaptureCode(Context context) {
       Intent intent = new Intent(context, MaActivity.class);
       IntentPackageAdapter.startActivity(context, intent);
    }

    public static void startCaptureCodeParse(Context context, final String codeValue) {
        // Defaults the from-outside flag to false.
        startCaptureCodeParse(context, codeValue, false);
    }

    /**
     *
     * @param isFromOutSide 标识是否是外部进入扫码解析
     */
    public static void startCaptureCodeParse(Context context, final String codeValue, boolean isFromOutSide) {
        Intent intent = new Intent();
        // Both extras use MaConstant keys, so the receiving activity must read the same names; a
        // null codeValue is stored as null.
        intent.putExtra(MaConstant.QRCODE_VALUE,codeValue);
        intent.putExtra(MaConstant.QRCODE_OUTSIDE,isFromOutSide);
        intent.setClass(context, CaptureCodeResultParseActivity.class);
        IntentPackageAdapter.startActivity(context,intent);
    }
}
