/*
 * Builds readable names for classes, expanding nested and anonymous classes into a chain from the
 * outermost class down. getClassInfo answers null and top-level classes directly and hands nested
 * ones to getInnerClassInfo, which joins the recursively resolved outer name with a suffix from
 * getAnonymousClassName.
 */
package com.taobao.message.zhouyi.util;

import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;

public class ClassUtil {

    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    private static String TAG = ClassUtil.class.getSimpleName();

    public static String getClassInfo(Class object){
        if(object == null){
            return "Null Class";
        }
        String className = object.getName();
        // A "$" in the name is not enough on its own: the class must also report an enclosing
        // class before it is treated as nested.
        if(!TextUtils.isEmpty(className) && className.contains("$") && object.getEnclosingClass() != null) {
            return getInnerClassInfo(object);
        }else{
            return className;
        }
    }

    public static String getInnerClassInfo(Class object){
        StringBuilder stringBuilder = new StringBuilder();
        String enclosingClassName = getOuterClassName(object.getEnclosingClass());
        String anonymousClassName = getAnonymousClassName(object);
        stringBuilder.append(enclosingClassName).append(anonymousClassName);
        return stringBuilder.toString();
    }

    public static String getAnonymousClassName(Class object){
        // A named nested class contributes only "$" plus its simple name, so Outer$Inner in
        // package com.a becomes "com.a.Outer$Inner".
        if(!TextUtils.isEmpty(object.getSimpleName())){
            return "$" + object.getSimpleName();
        }else{
            String className = object.getName();
            // An anonymous class has an empty simple name, so the suffix from the last "$" (such
            // as "$1") is kept and the class is described by its supertypes instead.
            StringBuilder stringBuilder = new StringBuilder(className.substring(className.lastIndexOf("$")));
            stringBuilder.append("(");
            // A superclass of Object is left out, so an anonymous Runnable inside com.a.Outer
            // renders as "com.a.Outer$1(implements Runnable,)", trailing comma included.
            if(object.getSuperclass() != Object.class){
                stringBuilder.append("extends ");
                stringBuilder.append(object.getSuperclass().getSimpleName());
                stringBuilder.append(" ");
            }
            Class[] classes  = object.getInterfaces();
            if(classes != null && classes.length >0) {
                stringBuilder.append("implements ");
                for (Class interfaceClass : classes) {
                    stringBuilder.append(interfaceClass.getSimpleName());
                    stringBuilder.append(",");
                }
            }
            stringBuilder.append(")");
            return stringBuilder.toString();
        }
    }

    public static String getOuterClassName(Class object){
        String className = object.getName();
        // Recurses up the enclosing chain and stops at a class with no "$" in its name or no
        // enclosing class, returning that class's full name.
        if(className.contains("$") && object.getEnclosingClass() != null) {
            StringBuilder stringBuilder = new StringBuilder();
            String enclosingClassName = getOuterClassName(object.getEnclosingClass());
            String anonymousClassName = getAnonymousClassName(object);
            stringBuilder.append(enclosingClassName).append(anonymousClassName);
            return stringBuilder.toString();
        } else{
            return className;

        }
    }
}
