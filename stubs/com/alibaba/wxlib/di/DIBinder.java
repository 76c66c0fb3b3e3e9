// Stand-in for the IM SDK class DIBinder (com.alibaba.wxlib.di.DIBinder): the table of dependency classes that a host app binds to the IM base library by kind. This app binds none, so every kind has no class and DependencyObjectInitUtil makes no object.
package com.alibaba.wxlib.di;

import java.util.EnumMap;
import java.util.Map;

public class DIBinder {
    private static final Map<DIEnum, String> BINDINGS = new EnumMap<>(DIEnum.class);

    /** The class name bound to the kind, or null when none is bound. */
    public static String getDependencyByDIEnumName(DIEnum name) {
        return name == null ? null : BINDINGS.get(name);
    }
}
