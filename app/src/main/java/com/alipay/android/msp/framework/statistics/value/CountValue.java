/*
 * Holds string keys for counting statistics. T_ constants name a scene or category, and C_
 * constants name single counted events. Banner comments group the keys by area: fingerprint, TID,
 * secure storage, DNS, degrade, web view, Bluetooth pay and keyboard type. Anything that compares
 * keys sees only the string values, so renaming a constant keeps the key, while editing a value
 * changes it.
 */
package com.alipay.android.msp.framework.statistics.value;

public class CountValue {

	/*****************************************T场景相关**************************/
	public final static String T_FP_V1 = "fpV1";
	/**
	 * fp and fpV1 are separate scene keys. The fingerprint event keys below likewise come in plain
	 * and V1 variants.
	 */
	public final static String T_FP = "fp";
	public final static String T_JS = "js";
	public final static String T_SWITCH = "switch";
	public final static String T_PRELOAD = "preload";
	public final static String T_ACT = "act";
	public final static String T_KBD = "keyboard";
	public final static String T_RP = "rp";
	public final static String T_EBANK = "ebank";
	public final static String T_WEBVIEW = "mini_webview";
	public final static String T_SUBPAY = "subpay";
	/**
	 * The constant is named DEFEAULT, but its value is plain "default"; callers refer to the name.
	 */
	public final static String T_DEFEAULT = "default";
	public final static String T_DNS = "dns";
	public final static String T_BL = "bl";
	public final static String T_TID = "tid";
	public final static String T_SCHEME_PAY = "schemePay";
	public final static String T_DEPRECATED = "deprecated";//废弃的参数
	/*****************************************JS相关**************************/
	public final static String C_JS_BRIDGE = "jsBridge";

	public final static String C_WEARABLE_SERVICE = "wearableService";

	public final static String C_SUBPAY_PROCESS_WEIXIN = "SubpayProcessWeixin";

	public final static String C_SUBPAY_PROCESS_FRINEDS = "SubpayProcessFriends";

	public final static String C_SUBPAY_PROCESS_CODE = "SubpayProcessCode";
	public final static String C_SUBPAY_PROCESS_TAOBAO = "SubpayProcessTaobao";
	public final static String C_SUBPAY_PROCESS_PHONE = "SubpayProcessPhone";
	public final static String C_SWITCH_MSP_BYTES = "SwitchMspBytes";
	public final static String C_EBANK_START_SUCCESS = "EbankStartSuccess";
	public final static String C_EBANK_LOW_VERSION = "EbankLowVersion";
	public final static String C_EBANK_NOT_INSTALL = "EbankNotInstall";
	public final static String C_EBANK_INFORMAL_VERSION = "EbankInformalVersion";
	public final static String C_PARSE_ACTION_NEW = "parseActionNew";
	public final static String C_PARSE_ACTION_OLD = "parseActionOld";
	public final static String C_SAMSUNG_PAY_AUTH = "samsungPayAuth";

	/**
	 * The vertical bar is part of the key itself. Only this value and the two keyboard-type values
	 * contain it.
	 */
	public final static String C_PRELOAD_10_TIMES = "Preload|10Times";

	public final static String C_FP_CLOSE_V1 = "FpCloseV1";

	/**
	 * In these values, a trailing S pairs with SUCCESS names and a trailing F with FAILED names,
	 * as in FpCloseV1EndS and FpOpenVerifyF.
	 */
	public final static String C_FP_CLOSE_V1_SUCCESS = "FpCloseV1EndS";

	public final static String C_FP_CLOSE_V1_START = "FpCloseV1Start";

	public final static String C_FP_OPEN_START = "FpOpenStart";

	public final static String C_FP_OPEN_V1 = "FpOpenV1";

	public final static String C_FP_OPEN_END_SUCCESS = "FpOpenEndS";

	public final static String C_FP_OPEN_DLG_CANCEL = "FpOpenDlgCancel";

	public final static String C_FP_OPEN_VERIFY_SUCCESS = "FpOpenVerifyS";

	public final static String C_FP_OPEN_V1_START = "FpOpenV1Start";

	public final static String C_FP_OPEN_V1_END_SUCCESS = "FpOpenV1EndS";

	public final static String C_FP_OPEN_V1_DLG_CANCEL = "FpOpenV1DlgCancel";

	public final static String C_FP_OPEN_V1_VERIFY_SUCCESS = "FpOpenV1VerifyS";

	/**
	 * The name includes AUTH_START, but the value is just FpPayStart, with no Auth.
	 */
	public final static String C_FP_PAY_AUTH_START = "FpPayStart";

