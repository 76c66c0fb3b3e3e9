// Stand-in for the Phenix image-loading SDK class a_2: only what the app calls.
package com.taobao.phenix.request;

public class a_2 {
    public Object a;
    public Object l;
    public Object m;
    public Object o() { return null; }
    public int b;
    public int B;
    public void r(int flags) { }
}
