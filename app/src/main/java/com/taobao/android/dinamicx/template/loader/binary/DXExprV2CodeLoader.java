/*
 * Copies a byte range from a DXCodeReader into a new array: set the start and length first, then
 * loadFromBuffer seeks and reads it, and getExprBytes returns the copy.
 */
package com.taobao.android.dinamicx.template.loader.binary;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.log.DXLog;

public class DXExprV2CodeLoader {

    private static final String TAG = "DXExprScriptCodeLoader";

    byte[] exprBytes;

    private int length;

    private int startPos = 0;

    public boolean loadFromBuffer(DXCodeReader buffer, DXRuntimeContext dxRuntimeContext) {
        // A negative length fails without touching exprBytes; zero gives an empty array.
        if(length < 0){
            DXLog.e("读取新表达式相关逻辑失败");
            return false;
        }
        exprBytes = new byte[length];
        // Seeks to offset 0 unless setStartPos was called.
        buffer.seek(this.startPos);
        for (int i = 0; i < length; ++i) {
            exprBytes[i] = buffer.readByte();
        }
        return true;
    }

    public byte[] getExprBytes() {
        return exprBytes;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setStartPos(int startPos) {
        this.startPos = startPos;
    }
}
