/*
 * Delivers the live or stored configuration result for one business name to a callback, either at
 * setup or when a Bundle notification arrives. Both paths ask CDManager whether configuration is
 * available and whether it holds the name. They then choose between a list of values and a Boolean
 * by the type registered in CDValueTypes. The Boolean outcome is mirrored into CDStorage so later
 * setups can fall back to it. Callback exceptions are swallowed so that the storage updates still
 * run.
 */
package com.uc.webview.export.internal.cd;

import android.os.Bundle;
import android.webkit.ValueCallback;

import java.util.ArrayList;

public final class CDBusinessTemplate implements ValueCallback<Object> {
    /**
     * Receives null, a Boolean or an ArrayList of strings, depending on the registered value type
     * and the branch taken.
     */
    private ValueCallback<Object> callback;
    /**
     * Passed to dispatchCall along with the business name; it plays no other part here.
     */
    private String businessKey;
    /**
     * Used as the lookup key in CDManager, CDValueTypes and CDStorage alike.
     */
    private String businessName;
    private Object defaultValue;

    @Override
    public final void onReceiveValue(Object obj) {
        // The cast throws ClassCastException outside any try if the value is not a Bundle.
        Bundle bundle = (Bundle) obj;
        new StringBuilder().append(this.businessName).append(" onReceiveValue bundle: ").append(bundle);
        if (!CDManager.isCdAvailable()) {
            return;
        }
        new StringBuilder().append(this.businessName).append(" onReceiveValue CDManager.initialSuccess success.");
        // When the name is no longer in the configuration, non-STRING types are told null and
        // STRING types get no call. The stored value is then dropped so a later setupTemplate does
        // not reuse it.
        if (!CDManager.ensureInstance().hasCdKey(this.businessName)) {
            new StringBuilder().append(this.businessName).append(" callback(").append(this.businessName).append(",").append((Object) null).append(", ").append(true).append(",").append((Object) null).append(")");
            try {
                CDValueTypes.ValueType valueType;
                // An unregistered name resolves to UNDEFINED, which every branch in this class
                // treats the same way as a Boolean type.
                if (CDValueTypes.valueTypes.containsKey(this.businessName)) {
                    new StringBuilder("getValueType type: ").append(CDValueTypes.valueTypes.get(this.businessName));
                    valueType = CDValueTypes.valueTypes.get(this.businessName);
                } else {
                    valueType = CDValueTypes.ValueType.UNDEFINED;
                }
                if (valueType != CDValueTypes.ValueType.STRING) {
                    this.callback.onReceiveValue((Object) null);
                }
            } catch (Throwable ignored) {
            }
            CDStorage.removeKey(this.businessName);
            new StringBuilder().append(this.businessName).append(" onReceiveValue CDPreferences.remove");
            return;
        }
        boolean dispatchCall = CDManager.ensureInstance().dispatchCall(this.businessName, this.businessKey);
        new StringBuilder().append(this.businessName).append(" onReceiveValue containInBusinessCD enable: ").append(dispatchCall);
        ArrayList<String> cdValues = CDManager.ensureInstance().getCdValues(this.businessName);
        new StringBuilder().append(this.businessName).append(" callback(").append(this.businessName).append(",").append(cdValues).append(", ").append(dispatchCall).append(",").append(Boolean.valueOf(dispatchCall)).append(")");
        try {
            CDValueTypes.ValueType valueType;
            if (CDValueTypes.valueTypes.containsKey(this.businessName)) {
                new StringBuilder("getValueType type: ").append(CDValueTypes.valueTypes.get(this.businessName));
                valueType = CDValueTypes.valueTypes.get(this.businessName);
            } else {
                valueType = CDValueTypes.ValueType.UNDEFINED;
            }
            // For STRING types the value list is delivered only when dispatchCall is false; when
            // it is true the callback is skipped entirely.
            if (valueType == CDValueTypes.ValueType.STRING) {
                if (!dispatchCall) {
                    this.callback.onReceiveValue(cdValues);
                }
            } else {
                // Example: a BOOLEAN name with dispatchCall true yields callback(Boolean.TRUE) and
                // then stores true.
                this.callback.onReceiveValue(Boolean.valueOf(dispatchCall));
            }
        } catch (Throwable ignored) {
        }
        // Runs after the try, so the stored value is updated even if the callback throws.
        CDStorage.putValue(this.businessName, Boolean.valueOf(dispatchCall));
    }

    public CDBusinessTemplate(String businessName, String businessKey, Object defaultValue, ValueCallback<Object> callback) {
        this.businessName = businessName;
        this.businessKey = businessKey;
        this.defaultValue = defaultValue;
        this.callback = callback;
        new StringBuilder().append(this.businessName).append(" CDBusinessTemplate construction.");
    }

