// Stand-in for the UI kit class TBMaterialDialog: only what the app calls.
package com.taobao.uikit.extend.component.unify.Dialog;

public class TBMaterialDialog extends android.app.Dialog {
    public TBMaterialDialog(android.content.Context context) {
        super(context);
    }

    public static class Builder {
        public void onClick(com.taobao.uikit.extend.component.unify.Dialog.TBMaterialDialog dialog, com.taobao.uikit.extend.component.unify.Dialog.DialogAction action) { }
        public void onSelection(com.taobao.uikit.extend.component.unify.Dialog.TBMaterialDialog dialog, android.view.View itemView, int which, com.taobao.uikit.extend.component.unify.Dialog.TBSimpleListItem item) { }
    }
    public interface ListCallback {
        void onSelection(com.taobao.uikit.extend.component.unify.Dialog.TBMaterialDialog dialog, android.view.View view, int which, com.taobao.uikit.extend.component.unify.Dialog.TBSimpleListItem text);
    }
    public interface SingleButtonCallback {
        void onClick(com.taobao.uikit.extend.component.unify.Dialog.TBMaterialDialog dialog, com.taobao.uikit.extend.component.unify.Dialog.DialogAction action);
    }
}
