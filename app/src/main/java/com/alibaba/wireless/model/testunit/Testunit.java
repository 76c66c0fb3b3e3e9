/*
 * Defines one static method, testAPI, which does nothing when called.
 */
package com.alibaba.wireless.model.testunit;

public class Testunit {
    public static void testAPI(){
    }
}
