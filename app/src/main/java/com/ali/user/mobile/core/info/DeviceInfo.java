/*
 * Collects device, SIM, cell, screen, storage and memory facts for the app, returning each as a
 * value with a fallback instead of throwing. A TelephonyManager and DisplayMetrics are cached in
 * static fields from the application context. Most telephony and screen getters call checkNull
 * first, so init runs lazily on first use. IMEI and IMSI come from the data provider, and the IMSI
 * feeds the operator-name, MCC and MNC helpers. Most failures are logged and turned into "", -1 or
 * a default value.
 */
package com.ali.user.mobile.core.info;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Proxy;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.DisplayMetrics;

import com.ali.user.mobile.core.dataprovider.DataProviderFactory;
import com.ali.user.mobile.core.log.AliUserLog;
import com.ali.user.mobile.core.util.DeviceProperties;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Locale;

public class DeviceInfo {
    public static final String ADNROID_ID = "android_id";
    public static final String DEVICE_ID = "device_id";
    public static final String DIMENSION = "dimension";
    public static final String IMEI = "imei";
    public static final String IMSI = "imsi";
    public static final String KEY = "key";
    /**
     * NetWorkInfo uses this as both the SharedPreferences file name and the key under which the
     * last valid Wi-Fi MAC is stored.
     */
    public static final String MAC_ADDRESS = "mac_address";
    public static final String MOBILE_NUM = "mobile_num";
    public static final String OS = "os";
    public static final String USER_AGENT = "user_agent";
    public static final String VERSION = "version";

    private static final String TAG = "DeviceInfoUtil";

    /**
     * Shared by every telephony getter; it is filled by init, or lazily through checkNull.
     */
    static private TelephonyManager mTelephonyManager;

    /**
     * Cached at init, so later readings reflect the metrics object obtained then.
     */
    static private DisplayMetrics mDisplayMetrics;

    /**
     * Needs DataProviderFactory to supply an application context first; both cached fields are
     * replaced on every call.
     */
    public static void init() {
        mTelephonyManager = (TelephonyManager) DataProviderFactory.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        mDisplayMetrics = DataProviderFactory.getApplicationContext().getResources().getDisplayMetrics();
    }

    /***
     *
     * isRooted 判断手机是否root
     */
    public static boolean isRooted() {
        // Only the property value "0" counts as rooted; "1", null, any other value or an exception
        // all yield false.
        boolean root = false;
        try {
            String isRootedStr = DeviceProperties.getProperties("ro.secure");
            if (isRootedStr != null && "1".equals(isRootedStr)) {
                root = false;
            } else if (isRootedStr != null && "0".equals(isRootedStr)) {
                root = true;
            }
        } catch (Exception e) {
            AliUserLog.e(TAG, "DeviceInfoUtil.isRooted()", e);
        }
        return root;
    }

