// Stand-in for the Meizu push SDK class d.
package com.meizu.cloud.pushsdk.c.c;

public class d {
}
