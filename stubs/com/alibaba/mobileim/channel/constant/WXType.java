// Stand-in for the IM SDK class WXType (com.alibaba.mobileim.channel.constant.WXType): the SDK's kinds (message, login, network, environment ...), each constant with its int code (getValue) and valueOf(int) back.
package com.alibaba.mobileim.channel.constant;

public final class WXType {
    private WXType() {
    }

    public static enum WXPluginMsgType {
        system_msg(0),
    plugin_msg(1),
    operation_off_msg(2),
    operation_msg(3),
    operation_special_msg(4);

        private final int value;

        WXPluginMsgType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The constant with this code; the first one when no constant has it. */
        public static WXPluginMsgType valueOf(int value) {
            for (WXPluginMsgType t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            return values().length > 0 ? values()[0] : null;
        }
    }

    public static enum WXInpuState {
        inputStop(0),
    inputText(1),
    inputAudio(2);

        private final int value;

        WXInpuState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The constant with this code; the first one when no constant has it. */
        public static WXInpuState valueOf(int value) {
            for (WXInpuState t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            return values().length > 0 ? values()[0] : null;
        }
    }

    public static enum WXPwdType {
        password(0),
    token(1),
    ssoToken(2),
    trust_token(3),
    auth(4),
    openimid(5),
    openimToken(6),
    freeopenim(7),
    freeopenimtoken(8),
    QianNiuBToken(9);

        private final int value;

        WXPwdType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The constant with this code; the first one when no constant has it. */
        public static WXPwdType valueOf(int value) {
            for (WXPwdType t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            return values().length > 0 ? values()[0] : null;
        }
    }

    public static enum WXEnvType {
        online(0),
    pre(1),
    daily(2),
    test(3),
    sandbox(4),
    onlineReallot(5),
    dailyReallot(6);

        private final int value;

        WXEnvType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The constant with this code; the first one when no constant has it. */
        public static WXEnvType valueOf(int value) {
            for (WXEnvType t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            return values().length > 0 ? values()[0] : null;
        }
    }

    public static enum WXTribeOperation {
        create(0),
    getTribeList(1),
    getTribeInfo(2),
    getMembers(3),
    invite(4),
    inviteTribe(5),
    onInviteTribe(6),
    join(7),
    quitTribe(8),
    expel(9),
    closeTribe(10),
    updateInfo(11),
    updateMemberNick(12),
    getMemberNick(13),
    setMemberLevel(14),
    sendTribeMsg(15),
    tribeMsg(16),
    tribeAck(17),
    atReadAck(18),
    examAskJoinTribe(19),
    getMySelfInfoInTribe(20),
    PCOnlineStatusNotify(21),
    PCStatusNotify(22);

        private final int value;

