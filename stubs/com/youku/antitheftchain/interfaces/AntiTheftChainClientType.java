// Stand-in for the class com.youku.antitheftchain.interfaces.AntiTheftChainClientType of the Youku anti-theft-chain SDK (com.youku.antitheftchain): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.youku.antitheftchain.interfaces;

public class AntiTheftChainClientType {
    public static java.lang.Object Internal;

    public AntiTheftChainClientType() {
    }
}
