// Stand-in for the login4android login SDK enum LoginEnvType: the login environment, each with the env type
// number that the app's DataProvider holds (1 DEV, 2 PRE, 3 ONLINE, as the app's login init maps them).
package com.taobao.login4android.constants;

public enum LoginEnvType {
    DEV(1), PRE(2), ONLINE(3);

    private final int sdkEnvType;

    LoginEnvType(int sdkEnvType) {
        this.sdkEnvType = sdkEnvType;
    }

    public int getSdkEnvType() {
        return sdkEnvType;
    }
}
