/*
 * Bit flags naming engine updates; the all-update value combines both bits into 3.
 */
package com.taobao.android.weex_framework;

public interface MUSEngineUpdate {

    int MUSJSEngineUpdate = 1 << 0;
    int MUSRenderEngineUpdate = 1 << 1;
    int MUSEngineAllUpdate =   MUSJSEngineUpdate | MUSRenderEngineUpdate;

}
