// Stand-in for the Meizu push SDK's request body (obfuscated l): a() its content type, d() its length, c() writes it to a sink.
package com.meizu.cloud.pushsdk.c.c;

import java.io.IOException;

public abstract class l {
    public abstract g a();

    public abstract long d() throws IOException;

    public abstract void c(com.meizu.cloud.pushsdk.c.g.c_2 sink) throws IOException;
}
