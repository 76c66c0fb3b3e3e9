/*
 * Keeps the pieces of a four-part "A.B.C.D" SPM string in one shared instance: a site (A) model,
 * page models keyed by page name, view models keyed by page name plus id, and per-page version
 * tags. getSpmPageValues and getSpmViewValues build the string by taking each segment from
 * ISpmConfig first, then from a registered model, and otherwise from "0". Each result also carries
 * the previously stored SPM as "spm-url". Only page lookups, setSpmPre and checkSpmPre replace
 * that stored value, so page visits chain into each other. getSpmA and getSpmPageValues read
 * siteSpm without creating it, so init or createBaseSpm has to run first.
 */
package com.alibaba.wireless.ut.spm;

import android.text.TextUtils;

import com.alibaba.wireless.ut.core.ISpmConfig;
import com.alibaba.wireless.ut.spm.model.BaseSpmModel;
import com.alibaba.wireless.ut.spm.model.FullSpmModel;
import com.alibaba.wireless.ut.spm.model.SpmModelFactory;
import com.alibaba.wireless.ut.util.PageUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SpmDataCenter {
    private ISpmConfig spmConfig;

    private SpmDataCenter() {}

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static SpmDataCenter instance = new SpmDataCenter();

    public static SpmDataCenter getInstance() {
        return instance;
    }

    /**
     * Stays null until addSpm stores a model of type "site".
     */
    private BaseSpmModel siteSpm;

    /** 初始化spmA **/
    private void initSpmA() {
        // Reads spmA when it is called, so a setSpmA made earlier changes the default site value
        // registered here.
        addSpm("", spmA, "unkonw", "site");
    }

    /**
     * The type picks the slot a model goes into. Any type other than "site", "page" or "view"
     * still builds a model but stores none. A repeated id replaces the earlier model. View keys
     * are the current PageUtil page name joined to the id with no separator, so later lookups must
     * pass that same page name.
     */
    public void addSpm(String id, String spmB, String soure, String type) {
        BaseSpmModel spmModel = SpmModelFactory.getInstance().getSpmModel(id, spmB, soure, type);

        if ("site".equals(type)) {
            siteSpm = spmModel;
        } else if ("page".equals(type)) {
            spmPage.put(id, spmModel);
        } else if ("view".equals(type)) {
            spmView.put(PageUtil.getPageName() + id, spmModel);
        }
    }

    private Map<String, BaseSpmModel> spmPage = new ConcurrentHashMap<String, BaseSpmModel>();
    private Map<String, BaseSpmModel> spmView = new ConcurrentHashMap<String, BaseSpmModel>();
    /**
     * Maps a page name to a version tag that is inserted after the B segment of that page's SPM
     * strings.
     */
    private Map<String, String> spmbVersion = new ConcurrentHashMap<String, String>();

    private String spmA = "a262eq";

    public void setSpmA(String spma) {
        this.spmA = spma;
    }

    /**
     * Only the config is checked. A view model registered through addSpm does not make this return
     * true.
     */
    public boolean checkSpm(String key) {
        String pageName = PageUtil.getPageName();

        if (spmConfig != null && !TextUtils.isEmpty(spmConfig.getSpmC(pageName, key))) {
            return true;
        }

        return false;
    }

    private BaseSpmModel preViewSpm = null;

    public void checkSpmPre() {
        // preViewSpm is only ever set by setViewSpmPre as a FullSpmModel, so the cast holds. The
        // pending value is cleared whether or not it was promoted, so it is never applied twice.
        if (preViewSpm != null && ((FullSpmModel) preViewSpm).hasViewSpm()) {
            preFullSpm = preViewSpm;
        }

        preViewSpm = null;
    }

    /**
     * 初始化基本Spm
     */
    @SuppressWarnings("deprecation")
    public void createBaseSpm() {

        initSpmA();
        // Seeds the previous SPM with the empty form, for example "a262eq.0.0.0".
        setSpmPre(getSpmNull(), "unkonw");

    }

    /**
     * 获得A段值
     * 
     * @return String a段spm
     */
    public String getSpmA() {
        // An empty value in the site model falls back to the spmA field.
        if (!TextUtils.isEmpty(siteSpm.getSpmValue())) {
            return siteSpm.getSpmValue();
        } else {
            return spmA;
        }
    }

    /**
     * 获得B段值：结构化读取模式
     * 
     * @param pageName 页面名称
     * @return String b段spm
     */
    public String getSpmB(String pageName) {

        // The config wins over a registered page model. With neither, the B segment is "0".
        if (spmConfig != null && !TextUtils.isEmpty(spmConfig.getSpmB(pageName))) {
            return spmConfig.getSpmB(pageName);
        } else if (spmPage.get(pageName) != null) {
            return spmPage.get(pageName).getSpmValue();
        }

        return "0";
    }

    /**
     * 获得C段值：结构化读取模式
     * 
     * @param pageName 页面名
     * @param componentName 控件名称
     * @return C段值
     */
    public String getSpmC(String pageName, String componentName) {

        // Built the same way as the view key in addSpm, so the pageName passed here must match the
        // page name used when the view was registered.
        String key = pageName + componentName;

        if (spmConfig != null && !TextUtils.isEmpty(spmConfig.getSpmC(pageName, componentName))) {
            return spmConfig.getSpmC(pageName, componentName);
        } else if (spmView.get(key) != null) {
            return spmView.get(key).getSpmValue();
        }

        return "0";
    }

    /** 获取空的Spm **/
    public String getSpmNull() {
        return spmA + ".0.0.0";
    }

    // 上一次点击的Spm
    private BaseSpmModel preFullSpm = null;

    /** 获取View的spm值 **/
    public HashMap<String, String> getSpmViewValues(String pageName, String viewSpmc, String viewSpmd) {

        String key = pageName + viewSpmc;

        StringBuilder sb = new StringBuilder();
        StringBuilder sbsource = new StringBuilder();

        // A full view model is taken as the whole SPM string. No D segment is appended in this
        // branch.
        if (spmView.get(key) != null && spmView.get(key) instanceof FullSpmModel) {

            sb.append(spmView.get(key).getSpmValue());
            sbsource.append(spmView.get(key).getSource());

        } else {
            if (spmPage.get(pageName) != null && spmPage.get(pageName) instanceof FullSpmModel) {

                // A full page model supplies the leading part of the string from
                // getSiteAndPageSpm. C and D are still appended below.
                sb.append(((FullSpmModel) spmPage.get(pageName)).getSiteAndPageSpm());
                sbsource.append(spmPage.get(pageName).getSource());

            } else {

                // Unlike getSpmPageValues, this path creates the default site model when none
                // exists.
                if (siteSpm == null) {
                    initSpmA();
                }

                sb.append(siteSpm.getSpmValue());
                sbsource.append(siteSpm.getSource());

                sb.append(".");
                sbsource.append(".");

                if (spmConfig != null && !TextUtils.isEmpty(spmConfig.getSpmB(pageName))) {
                    sb.append(spmConfig.getSpmB(pageName));
                    // The source string records "spacex" wherever a segment came from the config.
                    sbsource.append("spacex");
                } else if (spmPage.get(pageName) != null) {
                    sb.append(spmPage.get(pageName).getSpmValue());
                    sbsource.append(spmPage.get(pageName).getSource());
                } else {
                    sb.append("0");
                    sbsource.append("unkonw");
                }
            }

            sb.append(".");
            sbsource.append(".");

            if (spmConfig != null && !TextUtils.isEmpty(spmConfig.getSpmC(pageName, viewSpmc))) {
                sb.append(spmConfig.getSpmC(pageName, viewSpmc));
                sbsource.append("spacex");
            } else if (spmView.get(key) != null) {
                sb.append(spmView.get(key).getSpmValue());
                sbsource.append(spmView.get(key).getSource());
            } else {
                sb.append("0");
                sbsource.append("unkonw");
            }

            sb.append(".");
            sbsource.append(".");
            // Only the value string gets the D part. The source string ends at the dot added just
            // before it.
            sb.append(viewSpmd);
        }

        // Example: "a262eq.123.4.5" with version "2" splits into four parts, and "/2" is added
        // after index 1, giving "a262eq.123/2.4.5". The source string is left unchanged.
        if (!TextUtils.isEmpty(spmbVersion.get(pageName))) {
            String[] spmAry = sb.toString().split("\\.");
            sb = new StringBuilder();
            for (int i = 0; i < spmAry.length; i++) {
                sb.append(spmAry[i]);
                if (i == 1) {
                    sb.append("/");
                    sb.append(spmbVersion.get(pageName));
                }
                if (i != spmAry.length - 1) {
                    sb.append(".");
                }
            }
        }

        HashMap<String, String> ret = new HashMap<String, String>(2);
        ret.put("spm-cnt", sb.toString());
        ret.put("spm-cnt-source", sbsource.toString());

        // View lookups only read the previous SPM and never replace it.
        ret.put("spm-url", preFullSpm != null ? preFullSpm.getSpmValue() : "");
        ret.put("spm-url-source", preFullSpm != null ? preFullSpm.getSource() : "");

        return ret;
    }

    /** 获取Page的spm值 **/
    public HashMap<String, String> getSpmPageValues(String pageName) {
        StringBuilder sb = new StringBuilder();
        StringBuilder sbsource = new StringBuilder();

        if (spmPage.get(pageName) != null && spmPage.get(pageName) instanceof FullSpmModel) {

            sb.append(spmPage.get(pageName).getSpmValue());
            sbsource.append(spmPage.get(pageName).getSource());

        } else {

            // siteSpm is not created here. A missing site model is not handled on this path.
            sb.append(siteSpm.getSpmValue());
            sb.append(".");

            sbsource.append(siteSpm.getSource());
            sbsource.append(".");

            if (spmConfig != null && !TextUtils.isEmpty(spmConfig.getSpmB(pageName))) {
                sb.append(spmConfig.getSpmB(pageName));

                sbsource.append("spacex");
            } else if (spmPage.get(pageName) != null) {
                sb.append(spmPage.get(pageName).getSpmValue());
                sbsource.append(spmPage.get(pageName).getSource());
            } else {
                sb.append("0");
                sbsource.append("unkonw");
            }

            // A page SPM has zero C and D segments, for example "a262eq.123.0.0".
            sb.append(".0.0");
        }

        if (!TextUtils.isEmpty(spmbVersion.get(pageName))) {
            String[] spmAry = sb.toString().split("\\.");
            sb = new StringBuilder();
            for (int i = 0; i < spmAry.length; i++) {
                sb.append(spmAry[i]);
                if (i == 1) {
                    sb.append("/");
                    sb.append(spmbVersion.get(pageName));
                }
                if (i != spmAry.length - 1) {
                    sb.append(".");
                }
            }

        }

        HashMap<String, String> ret = new HashMap<String, String>(4);
        ret.put("spm-cnt", sb.toString());
        ret.put("spm-cnt-source", sbsource.toString());

        ret.put("spm-url", preFullSpm != null ? preFullSpm.getSpmValue() : "");
        ret.put("spm-url-source", preFullSpm != null ? preFullSpm.getSource() : "");

        // Saved after "spm-url" is read, so the next lookup reports this page, including any
        // version tag, as its previous SPM.
        preFullSpm = new FullSpmModel(sb.toString(), sbsource.toString());

        return ret;
    }

    /*** 获取View的spm值 ***/
    public HashMap<String, String> getSpmViewValues(String pageName, String viewSpmc, int viewSpmd) {
        // Turns a zero-based position into a one-based D segment: 0 gives "1", 4 gives "5", and
        // any negative value gives "1". Integer.MAX_VALUE wraps to "-2147483648".
        String spmdValue = viewSpmd >= 0 ? String.valueOf(viewSpmd + 1) : "1";

        return getSpmViewValues(pageName, viewSpmc, spmdValue);
    }

    /**
     * spmConfig is dereferenced at once, so it must not be null.
     */
    public void init(ISpmConfig spmConfig) {
        this.spmConfig = spmConfig;

        // A config A value replaces the site model with source "spacex". Otherwise the default is
        // registered only if no site model exists yet, so one set earlier is kept.
        if (!TextUtils.isEmpty(spmConfig.getSpmA())) {
            addSpm("", spmConfig.getSpmA(), "spacex", "site");
        } else {
            if (siteSpm == null) {
                initSpmA();
            }
        }
    }

    public void setSpmPre(String spmUrl, String source) {
        preFullSpm = new FullSpmModel(spmUrl, source);
    }

    public void setViewSpmPre(String spmUrl, String source) {
        preViewSpm = new FullSpmModel(spmUrl, source);
    }

    /*** 重置版本号 ***/
    public void updatePageVersion(String pageName, String spmbVersion) {
        // An empty or null version removes the page's entry, so its strings get no "/version"
        // suffix.
        if (TextUtils.isEmpty(spmbVersion)) {
            this.spmbVersion.remove(pageName);
        } else {
            this.spmbVersion.put(pageName, spmbVersion);
        }

    }
}
