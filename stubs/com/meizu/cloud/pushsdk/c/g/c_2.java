// Stand-in for the Meizu push SDK's buffered sink (obfuscated c_2): the sink a request body writes itself to.
package com.meizu.cloud.pushsdk.c.g;

public interface c_2 extends l {
}
