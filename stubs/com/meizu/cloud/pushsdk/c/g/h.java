// Stand-in for the Meizu push SDK class h.
package com.meizu.cloud.pushsdk.c.g;

public class h {
}
