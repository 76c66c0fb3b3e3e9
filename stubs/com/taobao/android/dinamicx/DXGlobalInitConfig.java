// Stand-in for the DinamicX template-rendering SDK class DXGlobalInitConfig: only what the app calls.
// Keeps the global settings the builder was given (by name), for the engine stand-in to read.
package com.taobao.android.dinamicx;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DXGlobalInitConfig {
    private final Map<String, Object> values;

    private DXGlobalInitConfig(Map<String, Object> values) { this.values = Collections.unmodifiableMap(new HashMap<>(values)); }

    public Object get(String key) { return values.get(key); }
    public boolean isDebug() { return Boolean.TRUE.equals(values.get("debug")); }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();

        private Builder put(String key, Object value) { values.put(key, value); return this; }

        public Builder withWebImageInterface(Object v) { return put("webImageInterface", v); }
        public Builder widthDXConfigInterface(Object v) { return put("configInterface", v); }
        public Builder withAppMonitor(Object v) { return put("appMonitor", v); }
        public Builder withRemoteDebugLog(Object v) { return put("remoteDebugLog", v); }
        public Builder withDebug(boolean v) { return put("debug", v); }
        public Builder withDxDownloader(Object v) { return put("downloader", v); }
        public Builder withDxEventHandlerMap(com.taobao.android.dinamicx.model.DXLongSparseArray<?> v) { return put("eventHandlerMap", v); }
        public Builder withDxDataParserMap(com.taobao.android.dinamicx.model.DXLongSparseArray<?> v) { return put("dataParserMap", v); }
        public Builder withDxWidgetMap(com.taobao.android.dinamicx.model.DXLongSparseArray<?> v) { return put("widgetMap", v); }
        public Builder withDXJSEngineClass(Class<?> v) { return put("jsEngineClass", v); }
        public Builder withRichTextImageInterface(Object v) { return put("richTextImageInterface", v); }
        public Builder withScreenOrientation(int v) { return put("screenOrientation", v); }
        public Builder withIdxAutoSizeInterface(Object v) { return put("autoSizeInterface", v); }
        public Builder withLanguageInterface(Object v) { return put("languageInterface", v); }
        public DXGlobalInitConfig build() { return new DXGlobalInitConfig(values); }
    }
}
