/*
 * Builds readable names for classes, nested ones included, by walking getEnclosingClass up to an
 * outer class and adding one suffix per nesting level. getFullClassName recurses until a name has
 * no "$" or the class has no enclosing class. getClassName performs that rewrite for its argument.
 * getClassSuffix renders each level either as "$SimpleName" or, for an anonymous class, as the
 * tail of its binary name followed by its supertype and interfaces.
 */
package com.alibaba.wireless.util;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class ClassNameUtils {
   private static transient ISurgeon $surgeonFlag;

   public static String getClassSuffix(Class clazz) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "3")) {
         return (String) surgeon.surgeon$dispatch("3", new Object[]{clazz});
      }
      // getSimpleName is empty only for anonymous classes, so a named nested class Outer.Inner
      // gives "$Inner".
      if (!TextUtils.isEmpty(clazz.getSimpleName())) {
         StringBuilder simple = new StringBuilder("$");
         simple.append(clazz.getSimpleName());
         return simple.toString();
      } else {
         // anonymous class: describe it by its supertype and interfaces
         String name = clazz.getName();
         // Starts at the last "$" of the binary name, so an anonymous class a.B$1 begins with
         // "$1".
         StringBuilder builder = new StringBuilder(name.substring(name.lastIndexOf("$")));
         builder.append("(");
         // Only a superclass other than Object is listed, for example "$1(extends Thread )", with
         // a space kept before the closing parenthesis.
         if (clazz.getSuperclass() != Object.class) {
            builder.append("extends ");
            builder.append(clazz.getSuperclass().getSimpleName());
            builder.append(" ");
         }

         Class[] interfaces = clazz.getInterfaces();
         // Each interface is followed by a comma, so an anonymous Runnable gives "$1(implements
         // Runnable,)".
         if (interfaces != null && interfaces.length > 0) {
            builder.append("implements ");
            int length = interfaces.length;

            for(int index = 0; index < length; ++index) {
               builder.append(interfaces[index].getSimpleName());
               builder.append(",");
            }
         }

         builder.append(")");
         return builder.toString();
      }
   }

   public static String getClassName(Class clazz) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1")) {
         return (String) surgeon.surgeon$dispatch("1", new Object[]{clazz});
      }
      String name = clazz.getName();
      String result = name;
      if (!TextUtils.isEmpty(name)) {
         result = name;
         if (name.contains("$")) {
            result = name;
            // Only classes with an enclosing class are rewritten; a "$" in the name of a class
            // without one leaves getName unchanged.
            if (clazz.getEnclosingClass() != null) {
               ISurgeon innerSurgeon = $surgeonFlag;
               if (InstrumentAPI.support(innerSurgeon, "2")) {
                  result = (String) innerSurgeon.surgeon$dispatch("2", new Object[]{clazz});
               } else {
                  StringBuilder builder = new StringBuilder();
                  // For a.B$C$D this appends "$D" to getFullClassName(a.B$C), which is itself
                  // "a.B" plus "$C".
                  builder.append(getFullClassName(clazz.getEnclosingClass()));
                  builder.append(getClassSuffix(clazz));
                  result = builder.toString();
               }
            }
         }
      }

      return result;
   }

   public static String getFullClassName(Class clazz) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "4")) {
         return (String) surgeon.surgeon$dispatch("4", new Object[]{clazz});
      }
      String name = clazz.getName();
      // The recursion depth equals the nesting depth and stops at the first class whose name lacks
      // "$" or that has no enclosing class.
      return !name.contains("$") || clazz.getEnclosingClass() == null ? name : getFullClassName(clazz.getEnclosingClass()) + getClassSuffix(clazz);
   }
}
