// Stand-in for the Weex ability SDK class com.taobao.android.weex_ability.WeexEngine. The engine itself is not here.
package com.taobao.android.weex_ability;

public class WeexEngine {
    public static Object Config;
    public static <T> T getInstance() { return null; }
    public static class Config {
    }
}
