/*
 * Turns a tribe operation error code into a user-facing message by loading the matching string
 * resource through the application context. Each recognized code maps to exactly one resource. Any
 * code without a case, such as 0 or a negative value, falls through to the default and yields an
 * empty string rather than null.
 */
package com.alibaba.mobileim.tribe;

import com.alibaba.wireless.R;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TribeErrInfo {
    static {
        ReportUtil.addClassCallTime(-392639570);
    }

    /**
     * The text is read from resources on every call rather than kept, so the message follows the
     * resources in effect at call time, for example after a locale change.
     */
    public static String codeToInfo(int code){
        String result = "";
        switch (code){
            case 1:
                result = SysUtil.getApplication().getString(R.string.core_tribe_trb_tribe_not_exist);
                break;
            case 2:
                result = SysUtil.getApplication().getString(R.string.core_tribe_trb_user_not_exist);
                break;
            case 3:
                result = SysUtil.getApplication().getString(R.string.core_tribe_trb_no_privilege);
                break;
            case 4:
                result = SysUtil.getApplication().getString(R.string.core_tribe_trb_tribe_member_limit);
                break;
            case 5:
                result = SysUtil.getApplication().getString(R.string.core_tribe_trb_user_tribes_limit);
                break;
            case 6:
                result = SysUtil.getApplication().getString(R.string.core_tribe_trb_dup_member);
                break;
            case 7:
                result = SysUtil.getApplication().getString(R.string.core_tribe_trb_black_member);
                break;
            case 8:
                result = SysUtil.getApplication().getString(R.string.core_tribe_trb_verify_fail);
                break;
            case 9:
                result = SysUtil.getApplication().getString(R.string.core_tribe_trb_member_not_exist);
                break;
            case 20:
                result = SysUtil.getApplication().getString(R.string.core_tribe_trb_exam_processed);
                break;
            case 11:
                result = SysUtil.getApplication().getString(R.string.core_tribe_trb_need_verify);
                break;
            case 12:
                result = SysUtil.getApplication().getString(R.string.core_tribe_trb_manager_limit);
                break;
            case 13:
                result = SysUtil.getApplication().getString(R.string.core_tribe_trb_no_allocated_tid);
                break;
            case 14:
                result = SysUtil.getApplication().getString(R.string.aliyw_tribe_trb_dup_tribe);
                break;
            default:
                break;
        }
        return result;
    }
}
