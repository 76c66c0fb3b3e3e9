// Stand-in for the Meizu push SDK's upload progress listener (obfuscated a_2): told the bytes written so far and the total.
package com.meizu.cloud.pushsdk.c.d;

public interface a_2 {
    void a(long bytesWritten, long totalBytes);
}
