/*
 * Holds a kit customization advice whose two hooks return fixed defaults, plus parameter holders
 * to pass to them. BaseParams stores a Fragment, Activity and UserContext through setters that
 * each return the same object, so calls can be chained, as in new
 * GetCommonTitleViewT1Params().setActivity(a).setUserContext(c). The setters are typed to return
 * BaseParams, not the subclass. Neither hook reads its params.
 */
package com.alibaba.mobileim.aop.custom;

import android.app.Activity;
import androidx.fragment.app.Fragment;
import android.view.View;

import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.utility.UserContext;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class YWKitCustomizer extends BaseAdvice {
    static {
        ReportUtil.addClassCallTime(-1673427138);
    }

    public YWKitCustomizer(Pointcut pointcut) {
        super(pointcut);
    }

    public View getCommonTitleViewT1(GetCommonTitleViewT1Params params) {
        return null;
    }

    public int getStatusBarTintResource(GetStatusBarTintResourceParams params) {
        // Returns -1 rather than 0, and ignores params.
        return -1;
    }


    public static class BaseParams {
        /**
         * These fields are package-private, so code in this package can read or set them without
         * the setters; each stays null until set.
         */
        Fragment fragment;
        Activity activity;
        UserContext userContext;

        static {
            ReportUtil.addClassCallTime(-1670582019);
        }

        public Fragment getFragment() {
            return fragment;
        }

        public BaseParams setFragment(Fragment fragment) {
            this.fragment = fragment;
            return this;
        }

        public BaseParams setUserContext(UserContext userContext) {
            this.userContext = userContext;
            return this;
        }

        public BaseParams setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public UserContext getUserContext() {
            return userContext;
        }

        public Activity getActivity() {
            return activity;
        }
    }

    /**
     * Adds no fields; it only gives the title hook its own argument type.
     */
    public static class GetCommonTitleViewT1Params extends BaseParams {
        static {
            ReportUtil.addClassCallTime(1781037253);
        }
    }

    public static class GetStatusBarTintResourceParams extends BaseParams {
        static {
            ReportUtil.addClassCallTime(-1386827584);
        }
    }
}
