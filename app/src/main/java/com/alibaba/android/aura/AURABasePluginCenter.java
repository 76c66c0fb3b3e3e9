/*
 * Registers the services this plugin center contributes to the AURA framework. Only serviceMap
 * returns entries: it binds five "dojo.service.*" identifier strings to the Dojo source, state,
 * event, render and template service classes. The extension map, extension-implementation map and
 * input-field map all return null instead of an empty map.
 */
package com.alibaba.android.aura;

import com.alibaba.android.aura.service.IAURAExtension;
import com.taobao.message.lab.comfrm.aura.DojoEventService;
import com.taobao.message.lab.comfrm.aura.DojoRenderService;
import com.taobao.message.lab.comfrm.aura.DojoSourceService;
import com.taobao.message.lab.comfrm.aura.DojoStateService;
import com.taobao.message.lab.comfrm.aura.DojoTemplateService;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AURABasePluginCenter implements IAURAPluginCenter {

    @Override
    public Map<String, AbstractMap.SimpleEntry<String, Class<? extends IAURAExtension>>> extensionMap() {


        // Returns null rather than an empty map, so this center declares no extensions.
        return null;
    }

    @Override
    public Map<String, Class<? extends IAURAExtension>> extensionImplMap() {

        // Also null: no extension implementation classes are supplied.
        return null;
    }

    @Override
    public Map<String, Class<? extends AURAService>> serviceMap() {
        // A new HashMap is built on every call, so changes a caller makes to one result do not
        // carry into later calls.
        Map<String, Class<? extends AURAService>> map = new HashMap<>();
        map.put("dojo.service.source", DojoSourceService.class);
        map.put("dojo.service.state", DojoStateService.class);
        map.put("dojo.service.event", DojoEventService.class);
        map.put("dojo.service.render", DojoRenderService.class);
        map.put("dojo.service.template", DojoTemplateService.class);
        return map;
    }

    @Override
    public Map<Class, List<Class<? extends IAURAInputField>>> inputFieldsTargetClass() {
        // Null again, so no input-field classes are mapped to target classes.
        return null;
    }
}