    /***
     *
     * isPortrait 判断手机是否为竖屏
     */
    public static boolean isPortrait() {
        return DataProviderFactory.getApplicationContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /***
     *
     * hasProxy 用于判断用户的手机上是否设置了代理
     */
    public static boolean hasProxy() {
        String host = Proxy.getDefaultHost();
        // A host that is null, empty or only whitespace counts as no proxy.
        return !(host == null || "".equals(host.trim()));
    }

    /***
     *
     * imei (手机序列号)
     */
    public static String getImei() {
        return DataProviderFactory.getDataProvider().getImei();
    }

    /***
     *
     * imsi (用户的IMSI)
     */
    public static String getImsi() {
        return DataProviderFactory.getDataProvider().getImsi();
    }

    /***
     *
     * simSerialNumber(SIM卡的序列号)，出错时返回""
     */
    public static String getSimSerialNumber() {
        // The value stays "" only if the call throws; a null returned by the telephony manager is
        // passed through unchanged.
        String simSerialNumber = "";
        try {
            checkNull();
            simSerialNumber = mTelephonyManager.getSimSerialNumber();
        } catch (Exception e) {
            AliUserLog.e(TAG, "DeviceInfoUtil.getSimSerialNumber()", e);
        }
        return simSerialNumber;
    }

    /***
     *
     * subscriberId (Unique subscriber ID, for example, the IMSI for a GSM phone)，出错时返回""
     */
    public static String getSubscriberId() {
        String subscriberId = "";
        try {
            checkNull();
            subscriberId = mTelephonyManager.getSubscriberId();
        } catch (Exception e) {
            AliUserLog.e(TAG, "DeviceInfoUtil.getSubscriberId()", e);
        }
        return subscriberId;
    }

    /***
     * networkOperator 返回当前的手机网络运营商
     *
     */
    public static String getNetworkOperator() {
        String networkOperator = "";
        try {
            checkNull();
            networkOperator = mTelephonyManager.getNetworkOperator();
        } catch (Exception e) {
            AliUserLog.e(TAG, "DeviceInfoUtil.getNetworkOperator()", e);
        }
        return networkOperator;
    }

    /***
     * simOperator 返回SIM卡运营商代码
     */
    public static String getSimOperator() {
        String simOperator = "";
        try {
            checkNull();
            simOperator = mTelephonyManager.getSimOperator();
        } catch (Exception e) {
            AliUserLog.e(TAG, "DeviceInfoUtil.getSimOperator()", e);
        }
        return simOperator;
    }

    /***
     *
     * phoneNumber 读取Sim卡中的手机号码，出错时返回""
     */
    public static String getLine1Number() {
        String phoneNumber = "";
        try {
            checkNull();
            phoneNumber = mTelephonyManager.getLine1Number();
        } catch (Exception e) {
            AliUserLog.e(TAG, "DeviceInfoUtil.getLine1Number()", e);
        }
        return phoneNumber;
    }

    public static String getSimOperatorName() {
        String simOperatorName = "";
        try {
            checkNull();
            simOperatorName = mTelephonyManager.getSimOperatorName();
        } catch (Exception e) {
            AliUserLog.e(TAG, "DeviceInfoUtil.getSimOperatorName()", e);
        }
        return simOperatorName;
    }

    public static String getProvidersName() {
        // Stays "" for a null IMSI or for any prefix not listed below.
        String ispName = ""; // 运营商
        try {
            String IMSI = getImsi();
            if (IMSI == null) {
                ispName = "";
            } else if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
                ispName = "中国移动";
            } else if (IMSI.startsWith("46001")) {
                ispName = "中国联通";
            } else if (IMSI.startsWith("46003")) {
                ispName = "中国电信";
            }
        } catch (Exception e) {
            AliUserLog.e(TAG, "DeviceInfoUtil.getProvidersName()", e);
        }
        return ispName;
    }

    /***
     *
     * resolution 用于获取手机屏幕的分辨率
     */
    public static String getResolution() {
        String resolution = "";
        try {
            checkNull();
            int width = mDisplayMetrics.widthPixels;
            int height = mDisplayMetrics.heightPixels;
            // Orders the smaller side first so the result does not depend on orientation:
            // 1920x1080 and 1080x1920 both give "1080*1920".
            resolution = String.valueOf(Math.min(width, height)) + "*"
                    + String.valueOf(Math.max(width, height));
        } catch (Exception e) {
            AliUserLog.e(TAG, "DeviceInfoUtil.getDisplayMetrics()", e);
        }
        return resolution;
    }

    /***
     *
     * CellId 返回基站编号（CDMA为基站纬度）， 否则返回-1
     *
     */
    public static int getCellId() {
        // Runs outside the try, so an exception thrown during lazy init reaches the caller instead
        // of returning -1.
        checkNull();
        int cellId = -1;
        try {
            CellLocation loc = mTelephonyManager.getCellLocation();
            if (loc != null) {
                if (loc instanceof GsmCellLocation) {
                    GsmCellLocation gsmcl = (GsmCellLocation) loc;
                    cellId = gsmcl.getCid();
                } else if (loc instanceof CdmaCellLocation) {
                    CdmaCellLocation cdmacl = (CdmaCellLocation) loc;
                    cellId = cdmacl.getBaseStationLatitude();
                }
            }
        } catch (Exception e) {
            AliUserLog.e(TAG, "DeviceInfoUtil.getCellId()", e);
        }
        return cellId;
    }

    public static String getCellIdString() {
        int cellId = getCellId();
        int tel_lac = getTelLac();
        // Either lookup returning -1 (no location, an unknown cell type, or an error) makes the
        // whole result "".
        if (cellId == -1 || tel_lac == -1) {
            return "";
        } else {
            // The two numbers are joined with no separator, e.g. cellId 1234 and LAC 56 give
            // "123456".
            StringBuffer sb = new StringBuffer();
            sb.append(cellId);
            sb.append(tel_lac);
            return sb.toString();
        }
    }

