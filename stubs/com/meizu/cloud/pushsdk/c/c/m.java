// Stand-in for the Meizu push SDK's network response (obfuscated m): d is its body source.
package com.meizu.cloud.pushsdk.c.c;

public class m {

    public n d;
}
