// Stand-in for the IM SDK interface IAssociatingInputManager (com.alibaba.mobileim.gingko.presenter.associatinginput.IAssociatingInputManager): the view the app's code has of an IM SDK part; the app calls no member of it (a type it names).
package com.alibaba.mobileim.gingko.presenter.associatinginput;

public interface IAssociatingInputManager {
}
