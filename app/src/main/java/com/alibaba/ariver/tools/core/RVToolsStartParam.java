/*
 * Immutable snapshot of how the tools session is launched: the role, the start client bundle, the
 * start mode, the current app id, the app model and a display name. A Builder collects these
 * values and build() copies them into the constructor. The app id is never set directly; it comes
 * from the bundle. The app name comes from the app model.
 */
package com.alibaba.ariver.tools.core;

import androidx.annotation.Keep;

import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.tools.core.permission.Role;
import com.alibaba.wireless.belrevia.Dog;

@Keep
public class RVToolsStartParam {

    private Role mRole;

    private StartClientBundle mTinyAppStartClientBundle;

    private RVToolsStartMode mStartMode;

    private String mCurrentAppId;

    private AppModel mAppModel;

    /**
     * Defaults to "" so getAppName is empty rather than null when no app model or info model is
     * supplied; if getName() itself returns null, that null replaces the default.
     */
    private String mAppName = "";

    static {
        Dog.watch(565, "com.alibaba.ariver:tools");
    }

    /**
     * Copies every builder field, then derives mAppName. It only reads the app model, so later
     * builder calls do not affect this instance.
     */
    public RVToolsStartParam(Builder builder) {
        this.mRole = builder.mRole;
        this.mTinyAppStartClientBundle = builder.mTinyAppStartClientBundle;
        this.mStartMode = builder.mStartMode;
        this.mCurrentAppId = builder.mCurrentAppId;
        this.mAppModel = builder.mAppModel;
        if (this.mAppModel != null) {
            AppInfoModel appInfoModel = this.mAppModel.getAppInfoModel();
            if (appInfoModel != null) {
                this.mAppName = appInfoModel.getName();
            }
        }
    }

    public AppModel getAppModel () {
        return this.mAppModel;
    }

    public String getAppName() {
        return this.mAppName;
    }


    public Role getRole() {
        return mRole;
    }

    public StartClientBundle getTinyAppStartClientBundle() {
        return mTinyAppStartClientBundle;
    }

    public RVToolsStartMode getStartMode() {
        return mStartMode;
    }

    public String getCurrentAppId() {
        return mCurrentAppId;
    }

    @Keep
    public static class Builder {

        /**
         * Callers that never call role() get THIRD_PART_USER rather than null.
         */
        private Role mRole = Role.THIRD_PART_USER;

        private StartClientBundle mTinyAppStartClientBundle;

        private RVToolsStartMode mStartMode;

        private String mCurrentAppId;

        private AppModel mAppModel;

        static {
            Dog.watch(565, "com.alibaba.ariver:tools");
        }

        public Builder role(Role role) {
            this.mRole = role;
            return this;
        }

        public Builder startClientBundle(StartClientBundle startClientBundle) {
            this.mTinyAppStartClientBundle = startClientBundle;
            // The app id is taken from the bundle at call time, so passing a null bundle throws
            // NullPointerException here.
            this.mCurrentAppId = startClientBundle.appId;
            return this;
        }

        public Builder startMode(RVToolsStartMode startMode) {
            this.mStartMode = startMode;
            return this;
        }

        public Builder appModel(AppModel appModel) {
            this.mAppModel = appModel;
            return this;
        }

        public RVToolsStartParam build() {
            return new RVToolsStartParam(this);
        }

    }

}
