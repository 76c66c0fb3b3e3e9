// Stand-in for the Meizu push SDK class i.
package com.meizu.cloud.pushsdk.c.g;

public class i {
}
