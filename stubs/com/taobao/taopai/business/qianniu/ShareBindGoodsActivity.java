// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.qianniu.ShareBindGoodsActivity: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.qianniu;

public class ShareBindGoodsActivity {
    public ShareBindGoodsActivity() { }
    public static java.lang.Object getGoodsList(android.content.Intent p0) { return null; }
}
