// Stand-in for the Meizu push SDK's response body source (obfuscated n).
package com.meizu.cloud.pushsdk.c.c;

public interface n {
}
