// Stand-in for the IM SDK interface IIMConfig (com.alibaba.mobileim.lib.presenter.account.IIMConfig): only the members that the app calls.
package com.alibaba.mobileim.lib.presenter.account;

public interface IIMConfig {
}
