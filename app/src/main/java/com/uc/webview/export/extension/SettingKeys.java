/*
 * Names the settings an embedder can read or write, and the integer codes that go with them:
 * values for particular keys, bit masks for create calls, init status reports, stat options, event
 * types, core check results and GPU-process-gone reports. Each String key is a slot of KeyIdMap.a,
 * and most int groups sit right after the key they serve. Some groups are plain enumerations,
 * where a value is compared as a whole. Others are bit masks, where values are ORed together and
 * tested with a bitwise AND. The types never touch each other here, so the only order the code
 * relies on is Java's own interface initialization.
 */
package com.uc.webview.export.extension;

import com.uc.webview.base.KeyIdMap;

/**
 * Setting key names and the integer values accepted by those settings or passed as flags. Each
 * key's name is a slot of KeyIdMap.a, read once when the interface is initialized, so the index
 * alone picks the key and two constants with the same index would be the same setting. The value
 * constants are compile-time ints and are inlined into callers, so changing a number here does not
 * change callers built against the old value.
 */
public interface SettingKeys {
    /**
     * Reading any String key here starts interface initialization, which evaluates every
     * KeyIdMap.a lookup in the interface at once. Reading an int constant does not, because it is
     * inlined at compile time. If an index were out of range, that initialization would throw, and
     * later uses of the interface would fail too.
     */
    public static final String CoreDexPath = KeyIdMap.a[153];
    public static final String CoreLibPath = KeyIdMap.a[154];
    public static final String CoreOdexPath = KeyIdMap.a[155];
    /**
     * Declaration order does not follow slot order: this key reads 149 between entries reading 155
     * and 1. Moving a line is harmless, but editing the bracketed number changes which setting the
     * name stands for.
     */
    public static final String CommonLibParsName = KeyIdMap.a[149];
    /**
     * This key reads slot 1, and EnableCustomFont further down reads slot 26, so the two names are
     * separate settings that change independently.
     */
    public static final String CustomFont = KeyIdMap.a[1];
    public static final String DisableBFCache = KeyIdMap.a[2];
    public static final String DistinguishJSError = KeyIdMap.a[4];
    public static final String GwpAsanConfig = KeyIdMap.a[158];
    public static final String OpenCacheLog = KeyIdMap.a[14];
    /**
     * The four watchdog keys read slots 166 to 169, but in the order 169, 166, 167, 168, so
     * neighbouring lines do not hold neighbouring slots.
     */
    public static final String ThreadWatchdogWatchList = KeyIdMap.a[169];
    public static final String ThreadWatchdogAlarmDuration = KeyIdMap.a[166];
    public static final String ThreadWatchdogDumpJSRate = KeyIdMap.a[167];
    public static final String ThreadWatchdogDumpNativeRate = KeyIdMap.a[168];
    public static final String EnableV8OOMSnapshotDumping = KeyIdMap.a[255];
    public static final String EnableV8OOMSnapshotPruning = KeyIdMap.a[256];
    /**
     * Slot 257 is the highest index read in this interface, so KeyIdMap.a needs at least 258
     * entries for initialization to finish.
     */
    public static final String V8OOMSnapshotMaxSize = KeyIdMap.a[257];
    public static final String IsHardwareAC = KeyIdMap.a[10];
    /**
     * The two APP_MODE_* values below are the values this key takes; they are plain values, not
     * bits.
     */
    public static final String AppMode = KeyIdMap.a[91];
    /**
     * The AppMode setting takes one of these two values.
     */
    public static final int APP_MODE_DEFAULT = 0;
    public static final int APP_MODE_TINKER_PATCH = 1;
    /**
     * RenderProcMode takes RENDER_PROC_STRATEGY_* values. Because ISOLATE and NORMAL are bits
     * above 255, the plain strategy comes back as value & 255 (259 & 255 = 3), and value & 256
     * tests the isolate bit.
     */
    public static final String RenderProcMode = KeyIdMap.a[111];
    public static final int RENDER_PROC_STRATEGY_DEFAULT = 0;
    public static final int RENDER_PROC_STRATEGY_USE_MAIN_RENDER = 1;
    public static final int RENDER_PROC_STRATEGY_USE_BACKUP_RENDER = 2;
    /**
     * USE_BACKUP_RENDER_IF_READY is the largest plain strategy, 3, which fits in the low two bits
     * and stays clear of 256 and 512.
     */
    public static final int RENDER_PROC_STRATEGY_USE_BACKUP_RENDER_IF_READY = 3;
    /**
     * The first four strategies are plain values 0 to 3. ISOLATE (256, bit 8) and NORMAL (512, bit
     * 9) lie above that range, so they can be ORed onto one of the plain values, for example 256 |
     * 3 = 259.
     */
    public static final int RENDER_PROC_STRATEGY_USE_ISOLATE = 256;
    /**
     * NORMAL is bit 9, so for example 512 | 2 = 514 carries the backup-render strategy plus the
     * normal bit, and 514 & 255 gives back 2.
     */
    public static final int RENDER_PROC_STRATEGY_USE_NORMAL = 512;
    /**
     * BackupRenderWarmupStrategy takes the BACKUP_RENDER_WARMUP_STRATEGY_* values below; -1, 0, 1
     * and 2 are whole values, not bits.
     */
    public static final String BackupRenderWarmupStrategy = KeyIdMap.a[92];
    /**
     * -1 means "default", which is kept apart from 0, which turns warmup off. A missing or unset
     * value must not be read as 0.
     */
    public static final int BACKUP_RENDER_WARMUP_STRATEGY_DEFAULT = -1;
    public static final int BACKUP_RENDER_WARMUP_STRATEGY_DISABLE = 0;
    public static final int BACKUP_RENDER_WARMUP_STRATEGY_CORE_STARTUP = 1;
    /**
     * 2 is the highest backup-render warmup value; this group has no after-page-finished step,
     * unlike isolate-render warmup.
     */
    public static final int BACKUP_RENDER_WARMUP_STRATEGY_AFTER_MAIN_RENDER_READY = 2;
    /**
     * IsolateRenderWarmupStrategy takes ISOLATE_RENDER_WARMUP_STRATEGY_* values. Only -1, 0 and 1
     * mean the same stage in both warmup groups, so a number from one group cannot be passed to
     * the other key unchanged.
     */
    public static final String IsolateRenderWarmupStrategy = KeyIdMap.a[106];
    /**
     * The value 2 is not used here. Isolate-render warmup jumps from 1 to 3, so the numbers do not
     * line up with the backup-render warmup values.
     */
    public static final int ISOLATE_RENDER_WARMUP_STRATEGY_DEFAULT = -1;
    public static final int ISOLATE_RENDER_WARMUP_STRATEGY_DISABLE = 0;
    public static final int ISOLATE_RENDER_WARMUP_STRATEGY_CORE_STARTUP = 1;
    public static final int ISOLATE_RENDER_WARMUP_STRATEGY_AFTER_FIRST_RENDER_READY = 3;
    /**
     * 4 is the top isolate warmup value, so any range check on this key has to accept 4, not stop
     * at 3.
     */
    public static final int ISOLATE_RENDER_WARMUP_STRATEGY_AFTER_FIRST_PAGE_FINISHED = 4;
    /**
     * GpuProcMode takes GPU_PROCESS_* values. WEBVIEW_MULTI_PROCESS_* uses the same numbers -1 to
     * 2 for different meanings, so the two sets are not interchangeable.
     */
    public static final String GpuProcMode = KeyIdMap.a[101];
    /**
     * This group follows the same pattern, with -1 for default and 0 as the first real mode. The
     * same holds for RENDER_PROCESS_* and WEBVIEW_MULTI_PROCESS_* below.
     */
    public static final int GPU_PROCESS_DEFAULT = -1;
    public static final int GPU_PROCESS_SINGLE = 0;
    public static final int GPU_PROCESS_IN_PROCESS = 1;
    /**
     * FULL is 2 and is the last named GPU mode; these are whole values, so 1 | 2 = 3 has no name
     * here.
     */
    public static final int GPU_PROCESS_FULL = 2;
    public static final String PrivateDataDirSuffix = KeyIdMap.a[189];
    /**
     * The three cache-page keys are separate counts: this one reads slot 93, the moderate one 95
     * and the critical one 94.
     */
    public static final String CachePageNumber = KeyIdMap.a[93];
    public static final String CachePageNumberOnModerate = KeyIdMap.a[95];
    /**
     * Critical reads slot 94, one below Moderate's 95, even though it is declared after it;
     * swapping the two numbers would swap the settings.
     */
    public static final String CachePageNumberOnCritical = KeyIdMap.a[94];
    /**
     * Slot 0, the first entry of KeyIdMap.a, backs this key.
     */
    public static final String CachePageFreeFirstThanKeep = KeyIdMap.a[0];
    public static final String CaptureEnableWaitLoad = KeyIdMap.a[18];
    public static final String CookiesBlacklistForJs = KeyIdMap.a[152];
    /**
     * RenderPipelineType takes the RENDER_PIPELINE_TYPE_* values. Here 0 is the default, unlike
     * the GPU and process groups, where the default is -1.
     */
    public static final String RenderPipelineType = KeyIdMap.a[110];
    public static final int RENDER_PIPELINE_TYPE_DEFAULT = 0;
    public static final int RENDER_PIPELINE_TYPE_SYNC = 1;
    public static final int RENDER_PIPELINE_TYPE_DIRECT = 2;
    public static final String DisableImageView = KeyIdMap.a[25];
    public static final String EnableLowLatencyCompat = KeyIdMap.a[44];
    /**
     * The network hosting keys read unrelated slots (20, 188, 38, 174, 211, 173, 172, 21), so none
     * can be found by offset from another.
     */
    public static final String EnableNetworkHosting = KeyIdMap.a[20];
    public static final String NetworkHostingServiceInstance = KeyIdMap.a[188];
    public static final String EnableHttpCacheWhileUsingNetworkHosting = KeyIdMap.a[38];
    public static final String EnableWebrtcH265 = KeyIdMap.a[53];
    public static final String H264EncoderType = KeyIdMap.a[118];
    public static final String NetworkHostingUnSupportMethod = KeyIdMap.a[174];
    public static final String NetworkHostingUnSupportHostList = KeyIdMap.a[211];
    /**
     * NetworkHostingRetry reads slot 173 and NetworkHostingRetryCr reads 172; they are two
     * distinct settings.
     */
    public static final String NetworkHostingRetry = KeyIdMap.a[173];
    public static final String NetworkHostingRetryCr = KeyIdMap.a[172];
    public static final String EnableNetworkHostingDisbaleDataInflated = KeyIdMap.a[21];
    public static final String EnableNetworkBrotli = KeyIdMap.a[19];
    public static final String EnableSameSiteCookieDegradation = KeyIdMap.a[8];
    public static final String FFMpegAudioDecoderSoPaths = KeyIdMap.a[177];
    public static final String EmbedViewHybridRenderEnableList = KeyIdMap.a[215];
    public static final String EmbedViewReattachList = KeyIdMap.a[216];
    public static final String EmbedViewEmbedSurfaceEnableList = KeyIdMap.a[214];
    public static final String EmbedViewStatsEnable = KeyIdMap.a[22];
    public static final String EmbedViewSurfaceDetectConfig = KeyIdMap.a[179];
    public static final String ForceEnableUserSelect = KeyIdMap.a[9];
    public static final String HideUcwebBlackList = KeyIdMap.a[209];
    public static final String InjectJSInHeadHostList = KeyIdMap.a[212];
    public static final String IgnoreTouchOnFloatingWin = KeyIdMap.a[57];
    public static final String InjectInHeadJavaScript = KeyIdMap.a[175];
    public static final String InjectInHeadJavaScriptUrl = KeyIdMap.a[176];
    public static final String IsRunningInWebViewSdk = KeyIdMap.a[13];
    /**
     * GlobalWebviewUA (157) and GlobalDefaultUserAgent (156) are different slots, so each
     * user-agent key is set separately.
     */
    public static final String GlobalWebviewUA = KeyIdMap.a[157];
    public static final String JsapiAsyncFunctionList = KeyIdMap.a[232];
    public static final String MediaPlayerPlugin = KeyIdMap.a[178];
    public static final String PageEnableForceDefaultVLinkColor = KeyIdMap.a[6];
    public static final String PageFormSave = KeyIdMap.a[100];
    public static final String PageImageLinkUnderlineType = KeyIdMap.a[108];
    /**
     * PageLayoutStyle reads slot 107. The PAGE_BIZ_MODE_* constants that follow are shared by the
     * page-mode setting and the create flags.
     */
    public static final String PageLayoutStyle = KeyIdMap.a[107];
    /**
     * Page biz modes 1, 2 and 4 are separate bits and can be combined. The two scope values below
     * share 0 and 1 with this set, so a scope is a separate argument and is never ORed into a
     * mode.
     */
    public static final int PAGE_BIZ_MODE_DEFAULT = 0;
    public static final int PAGE_BIZ_MODE_PRIVATE = 1;
    public static final int PAGE_BIZ_MODE_PUBLIC = 2;
    /**
     * SPLV is bit 2; for example PRIVATE | SPLV = 1 | 4 = 5, and a mode of 3 carries both PRIVATE
     * and PUBLIC.
     */
    public static final int PAGE_BIZ_MODE_SPLV = 4;
    /**
     * SCOPE_CURRENT is 0, so it cannot be tested with a bitwise AND (value & 0 is always 0);
     * compare scopes with ==.
     */
    public static final int PAGE_BIZ_MODE_SCOPE_CURRENT = 0;
    public static final int PAGE_BIZ_MODE_SCOPE_NEXT_LOADING = 1;
    /**
     * Layout and text-wrap features come in pairs of a switch and a blacklist key in separate
     * slots: 15 with 204, and 36 with 229.
     */
    public static final String AdaptiveLayoutEnable = KeyIdMap.a[15];
    public static final String AdaptiveLayoutBlacklist = KeyIdMap.a[204];
    public static final String EnableFitScreenTextWrap = KeyIdMap.a[36];
    public static final String FitScreenTextWrapBlacklist = KeyIdMap.a[229];
    public static final String EnableFileEmptyScreenCheck = KeyIdMap.a[35];
    public static final String PinchZoomStatsEnable = KeyIdMap.a[60];
    public static final String GlobalDefaultUserAgent = KeyIdMap.a[156];
    public static final String UBISiVersion = KeyIdMap.a[160];
    public static final String UBISn = KeyIdMap.a[161];
    public static final String UBISiLang = KeyIdMap.a[159];
    public static final String BwListEmbedderWarmUpUrls = KeyIdMap.a[207];
    public static final String BwListUploadStatKeys = KeyIdMap.a[208];
    public static final String UBIUtdId = KeyIdMap.a[162];
    /**
     * UCCookieType takes the COOKIE_TYPE_* values below.
     */
    public static final String UCCookieType = KeyIdMap.a[112];
    /**
     * Cookie types start at 1; there is no 0 value.
     */
    public static final int COOKIE_TYPE_SYSTEM = 1;
    public static final int COOKIE_TYPE_UC = 2;
    public static final int COOKIE_TYPE_UC_ENCRYPT = 3;
    /**
     * HYBRID is 4 and the types run 1, 2, 3, 4 in order, so they are whole values, not bits: 3 is
     * UC_ENCRYPT, not SYSTEM | UC.
     */
    public static final int COOKIE_TYPE_HYBRID = 4;
    public static final String UIIsNightMode = KeyIdMap.a[11];
    public static final String U4StateLineSwitch = KeyIdMap.a[203];
    public static final String WPKStatSampleRate = KeyIdMap.a[146];
    public static final String WPKStatPV = KeyIdMap.a[90];
    /**
     * The keyword hyperlink keys split into switches (39, 40), numeric limits (120 to 122) and
     * lists (184, 185, 233).
     */
    public static final String EnableKeywordHyperlink = KeyIdMap.a[39];
    public static final String EnableKeywordHyperlinkStat = KeyIdMap.a[40];
    public static final String KeywordHyperlinkCount = KeyIdMap.a[120];
    public static final String KeywordHyperlinkInterval = KeyIdMap.a[121];
    public static final String KeywordHyperlinkLength = KeyIdMap.a[122];
    public static final String KeywordHyperlinkChannelDistribution = KeyIdMap.a[184];
    public static final String KeywordHyperlinkSensitiveWords = KeyIdMap.a[185];
    public static final String KeywordHyperlinkBlacklist = KeyIdMap.a[233];
    public static final String EnableKLog = KeyIdMap.a[41];
    public static final String T2StatRenderProcessConnected = KeyIdMap.a[193];
    /**
     * The auth retry limits are three separate slots: session 133, day 131 and total 134.
     */
    public static final String SdkCurrentAuthReqCnt = KeyIdMap.a[132];
    public static final String SdkAuthProductId = KeyIdMap.a[195];
    public static final String SdkAuthExpiredTime = KeyIdMap.a[194];
    public static final String SdkAuthMaxSessionRetryCount = KeyIdMap.a[133];
    public static final String SdkAuthMaxDayRetryCount = KeyIdMap.a[131];
    public static final String SdkAuthMaxRetryCount = KeyIdMap.a[134];
    public static final String SdkEnableLogToLogCat = KeyIdMap.a[70];
    public static final String SdkEnableReuseLastCore = KeyIdMap.a[72];
    public static final String SdkEnableSdcardPermissionCheck = KeyIdMap.a[74];
    public static final String SdkEnableReuseAndSameCoreNotReExtract = KeyIdMap.a[73];
    public static final String T1T3DetailSampleRate = KeyIdMap.a[130];
    public static final String SdkPostInitNewCoreDelayMillis = KeyIdMap.a[141];
    public static final String CpnDownloadCrest = KeyIdMap.a[170];
    public static final String CpnTaskDelayTime = KeyIdMap.a[114];
    /**
     * SdkPatchMode takes the SDK_PATCH_MODE_* values below.
     */
    public static final String SdkPatchMode = KeyIdMap.a[140];
    /**
     * These are the values for SdkPatchMode.
     */
    public static final int SDK_PATCH_MODE_DISABLE = 0;
    public static final int SDK_PATCH_MODE_DOWNLOAD_BASE = 1;
    /**
     * ENABLE is 2 and DOWNLOAD_BASE is 1; these are levels compared as whole values, so 3 has no
     * name here.
     */
    public static final int SDK_PATCH_MODE_ENABLE = 2;
    public static final String SdkPatchNUCtrlDays = KeyIdMap.a[115];
    public static final String SdkFullCapacityCoreBlackList = KeyIdMap.a[239];
    public static final String SdkEnableCorruptionDetector = KeyIdMap.a[71];
    public static final String SdkEnableLogToCrashCachedInfo = KeyIdMap.a[69];
    public static final String IsInternationalVersion = KeyIdMap.a[78];
    public static final String SdkEnableStats = KeyIdMap.a[66];
    public static final String SdkEnableUVSampling = KeyIdMap.a[79];
    /**
     * SdkStatsInlandServer reads 200 and SdkStatsInterServer reads 199; they are separate keys.
     */
    public static final String SdkStatsInlandServer = KeyIdMap.a[200];
    public static final String SdkStatsInterServer = KeyIdMap.a[199];
    public static final String SdkExtractCountWhileInitFailed = KeyIdMap.a[135];
    public static final String SdkEnableUseTempDirToExtract = KeyIdMap.a[76];
    public static final String SdkEnableReportInitFailedLog = KeyIdMap.a[67];
    public static final String SdkStatsUploadInterval = KeyIdMap.a[142];
    public static final String SdkStatsUploadCrazyTime = KeyIdMap.a[201];
    public static final String EnableWebViewListenerStandardization = KeyIdMap.a[82];
    /**
     * The connect timeout (137) and read timeout (136) are separate keys and are set one by one.
     */
    public static final String SdkHttpConnTimeOut = KeyIdMap.a[137];
    public static final String SdkHttpConnReadTimeOut = KeyIdMap.a[136];
    public static final String SdkSysApiLevelsLimitList = KeyIdMap.a[198];
    public static final String SdkDisableSysApiLevelsLimit = KeyIdMap.a[65];
    public static final String SdkEnableReportWebViewInvalidThread = KeyIdMap.a[68];
    public static final String EmbedViewTransparentTypeList = KeyIdMap.a[180];
    public static final String EmbedderBuildTimestamp = KeyIdMap.a[196];
    /**
     * SdkLibVerifyPolicy takes the LIB_VERIFY_POLICY_* values below.
     */
    public static final String SdkLibVerifyPolicy = KeyIdMap.a[143];
    /**
     * These are the values for SdkLibVerifyPolicy, from no checking (0) to full (2).
     */
    public static final int LIB_VERIFY_POLICY_NONE = 0;
    public static final int LIB_VERIFY_POLICY_QUICK = 1;
    public static final int LIB_VERIFY_POLICY_FULL = 2;
    public static final String SdkUsingDebugingCore = KeyIdMap.a[80];
    public static final String SdkInitWebViewMaxWaitMillis = KeyIdMap.a[138];
    public static final String SdkInitFailedAndFallbackSystem = KeyIdMap.a[77];
    public static final String SdkEnabledAbiX86Detector = KeyIdMap.a[75];
    /**
     * SdkNativeLibDigestType takes the LIB_DIGEST_TYPE_* values below.
     */
    public static final String SdkNativeLibDigestType = KeyIdMap.a[139];
    /**
     * These are the values for SdkNativeLibDigestType. They start at 2, so 0 and 1 are not digest
     * types.
     */
    public static final int LIB_DIGEST_TYPE_MD5 = 2;
    public static final int LIB_DIGEST_TYPE_SHA1 = 3;
    /**
     * SHA256 is 4, the highest digest code; codes 2 to 4 follow one another, so they are not bit
     * flags.
     */
    public static final int LIB_DIGEST_TYPE_SHA256 = 4;
    public static final String SdkEmbedderStartTimeStamp = KeyIdMap.a[197];
    public static final String SdkUseUCPlayer = KeyIdMap.a[81];
    public static final String FocusAutoPopupInputWhitelist = KeyIdMap.a[238];
    public static final String LongPressTimeout = KeyIdMap.a[123];
    public static final String CORSWhiteList = KeyIdMap.a[210];
    public static final String RecordIsNoFootmark = KeyIdMap.a[12];
    public static final String ResourceBlockRequestRuleList = KeyIdMap.a[171];
    public static final String EnableLottie = KeyIdMap.a[42];
    public static final String EnableLottieStatsUrl = KeyIdMap.a[43];
    public static final String NonHybridForMutedAndNoControls = KeyIdMap.a[58];
    public static final String ApolloSettings = KeyIdMap.a[163];
    public static final String BlockBackgroundMediaPlay = KeyIdMap.a[17];
    public static final String NonInternalBussinessBids = KeyIdMap.a[237];
    public static final String CustomAttributesControlType = KeyIdMap.a[116];
    public static final String DispatchClickEventToJsList = KeyIdMap.a[213];
    public static final String DisableAlivePlayerLimit = KeyIdMap.a[219];
    public static final String DisableAutoplayMANList = KeyIdMap.a[221];
    public static final String DisableAutoplayMACList = KeyIdMap.a[220];
    public static final String DisableShowNativeCtrlWhenLoading = KeyIdMap.a[223];
    public static final String DisableJsFullscreenWhenHybrid = KeyIdMap.a[29];
    public static final String EnableBeforePlayCallbackList = KeyIdMap.a[224];
    public static final String EnableGetCacheFileList = KeyIdMap.a[225];
    public static final String EnablePreloadVideoBasedResponseHeader = KeyIdMap.a[226];
    public static final String EnableRunInSeperateThread = KeyIdMap.a[46];
    public static final String EnableVideoSuperToolbar = KeyIdMap.a[228];
    public static final String EnableVideoViewUnderWebView = KeyIdMap.a[243];
    public static final String IgnoreSeekToEnd = KeyIdMap.a[250];
    /**
     * MediaCodecType reads slot 109; no value constants for it appear in this interface.
     */
    public static final String MediaCodecType = KeyIdMap.a[109];
    public static final String VideoCustomAttributesWhiteList = KeyIdMap.a[244];
    public static final String MediaDisableFloatingWindow = KeyIdMap.a[245];
    public static final String EnableBelowFloatingWindow = KeyIdMap.a[86];
    public static final String DisableExtendViewTitles = KeyIdMap.a[202];
    public static final String DisableExtendViewFloat = KeyIdMap.a[246];
    public static final String DisableExitFullscreenWhenJsPrompt = KeyIdMap.a[28];
    public static final String HybridCoveredCheckType = KeyIdMap.a[119];
    public static final String HybridCoveredCheckBlockList = KeyIdMap.a[230];
    public static final String LocalDisableExtendViewFloat = KeyIdMap.a[235];
    public static final String ExtendViewAutoFloatMinDuration = KeyIdMap.a[117];
    public static final String MediaPlayerLimits = KeyIdMap.a[187];
    public static final String MediaEnableAutoPlayList = KeyIdMap.a[251];
    public static final String ShowMediaExtendViewType = KeyIdMap.a[128];
    public static final String ShowNativeCtrlWhenLoadingType = KeyIdMap.a[129];
    public static final String JsEvalVerboseBacktrace = KeyIdMap.a[83];
    public static final String VideoEnablePreciseSeek = KeyIdMap.a[248];
    /**
     * VideoEnableMSE (87) and VideoDisableMSE (247) are separate slots, so setting one leaves the
     * other as it was.
     */
    public static final String VideoEnableMSE = KeyIdMap.a[87];
    public static final String VideoDisableMSE = KeyIdMap.a[247];
    public static final String VideoDisableMetaAutoPlay = KeyIdMap.a[84];
    public static final String VideoMSEWhiteList = KeyIdMap.a[240];
    public static final String EnableMSEUseHybrid = KeyIdMap.a[45];
    public static final String MSEHybridWhiteList = KeyIdMap.a[236];
    /**
     * LocalEnableMSE reads slot 234, apart from VideoEnableMSE's slot 87, so it is a third,
     * independent MSE switch.
     */
    public static final String LocalEnableMSE = KeyIdMap.a[234];
    public static final String EnableMSEAdaptive = KeyIdMap.a[55];
    public static final String EnablePreloadVideoSourceList = KeyIdMap.a[227];
    public static final String DisableMSEAdaptiveList = KeyIdMap.a[222];
    public static final String MSEListType = KeyIdMap.a[126];
    public static final String VideoDisablePopstate = KeyIdMap.a[252];
    public static final String TempKuyingCheckWithPort = KeyIdMap.a[64];
    public static final String VideoEnableAutoLandscape = KeyIdMap.a[85];
    public static final String VideoEnableUploadStats = KeyIdMap.a[242];
    public static final String VideoIgnoreFirstPos = KeyIdMap.a[249];
    public static final String VideoIgnorePlayWhenVisible = KeyIdMap.a[89];
    public static final String VideoUseStandardMode = KeyIdMap.a[88];
    public static final String VideoUseStandardModeList = KeyIdMap.a[241];
    public static final String VideoUseSurfaceView = KeyIdMap.a[253];
    public static final String VisibilityChangeEventDisable = KeyIdMap.a[254];
    public static final String PageEnableAdBlock = KeyIdMap.a[5];
    public static final String AllowPopupList = KeyIdMap.a[206];
    public static final String ExtImgDecoderOn = KeyIdMap.a[56];
    public static final String RemoveImageFromCache = KeyIdMap.a[62];
    public static final String DecodeFailIsOn = KeyIdMap.a[27];
    /**
     * ActivityStatus takes the ACTIVITY_STATUS_* values below.
     */
    public static final String ActivityStatus = KeyIdMap.a[113];
    /**
     * These are the values for ActivityStatus.
     */
    public static final int ACTIVITY_STATUS_UNKNOWN = 0;
    public static final int ACTIVITY_STATUS_PAUSE = 1;
    public static final int ACTIVITY_STATUS_RESUME = 2;
    public static final int ACTIVITY_STATUS_DESTROY = 3;
    public static final int ACTIVITY_STATUS_SCREEN_LOCK = 4;
    /**
     * The status codes run 0 to 5 with no gaps and name one state at a time; 5 is not a mask such
     * as 1 | 4.
     */
    public static final int ACTIVITY_STATUS_SCREEN_UNLOCK = 5;
    public static final String EnableTimingTTI = KeyIdMap.a[50];
    public static final String EnableV8ContextSnapshot = KeyIdMap.a[52];
    public static final String EnableSnapshotBackgroundDeserialize = KeyIdMap.a[48];
    public static final String EnableSnapshotScriptResourceCache = KeyIdMap.a[49];
    public static final String V8SnapshotHeaderVersion = KeyIdMap.a[145];
    /**
     * The three React URL keys read consecutive slots 190, 191 and 192.
     */
    public static final String React16URLs = KeyIdMap.a[190];
    public static final String React17URLs = KeyIdMap.a[191];
    public static final String React18URLs = KeyIdMap.a[192];
    public static final String LastUserInputTime = KeyIdMap.a[186];
    public static final String BPGLibPath = KeyIdMap.a[165];
    public static final String MaxDomTreeDepth = KeyIdMap.a[124];
    /**
     * The discardable time switch reads slot 3, far from the four numeric discardable keys in
     * slots 96 to 99.
     */
    public static final String DiscardableReleaseFreeAfterTimeSwitch = KeyIdMap.a[3];
    public static final String DiscardableLimitBytes = KeyIdMap.a[97];
    public static final String DiscardableReleaseFreeAfterSecond = KeyIdMap.a[98];
    public static final String DiscardableReleaseFreeUntilByte = KeyIdMap.a[99];
    public static final String DiscardableDataKeepSecond = KeyIdMap.a[96];
    public static final String PrerenderPendingLoadEvent = KeyIdMap.a[61];
    public static final String EnableBlockNavigation = KeyIdMap.a[30];
    public static final String AllowJSSetInfoList = KeyIdMap.a[205];
    public static final String AllowCommitAllPerfData = KeyIdMap.a[16];
    public static final String EnableCustomFont = KeyIdMap.a[26];
    /**
     * The Gr limits come in pairs of a normal key and a low-end key: discardable 102 and 103, and
     * resource cache 104 and 105.
     */
    public static final String GrDiscardableLimitByte = KeyIdMap.a[102];
    public static final String GrDiscardableLowEndLimitByte = KeyIdMap.a[103];
    public static final String GrResourceCacheLimitByte = KeyIdMap.a[104];
    public static final String GrResourceCacheLowEndLimitByte = KeyIdMap.a[105];
    public static final String AXSupportServiceList = KeyIdMap.a[164];
    public static final String EnableFDSanitizer = KeyIdMap.a[33];
    public static final String EnableDebugging = KeyIdMap.a[32];
    public static final String FeatureStatsEnabled = KeyIdMap.a[34];
    public static final String UndefineStatsEnabled = KeyIdMap.a[51];
    public static final String ConsoleUndefStatsEnabled = KeyIdMap.a[31];
    public static final String XhrSyncTimeoutLimit = KeyIdMap.a[147];
    public static final String EnableShouldInterceptRequest = KeyIdMap.a[47];
    public static final String ShouldInterceptRequestTimeoutLimit = KeyIdMap.a[127];
    public static final String EnableGPUProcessOnLowEndDevice = KeyIdMap.a[37];
    public static final String PasswordFillPromptOnLoad = KeyIdMap.a[59];
    public static final String MaxWebWorkerCountForBFCache = KeyIdMap.a[125];
    public static final String EnableWebviewEventEmptyScreen = KeyIdMap.a[54];
    public static final String SendDecodeFailWebviewEvent = KeyIdMap.a[63];
    public static final String V8CodeCacheThresholdMB = KeyIdMap.a[144];
    public static final String EnableInRendererGpu = KeyIdMap.a[7];
    public static final String ChromeExtensionsSelfBizUrlList = KeyIdMap.a[183];
    public static final String ChromeExtensionsAccessDenyUrlList = KeyIdMap.a[181];
    public static final String ChromeExtensionsAccessPartialDenyUrlList = KeyIdMap.a[182];
    public static final String ChromeExtensionsWhiteList = KeyIdMap.a[218];
    public static final String ChromeExtensionsBlackList = KeyIdMap.a[217];
    public static final String ChromeExtensionsEnabled = KeyIdMap.a[23];
    public static final String ChromeExtensionsMV2AutoReload = KeyIdMap.a[24];
    public static final String IgnoreViewportMetaList = KeyIdMap.a[231];
    /**
     * The common-lib keys use slots 148 to 151. Slot 149 is CommonLibParsName, declared near the
     * top, so the group is split across the file.
     */
    public static final String CommonLibDir = KeyIdMap.a[148];
    public static final String CommonLibUrl32 = KeyIdMap.a[150];
    public static final String CommonLibUrl64 = KeyIdMap.a[151];
    /**
     * Core-ready codes are plain values from 1 to 8, not bits.
     */
    public static final int CORE_TYPE_READY_U4 = 1;
    public static final int CORE_TYPE_READY_INIT_FAILED = 2;
    public static final int CORE_TYPE_READY_DOWNLOAD_FALLBACK = 3;
    public static final int CORE_TYPE_READY_WAIT_TIMEOUT = 4;
    public static final int CORE_TYPE_READY_NO_INIT_TASK = 5;
    public static final int CORE_TYPE_READY_FORCE_SYSTEM = 6;
    public static final int CORE_TYPE_READY_CORE_AUTH_SUCCESS = 7;
    public static final int CORE_TYPE_READY_CORE_AUTH_FAILED = 8;
    /**
     * BusinessMode 1 is a plain value. As a create flag, self-biz is
     * CREATE_FLAG_BUSINESS_MODE_SELF_BIZ (1048576); putting 1 into a flags word would set the
     * CREATE_FLAG_QUICK bit instead.
     */
    public static final int BUSINESS_MODE_DEFAULT = 0;
    public static final int BUSINESS_MODE_SELF_BIZ = 1;
    /**
     * QUICK is bit 0 and FORCE_USING_SYSTEM is bit 1, so QUICK | FORCE_USING_SYSTEM = 3.
     */
    public static final int CREATE_FLAG_QUICK = 1;
    public static final int CREATE_FLAG_FORCE_USING_SYSTEM = 2;
    /**
     * The render-choice create flags are single bits: 1024, 2048, 4096 and 8192 are bits 10 to 13.
     * They do not overlap CREATE_FLAG_QUICK (1) or CREATE_FLAG_FORCE_USING_SYSTEM (2), so any of
     * them can be ORed together.
     */
    public static final int CREATE_FLAG_USE_BACKUP_RENDER = 1024;
    public static final int CREATE_FLAG_USE_BACKUP_RENDER_IF_READY = 2048;
    public static final int CREATE_FLAG_USE_ISOLATE_RENDER = 4096;
    /**
     * NORMAL_RENDER is bit 13; all four render bits together are 1024 + 2048 + 4096 + 8192 =
     * 15360.
     */
    public static final int CREATE_FLAG_USE_NORMAL_RENDER = 8192;
    /**
     * 524288 is bit 19. It sits apart from the render bits (10 to 13) and the business and
     * page-mode bits (20 and 22).
     */
    public static final int CREATE_FLAG_RENDER_STRATEGY_ONLY_VALID_ONCE = 524288;
    public static final int CREATE_FLAG_BUSINESS_MODE_SELF_BIZ = 1048576;
    /**
     * CREATE_FLAG_PAGE_BIZ_MODE_PRIVATE has the same value as CREATE_FLAG_BUSINESS_MODE_SELF_BIZ
     * (1048576, bit 20). A flags word cannot tell the two apart, so setting either one sets both
     * meanings.
     */
    public static final int CREATE_FLAG_PAGE_BIZ_MODE_PRIVATE = 1048576;
    /**
     * 4194304 is bit 22, so bit 21 (2097152) is not used by any create flag here. Combined
     * example: CREATE_FLAG_QUICK | CREATE_FLAG_USE_ISOLATE_RENDER |
     * CREATE_FLAG_PAGE_BIZ_MODE_PUBLIC = 1 + 4096 + 4194304 = 4198401.
     */
    public static final int CREATE_FLAG_PAGE_BIZ_MODE_PUBLIC = 4194304;
    /**
     * The RENDER_PROCESS_* set is separate from RENDER_PROC_STRATEGY_*: isolate is 2 here but 256
     * there.
     */
    public static final int RENDER_PROCESS_DEFAULT = -1;
    public static final int RENDER_PROCESS_DISABLE = 0;
    public static final int RENDER_PROCESS_NORMAL = 1;
    public static final int RENDER_PROCESS_ISOLATE = 2;
    /**
     * 11 and 12 are plain values that pair with NORMAL (1) and ISOLATE (2) and add or remove
     * seccomp. They are not flags ORed onto 1 or 2.
     */
    public static final int RENDER_PROCESS_NORMAL_WITH_SECCOMP = 11;
    public static final int RENDER_PROCESS_ISOLATE_WITHOUT_SECCOMP = 12;
    /**
     * The INIT_STATUS names come in pairs that share a value: 0, 1, 2, 4, 8 and 16 each have two
     * names. A status value cannot tell which name of a pair was meant, so any test of a shared
     * bit matches both names.
     */
    public static final int INIT_STATUS_NONE = 0;
    public static final int INIT_STATUS_IDLE = 0;
    /**
     * STARTED and NATIVE_INTIALIZING both equal bit 0, so status & 1 cannot tell which of the two
     * was reported.
     */
    public static final int INIT_STATUS_STARTED = 1;
    public static final int INIT_STATUS_NATIVE_INTIALIZING = 1;
    public static final int INIT_STATUS_ENGINE_STARTING = 2;
    public static final int INIT_STATUS_DEX_VERIFIED = 2;
    public static final int INIT_STATUS_FIRST_WEBVIEW_CREATING = 4;
    public static final int INIT_STATUS_DEX_READY = 4;
    public static final int INIT_STATUS_LIB_VERIFIED = 8;
    public static final int INIT_STATUS_URL_LOADING = 8;
    /**
     * 16 is bit 4, just below SUCCESS (32, bit 5), so a word of 16 | 32 = 48 carries both bits.
     */
    public static final int INIT_STATUS_ENGINE_INITED = 16;
    public static final int INIT_STATUS_CORE_SO_PRELOADING = 16;
    /**
     * From SUCCESS on, each value has one name: 32, 64 and 128 are bits 5, 6 and 7.
     */
    public static final int INIT_STATUS_SUCCESS = 32;
    /**
     * SUCCESS and FAILED are bits 5 and 6, so status & 96 is non-zero when either outcome is set.
     */
    public static final int INIT_STATUS_FAILED = 64;
    public static final int INIT_STATUS_FIRST_U4_WEBVIEW = 128;
    /**
     * This is a bit index, not a mask. It matches INIT_STATUS_FIRST_U4_WEBVIEW, because 1 << 7 =
     * 128, so the status bits run from bit 0 to bit 7.
     */
    public static final int INIT_STATUS_MAX_BIT = 7;
    /**
     * Stat options are single bits, 1 through 32, and can be combined. For example, FIX_T1 |
     * FIX_URL = 3.
     */
    public static final int STAT_OPTIONS_NONE = 0;
    /**
     * FIX_T1 is bit 0; with FIX_START the six option bits together make 63.
     */
    public static final int STAT_OPTIONS_FIX_T1 = 1;
    public static final int STAT_OPTIONS_FIX_URL = 2;
    public static final int STAT_OPTIONS_BIZ_IS_PRERENDERING = 4;
    public static final int STAT_OPTIONS_BIZ_COMMIT_PRERENDER = 8;
    public static final int STAT_OPTIONS_BIZ_NORMAL_LOADING = 16;
    /**
     * FIX_START is 32, bit 5, the highest stat option; 1 + 2 + 4 + 8 + 16 + 32 = 63.
     */
    public static final int STAT_OPTIONS_FIX_START = 32;
    /**
     * These share -1 to 2 with GPU_PROCESS_*, but 1 is NORMAL here and IN_PROCESS there.
     */
    public static final int WEBVIEW_MULTI_PROCESS_DEFAULT = -1;
    public static final int WEBVIEW_MULTI_PROCESS_SINGLE = 0;
    public static final int WEBVIEW_MULTI_PROCESS_NORMAL = 1;
    public static final int WEBVIEW_MULTI_PROCESS_ISOLATE = 2;
    /**
     * Event codes are plain values. They are not in order and have gaps: 27 to 30 are unused, 106
     * comes after 107, and 108, 109 and the range from 112 to 200 are unused. Look a code up by
     * its name and never assume it follows the one before.
     */
    public static final int WEBVIEW_EVENT_TYPE_BLOCK_WINDOW = 0;
    public static final int WEBVIEW_EVENT_TYPE_HIDE_SOFTKEYBOARD = 1;
    public static final int WEBVIEW_EVENT_TYPE_SHARE_VIDEO = 2;
    public static final int WEBVIEW_EVENT_TYPE_SHOW_VIDEO_GESTURE_GUIDE = 3;
    public static final int WEBVIEW_EVENT_TYPE_LOADING_STATUS_START = 4;
    public static final int WEBVIEW_EVENT_TYPE_LOADING_STATUS_T0 = 5;
    public static final int WEBVIEW_EVENT_TYPE_LOADING_STATUS_T1 = 6;
    public static final int WEBVIEW_EVENT_TYPE_LOADING_STATUS_T2 = 7;
    public static final int WEBVIEW_EVENT_TYPE_LOADING_STATUS_T3 = 8;
    public static final int WEBVIEW_EVENT_TYPE_EMPTY_SCREEN = 9;
    public static final int WEBVIEW_EVENT_TYPE_LOADING_USER_TRIGGER = 10;
    public static final int WEBVIEW_EVENT_TYPE_LOADING_OTHER_TRIGGER = 11;
    public static final int WEBVIEW_EVENT_TYPE_NETWORK_IP_RESOLVED = 12;
    public static final int WEBVIEW_EVENT_TYPE_LOADING_STATUS_T2_PAINT = 13;
    public static final int WEBVIEW_EVENT_TYPE_LOADING_STATUS_T2_TRACE = 14;
    public static final int WEBVIEW_EVENT_TYPE_EMPTY_SCREEN_INFO = 15;
    public static final int WEBVIEW_EVENT_TYPE_BASE_COLOR_EMPTY_SCREEN = 16;
    public static final int WEBVIEW_EVENT_TYPE_FIRST_PAINT = 17;
    public static final int WEBVIEW_EVENT_TYPE_WEBGL_JS_ERROR = 18;
    public static final int WEBVIEW_EVENT_TYPE_WEBGL_ERROR_STATE = 19;
    public static final int WEBVIEW_EVENT_TYPE_LINKID_NOTIFICATION = 20;
    public static final int WEBVIEW_EVENT_TYPE_NO_MATCH_IMG_DECODER = 21;
    public static final int WEBVIEW_EVENT_TYPE_GETJS_URL = 22;
    public static final int WEBVIEW_EVENT_TYPE_MULTI_COLOR_EMPTY_SCREEN = 23;
    public static final int WEBVIEW_EVENT_TYPE_DETACHED_FROM_WINDOW = 24;
    public static final int WEBVIEW_EVENT_TYPE_BEFORE_NAVIGATION = 25;
    public static final int WEBVIEW_EVENT_TYPE_PAGE_STARTED_EX = 26;
    /**
     * COMMIT_PRERENDER is 31, right after the unused 27 to 30.
     */
    public static final int WEBVIEW_EVENT_TYPE_COMMIT_PRERENDER = 31;
    /**
     * The video and media event codes start at 101, leaving 32 to 100 unused.
     */
    public static final int WEBVIEW_EVENT_TYPE_VIDEO_ENTER_FULLSCREEN = 101;
    public static final int WEBVIEW_EVENT_TYPE_VIDEO_EXIT_FULLSCREEN = 102;
    public static final int WEBVIEW_EVENT_TYPE_MEDIA_MESSAGE_STATS = 103;
    public static final int WEBVIEW_EVENT_TYPE_VIDEO_DATA_USED = 104;
    public static final int WEBVIEW_EVENT_TYPE_AUDIO_DATA_USED = 105;
    public static final int WEBVIEW_EVENT_TYPE_ON_RENDER_PROCESS_READY = 107;
    /**
     * USES_WEBGL is 106 even though it is declared after 107.
     */
    public static final int WEBVIEW_EVENT_TYPE_WEB_PAGE_USES_WEBGL = 106;
    public static final int WEBVIEW_EVENT_TYPE_ON_GPU_PROCESS_READY = 110;
    public static final int WEBVIEW_EVENT_TYPE_WEBGLCONTEXT_EVENT_LISTENER_COUNT_CHANGED = 111;
    /**
     * 201 is the highest event code.
     */
    public static final int WEBVIEW_EVENT_TYPE_ADBLOCK_CSS_RULE_MATCHED = 201;
    /**
     * 0 means the core passed the check. Every other code names a reason it failed.
     */
    public static final int VERIFY_CORE_OK = 0;
    /**
     * Only 0 means success, so a check for a good core compares with VERIFY_CORE_OK rather than
     * testing bits.
     */
    public static final int VERIFY_CORE_FILE_INVALID = 1;
    public static final int VERIFY_CORE_LIBRARIES_MISSING = 2;
    public static final int VERIFY_CORE_LIBRARIES_INVALID = 3;
    public static final int VERIFY_CORE_SIZE_INVALID = 4;
    public static final int VERIFY_CORE_CONTENT_INVALID = 5;
    public static final int VERIFY_CORE_NO_LIBINFO = 6;
    public static final int VERIFY_CORE_EXCEPTION = 7;
    /**
     * INVALID_CORE_DEX (8) is the highest failure code; the codes run 1 to 8 with no gaps.
     */
    public static final int VERIFY_CORE_INVALID_CORE_DEX = 8;
    /**
     * CORE_FULL_CAPACITY (1) and the CORE_FEATURE bits 2, 4 and 8 are separate bits. For example,
     * a core with the extension and WebRTC features has 2 | 8 = 10. CORE_FEATURE_DEFAULT (0) means
     * no feature bits are set.
     */
    public static final int CORE_FULL_CAPACITY = 1;
    public static final int CORE_FEATURE_DEFAULT = 0;
    public static final int CORE_FEATURE_CHROME_EXTENSION = 2;
    public static final int CORE_FEATURE_INSPECTOR = 4;
    /**
     * With all three feature bits and full capacity set, the value is 1 + 2 + 4 + 8 = 15.
     */
    public static final int CORE_FEATURE_WEBRTC = 8;
    /**
     * These are bit flags and can be combined. For example, a crash with WebGL in use is 1 | 2 =
     * 3.
     */
    public static final int GPU_PROC_GONE_INFO_TYPE_CRASHED = 1;
    public static final int GPU_PROC_GONE_INFO_TYPE_HAS_WEBGL = 2;
    public static final int GPU_PROC_GONE_INFO_TYPE_WEBGLCONTEXTLOST_HAD_SET = 4;
    /**
     * All four gone-info bits together make 1 + 2 + 4 + 8 = 15, and info & 8 tests only whether
     * context-restored had been set.
     */
    public static final int GPU_PROC_GONE_INFO_TYPE_WEBGLCONTEXTRESTORED_HAD_SET = 8;
}
