// Stand-in for the IM SDK class ChooseHongBaoTypeDialogFragment (com.alibaba.mobileim.ui.hongbao.carehongbao.ChooseHongBaoTypeDialogFragment): an IM SDK model or part; the values the app sets are kept and handed back; the app calls no member of it (a type it names).
package com.alibaba.mobileim.ui.hongbao.carehongbao;

public class ChooseHongBaoTypeDialogFragment {
}
