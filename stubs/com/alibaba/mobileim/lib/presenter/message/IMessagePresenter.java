// Stand-in for the IM SDK interface IMessagePresenter (com.alibaba.mobileim.lib.presenter.message.IMessagePresenter): only the members that the app calls.
package com.alibaba.mobileim.lib.presenter.message;

public interface IMessagePresenter {
}
