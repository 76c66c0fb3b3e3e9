/*
 * Builds a two-button prompt that cannot be cancelled by touching outside or pressing back,
 * filling in only the parts whose text is non-empty. When the second button has no text, it is
 * hidden along with its divider. The caller still has to call show on the returned dialog.
 */
package com.alibaba.wireless.v5.search.searchimage.capture.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.v5.search.searchimage.capture.view.SearchImageDailog;

public class SearchDailogUtil {
    public static SearchImageDailog createDailog(Activity activity, String titleStr, String preStr, SearchImageDailog.DialogClickListener preDialogClickListener, String chalStr, SearchImageDailog.DialogClickListener chaelDialogClickListener) {
        SearchImageDailog dailog = new SearchImageDailog(activity);
        //不能点击外面取消窗体
        dailog.setOutsideTouchable(false);
        if (!TextUtils.isEmpty(titleStr)) {
            dailog.setTitleName(titleStr);
        }
        // With empty first-button text, the layout's own text stays and no listener is set, so
        // clicking that button does nothing.
        if (!TextUtils.isEmpty(preStr)) {
            dailog.setSubTextview(preStr);
            dailog.setPreDialogClickListener(preDialogClickListener);
        }
        if (!TextUtils.isEmpty(chalStr)) {
            dailog.setChalTextView(chalStr);
            dailog.setChaelDialogClickListener(chaelDialogClickListener);
        } else {
            //没有该按钮文本时隐藏按钮及分割线
            dailog.setChalVisible(View.GONE);
            dailog.setlineVisible(View.GONE);
        }
        return dailog;
    }

}
