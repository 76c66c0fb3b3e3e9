/*
 * Scans one object's own declared fields and methods by reflection and builds binding tables that
 * tie them to data paths. parse fills fieldInvokers from fields marked DSyncAnno and
 * methodInvokers from methods marked DSyncMethodAnno whose parameters carry DSyncAnno. It also
 * records the no-argument DSyncBefore and DSyncAfter methods. holder keeps the object that was
 * scanned. Each parse empties both invoker lists first, so parsing a new object replaces the
 * earlier tables.
 */
package com.alibaba.wireless.dcenter.dsync;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.dcenter.dsync.anno.DSyncAfter;
import com.alibaba.wireless.dcenter.dsync.anno.DSyncAnno;
import com.alibaba.wireless.dcenter.dsync.anno.DSyncBefore;
import com.alibaba.wireless.dcenter.dsync.anno.DSyncMethodAnno;
import com.alibaba.wireless.dcenter.dsync.invoker.DSyncFieldInvoker;
import com.alibaba.wireless.dcenter.dsync.invoker.DSyncMethodInvoker;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

class DSyncHolder {

    /**
     * One entry per annotated field, in the order getDeclaredFields returns them, rebuilt from
     * empty on every parse.
     */
    List<DSyncFieldInvoker> fieldInvokers = new ArrayList<>();
    List<DSyncMethodInvoker> methodInvokers = new ArrayList<>();

    /**
     * Set only from a DSyncBefore method that takes no parameters; if several qualify, the last
     * one scanned overwrites the others.
     */
    Method before;
    Method after;

    Object holder;

    void parse(Object holder) {
        // Locks on the class object rather than this, so parse calls on all DSyncHolder instances
        // run one at a time.
        synchronized (DSyncHolder.class) {
            fieldInvokers.clear();
            methodInvokers.clear();
            this.holder = holder;
            // Only fields declared by the holder's own class are seen; inherited fields are not
            // scanned.
            Field[] fields = holder.getClass().getDeclaredFields();
            if (fields != null && fields.length > 0) {
                for (int i = 0; i < fields.length; i++) {
                    Field field = fields[i];
                    Annotation[] annos = field.getAnnotations();
                    if (annos != null && annos.length > 0) {
                        for (int k = 0; k < annos.length; k++) {
                            Annotation anno = annos[k];
                            if (anno instanceof DSyncAnno) {
                                // Lets the invoker read and write private fields of holder.
                                field.setAccessible(true);
                                DSyncFieldInvoker fieldInvoker = new DSyncFieldInvoker();
                                fieldInvoker.field = field;
                                fieldInvoker.type = field.getType();
                                fieldInvoker.path = ((DSyncAnno) anno).path();
                                fieldInvoker.setDef = ((DSyncAnno) anno).setDef();
                                fieldInvokers.add(fieldInvoker);
                                Log.v("DataX-DSync", "field : " + field.getName() + " , type : " + field.getType().getName() + " , path : " + fieldInvoker.path);
                                // Stops at the first DSyncAnno so a field is registered only once.
                                break;
                            }
                        }
                    }
                }
            }

            // Declared methods only, so hooks and handlers defined in superclasses are ignored.
            Method[] methods = holder.getClass().getDeclaredMethods();
            if (methods != null && methods.length > 0) {
                for (int i = 0; i < methods.length; i++) {
                    Method method = methods[i];
                    Annotation[] annos = method.getAnnotations();
                    if (annos != null && annos.length > 0) {
                        for (int k = 0; k < annos.length; k++) {
                            // The first matching annotation settles a method's single role. A
                            // DSyncBefore or DSyncAfter method that has parameters matches no
                            // branch here, so the scan moves on to its next annotation.
                            if (annos[k] instanceof DSyncBefore && method.getParameterTypes().length == 0) {
                                before = method;
                                break;
                            } else if (annos[k] instanceof DSyncAfter && method.getParameterTypes().length == 0) {
                                after = method;
                                break;
                            } else if (annos[k] instanceof DSyncMethodAnno) {
                                DSyncMethodInvoker methodInvoker = new DSyncMethodInvoker();
                                methodInvoker.method = method;
                                methodInvoker.target = ((DSyncMethodAnno) annos[k]).target();
                                methodInvoker.once = ((DSyncMethodAnno) annos[k]).once();
                                // paramAnnos and paramTypes line up by parameter index; generic
                                // types are kept so the element type of a List<T> parameter stays
                                // visible.
                                Annotation[][] paramAnnos = method.getParameterAnnotations();
                                Type[] paramTyps = method.getGenericParameterTypes();
                                // A DSyncMethodAnno method with no parameters skips this block and
                                // is never added to methodInvokers.
                                if (paramAnnos != null && paramAnnos.length > 0) {
                                    methodInvoker.paramAnnos = new DSyncAnno[paramAnnos.length];
                                    methodInvoker.paramTypes = new Type[paramAnnos.length];
                                    for (int l = 0; l < paramAnnos.length; l++) {
                                        Annotation[] paramIndexAnno = paramAnnos[l];
                                        // Only the first annotation on each parameter is checked,
                                        // and it must be DSyncAnno; otherwise parse stops with a
                                        // RuntimeException and this method is not registered.
                                        if (paramIndexAnno != null && paramIndexAnno[0] != null && paramIndexAnno[0] instanceof DSyncAnno) {
                                            DSyncAnno paramAnno = (DSyncAnno) paramIndexAnno[0];
                                            methodInvoker.paramAnnos[l] = paramAnno;
                                            methodInvoker.paramTypes[l] = paramTyps[l];
                                            Log.v("DataX-DSync", "method : " + method.getName() + " , path : " + paramAnno.path());
                                        } else {
                                            throw new RuntimeException("只支持DSyncAnno的参数注解");
                                        }
                                    }

                                    if (methodInvoker.paramAnnos.length > 0 && methodInvoker.paramTypes.length > 0) {
                                        methodInvokers.add(methodInvoker);
                                    }
                                }
                                // Breaks even when the method was not added, so a later
                                // DSyncBefore or DSyncAfter annotation on the same method is never
                                // considered.
                                break;
                            }
                        }
                    }
                }

            }
        }
    }
}
