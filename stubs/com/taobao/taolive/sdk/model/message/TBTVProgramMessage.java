// Stand-in for the class com.taobao.taolive.sdk.model.message.TBTVProgramMessage of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.sdk.model.message;

public class TBTVProgramMessage {
    public com.taobao.taolive.sdk.model.common.VideoInfo.TbtvLiveDO liveDO;

    public TBTVProgramMessage() {
    }

    public static class LiveDO {
        public java.lang.Object liveId;
        public java.lang.Object millionBaby;

        public LiveDO() {
        }
    }
}
