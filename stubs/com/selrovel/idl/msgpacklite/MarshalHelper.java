// Stand-in for the LWP (long-link IM protocol) SDK class MarshalHelper: which fields of a model go on the wire.
package com.selrovel.idl.msgpacklite;

import com.selrovel.idl.FieldId;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public final class MarshalHelper {
    private MarshalHelper() {}

    /** A field goes on the wire when it carries @FieldId and is neither static nor transient. */
    public static boolean canMarshal(Field field) {
        int m = field.getModifiers();
        return field.isAnnotationPresent(FieldId.class) && !Modifier.isStatic(m) && !Modifier.isTransient(m);
    }
}