	public final static String C_FP_PAY_DLG_CANCEL = "FpPayDlgCancel";

	public final static String C_FP_PAY_DLG_TO_PWD = "FpPayDlgToPwd";

	public final static String C_FP_PAY_VERIFY_SUCCESS = "FpPayVerifyS";

	public final static String C_FP_PAY_END_SUCCESS = "FpPayEndS";

	public final static String C_FP_PAY_V1 = "FpPayV1";

	public final static String C_FP_PAY_V1_START = "FpPayV1Start";

	public final static String C_FP_PAY_V1_DLG_CANCEL = "FpPayV1DlgCancel";

	public final static String C_FP_PAY_V1_VERIFY_SUCCESS = "FpPayV1VerifyS";

	/**
	 * The name ends DLG_TOPWD while the non-V1 name ends DLG_TO_PWD; both values end in DlgToPwd.
	 */
	public final static String C_FP_PAY_V1_DLG_TOPWD = "FpPayV1DlgToPwd";

	public final static String C_FP_OLD_OPEN_SWITCH = "fpOldOpenSwitch";

	public final static String C_FP_VALIDATE = "FpValidate";

	public final static String C_FP_VALIDATE_SUCCESS = "FpValidateSuccess";

	public final static String C_FP_OPEN_V1_VERIFY_FAILED = "FpOpenV1VerifyF";

	public final static String C_FP_OPEN_VERIFY_FAILED = "FpOpenVerifyF";

	public final static String C_FP_PAY_VERIFY_FAILED = "FpPayVerifyF";

	public final static String C_FP_PAY_V1_VERIFY_FAILED = "FpPayV1VerifyF";

	public final static String C_FP_OPEN_V1_OEM_NEED_UPGRADE = "FpOpenV1NeedUpgradeOem";

	/**
	 * Speaker on and off keys use short hyphenated values instead of the camel-case style used
	 * above.
	 */
	public final static String C_RP_SPEAKER_ON = "s-on";
	public final static String C_RP_SPEAKER_OFF = "s-off";
	/*****************************************TID相关**************************/
	public final static String C_TID_CASHIER_V2_SAVE = "TidCashierV2Save";

	public final static String C_TID_LOAD_TO_CREATE = "TidLoadToCreate";

	public final static String C_TID_RESET_TO_CREATE = "TidResetToCreate";

	public final static String C_TID_HTTP_SAVE = "TidHttpSave";

	public final static String C_TID_RPC_SAVE = "TidRpcSave";
	
	public final static String C_TID_RESET = "TidReset";
	
	public final static String C_TID_SYNC_INVALIED = "TidSyncInvalied";

	/**
	 * Listed under the TID banner, although its value has no Tid prefix.
	 */
	public final static String C_SYNC_PAY_RESULT = "SyncPayResult";

	/*****************************************Secure相关**************************/
	public final static String C_SAFE_STORE_TID = "safe_store_tid";

	/*****************************************DNS相关**************************/
	public final static String C_DNS_CONN_DEGRADE = "DnsConnDegrade";

	/*****************************************降级相关**************************/
	public final static String C_SYNC_PBV3_DEGRADE = "SyncPbv3Degrade";

	/**
	 * Each degrade key shares the Sync prefix and the Degrade suffix, with the degraded area named
	 * in between.
	 */
	public final static String C_SYNC_FINGERPRINT_DEGRADE = "SyncFingerprintDegrade";

	public final static String C_SYNC_TPL_MANA_DEGRADE = "SyncTplManaDegrade";

	public final static String C_SYNC_PRELOAD_DEGRADE = "SyncPreloadDegrade";

	/*****************************************WebView相关**************************/
	/**
	 * Webview切换至UC内核
	 */
	public final static String C_WEBVIEW_UC = "switch_to_uc";

	/*****************************************蓝牙支付相关**************************/
	public final static String C_BL_PAY_SUCCESS = "BlPaySuccess";

	/**
	 * Total and success are separate keys. The failure key adds a reason after an underscore.
	 */
	public final static String C_BL_PAY_TOTAL = "BlPayTotal";

	public final static String C_BL_PAY_FAILED_NO_BLUETOOTH_MAC = "BlPayFailed_NoBluetoothMac";
	
	/*****************************************密码键盘输入类型相关**************************/
	public final static String T_KBD_TYPE_NUM = "Secure|num";

	/**
	 * The keyboard-type keys are T_ constants. Their values join a Secure prefix and the input
	 * kind with a vertical bar.
	 */
	public final static String T_KBD_TYPE_ABC = "Secure|abc";
}
