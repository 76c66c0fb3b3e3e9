// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.permission.model.AuthProtocol: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.permission.model;

public class AuthProtocol {
    private String name;
    private String link;

    public String getLink() { return link; }
    public void setLink(String link) { this.link = link; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
