// Stand-in for the IM SDK class SendHongbaoActivity (com.alibaba.mobileim.ui.hongbao.SendHongbaoActivity): only the members that the app calls.
package com.alibaba.mobileim.ui.hongbao;

public class SendHongbaoActivity {
}
