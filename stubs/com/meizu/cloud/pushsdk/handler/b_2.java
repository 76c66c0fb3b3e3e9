// Stand-in for the Meizu push SDK class b_2.
package com.meizu.cloud.pushsdk.handler;

public interface b_2 {
}
