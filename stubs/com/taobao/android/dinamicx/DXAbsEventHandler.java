// Stand-in for the DinamicX template-rendering SDK class DXAbsEventHandler: only what the app calls.
package com.taobao.android.dinamicx;

public class DXAbsEventHandler {
    public Object a_2;
    public Object b_2;
    public Object c_2;
    public Object d1_2;
    public Object e;
    public Object f;
    public Object g;
    public Object h;
    public Object i1_2;
    public Object j;
    public Object r0_2;
}
