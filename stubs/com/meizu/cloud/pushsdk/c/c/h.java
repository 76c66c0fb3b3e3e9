// Stand-in for the Meizu push SDK class h.
package com.meizu.cloud.pushsdk.c.c;

public class h {
}
