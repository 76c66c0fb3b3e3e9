// Stand-in for the Meizu push SDK class b_2.
package com.meizu.cloud.pushsdk.d.f;

public class b_2 {
}