    /**
     * Prefers live configuration, then a value stored by an earlier run; when neither applies and
     * no stored key exists, no callback is made at all.
     */
    public final void setupTemplate() {
        Object obj;
        new StringBuilder().append(this.businessName).append(" setupTemplateMethod");
        if (CDManager.isCdAvailable()) {
            if (CDManager.ensureInstance().hasCdKey(this.businessName)) {
                boolean dispatchCall = CDManager.ensureInstance().dispatchCall(this.businessName, this.businessKey);
                new StringBuilder().append(this.businessName).append(" setupTemplateMethod containInBusinessCD enable: ").append(dispatchCall);
                // Stored before the callback here, the reverse of the order in onReceiveValue; in
                // either order a throwing callback cannot prevent the write.
                CDStorage.putValue(this.businessName, Boolean.valueOf(dispatchCall));
                ArrayList<String> cdValues = CDManager.ensureInstance().getCdValues(this.businessName);
                new StringBuilder().append(this.businessName).append(" callback(").append(this.businessName).append(",").append(cdValues).append(", ").append(dispatchCall).append(",").append(Boolean.valueOf(dispatchCall)).append(")");
                try {
                    CDValueTypes.ValueType valueType;
                    if (CDValueTypes.valueTypes.containsKey(this.businessName)) {
                        new StringBuilder("getValueType type: ").append(CDValueTypes.valueTypes.get(this.businessName));
                        valueType = CDValueTypes.valueTypes.get(this.businessName);
                    } else {
                        valueType = CDValueTypes.ValueType.UNDEFINED;
                    }
                    if (valueType == CDValueTypes.ValueType.STRING) {
                        if (dispatchCall) {
                            return;
                        }
                        this.callback.onReceiveValue(cdValues);
                        return;
                    }
                    this.callback.onReceiveValue(Boolean.valueOf(dispatchCall));
                    return;
                } catch (Throwable ignored) {
                    return;
                }
            } else if (CDManager.ensureInstance().isFinished()) {
                new StringBuilder().append(this.businessName).append(" setupTemplateMethod getCDInitTaskRunnedFlag");
                CDStorage.removeKey(this.businessName);
                return;
            }
        }
        // Reached when configuration is unavailable, or when it is available but unfinished and
        // without the name.
        if (CDStorage.hasKey(this.businessName)) {
            String str = this.businessName;
            // The stored value is read with the getter that matches the registered type; an
            // UNDEFINED or unregistered type gives null even when a key exists.
            if (!CDValueTypes.valueTypes.containsKey(str)) {
                obj = null;
            } else {
                new StringBuilder("putValue key value type: ").append(CDValueTypes.valueTypes.get(str));
                if (CDValueTypes.ValueType.BOOLEAN == CDValueTypes.valueTypes.get(str)) {
                    obj = CDStorage.getBoolean(str);
                } else {
                    if (CDValueTypes.ValueType.STRING == CDValueTypes.valueTypes.get(str)) {
                        obj = CDStorage.getString(str);
                    } else {
                        obj = null;
                    }
                }
            }
            new StringBuilder().append(this.businessName).append(" setupTemplateMethod CDPreferences enable: ").append(obj);
            // A Boolean result is delivered as is unless the type is STRING, in which case nothing
            // is delivered.
            if (obj instanceof Boolean) {
                new StringBuilder().append(this.businessName).append(" callback(").append(this.businessName).append(",").append((Object) null).append(", ").append(true).append(",").append(obj).append(")");
                try {
                    CDValueTypes.ValueType valueType;
                    if (CDValueTypes.valueTypes.containsKey(this.businessName)) {
                        new StringBuilder("getValueType type: ").append(CDValueTypes.valueTypes.get(this.businessName));
                        valueType = CDValueTypes.valueTypes.get(this.businessName);
                    } else {
                        valueType = CDValueTypes.ValueType.UNDEFINED;
                    }
                    if (valueType != CDValueTypes.ValueType.STRING) {
                        this.callback.onReceiveValue((Boolean) obj);
                        return;
                    }
                    return;
                } catch (Throwable ignored) {
                    return;
                }
            } else {
                // Example: an unregistered name with a stored key gives obj null, so hasValue is
                // false and the callback receives Boolean.FALSE. A STRING type instead receives
                // the stored string, which may be null.
                Boolean hasValue = Boolean.valueOf(obj != null);
                new StringBuilder().append(this.businessName).append(" callback(").append(this.businessName).append(",").append(obj).append(", ").append(false).append(",").append(hasValue).append(")");
                try {
                    CDValueTypes.ValueType valueType;
                    if (CDValueTypes.valueTypes.containsKey(this.businessName)) {
                        new StringBuilder("getValueType type: ").append(CDValueTypes.valueTypes.get(this.businessName));
                        valueType = CDValueTypes.valueTypes.get(this.businessName);
                    } else {
                        valueType = CDValueTypes.ValueType.UNDEFINED;
                    }
                    if (valueType == CDValueTypes.ValueType.STRING) {
                        this.callback.onReceiveValue(obj);
                    } else {
                        this.callback.onReceiveValue(hasValue);
                    }
                } catch (Throwable ignored) {
                }
            }
        } else {
            // No stored key: the callback is never called on this path.
            new StringBuilder().append(this.businessName).append(" setupTemplateMethod default");
        }
    }
}
