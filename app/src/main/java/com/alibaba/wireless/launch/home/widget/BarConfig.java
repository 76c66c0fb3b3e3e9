/*
 * Describes one home bar setting: a display window given as two timestamp strings, a user, button
 * items and styling. isInTime parses the window and checks the server clock against it. equals and
 * hashCode treat configs as the same by window, user and items alone. Most methods first offer the
 * call to surgeon$dispatch when InstrumentAPI.support accepts their key.
 */
package com.alibaba.wireless.launch.home.widget;

import android.graphics.drawable.Drawable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.atmosphere.HeaderConfig;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.v5.home.widget.ConfigTime;
import com.alibaba.wireless.v5.home.widget.HomeBarButton;

import java.sql.Timestamp;
import java.util.List;
import java.util.Objects;

public class BarConfig {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Both bounds are text for Timestamp.valueOf, which expects the form yyyy-[m]m-[d]d
     * hh:mm:ss[.f...] read in the default time zone.
     */
    public String startTime;
    public String endTime;
    public String user;
    public List<ButtonRes> items;

    public Drawable barImg;

    public String barUrl;
    public String barColor;

    public HeaderConfig headerConfig;

    /*
     * The v5 home bar's form of a config (v5.home.widget.HomeBarManager): its buttons and the
     * time it is shown in. Left out of equals and hashCode.
     */
    private HomeBarButton bar;
    private ConfigTime time;

    /**
     * The four bar and time accessors have no surgeon check, unlike the rest.
     */
    public HomeBarButton getBar() {
        return bar;
    }

    public void setBar(HomeBarButton bar) {
        this.bar = bar;
    }

    public ConfigTime getTime() {
        return time;
    }

    public void setTime(ConfigTime time) {
        this.time = time;
    }

    /**
     * Returns the start in epoch milliseconds, or 0 when startTime is null or does not parse,
     * since any exception from valueOf is caught.
     */
    public long getStartTime(){
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "1")) {
            return (Long) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        try {
            Timestamp start = Timestamp.valueOf(startTime);
            return start.getTime();
        } catch (Exception e){
            return 0L;
        }
    }

    public long getEndTime(){
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "4")) {
            return (Long) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        try{
            Timestamp end = Timestamp.valueOf(endTime);
            return end.getTime();
        } catch (Exception e){
            return 0L;
        }
    }

    /**
     * Tests the half-open window start <= now < end against the server clock; e.g. with start 100
     * and end 200, now 100 is in and now 200 is out. A bad start parses to 0 and never blocks,
     * while a bad end also gives 0 and fails the check for any positive now.
     */
    public boolean isInTime(){
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        long currentTime = TimeStampManager.getServerTime();
        return (getStartTime() <= currentTime && getEndTime() > currentTime);
    }

    public HeaderConfig getHeaderConfig() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "2")) {
            return (HeaderConfig) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return this.headerConfig;
    }

    public void setHeaderConfig(HeaderConfig headerConfig) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, headerConfig});
            return;
        }
        this.headerConfig = headerConfig;
    }

    @Override
    public boolean equals(Object o) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "6")) {
            return (Boolean) surgeon.surgeon$dispatch("6", new Object[]{this, o});
        }
        if (this == o) {
            return true;
        }
        if (! (o instanceof BarConfig)) {
            return false;
        }
        BarConfig barConfig = (BarConfig) o;
        // Only window, user and items decide equality; barImg, barUrl, barColor and headerConfig
        // are ignored too, and items compare element by element through each ButtonRes equals.
        return Objects.equals(startTime, barConfig.startTime) &&
                Objects.equals(endTime, barConfig.endTime) &&
                Objects.equals(user, barConfig.user) &&
                Objects.equals(items, barConfig.items);
    }

    @Override
    public int hashCode() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "7")) {
            return (Integer) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        // Hashes the same four fields as equals, so equal configs share a hash.
        return Objects.hash(startTime, endTime, user, items);
    }
}
