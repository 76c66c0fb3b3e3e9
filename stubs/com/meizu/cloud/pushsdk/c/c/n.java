// Stand-in for the Meizu push SDK class n.
package com.meizu.cloud.pushsdk.c.c;

public class n {
}
