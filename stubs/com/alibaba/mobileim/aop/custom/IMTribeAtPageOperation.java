// Stand-in for the IM SDK interface IMTribeAtPageOperation (com.alibaba.mobileim.aop.custom.IMTribeAtPageOperation): only the members that the app calls.
package com.alibaba.mobileim.aop.custom;

public interface IMTribeAtPageOperation {
}
