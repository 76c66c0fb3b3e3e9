/*
 * Handles a tap on one row of the other-login list. It reads the row's tag, which
 * OtherLoginAdapter sets to the item type, logs a button-click event for the five known types, and
 * then passes the same view to the adapter's outer listener.
 */
package login.otherlogin;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.ut.UTLog;

public final class ItemClickListener implements View.OnClickListener {
    public final OtherLoginAdapter adapter;

    public ItemClickListener(OtherLoginAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // The cast needs the tag to be a String or null; the adapter sets it to item.getType().
        String tag = (String) view.getTag();

        if (!TextUtils.isEmpty(tag)) {
            // Any tag outside the five cases logs nothing but still reaches the forwarding below.
            switch (tag) {
                case "sim":
                    UTLog.pageButtonClick("", "QiTadDengLuFangShiFuCeng_Phone");

                    break;
                case "password":
                    UTLog.pageButtonClick("", "QiTadDengLuFangShiFuCeng_Password");

                    break;
                case "alipay":
                    UTLog.pageButtonClick("", "QiTadDengLuFangShiFuCeng_Alipay");

                    break;
                case "taobao":
                    UTLog.pageButtonClick("", "QiTadDengLuFangShiFuCeng_Taobao");

                    break;
                case "register":
                    UTLog.pageButtonClick("", "QiTadDengLuFangShiFuCeng_Register");

                    break;
            }
        }
        // The adapter field is read at click time, so a listener set after binding still receives
        // the click.
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onClick(view);
        }
    }
}
