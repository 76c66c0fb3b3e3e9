// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.core.PHAAPIManager. The engine itself is not here.
package com.taobao.pha.core;

public class PHAAPIManager {
    public static <T> T getAPIListInjectionCode() { return null; }
}
