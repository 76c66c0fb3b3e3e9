/*
 * A lazily created, process-wide preferences store keeps first-run and trade choice flags, a
 * temporary trade value and the channel code. The reads and writes go through the BasePreferences
 * helpers. Those helpers use the file name returned by getPreferenceName and the application
 * context set in the constructor.
 */
package com.alibaba.wireless;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AppUtil;

import java.util.Calendar;

public class InitDataPre extends BasePreferences {
    public static final String PREFS_KEY_CHANNEL_CODE = "channel_code";
    public static final String PREFS_KEY_DEVICE_UUID = "device_uuid";
    public static final String PREFS_KEY_INSTALL_FLAG = "install_flag";
    public static final String PREFS_KEY_IS_FIRST_ENTER_APP = "is_first_enter_app";
    public static final String PREFS_KEY_IS_FIRST_INSTALL_APP = "is_first_install_app";
    private static transient ISurgeon $surgeonFlag;
    public static String TRADE_TMP = "trade_tmp";
    private static InitDataPre mInstance;
    private String PREF_NAME_COMMON = "init_data_config";

    /**
     * synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized InitDataPre getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (InitDataPre) surgeon.surgeon$dispatch("2", new Object[0]);
        }
        if (mInstance == null) {
            mInstance = new InitDataPre();
        }
        return mInstance;
    }

    // Compares the calendar date of now with the calendar date of the given time
    private boolean isOverOneDay(long last) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Boolean) surgeon.surgeon$dispatch("9", new Object[]{this, last});
        }
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(System.currentTimeMillis());
        // Calendar fields 1, 2 and 6 are YEAR, MONTH and DAY_OF_YEAR.
        int currentYear = current.get(1);
        int currentMonth = current.get(2);
        int currentDayOfYear = current.get(6);
        Calendar previous = Calendar.getInstance();
        previous.setTimeInMillis(last);
        int lastYear = previous.get(1);
        int lastMonth = previous.get(2);
        int lastDayOfYear = previous.get(6);
        // The key is year × 10000 + month × 100 + day of year. Within a year, both month and day
        // only grow, and the month and day part stays at most 11 × 100 + 366 = 1466, below one
        // year step. So the keys order dates correctly. Two times on the same calendar day give
        // equal keys and return false.
        return currentMonth * 100 + currentYear * 10000 + currentDayOfYear
                > lastMonth * 100 + lastYear * 10000 + lastDayOfYear;
    }

    public boolean shouldShowTradeSelect() {
        ISurgeon surgeon = $surgeonFlag;
        // Defaults to true when the key was never written, so the selection shows until
        // tradeSelected stores false.
        return InstrumentAPI.support(surgeon, "5") ? (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this}) : getBoolean("is_first_install_app", true);
    }

    public void tradeSelected() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "8")) {
            setBoolean("is_first_install_app", false);
        } else {
            surgeon.surgeon$dispatch("8", new Object[]{this});
        }
    }

    public String getTradeTmp() {
        ISurgeon surgeon = $surgeonFlag;
        // Reads under the key held by the mutable static TRADE_TMP, with an empty string when
        // unset.
        return InstrumentAPI.support(surgeon, "6") ? (String) surgeon.surgeon$dispatch("6", new Object[]{this}) : getString(TRADE_TMP, "");
    }

    public void setTradeTmp(String tmp) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "7")) {
            setString(TRADE_TMP, tmp);
        } else {
            surgeon.surgeon$dispatch("7", new Object[]{this, tmp});
        }
    }

    public String getFirstEnterAPPVer() {
        ISurgeon surgeon = $surgeonFlag;
        // Stores a string under the same key that PREFS_KEY_IS_FIRST_ENTER_APP names, and returns
        // an empty string when unset.
        return InstrumentAPI.support(surgeon, "3") ? (String) surgeon.surgeon$dispatch("3", new Object[]{this}) : getString("is_first_enter_app", "");
    }

    public void setFirstEnterAPP(String value) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "4")) {
            setString("is_first_enter_app", value);
        } else {
            surgeon.surgeon$dispatch("4", new Object[]{this, value});
        }
    }

    public String getChannelCode() {
        ISurgeon surgeon = $surgeonFlag;
        // Returns null until a non-empty code has been stored.
        return InstrumentAPI.support(surgeon, "12") ? (String) surgeon.surgeon$dispatch("12", new Object[]{this}) : getString("channel_code", null);
    }

    public void setChannelCode(String channelCode) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "13")) {
            // Null or empty codes are ignored, so an earlier stored code is kept.
            if (!TextUtils.isEmpty(channelCode)) {
                setString("channel_code", channelCode);
            }
        } else {
            surgeon.surgeon$dispatch("13", new Object[]{this, channelCode});
        }
    }

    @Override
    public String getPreferenceName() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "1") ? (String) surgeon.surgeon$dispatch("1", new Object[]{this}) : this.PREF_NAME_COMMON;
    }

    public InitDataPre() {
        // mContext is a BasePreferences field. It is set from the application rather than an
        // activity context, so the singleton holds no screen.
        this.mContext = AppUtil.getApplication();
    }

    public boolean getInstallFlag() {
        ISurgeon surgeon = $surgeonFlag;
        // Defaults to false until setInstallFlag stores a value.
        return InstrumentAPI.support(surgeon, "10") ? (Boolean) surgeon.surgeon$dispatch("10", new Object[]{this}) : getBoolean("install_flag", false);
    }

    public void setInstallFlag(boolean installed) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "11")) {
            setBoolean("install_flag", installed);
        } else {
            surgeon.surgeon$dispatch("11", new Object[]{this, installed});
        }
    }
}
