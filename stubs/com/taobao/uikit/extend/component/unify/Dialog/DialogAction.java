// Stand-in for the UI kit class DialogAction: which button of a TBMaterialDialog was tapped.
package com.taobao.uikit.extend.component.unify.Dialog;

public enum DialogAction {
    POSITIVE, NEUTRAL, NEGATIVE
}
