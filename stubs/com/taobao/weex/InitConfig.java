// Stand-in for the Weex SDK class com.taobao.weex.InitConfig. The engine itself is not here.
package com.taobao.weex;

public class InitConfig {
    public static class Builder {
    }
}
