// Stand-in for the IM SDK enum DIEnum (com.alibaba.wxlib.di.DIEnum): only the members that the app calls.
package com.alibaba.wxlib.di;

public enum DIEnum {
    ;
}
