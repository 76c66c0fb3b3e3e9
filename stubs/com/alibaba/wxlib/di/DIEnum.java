// Stand-in for the IM SDK enum DIEnum (com.alibaba.wxlib.di.DIEnum): the kinds of dependency that the app registers with the IM base library.
package com.alibaba.wxlib.di;

public enum DIEnum {
    QIANNIU_DI;
}
