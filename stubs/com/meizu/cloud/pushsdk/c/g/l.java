// Stand-in for the Meizu push SDK's sink (obfuscated l): takes byteCount bytes from a buffer.
package com.meizu.cloud.pushsdk.c.g;

import java.io.IOException;

public interface l {
    void a(a_2 source, long byteCount) throws IOException;

    void flush() throws IOException;
}
