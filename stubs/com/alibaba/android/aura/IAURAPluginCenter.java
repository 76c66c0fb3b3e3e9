// Stand-in for the AURA framework interface com.alibaba.android.aura.IAURAPluginCenter: what a plugin center registers: extensions
// (by name, with their implementations), services by name, and input fields by target class; null is nothing registered.
package com.alibaba.android.aura;

import com.alibaba.android.aura.service.IAURAExtension;

import java.util.AbstractMap;
import java.util.List;
import java.util.Map;

public interface IAURAPluginCenter {
    Map<String, AbstractMap.SimpleEntry<String, Class<? extends IAURAExtension>>> extensionMap();

    Map<String, Class<? extends IAURAExtension>> extensionImplMap();

    Map<String, Class<? extends AURAService>> serviceMap();

    Map<Class, List<Class<? extends IAURAInputField>>> inputFieldsTargetClass();
}
