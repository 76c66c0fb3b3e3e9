/*
 * Holds string constants for private fields of UT logs, grouped in a nested class.
 */
package com.ut.mini.base;

public class UTConstants { 

    public static class PrivateLogFields {
        
        /**
         * UT Log中的私有属性字段
         */
        public final static String FLAG_USE_ALL_MAP_FIELDS = "_fuamf";
    }
}
