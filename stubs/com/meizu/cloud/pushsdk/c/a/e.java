// Stand-in for the Meizu push SDK class e.
package com.meizu.cloud.pushsdk.c.a;

public class e {
}
