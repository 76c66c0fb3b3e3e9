// Stand-in for the IM SDK interface IAssociatingInputManager (com.alibaba.mobileim.gingko.presenter.associatinginput.IAssociatingInputManager): only the members that the app calls.
package com.alibaba.mobileim.gingko.presenter.associatinginput;

public interface IAssociatingInputManager {
}
