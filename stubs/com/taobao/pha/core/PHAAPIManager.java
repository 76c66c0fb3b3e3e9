// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.core.PHAAPIManager: the script that announces to a page's
// scripts which native APIs they may call. No native API list is kept in this build, so the script announces none (it is empty).
package com.taobao.pha.core;

public class PHAAPIManager {
    public static String getAPIListInjectionCode() { return ""; }
}
