/*
 * Abstract video-editor customizer that doubles as a module factory and supplies its edit-module
 * configuration as JSON.
 */
package com.taobao.taopai.custom.api.edit;

import com.taobao.taopai.container.edit.module.IModuleFactory;
import com.taobao.taopai.custom.api.TaopaiCustomizer;

import org.json.JSONObject;

/**
 * 视频编辑器定制
 */
public abstract class EditorVideoCustomizer extends TaopaiCustomizer implements IModuleFactory {
    public abstract JSONObject getEditModuleConfig();
}
