// Stand-in for the Meizu push SDK class e.
package com.meizu.cloud.pushsdk.c.c;

public class e {
}
