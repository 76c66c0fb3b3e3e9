/*
 * Contract for loading a StandardScript through an ILoader with a scale and an extra parameter,
 * reporting success, and resetting.
 */
package com.taobao.ugcvision.core.script;

import android.content.Context;

import com.taobao.ugcvision.core.loader.ILoader;

public interface IScriptReader {

    void loadScript(Context context, ILoader scriptLoader, float scale, Object param);

    boolean isScriptLoadSuccess();

    StandardScript getStandardScript();

    void reset();
}
