// Stand-in for the Meizu push SDK class l.
package com.meizu.cloud.pushsdk.c.g;

public class l {
}
