/*
 * Joins the first key with each later non-empty key using underscores, e.g. ("a", "", "c") gives
 * "a_c"; a null or empty argument array yields null.
 */
package com.taobao.message.kit.ab;

public class ABHelper {
    public static synchronized String getDividerCantKey(String ... key){
        if (key != null && key.length > 0){
            StringBuilder stringBuilder = new StringBuilder(key[0]);
            for (int i = 1; i < key.length; i++) {
                if (!key[i].equals("")){
                    stringBuilder.append("_") .append(key[i]);
                }
            }

            return stringBuilder.toString();
        }
        return null;
    }

    /**
     * Builds a sample key and discards the result.
     */
    public static void main(String[] args) {
        getDividerCantKey("ke1", "key2", "key3");
    }
}
