/*
 * Collects launch-monitoring fields for a mini-app through a fluent builder. Callers chain setters
 * on the Builder returned by build() and finish with create(). create() fills app identity,
 * versions and template id from the App, or from the Page's App. It also adds timing and stage
 * extras from the app's scene params and derives the page path from the page URI. Finally it
 * copies every builder field into the pointer, whose public fields are set once in the private
 * constructor and rendered by toString for logging.
 */
package com.alibaba.triver.kit.api.appmonitor;

import android.os.Bundle;
import android.os.SystemClock;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.wireless.belrevia.Dog;

import java.util.HashMap;
import java.util.Map;

public class TriverLaunchPointer {

    private static final String TAG = "TriverLaunchPointer";
    /**
     * Holds the builder's own extra map, not a copy, so entries added through the builder after
     * create() also appear here.
     */
    public HashMap extra;
    public Bundle startParams;
    public String memInfo;
    public String appId;
    public String version;
    public String developerVersion;
    public String templateId;
    public String stage;
    public String page;
    public String newStage;
    public Double status;
    public String errorCode;
    public String errorMsg;
    /**
     * Status and the first-page flag are boxed Doubles: the int setters on the builder convert
     * them, so 1 becomes 1.0, and null means the value was never set.
     */
    public Double isFirstPage;

    static {
        Dog.watch(3, "com.taobao.android:triver_kit_api");
    }

    /**
     * Only the builder can construct a pointer; this copies each builder field once, mapping
     * pagePath to page.
     */
    private TriverLaunchPointer(Builder builder) {
        this.appId = builder.appId;
        this.version = builder.version;
        this.developerVersion = builder.developerVersion;
        this.templateId = builder.templateId;
        this.stage = builder.stage;
        this.page = builder.pagePath;
        this.status = builder.status;
        this.errorCode = builder.errorCode;
        this.errorMsg = builder.errorMsg;
        this.isFirstPage = builder.isFirstPage;
        this.extra = builder.extra;
        this.newStage = builder.newStage;
        this.startParams = builder.startParams;
        this.memInfo = builder.memInfo;
    }

    /**
     * Returns a fresh, empty Builder; no TriverLaunchPointer exists until create() is called on
     * the result.
     */
    public static Builder build() {
        return new Builder();
    }

    @Override
    public String toString() {
        // Prints every public field except memInfo, so the memory values from setMemInfo show only
        // as entries inside extra.
        return "TriverLaunchPointer{" +
                "appId='" + appId + '\'' +
                ", version='" + version + '\'' +
                ", developerVersion='" + developerVersion + '\'' +
                ", templateId='" + templateId + '\'' +
                ", stage='" + stage + '\'' +
                ", page='" + page + '\'' +
                ", newStage='" + newStage + '\'' +
                ", status=" + status +
                ", errorCode='" + errorCode + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                ", isFirstPage=" + isFirstPage +
                ", extra=" + extra +
                ", startParams=" + startParams +
                '}';
    }

    public static final class Builder {
        /**
         * Starts as an empty map so putExtra and setMemInfo never need a null check; create() also
         * writes monitorTime and currentStage here.
         */
        public HashMap<String, Object> extra = new HashMap();
        String appId;
        String version;
        String developerVersion;
        String templateId;
        String stage;
        String pagePath;
        Double status;
        String errorCode;
        String errorMsg;
        Double isFirstPage;
        Bundle startParams;
        /**
         * app and page are inputs for create() only and are never copied into the pointer.
         */
        App app;
        Page page;
        String newStage;
        String memInfo;