    /***
     *
     * LAC : 返回位置区码（CDMA为基站经度）， 否则返回-1
     *
     */
    public static int getTelLac() {
        checkNull();
        int tel_Lac = -1;
        try {
            CellLocation loc = mTelephonyManager.getCellLocation();
            if (loc != null) {
                if (loc instanceof GsmCellLocation) {
                    GsmCellLocation gsmcl = (GsmCellLocation) loc;
                    tel_Lac = gsmcl.getLac();
                } else if (loc instanceof CdmaCellLocation) {
                    CdmaCellLocation cdmacl = (CdmaCellLocation) loc;
                    tel_Lac = cdmacl.getBaseStationLongitude();
                }
            }
        } catch (Exception e) {
            AliUserLog.e(TAG, "DeviceInfoUtil.getTelLac()", e);
        }
        return tel_Lac;
    }

    public static String getMcc() {
        String mcc = "";
        String imsi = getImsi();
        // Takes the first three IMSI digits, e.g. "460011234567890" gives "460"; a shorter or null
        // IMSI gives "".
        if (imsi != null && imsi.length() >= 3) {
            mcc = imsi.substring(0, 3);
        }
        return mcc;
    }

    public static String getMnc() {
        String mnc = "";
        String imsi = getImsi();
        // Takes the two characters at indexes 3 and 4, e.g. "460011234567890" gives "01", and
        // needs at least five characters.
        if (imsi != null && imsi.length() >= 5) {
            mnc = imsi.substring(3, 5);
        }
        return mnc;
    }

    /***
     *
     * 获取屏幕宽度PIX
     */
    public static int getWidthPix() {
        // Unlike getResolution, this does not catch exceptions, so a failed init propagates.
        checkNull();
        return mDisplayMetrics.widthPixels;
    }

    /***
     *
     * 获取屏幕高度PIX
     */
    public static int getHeightPix() {
        checkNull();
        return mDisplayMetrics.heightPixels;
    }

    /***
     *
     * 功能描述：检测是否有该权限
     *
     */

