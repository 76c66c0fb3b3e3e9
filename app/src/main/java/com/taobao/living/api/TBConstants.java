/*
 * Holds the shared enums and constants of the live-streaming SDK. These cover participant roles,
 * video definitions, push-stream modes, link-call events, beauty and face-shape parameters, SDK
 * state and network quality. TBLSConfig stores a Role, a VideoDefinition and a PushStreamMode and
 * checks all three in verifyVaild.
 */
package com.taobao.living.api;

public interface TBConstants {
    /**
     * verifyVaild accepts any of these three roles, and CHAT is the only role for which it also
     * checks the video definition.
     */
    enum Role {
        CHAT, ANCHOR, FANS
    }

    enum VideoDefinition {
        LowDefinition, StandardDefinition, HighDefinition
    }

    enum PushStreamMode {
        MODE_RTMP, MODE_RTP, MODE_DEFAULT
    }

    enum VCLinkLiveEvent {
        VCLinkLiveNone,//未连接
        VCLinkLivePlayViewCreated,//创建RTMPSurfaceView接口
        VCLinkLivePlayViewStartRendering,//RTMPSurfaceView开启渲染接口
        VCLinkLiveLocalCalled,//呼叫接口
        VCLinkLiveLocalCalling,//开始本地推流接口
        VCLinkLiveLocalEnd,//挂断接口
        VCLinkLiveLocalCancel,//取消呼叫接口
        VCLinkLiveLocalAccept,//接听接口
        VCLinkLiveLocalReject,//拒绝接口
        VCLinkLiveRemoteAccept,//被叫接听回调
        VCLinkLiveRemoteReject,//被叫拒绝回调接口
        VCLinkLiveRemoteEnd,//被叫挂断回调接口
        VCLinkLiveRemoteCancel,//被叫取消呼叫回调接口
        VCLinkLiveLocalCallTimeOut,//被叫呼叫超时
        VCLinkLiveLocalNetworkErr,//主叫时网络错误
        VCLinkLiveStarted,//双方连接
        VCLinkLiveLocalCallFailed,//呼叫失败
        VCLinkLiveLocalAVDataReceiveTimeout//通话中没有收到对方任何音视频数据回调
    }

    enum BeautyType {
        SKIN_BUFF, SKIN_SHARPEN, SKIN_WHITEN
    }

    enum ShapeType {
        I_CHEEK_WIDTH_FACTOR, //瘦脸幅度
        I_JAW_WIDTH_FACTOR,   //下巴宽度
        I_FACE_HEIGHT_FACTOR, //脸部高度
        I_CHIN_HEIGHT_FACTOR, //下巴高度
        I_EYE_SIZE_FACTOR,    //大眼幅度
        I_MOUTH_WIDTH_FACTOR  //嘴型
    }

    enum TBMediaSDKState {
        TBMediaSDKStateNone,
        TBMediaSDKStatePreviewStarted,
        TBMediaSDKStateStarting,
        TBMediaSDKStateStarted,
        TBMediaSDKStateEnded,
        TBMediaSDKStateError,           //出错了
        TBMediaSDKStateConnected,
        TBMediaSDKStateConnectionRetry
    }

    /**
     * The constants are declared from worst to best, so ordinal() rises as quality improves.
     */
    enum TBMediaSDKNetworkStauts {
        TBMediaSDKNetworkWorse,
        TBMediaSDKNetworkNormal,
        TBMediaSDKNetworkExcellent
    }

    String LF_APP_ID = "401";
    String BIZ_CODE = "TAOBAO";
    String TAOBAO_PAGE_NAME = "TBVideoCore_VCSimpleSession";
    int LF_GOP_SIZE = 2;
    String TBLS_SDK_VERISON = "1.0.2";
    String TBMEDIASDK_CONF_URL = "https://media-config.example/conf.html";

    /**
     * These are bit-rate bounds per resolution. The 360P maximum equals the 720P minimum, 800000,
     * so the two ranges meet at that value.
     */
    int LF_MIN_360P_BPS = 600000;
    int LF_MAX_360P_BPS = 800000;
    int LF_MIN_720P_BPS = 800000;
    int LF_MAX_720P_BPS = 1500000;
}
