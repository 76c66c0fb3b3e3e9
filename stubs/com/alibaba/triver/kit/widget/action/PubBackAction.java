// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.kit.widget.action.PubBackAction: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.kit.widget.action;

/** The back button of the public-style title bar: the title bar's back action, as PriBackAction draws and handles it. */
public class PubBackAction extends PriBackAction {
}