    public static boolean checkPermission(String strPermission) {
        PackageManager packageManager = DataProviderFactory.getApplicationContext().getPackageManager();
        int i = packageManager.checkPermission(strPermission, DataProviderFactory.getApplicationContext().getPackageName());
        // Checks the named permission for this app's own package only.
        return (i == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * 获取手机的稳定的序列号，通过android系统的方式来获取，不是所有的手机都满足。
     */
    public static String getMobileSerialNum() {
        String serialnum = null;

        try {

            Class<?> c = Class.forName("android.os.SystemProperties");
            // Reaches the hidden SystemProperties.get(key, default) through reflection; any
            // reflection failure is logged and yields "".
            Method get = c.getMethod("get", String.class, String.class);
            // The method is static, so the Class passed as receiver is ignored; the default
            // argument is null.
            serialnum = (String) get.invoke(c, "ro.serialno", null);
        } catch (Exception e) {
            AliUserLog.e(TAG, "DeviceInfoUtil.getMobileSerialNum()", e);
        }
        return serialnum == null ? "" : serialnum.trim();
    }

    /**
     * 获取从android系统中，获取android_id方法， 方法的返回值可能为null（某些第三方定制系统），也可能重复（出现概率很小）
     */
    public static String getAndroidId() {
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(DataProviderFactory.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            AliUserLog.e(TAG, "DeviceInfoUtil.getAndroidId()", e);
        }
        // A null id, which the comment above says some systems return, is normalised to "".
        return androidId == null ? "" : androidId.trim();
    }

    /**
     * 获取一串描写操作系统版本信息的字符串，包括系统版本号和SDK版本号。 比如：android4.0,14
     */
    public static String getOS() {
        String os = "";
        try {
            // Uses the release string and the integer API level, e.g. release "9" with level 28
            // gives "android9,28".
            os = "android" + Build.VERSION.RELEASE + "," + Build.VERSION.SDK_INT;
        } catch (Exception e) {
            AliUserLog.e(TAG, "DeviceInfoUtil.getOS()", e);
        }
        return os;
    }

    /**
     * 获取手机品牌
     */
    public static String getMobileBrand() {
        return Build.BRAND;
    }

    /**
     * 获取手机型号
     */
    public static String getMobileModel() {
        return Build.MODEL;
    }

    /**
     * 获取系统版本号
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取语言
     */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * 获取国家
     */
    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    /**
     * 获取系统SDK版本号
     */
    public static int getVersionNum() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 获取手机内部存储空间大小
     */
    public static String getStorageSize() {
        // If the StatFs lookup fails, this fixed string is returned instead of a measured size.
        String size = "100000";
        try {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            // Total bytes are block count times block size, computed in long, e.g. 1,000,000
            // blocks of 4096 bytes give "4096000000".
            size = totalBlocks * blockSize + "";
        } catch (Exception e) {
            AliUserLog.e(TAG, "DeviceInfoUtil.getStorageSize()", e);
        }
        return size;
    }

    /**
     * 获取RAM空间大小（kB）
     */
    public static String getMemorySize() {
        long mTotal = 0;
        String path = "/proc/meminfo";
        String firstLine = null;
        int index = 0;

        BufferedReader br = null;
        try {
            // Only the first line of /proc/meminfo is read, which normally holds the total memory
            // figure.
            br = new BufferedReader(new FileReader(path), 8);
            String line = br.readLine();
            if (line != null) {
                firstLine = line;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        if (firstLine != null) {
            // Extracts the text between the first ':' and the first 'k', e.g. "MemTotal:   2048000
            // kB" gives "2048000".
            index = firstLine.indexOf(':');
            int last = firstLine.indexOf('k');
            //去除前后无用字符并截取中间数字
            firstLine = firstLine.substring(index + 1, last).trim();
            // This parse sits outside any try, so a line that is not in the expected shape throws
            // to the caller.
            mTotal = (Integer.parseInt(firstLine));
        }
        // Returns "0" when the file could not be read or was empty.
        return mTotal + "";
    }

    /**
     * 获取SD卡空间大小
     */
    public static String getTotalExternalMemorySize() {
        String size = "";
        // Returns "" without querying StatFs when the write probe fails.
        if (detectSDCardAvailability()) {
            try {
                File path = Environment.getExternalStorageDirectory();
                StatFs stat = new StatFs(path.getPath());
                long blockSize = stat.getBlockSize();
                long totalBlocks = stat.getBlockCount();
                size = totalBlocks * blockSize + "";
            } catch (Exception e) {
                AliUserLog.e(TAG, "DeviceInfoUtil.getTotalExternalMemorySize()", e);
            }
        }
        return size;
    }

    /**
     * detectSDCardAvailability 检测sd卡的可用性
     */
    @SuppressLint("SdCardPath")
    public static boolean detectSDCardAvailability() {
        boolean result = false;
        try {
            long timeStamp = System.currentTimeMillis();
            // A millisecond timestamp in the name makes a clash with an existing file unlikely, so
            // createNewFile reports whether a write actually succeeded.
            String fileName = "/sdcard/" + timeStamp + ".test";
            {
                File file = new File(fileName);
                // result is true only if this call created the file; the probe file is deleted
                // right away whether or not creation worked.
                result = file.createNewFile();
                file.delete();
            }
        } catch (Exception e) {
            AliUserLog.e(TAG, "DeviceInfoUtil.detectSDCardAvailability()", e);
        }
        return result;
    }

    /**
     * 获取蓝牙设备MAC地址
     */
    public static String getBluetoothMac() {
        String btMac = null;
        try {
            BluetoothAdapter bAdapt = BluetoothAdapter.getDefaultAdapter();
            if (null != bAdapt) {
                btMac = bAdapt.getAddress();
            }
        } catch (Exception e) {
            AliUserLog.e(TAG, "DeviceInfoUtil.getBluetoothMac()", e);
        }
        // No adapter or a failed lookup yields "".
        return btMac == null ? "" : btMac.trim();
    }

    public static String getUA() {
        return "android";
    }

    public static String getCameraSize() {
        return "";
    }

    private static void checkNull() {
        // Re-runs init if either cached field is missing, which also refreshes the other one.
        if (mTelephonyManager == null || mDisplayMetrics == null) {
            init();
        }
    }
}
