/*
 * Pipeline stage that passes a message on only if it is not expired, targets the current city when
 * it carries extras, and allows the running app version. Any failed check returns false at once
 * without calling the next stage, and a null message also gives false. Version strings are split
 * on dots and underscores into nine numeric parts and compared part by part.
 */
package com.alibaba.wireless.wangwang.sysmsg.pipeline;

import android.text.TextUtils;

import com.alibaba.wireless.locate.LocateInfo;
import com.alibaba.wireless.locate.LocateManager;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.sysmsg.model.MessageContext;
import com.alibaba.wireless.wangwang.sysmsg.model.SystemMessage;
import com.alibaba.wireless.wangwang.sysmsg.support.MessagePipeline;
import com.alibaba.wireless.wangwang.sysmsg.util.TraceUtil;

import java.util.StringTokenizer;

public class InvalidCheckPushMessagePipeline extends MessagePipeline {
    @Override
    public boolean handleMessage(MessageContext messageContext) {
        SystemMessage message = messageContext.getMessage();
        boolean result=false;
        if(message!=null) {
            TraceUtil.instance().traceMessageCheckInvalid(message);
            //消息失效时间
            if (message.getExpired() != 0 && message.getExpired() < System.currentTimeMillis()) {
                return result;
            }

            if (message.getExtra() != null) {
                String province = message.getExtra().get("send_area");
                //未设置发送区域的消息不处理
                if (TextUtils.isEmpty(province)) {
                    return result;
                }
                LocateInfo info = LocateManager.getLastLocation();
                // "all" targets every area. Otherwise the last known city must be non-empty and
                // appear inside send_area, so a send_area listing several cities passes for any of
                // them.
                if (!province.equals("all")) {
                    if (TextUtils.isEmpty(info.getCity()) || !province.contains(info.getCity())) {
                        return result;
                    }
                }
            }

            if (!TextUtils.isEmpty(message.getAppVersionRegion())) {
                String[] verArray = message.getAppVersionRegion().split(",");
                // The region has the form "start,end"; a value that does not split into exactly
                // two parts skips the version check.
                if (verArray.length == 2) {
                    String startVersion = verArray[0];
                    String endVersion = verArray[1];
                    if (!isValidRecieveMessageVersion(startVersion, endVersion)) {
                        return result;
                    }
                }
            }
            result=super.handleMessage(messageContext);
        }
        return result;
    }



    private boolean isValidRecieveMessageVersion(String startVersion, String endVersion) {
        String curVersion = AppUtil.getVersionName();
        // compareVer(a, b) returns 1 when b is greater, so this accepts start <= current <= end.
        // For example, with range 5.0 to 6.2 and current 6.1, compareVer("5.0","6.1") is 1 and
        // compareVer("6.2","6.1") is -1.
        if(compareVer(startVersion, curVersion)>=0&&compareVer(endVersion,curVersion)<=0){
            return true;
        }else {
            return false;
        }
    }

    private int compareVer(String oldVer, String newVer) {
        long[] olds = parseVers(oldVer);
        long[] news = parseVers(newVer);
        int i = 0;
        for (; i < VER_SPLIT_LENGTH; ++i) {
            if (news[i] > olds[i])
                return 1;
            if (news[i] < olds[i])
                return -1;
        }

        return 0;
    }

    private static long[] parseVers(String vers) {
        long[] vs = { 0, 0, 0, 0, 0, 0, 0, 0, 0 };
        if (!TextUtils.isEmpty(vers)) {
            StringTokenizer st = new StringTokenizer(vers, "._");
            int i = 0;
            while (st.hasMoreElements()) {
                try {
                    // A token that is not a number leaves its slot at 0, and the index still
                    // advances so later parts keep their positions; for example, "6.x.3" parses as
                    // 6, 0, 3.
                    vs[i] = Long.parseLong(st.nextToken());
                } catch (Exception ex) {
                }
                ++i;
            }
        }
        return vs;
    }

    private static final int VER_SPLIT_LENGTH = 9;
}
