// Stand-in for the IM SDK interface IMContactsUI (com.alibaba.mobileim.aop.custom.IMContactsUI): only the members that the app calls.
package com.alibaba.mobileim.aop.custom;

public interface IMContactsUI {
}
