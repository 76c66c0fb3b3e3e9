// Stand-in for the Meizu push SDK class m.
package com.meizu.cloud.pushsdk.c.c;

public class m {
}
