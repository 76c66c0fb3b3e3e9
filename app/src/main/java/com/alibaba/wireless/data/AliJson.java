/*
 * Parses JSON bytes into an instance of a given class with fastjson. It also walks a class's
 * declared fields and reads each field's FieldCheck annotation. A null value in a field marked
 * not-null is reported through uploadinfo, and fields whose annotated type is Url get the Url
 * check. Any error that check raises is reported the same way.
 */
package com.alibaba.wireless.data;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Field;

public class AliJson {

    public static Object jsonToOutputDO(byte[] jsondata, Class<?> outClass) {
        // A null class and null or empty bytes all give null without trying to parse.
        if (outClass == null || jsondata == null || jsondata.length == 0)
            return null;
        Object ret = null;
        // Any Throwable from parsing is swallowed, so a null result can mean bad JSON as well as
        // empty input.
        try {
            ret = JSON.parseObject(jsondata, outClass);
        } catch (Throwable e) {

        }
        return ret;
    }

    private void checkData(Object object, final Class<?> outClass)
            throws IllegalAccessException {
        // getDeclaredFields covers only fields declared on outClass itself, not inherited ones.
        Field fields[] = outClass.getDeclaredFields();
        if (fields != null) {
            for (Field field : fields) {
                if (!field.isAccessible()) {
                    // Needed so field.get can read private fields.
                    field.setAccessible(true);
                }
                FieldCheck annotation = field.getAnnotation(FieldCheck.class);
                boolean isNotNull = annotation.isNotNull();
                annotation.type();
                Object value = field.get(object);
                if (isNotNull && (value == null)) {
                    uploadinfo(outClass, new CheckException(field.getName(), "DATA_NULL"));
                    // Stops at the first null required field, so the fields after it are not
                    // checked.
                    break;
                }

                if (annotation.type() == Url.class) {
                    Url url = new Url();
                    // Errors from the Url check are reported against the outer class being
                    // checked.
                    url.getCheckData(value, new IDataCheck.CheckError() {
                        @Override
                        public void onError(CheckException exception) {
                            uploadinfo(outClass, exception);
                        }

                    });
                }
            }
        }
    }

    public static void uploadinfo(Class outClass, CheckException exception) {
    }

    public void initMonitor() {
    }

}