        static {
            Dog.watch(3, "com.taobao.android:triver_kit_api");
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setVersion(String version) {
            this.version = version;
            return this;
        }

        public Builder setNewStage(String newStage) {
            this.newStage = newStage;
            return this;
        }

        public Builder setDeveloperVersion(String developerVersion) {
            this.developerVersion = developerVersion;
            return this;
        }

        public Builder setTemplateId(String templateId) {
            this.templateId = templateId;
            return this;
        }

        public Builder setStage(String stage) {
            this.stage = stage;
            return this;
        }

        public Builder setPagePath(String pagePath) {
            this.pagePath = pagePath;
            return this;
        }

        public Builder setStatus(Double status) {
            this.status = status;
            return this;
        }

        /**
         * Widens the int and boxes it, so setStatus(0) stores 0.0 through the Double overload.
         */
        public Builder setStatus(int status) {
            return setStatus((double) status);
        }

        public Builder setErrorCode(String errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public Builder setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
            return this;
        }

        public Builder setIsFirstPage(Double isFirstPage) {
            this.isFirstPage = isFirstPage;
            return this;
        }

        public Builder setIsFirstPage(int isFirstPage) {
            return setIsFirstPage((double) isFirstPage);
        }

        public Builder setApp(App app) {
            this.app = app;
            return this;
        }

        public Builder setPage(Page page) {
            this.page = page;
            return this;
        }

        /**
         * A null bundle leaves any earlier value in place; otherwise a clone is stored, so keys
         * the caller later adds to or removes from its own Bundle don't reach the pointer.
         */
        public Builder setStartParams(Bundle startParams) {
            if (startParams != null) {
                this.startParams = (Bundle) startParams.clone();
            }
            return this;
        }

        public Builder putExtra(String key, Object value) {
            extra.put(key, value);
            return this;
        }

        /**
         * Copies only the three known keys into extra rather than setting the memInfo field. A key
         * missing from the map is stored with a null value, and a null or empty map adds nothing.
         */
        public Builder setMemInfo(Map<String, String> memInfo) {
            if (memInfo != null && !memInfo.isEmpty()) {
                this.putExtra("abTestTag", memInfo.get("abTestTag"))
                        .putExtra("startMemory", memInfo.get("startMemory"))
                        .putExtra("highMemory", memInfo.get("highMemory"));
            }
            return this;
        }

        /**
         * Values pulled from the App overwrite ones set earlier through setAppId, setVersion,
         * setDeveloperVersion or setTemplateId, but only when the App supplies a non-null source
         * object. An explicit setApp takes precedence over the page's app.
         */
        public TriverLaunchPointer create() {
            App app = this.app;
            if (app == null && page != null) {
                // Try get app from page.
                app = page.getApp();
            }
            if (app != null) {
                if (app.getAppId() != null) {
                    this.setAppId(app.getAppId());
                }

                // Each level of the AppModel chain is null-checked before descending, so a missing
                // AppInfoModel or template config just leaves the corresponding field as it was
                // set before.
                if (app.getData(AppModel.class) != null) {
                    this.setVersion(app.getData(AppModel.class).getAppVersion());
                    if (app.getData(AppModel.class).getAppInfoModel() != null) {
                        this.setDeveloperVersion(app.getData(AppModel.class).getAppInfoModel().getDeveloperVersion());
                        if (app.getData(AppModel.class).getAppInfoModel().getTemplateConfig() != null) {
                            this.setTemplateId(app.getData(AppModel.class).getAppInfoModel().getTemplateConfig().getTemplateId());
                        }
                    }
                }

                if (app.getSceneParams() != null && app.getSceneParams().containsKey("jumpAppStartTimeStamp")) {
                    long jumpAppStartTime = app.getSceneParams().getLong("jumpAppStartTimeStamp");
                    // Elapsed milliseconds since the jump started: a current time of 5000 minus a
                    // stamp of 3200 gives 1800. The result is meaningful only if the stamp was
                    // also taken from SystemClock.elapsedRealtime.
                    putExtra("monitorTime", SystemClock.elapsedRealtime() - jumpAppStartTime);
                }

                if (app.getSceneParams() != null && app.getSceneParams().containsKey("currentStage")) {
                    putExtra("currentStage", app.getSceneParams().getString("currentStage"));
                }

            }
            if (page != null) {
                // A failure reading or parsing the page URI is logged and leaves pagePath
                // unchanged, so create() still returns a pointer.
                try {
                    this.setPagePath(UrlUtils.getHash(page.getPageURI()));
                } catch (Exception e) {
                    RVLogger.e(TAG, e);
                }
            }
            return new TriverLaunchPointer(this);
        }
    }
}
