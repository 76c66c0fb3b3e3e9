// Stand-in for the outside class ConfigObject (com.taobao.nbcache, not served): the members that the app calls, with plain default answers.
package com.taobao.nbcache;

public class ConfigObject {
    public ConfigObject() {
    }

    public Object blockSize;

    public Object isCompress;

    public Object isEncrypt;

    public Object isRemovable;
}
