// Stand-in for the UI kit class DialogAction: only what the app calls.
package com.taobao.uikit.extend.component.unify.Dialog;

public class DialogAction {
}
