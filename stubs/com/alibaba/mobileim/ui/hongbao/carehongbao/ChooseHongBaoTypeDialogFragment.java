// Stand-in for the IM SDK class ChooseHongBaoTypeDialogFragment (com.alibaba.mobileim.ui.hongbao.carehongbao.ChooseHongBaoTypeDialogFragment): an IM SDK model or part; the values the app sets are kept and handed back; the app calls no member of it (a type it names).
package com.alibaba.mobileim.ui.hongbao.carehongbao;

public class ChooseHongBaoTypeDialogFragment extends androidx.fragment.app.DialogFragment {
    public void init(Object p0, com.alibaba.mobileim.conversation.YWConversationType p1, String p2, android.os.Bundle p3) {
    }

    public void showDialogFragment(Object p0, String p1) {
    }
}
