/*
 * Builds readable names for classes, especially nested and anonymous ones. getClassInfo returns
 * getName unchanged for null-free non-nested classes. Otherwise getInnerClassInfo joins the outer
 * chain from getOuterClassName, which recurses through enclosing classes, with one segment per
 * level from getAnonymousClassName.
 */
package com.alibaba.wireless.util;

import android.text.TextUtils;

public class ClassUtil {
    public static String getClassInfo(Class clz){
        if(clz==null){
            return "Null Class";
        }
        String originClassName = clz.getName();
        // A class whose name contains "$" but has no enclosing class is also returned as-is.
        if(TextUtils.isEmpty(originClassName)||originClassName.contains("$")==false||clz.getEnclosingClass()==null){
            return originClassName;
        }else{
            return getInnerClassInfo(clz);
        }
    }

    public static String getInnerClassInfo(Class clz){
        return getOuterClassName(clz.getEnclosingClass())+getAnonymousClassName(clz);
    }
    public static String getAnonymousClassName(Class clz){
        if(TextUtils.isEmpty(clz.getSimpleName())==false){
            return "$"+clz.getSimpleName();
        }
        String originClassName = clz.getName();
        // An anonymous class such as com.a.Foo$1 that implements Runnable yields "$1(implements
        // Runnable,)". The extends part is omitted for Object, and the trailing comma is kept.
        StringBuilder sb = new StringBuilder(originClassName.substring(originClassName.lastIndexOf("$")));
        sb.append("(");
        if(clz.getSuperclass()!=Object.class){
            sb.append("extends ").append(clz.getSuperclass().getSimpleName()).append(" ");
        }
        Class[] infs = clz.getInterfaces();
        if(infs!=null&&infs.length>0){
            sb.append("implements ");
            for(Class ic:infs){
                sb.append(ic.getSimpleName()).append(",");
            }
        }
        sb.append(")");
        return sb.toString();
    }

    public static String getOuterClassName(Class outer){
        String outerName = outer.getName();
        if(outerName.contains("$")&&outer.getEnclosingClass()!=null){
            return getOuterClassName(outer.getEnclosingClass())+getAnonymousClassName(outer);
        }else{
            return outerName;
        }
    }
}
