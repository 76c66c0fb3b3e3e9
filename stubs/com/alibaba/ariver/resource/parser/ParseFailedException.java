// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.resource.parser.ParseFailedException: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.resource.parser;

public class ParseFailedException extends RuntimeException {
    /** What the constructor was given. */
    public Object[] args = new Object[0];
    public ParseFailedException() {
        }
    public ParseFailedException(int p0, String p1) {
            this.args = new Object[]{p0, p1};
        }
    public Object getCode() { return null; }
    public String getMessage() { return null; }
    public ParseContext getParseContext() { return null; }
}