        WXTribeOperation(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The constant with this code; the first one when no constant has it. */
        public static WXTribeOperation valueOf(int value) {
            for (WXTribeOperation t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            return values().length > 0 ? values()[0] : null;
        }
    }

    public static enum WXOnlineState {
        online(0),
    offline(1),
    stealth(2);

        private final int value;

        WXOnlineState(int value) {
            this.value = value;
        }

        public byte getValue() {
            return (byte) value;
        }

        /** The constant with this code; the first one when no constant has it. */
        public static WXOnlineState valueOf(int value) {
            for (WXOnlineState t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            return values().length > 0 ? values()[0] : null;
        }
    }

    public static enum WXAppTokenType {
        webToken(0),
    signToken(1),
    wantuToken(2),
    wantuTranscodeToken(3);

        private final int value;

        WXAppTokenType(int value) {
            this.value = value;
        }

        public byte getValue() {
            return (byte) value;
        }

        /** The constant with this code; the first one when no constant has it. */
        public static WXAppTokenType valueOf(int value) {
            for (WXAppTokenType t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            return values().length > 0 ? values()[0] : null;
        }
    }

    public static enum WXTribeMsgType {
        normal(0),
    image(1),
    audio(2),
    custom(3),
    shareTransparent(4),
    tribeTemplateMsg(5),
    withdraw(6),
    securityNotify(7),
    atMsgAck(8),
    syncAtMsgReadAck(9),
    updateMemberNick(10),
    joinTribeMulti(11),
    sysAdd2Tribe(12),
    sysAskJoinTribe(13),
    sysCloseTribe(14),
    sysDelManager(15),
    sysDelMember(16),
    sysManagerChanged(17),
    sysQuitTribe(18),
    sysRefuseAsk(19),
    sysRefuseJoin(20),
    sysRefuseJoinSpam(21),
    sysTribeInfoChanged(22),
    geo(23),
    Oxd7(215);

        private final int value;

        WXTribeMsgType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The constant with this code; the first one when no constant has it. */
        public static WXTribeMsgType valueOf(int value) {
            for (WXTribeMsgType t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            return values().length > 0 ? values()[0] : null;
        }
    }

    public static enum WXInitState {
        idle(0),
    success(1);

        private final int value;

        WXInitState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The constant with this code; the first one when no constant has it. */
        public static WXInitState valueOf(int value) {
            for (WXInitState t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            return values().length > 0 ? values()[0] : null;
        }
    }

    public static enum WXCommuType {
        commu_null(0),
    commu_wifi(1),
    commu_net(2),
    commu_wap(3),
    commu_unknown(4);

        private final int value;

        WXCommuType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The constant with this code; the first one when no constant has it. */
        public static WXCommuType valueOf(int value) {
            for (WXCommuType t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            return values().length > 0 ? values()[0] : null;
        }
    }

    public static enum WXDevType {
        androidphone(0);

        private final int value;

        WXDevType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The constant with this code; the first one when no constant has it. */
        public static WXDevType valueOf(int value) {
            for (WXDevType t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            return values().length > 0 ? values()[0] : null;
        }
    }

    public static enum WxContactOperate {
        chgnick_name(0),
    move_contact(1);

        private final int value;

        WxContactOperate(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The constant with this code; the first one when no constant has it. */
        public static WxContactOperate valueOf(int value) {
            for (WxContactOperate t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            return values().length > 0 ? values()[0] : null;
        }
    }

    public static enum MsgCollectionType {
        Biz_WX_P2P(0),
    Biz_WW_P2P(1),
    Biz_PAMSG_P2P(2),
    Biz_WX_OTHER(3);

        private final int value;

        MsgCollectionType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The constant with this code; the first one when no constant has it. */
        public static MsgCollectionType valueOf(int value) {
            for (MsgCollectionType t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            return values().length > 0 ? values()[0] : null;
        }
    }

    public static enum WXSysEventType {
        net_state(0),
    service_state(1),
    account_login(2),
    account_logout(3);

        private final int value;

        WXSysEventType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The constant with this code; the first one when no constant has it. */
        public static WXSysEventType valueOf(int value) {
            for (WXSysEventType t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            return values().length > 0 ? values()[0] : null;
        }
    }

    public static enum WxOrderStatus {
        ;

        private final int value;

        WxOrderStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The constant with this code; the first one when no constant has it. */
        public static WxOrderStatus valueOf(int value) {
            for (WxOrderStatus t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            return values().length > 0 ? values()[0] : null;
        }
    }

    public static enum WXAddContactType {
        normal(0),
    needVerify(1),
    doubleWayNeedVerify(2),
    answerQuestion(3),
    chated(4);

        private final int value;

        WXAddContactType(int value) {
            this.value = value;
        }

        public byte getValue() {
            return (byte) value;
        }

        /** The constant with this code; the first one when no constant has it. */
        public static WXAddContactType valueOf(int value) {
            for (WXAddContactType t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            return values().length > 0 ? values()[0] : null;
        }
    }

    public static enum WXMsgState {
        received(0);

        private final int value;

        WXMsgState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The constant with this code; the first one when no constant has it. */
        public static WXMsgState valueOf(int value) {
            for (WXMsgState t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            return values().length > 0 ? values()[0] : null;
        }
    }

    public static enum WXLoginState {
        idle(0),
    logining(1),
    success(2),
    logout(3);

        private final int value;

        WXLoginState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The constant with this code; the first one when no constant has it. */
        public static WXLoginState valueOf(int value) {
            for (WXLoginState t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            return values().length > 0 ? values()[0] : null;
        }
    }

    public static enum WXLatentContactType {
        ;

        private final int value;

        WXLatentContactType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The constant with this code; the first one when no constant has it. */
        public static WXLatentContactType valueOf(int value) {
            for (WXLatentContactType t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            return values().length > 0 ? values()[0] : null;
        }
    }
}
