// Stand-in for the AliWeex adapter SDK class com.alibaba.aliweex.AliWeex. The engine itself is not here.
package com.alibaba.aliweex;

public class AliWeex {
    public static <T> T getInstance() { return null; }
    public static class Config {
    }
}
