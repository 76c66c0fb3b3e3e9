// Stand-in for the IM SDK interface IMContactsUI (com.alibaba.mobileim.aop.custom.IMContactsUI): the view the app's code has of an IM SDK part; the app calls no member of it (a type it names).
package com.alibaba.mobileim.aop.custom;

public interface IMContactsUI {
}
