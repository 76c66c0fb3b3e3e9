// Stand-in for the outside class NetUtils (com.taobao.mira.core.utils, not served): turns an out object into a NetRequest.
package com.taobao.mira.core.utils;

import com.taobao.mira.core.adapter.network.NetRequest;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public class NetUtils {
    public NetUtils() {
    }

    /**
     * The out object's API_NAME, VERSION, NEED_ECODE and NEED_SESSION fields name the request; each
     * other non-null instance field becomes a data parameter under its own name.
     */
    public static NetRequest convertToNetRequest(Object outDo) {
        if (outDo == null) {
            return null;
        }
        NetRequest request = new NetRequest();
        Map<String, String> params = new HashMap<>();
        for (Class<?> c = outDo.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                Object value;
                try {
                    value = field.get(outDo);
                } catch (IllegalAccessException e) {
                    continue;
                }
                String name = field.getName();
                if ("API_NAME".equals(name)) {
                    request.setApiName(value == null ? null : value.toString());
                } else if ("VERSION".equals(name)) {
                    request.setVersion(value == null ? null : value.toString());
                } else if ("NEED_ECODE".equals(name)) {
                    request.setNeedEcode(Boolean.TRUE.equals(value));
                } else if ("NEED_SESSION".equals(name)) {
                    request.setNeedSession(Boolean.TRUE.equals(value));
                } else if (value != null && !params.containsKey(name)) {
                    params.put(name, String.valueOf(value));
                }
            }
        }
        request.setDataParams(params);
        return request;
    }
}
