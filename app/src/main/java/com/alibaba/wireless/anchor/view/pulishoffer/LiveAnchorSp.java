/*
 * Keeps a few string values for the offer-publishing screens in one named preferences store,
 * through a single lazily created instance. Each setter writes under one of the key constants, and
 * each getter reads the value back, returning an empty string when nothing is stored. BrandAdapter
 * reads the brand value and parses it as a JSON BrandInfoData to restore an earlier choice.
 */
package com.alibaba.wireless.anchor.view.pulishoffer;

import com.alibaba.wireless.BasePreferences;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.util.AppUtil;

public class LiveAnchorSp extends BasePreferences {

    private static LiveAnchorSp mInstance;
    public static final String CATEORY = "cateory";
    public static final String CATID = "catId";
    public static final String YUN_FEI = "yun_fei";
    public static final String SHIPSERVICE = "ship_service";
    public static final String BRAND = "brand";

    public static final String HUN_PI = "hun_pi";

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    private LiveAnchorSp() {
        // Takes the application context, so the shared instance can live for the whole process
        // without holding an Activity.
        mContext = AppUtil.getApplication();
    }

    /**
     * Synchronized so that two threads calling at the same moment cannot both see null and build
     * separate instances.
     */
    public static synchronized LiveAnchorSp getInstance() {
        if (mInstance == null) {
            mInstance = new LiveAnchorSp();
        }
        return mInstance;
    }

    public void setCateory(String cateory) {
        setString(CATEORY,cateory);
    }

    public String getCateory() {
        return getString(CATEORY,"");
    }

    public void setCateoryId(String cateroyId) {
        setString(CATID,cateroyId);
    }

    public String getCateoryId() {
        return getString(CATID,"");
    }


    public void setYunfei(String yunfei) {
        setString(YUN_FEI,yunfei);
    }

    public String getYunfei() {
        return getString(YUN_FEI,"");
    }

    public void setShipservice(String shipservice) {
        setString(SHIPSERVICE,shipservice);
    }

    public String getShipservice() {
        return getString(SHIPSERVICE,"");
    }

    public void setBrand(String brand) {
        setString(BRAND,brand);
    }

    public String getBrand() {
        return getString(BRAND,"");
    }

    public void setHunPi(String hunpi){
        setString(HUN_PI,hunpi);
    }

    public String getHunPi(){
        return getString(HUN_PI,"");
    }

    @Override
    protected String getPreferenceName() {
        return "LiveAnchorSp";
    }



}
