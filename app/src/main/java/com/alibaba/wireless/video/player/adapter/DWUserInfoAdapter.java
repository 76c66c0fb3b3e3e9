/*
 * Answers the player's questions about the signed-in member and the device. The nick and user id
 * come from AliMemberService, looked up through ServiceManager on each call, and the device id is
 * the UTDID of the application held in DWSystemUtils. Each method returns the Surgeon hook's value
 * instead when the hook supports it.
 */
package com.alibaba.wireless.video.player.adapter;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.user.AliMemberService;
import com.ta.utdid2.device.UTDevice;
import com.taobao.avplayer.common.IDWUserInfoAdapter;
import com.taobao.avplayer.utils.DWSystemUtils;

public class DWUserInfoAdapter implements IDWUserInfoAdapter {
    // hot-patch hook, assigned by the Surgeon runtime
    private static transient ISurgeon $surgeonFlag;

    public String getUserNick() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // The nick reported to the player is the login id from AliMemberService.
        return ((AliMemberService) ServiceManager.get(AliMemberService.class)).getLoginId();
    }

    public String getUserId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return ((AliMemberService) ServiceManager.get(AliMemberService.class)).getUserId();
    }

    public String getDeviceId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        // Returns the empty string while DWSystemUtils.sApplication is null, so UTDevice is never
        // called without a context.
        return DWSystemUtils.sApplication == null ? "" : UTDevice.getUtdid(DWSystemUtils.sApplication);
    }
}
