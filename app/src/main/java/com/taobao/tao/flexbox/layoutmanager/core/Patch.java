/*
 * Holds one change record: an operation code from the constants below, plus an index and a value
 * whose types the class leaves open.
 */
package com.taobao.tao.flexbox.layoutmanager.core;

public class Patch {

    public Object index;

    public Object value;

    public static final int CREATE = 1;
    public static final int MOVE = 2;
    public static final int BIND = 3;
    public static final int DELETE = 4;
    public static final int UPDATE = 5;

    public int op;

    public Patch(int op, Object index, Object value) {
        this.op = op;
        this.index = index;
        this.value = value;
    }
}
