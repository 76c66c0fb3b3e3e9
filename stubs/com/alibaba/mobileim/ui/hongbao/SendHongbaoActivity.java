// Stand-in for the IM SDK class SendHongbaoActivity (com.alibaba.mobileim.ui.hongbao.SendHongbaoActivity): an IM SDK model or part; the values the app sets are kept and handed back; the app calls no member of it (a type it names).
package com.alibaba.mobileim.ui.hongbao;

public class SendHongbaoActivity {
}
