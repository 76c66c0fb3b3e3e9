// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.resource.parser.tar.TarInputStream: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.resource.parser.tar;

/** A tar archive read from the stream it wraps (its entries are read by PackageParseUtils). */
public class TarInputStream extends java.io.FilterInputStream {
    public TarInputStream(java.io.InputStream in) {
        super(in);
    }
}
