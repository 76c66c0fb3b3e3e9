// Stand-in for the IM SDK interface IAccountAdvice (com.alibaba.mobileim.lib.presenter.aop.IAccountAdvice): only the members that the app calls.
package com.alibaba.mobileim.lib.presenter.aop;

public interface IAccountAdvice {
}
