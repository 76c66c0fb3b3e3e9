// Stand-in for the login4android login SDK class TaobaoRegProtocolDialogFragment: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.taobao.login4android.ui;

public class TaobaoRegProtocolDialogFragment extends androidx.fragment.app.DialogFragment {

    public void generateContent(android.view.View v) {
        
    }
}
