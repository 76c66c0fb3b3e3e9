// Stand-in for the LWP (long-link IM protocol) SDK class FieldInfo: one wire field of a model (the field, its @FieldId number, its class and generic type).
package com.selrovel.idl.msgpacklite;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

public class FieldInfo {
    public Field field;
    public int fieldId;
    public Class<?> fieldClazz;
    public Type genericType;
}
