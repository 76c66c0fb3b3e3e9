package com.alibaba.wireless.autosize;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.List;

/**
 * What the auto-size scaling works from: the design width in dp that the screen is scaled onto,
 * the density and width in dp the application started with (the values activities outside the
 * list are reset to), and the class names of the activities that are scaled.
 */
public class AliAutoSizeConfig {

    /** Width in dp of the design the page layouts were drawn for. */
    private static final int DESIGN_WIDTH_IN_DP = 375;

    private static final AliAutoSizeConfig INSTANCE = new AliAutoSizeConfig();

    private final List<String> autoSizeActivities = new ArrayList<>();
    private float initDensity;
    private int initScreenWidthDP;

    public static AliAutoSizeConfig getInstance() {
        return INSTANCE;
    }

    /** Keeps the density and width in dp the application has before any scaling. */
    public void init(Application application) {
        Configuration configuration = application.getResources().getConfiguration();
        initDensity = application.getResources().getDisplayMetrics().density;
        initScreenWidthDP = configuration.screenWidthDp;
    }

    /**
     * The screen changed (a fold opened or closed): its new density and width become the initial
     * ones, and the application is scaled onto the design width again.
     */
    public void reset(Application application, Configuration newConfig) {
        if (newConfig.densityDpi > 0) {
            initDensity = newConfig.densityDpi / 160f;
        }
        initScreenWidthDP = newConfig.screenWidthDp;
        AliAutoSize.autoSize(application, getDesignWidthInDp(), true);
    }

    public int getDesignWidthInDp() {
        return DESIGN_WIDTH_IN_DP;
    }

    /** The screen's width in pixels. */
    public int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public List<String> getAutoSizeActivities() {
        return autoSizeActivities;
    }

    public float getInitDensity() {
        return initDensity;
    }

    public int getInitScreenWidthDP() {
        return initScreenWidthDP;
    }
}
