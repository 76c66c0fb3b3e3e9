// Stand-in for the login4android login SDK class TaobaoRegProtocolDialogFragment: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.taobao.login4android.ui;

public class TaobaoRegProtocolDialogFragment extends androidx.fragment.app.DialogFragment {

    /** The carrier's one-key protocol name and address; no carrier lookup here, so they stay unset. */
    protected String mOneKeyProtocol;
    protected String mOneKeyProtocolUrl;
    /** Whether this is the first showing, when the auto-register notice is added. */
    protected boolean first;
    /** Whether protocol links take the remote-configured colour. */
    protected boolean useOrangeColor;
    /** The text view that shows the protocol text. */
    protected android.widget.TextView mContentTV;
    /** Page name and spm that protocol clicks are tracked under. */
    protected String mPageName;
    protected String mPageSpm;

    public void generateContent(android.view.View v) {
        
    }
}
