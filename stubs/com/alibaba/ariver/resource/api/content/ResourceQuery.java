// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.resource.api.content.ResourceQuery: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.resource.api.content;

public class ResourceQuery {
    public String pureUrl;
    /** What the constructor was given. */
    public Object[] args = new Object[0];
    public ResourceQuery() {
        }
    public ResourceQuery(String p0) {
            this.args = new Object[]{p0};
        }
    public static com.alibaba.ariver.resource.api.content.ResourceQuery asUrl(String p0) { return null; }
    public boolean isNeedAutoCompleteHost() { return false; }
}
