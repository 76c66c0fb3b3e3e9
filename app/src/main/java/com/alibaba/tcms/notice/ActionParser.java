package com.alibaba.tcms.notice;

import android.text.TextUtils;

import com.alibaba.tcms.utils.PushLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.net.URLDecoder;

public class ActionParser {
    static {
        ReportUtil.addClassCallTime(1649994067);
    }

    public static class ActionVO {
        public boolean app;
        public String actionData;

        static {
            ReportUtil.addClassCallTime(1194309568);
        }
    }

    public static ActionVO parser(String action) {
        if (TextUtils.isEmpty(action)) {
            return null;
        }

        int pos = action.indexOf("?");
        if (pos < 0) {
            return null;
        }
        ActionVO vo = new ActionVO();
        String actionData = action.substring(pos + 1);
        try {
            // If decoding fails, the raw undecoded text is kept.
            actionData = URLDecoder.decode(actionData, "UTF-8");
        } catch (Exception e) {
            PushLog.e("ActionParser", e);
        }
        vo.actionData = actionData;
        action = action.substring(0, pos);
        action = action.replace("tcms://", "");
        if (TextUtils.isEmpty(action)) {
            return null;
        } else {
            vo.app = action.equals("openapp");
        }
        return vo;
    }
}
