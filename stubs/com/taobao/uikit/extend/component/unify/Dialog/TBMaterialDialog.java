// Stand-in for the UI kit class TBMaterialDialog: only what the app calls.
package com.taobao.uikit.extend.component.unify.Dialog;

public class TBMaterialDialog extends android.app.Dialog {
    public TBMaterialDialog(android.content.Context context) {
        super(context);
    }

    public static class Builder {
    }
    public interface ListCallback {
    }
    public interface SingleButtonCallback {
    }
}
