/*
 * Builds and caches, per class, the list of marshalable fields with their FieldId values and
 * types, plus whether the class declares a method named decode. Results live in a shared
 * ConcurrentHashMap, so in the common case each class is scanned only once.
 */
package com.selrovel.idl.msgpacklite;

import com.selrovel.idl.FieldId;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 关于Field的元数据加载获取缓存
 */
public class MarshalMeta {
    private static ConcurrentHashMap<Class<?>, MarshalObjectMeta> marshalMetas = new ConcurrentHashMap<Class<?>, MarshalObjectMeta>();

    public static MarshalObjectMeta get(Class<?> marshalClazz) {
        MarshalObjectMeta marshalObjectMeta = marshalMetas.get(marshalClazz);
        if(marshalObjectMeta != null) {
            return marshalObjectMeta;
        }

       // getDeclaredFields covers only the fields declared on this class, not inherited ones, so
       // superclass fields never appear in the metadata.
       Field[] fields = marshalClazz.getDeclaredFields();
        List<FieldInfo> fieldInfoList = new ArrayList<FieldInfo>();
        for(Field field : fields) {
            if(MarshalHelper.canMarshal(field)) {
                FieldInfo fieldInfo = new FieldInfo();
                fieldInfo.field = field;
                FieldId fieldId = field.getAnnotation(FieldId.class);
                fieldInfo.fieldId = fieldId.value();
                fieldInfo.fieldClazz = field.getType();
                fieldInfo.genericType = field.getGenericType();
                fieldInfoList.add(fieldInfo);
            }
        }

        Method[] methods = marshalClazz.getDeclaredMethods();
        boolean hasDecodeMethod = false;
        for(Method method : methods) {
            // Matches by name alone, so any decode overload sets the flag, whatever its parameters
            // or access.
            if("decode".equals(method.getName())) {
                hasDecodeMethod = true;
                break;
            }
        }

        MarshalObjectMeta objectMeta = new MarshalObjectMeta(marshalClazz, fieldInfoList, hasDecodeMethod);
        // If two threads miss the cache at the same time, both build metadata; the first one
        // stored stays cached, while each caller still gets the instance it built itself.
        marshalMetas.putIfAbsent(marshalClazz, objectMeta);
        return objectMeta;
    }

    public static class MarshalObjectMeta {
        public Class<?> marshalClass;
        public List<FieldInfo> fields;
        public boolean canAccessDecodeMethod;

        private MarshalObjectMeta(Class<?> marshalClass, List<FieldInfo> fields, boolean canAccessDecodeMethod) {
            this.marshalClass = marshalClass;
            this.fields = fields;
            this.canAccessDecodeMethod = canAccessDecodeMethod;
        }
    }
}
