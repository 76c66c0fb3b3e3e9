/*
 * Base for home navigator views that pass icon, red dot and search background settings to a search
 * navigator supplied by the subclass through getSearchNavigator. Each setter is a single
 * delegation after the hook check, so getSearchNavigator must return a non-null navigator before
 * any setter is called. Configuration, click handling, docking and the WW icon are left to
 * subclasses through the abstract members.
 */
package com.alibaba.wireless.widget.title;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * 首页导航
 */
public abstract class  BaseHomeNavigatorView extends FrameLayout implements IHomeNavigatorViewAtmosphere {
    private static transient ISurgeon $surgeonFlag;

    public BaseHomeNavigatorView(Context context,AttributeSet attrs) {
        // Passes 0 as defStyleAttr, so no default style attribute is applied.
        this(context, attrs,0);
    }

    public BaseHomeNavigatorView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }


    @Override
    public void setSearchIconDrawable(StateListDrawable drawable){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, drawable});
            return;
        }
        getSearchNavigator().setSearchIconDrawable(drawable);
    }
    @Override
    public void setWWIconDrawable(StateListDrawable drawable){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, drawable});
            return;
        }
        getSearchNavigator().setWWIconDrawable(drawable);
    }
    @Override
    public void setPhotoIconDrawable(StateListDrawable drawable){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, drawable});
            return;
        }
        getSearchNavigator().setPhotoIconDrawable(drawable);
    }
    @Override
    public void setScanIconDrawable(StateListDrawable drawable){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, drawable});
            return;
        }
        getSearchNavigator().setScanIconDrawable(drawable);
    }
    @Override
    public void setReddotNumSize(int size){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, size});
            return;
        }
        getSearchNavigator().setReddotNumSize(size);
    }
    @Override
    public void setWhiteBackground(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        // Goes straight to the navigator's red dot instead of calling
        // BaseSearchNavigator.setWhiteBackground, so a navigator that overrides that method is
        // bypassed here.
        getSearchNavigator().getmWWReddot().setWhiteBackground();
    }
    @Override
    public void setNumColor(int color){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, color});
            return;
        }
        // Also goes straight to the red dot, so an override of BaseSearchNavigator.setNumColor is
        // not used.
        getSearchNavigator().getmWWReddot().setNumColor(color);
    }
    @Override
    public void setSearchBackground(Drawable drawable){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, drawable});
            return;
        }
        getSearchNavigator().setSearchBackground(drawable);
    }

    /**
     * Called afresh by every setter above; whatever navigator it returns at that moment receives
     * the forwarded setting.
     */
    public abstract BaseSearchNavigator getSearchNavigator();

    public abstract void initWWIcon(boolean enabled);

    public abstract BaseHomeNavigatorView newAnotherInstance();

    /**
     * Receives a Config, whose equals and hashCode cover all of its fields, so implementations can
     * compare configs by value.
     */
    public abstract void setConfig(Config config);

    public abstract void setSpmc(String spmc);

    public abstract void setmSearchClick(SearchNavigator.OnSearchClickListener listener);

    public abstract void toDockStatus();
}
