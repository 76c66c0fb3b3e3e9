// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.resource.parser.tar.TarInputStream: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.resource.parser.tar;

public class TarInputStream {
    /** What the constructor was given. */
    public Object[] args = new Object[0];
    public TarInputStream() {
        }
    public TarInputStream(Object p0) {
            this.args = new Object[]{p0};
        }
}
