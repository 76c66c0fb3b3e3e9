// Stand-in for the IM SDK interface IMContactsOperation (com.alibaba.mobileim.aop.custom.IMContactsOperation): only the members that the app calls.
package com.alibaba.mobileim.aop.custom;

public interface IMContactsOperation {
}
