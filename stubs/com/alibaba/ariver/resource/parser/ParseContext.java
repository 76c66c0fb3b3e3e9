// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.resource.parser.ParseContext: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.resource.parser;

public class ParseContext {
    public String appId;
    public Object needVerify;
    public Object onlineHost;
    public Object packagePath;
}
