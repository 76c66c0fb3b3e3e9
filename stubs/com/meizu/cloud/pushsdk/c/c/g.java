// Stand-in for the Meizu push SDK class g.
package com.meizu.cloud.pushsdk.c.c;

public class g {
}
