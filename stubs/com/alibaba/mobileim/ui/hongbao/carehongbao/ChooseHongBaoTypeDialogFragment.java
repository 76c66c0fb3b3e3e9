// Stand-in for the IM SDK class ChooseHongBaoTypeDialogFragment (com.alibaba.mobileim.ui.hongbao.carehongbao.ChooseHongBaoTypeDialogFragment): only the members that the app calls.
package com.alibaba.mobileim.ui.hongbao.carehongbao;

public class ChooseHongBaoTypeDialogFragment {
}
