/*
 * Holds one push-service endpoint per client operation: registration, switches, tags and aliases.
 * Each field starts on the domestic host. The constructor reassigns all of them to the
 * international host when the device reports that it is overseas, so the choice is made once for
 * each instance. The fields are public and mutable, and callers read them directly.
 */
package telberex;

import app.log.LogHelper;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;

public final class PushUrls {

    /**
     * Across both hosts each endpoint keeps the same path segment and only the host differs.
     */
    public String registerPushUrl = "https://api-push.meizu.com/garcia/api/client/message/registerPush";
    public String unRegisterPushUrl = "https://api-push.meizu.com/garcia/api/client/message/unRegisterPush";
    public String getRegisterSwitchUrl = "https://api-push.meizu.com/garcia/api/client/message/getRegisterSwitch";
    public String changeRegisterSwitchUrl = "https://api-push.meizu.com/garcia/api/client/message/changeRegisterSwitch";
    public String changeAllSwitchUrl = "https://api-push.meizu.com/garcia/api/client/message/changeAllSwitch";
    public String subscribeTagsUrl = "https://api-push.meizu.com/garcia/api/client/message/subscribeTags";
    public String unSubscribeTagsUrl = "https://api-push.meizu.com/garcia/api/client/message/unSubscribeTags";
    public String unSubAllTagsUrl = "https://api-push.meizu.com/garcia/api/client/message/unSubAllTags";
    public String getSubTagsUrl = "https://api-push.meizu.com/garcia/api/client/message/getSubTags";
    public String subscribeAliasUrl = "https://api-push.meizu.com/garcia/api/client/message/subscribeAlias";
    public String unSubscribeAliasUrl = "https://api-push.meizu.com/garcia/api/client/message/unSubscribeAlias";

    public PushUrls() {
        // Constructing an instance also turns on debug logging globally as a side effect.
        LogHelper.debugEnabled = true;
        // Overseas devices use the international endpoints.
        if (MzSystemUtils.isOverseas()) {
            // All eleven fields are reassigned here. A field added above needs a matching line
            // here, or it stays on the domestic host for overseas devices.
            this.registerPushUrl = "https://api-push.in.meizu.com/garcia/api/client/message/registerPush";
            this.unRegisterPushUrl = "https://api-push.in.meizu.com/garcia/api/client/message/unRegisterPush";
            this.getRegisterSwitchUrl = "https://api-push.in.meizu.com/garcia/api/client/message/getRegisterSwitch";
            this.changeRegisterSwitchUrl = "https://api-push.in.meizu.com/garcia/api/client/message/changeRegisterSwitch";
            this.changeAllSwitchUrl = "https://api-push.in.meizu.com/garcia/api/client/message/changeAllSwitch";
            this.subscribeTagsUrl = "https://api-push.in.meizu.com/garcia/api/client/message/subscribeTags";
            this.unSubscribeTagsUrl = "https://api-push.in.meizu.com/garcia/api/client/message/unSubscribeTags";
            this.unSubAllTagsUrl = "https://api-push.in.meizu.com/garcia/api/client/message/unSubAllTags";
            this.getSubTagsUrl = "https://api-push.in.meizu.com/garcia/api/client/message/getSubTags";
            this.subscribeAliasUrl = "https://api-push.in.meizu.com/garcia/api/client/message/subscribeAlias";
            this.unSubscribeAliasUrl = "https://api-push.in.meizu.com/garcia/api/client/message/unSubscribeAlias";
        }
    }
}
