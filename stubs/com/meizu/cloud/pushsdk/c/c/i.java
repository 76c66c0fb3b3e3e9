// Stand-in for the Meizu push SDK class i.
package com.meizu.cloud.pushsdk.c.c;

public class i {
}
