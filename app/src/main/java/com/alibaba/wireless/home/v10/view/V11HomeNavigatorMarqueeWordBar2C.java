/*
 * A home-page navigator bar that holds one marquee search navigator child and forwards most
 * styling, listener and hot-word calls to it. The constructors chain into init, which creates the
 * child and adds it at full width and wrap-content height, so the forwarding methods assume init
 * has run. Each method first asks InstrumentAPI.support whether the static surgeon object handles
 * its string key. If it does, the call and its arguments go to surgeon$dispatch and the local body
 * is skipped. Hot words pass through HenTiaoHotWordsManager, which can replace the given list with
 * its own.
 */
package com.alibaba.wireless.home.v10.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.model.CTComponentDO;
import com.alibaba.wireless.home.home2c.HenTiaoHotWordsManager;
import com.alibaba.wireless.widget.title.BaseHomeNavigatorView;
import com.alibaba.wireless.widget.title.BaseSearchNavigator;
import com.alibaba.wireless.widget.title.Config;
import com.alibaba.wireless.widget.title.HomeNavigatorViewNoHotWordBar;
import com.alibaba.wireless.widget.title.SearchNavigator;
import com.alibaba.wireless.widget.title.SearchNavigatorMarquee;

public class V11HomeNavigatorMarqueeWordBar2C extends BaseHomeNavigatorView {

    /**
     * Shared by every instance; each method reads it once into a local and checks it against its
     * own key before running the local body.
     */
    private static transient /* synthetic */ ISurgeon $surgeonFlag;
    public static final String TAG = "V11HomeNavigatorMarqueeWordBar2C";

    /**
     * Created in init and not reassigned in this class; setSpmc and setCurrentTab use the field
     * directly, while the icon and dot-size setters reach the child through getSearchNavigator.
     */
    private V11HomeSearchNavigatorMarquee2C searchNavigator;

    /**
     * Holds the last Config given to setConfig, stored after the child has received it.
     */
    private Config config;

    public V11HomeNavigatorMarqueeWordBar2C(Context context) {
        // Passes null attributes, which the three-argument constructor then pairs with a default
        // style attribute of 0.
        this(context, null);
    }

    public V11HomeNavigatorMarqueeWordBar2C(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public V11HomeNavigatorMarqueeWordBar2C(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        // The superclass must finish setting up the view before init adds a child to it.
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * If key "10" is dispatched, the child is not created here and searchNavigator stays null
     * unless the dispatched code sets it, so every later forwarding call depends on this path.
     */
    private void init() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this});
            return;
        }
        searchNavigator = new V11HomeSearchNavigatorMarquee2C(getContext());
        // MATCH_PARENT width makes the search bar span the navigator, while WRAP_CONTENT height
        // lets the child set its own height.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        addView(searchNavigator, layoutParams);
    }


    /**
     * Returns the child built in init unless key "20" is dispatched, in which case the dispatched
     * result becomes the target of the photo, scan, search-icon and red-dot setters below.
     */
    @Override
    public BaseSearchNavigator getSearchNavigator() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            return (BaseSearchNavigator) surgeon.surgeon$dispatch("20", new Object[]{this});
        }
        return searchNavigator;
    }

    /**
     * Builds a new HomeNavigatorViewNoHotWordBar from the same context rather than a copy of this
     * bar, so the caller gets a view without the marquee child or its words.
     */
    @Override
    public BaseHomeNavigatorView newAnotherInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (BaseHomeNavigatorView) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return new HomeNavigatorViewNoHotWordBar(getContext());
    }

    @Override
    public void initWWIcon(boolean isInit) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, isInit});
        }
    }

    public void onHomeInteractive() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this});
            return;
        }
        searchNavigator.onHomeInteractive();
    }

    /**
     * Reporting goes straight to SearchComponentReportHelper and does not touch the child;
     * componentDO may be null and is passed on as given.
     */
    public void reportComponentExpose(@Nullable CTComponentDO componentDO, JSONArray spmcList) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            surgeon.surgeon$dispatch("23", new Object[]{this, componentDO, spmcList});
            return;
        }
        SearchComponentReportHelper.reportComponentExpose(componentDO, spmcList);
    }

    /**
     * The listener is handed to the child's setmBgClickListener; this bar keeps no reference to
     * it.
     */
    public void setBgClickListener(SearchNavigatorMarquee.OnSearchBgClickListener l) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            surgeon.surgeon$dispatch("21", new Object[]{this, l});
            return;
        }
        searchNavigator.setmBgClickListener(l);
    }

    /**
     * The child receives the config before it is stored in the field, so both hold the same object
     * once the call returns.
     */
    @Override
    public void setConfig(Config config) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this, config});
            return;
        }
        searchNavigator.setConfig(config);
        this.config = config;
    }

    public void setCurrentTab(String tabName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            surgeon.surgeon$dispatch("22", new Object[]{this, tabName});
            return;
        }
        searchNavigator.setCurrentTab(tabName);
    }

    /**
     * A null or empty hotWords array leaves the words already shown unchanged, even on the HenTiao
     * tab. For a non-empty array, the manager's own words win when the user is on the HenTiao tab
     * and it holds some. For example, a three-word array with stored HenTiao words shows the
     * stored words on that tab and the three given words elsewhere. enableLoopRoll is passed on in
     * both cases.
     */
    public void setHotWords(JSONArray hotWords, boolean enableLoopRoll) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, hotWords, Boolean.valueOf(enableLoopRoll)});
        } else if (hotWords == null || hotWords.size() == 0) {
        } else {
            if (HenTiaoHotWordsManager.isOnHenTiaoTab() && HenTiaoHotWordsManager.hasHenTiaoHotWords()) {
                searchNavigator.setWord(HenTiaoHotWordsManager.getHenTiaoHotWords(), enableLoopRoll);
            } else {
                searchNavigator.setWord(hotWords, enableLoopRoll);
            }
        }
    }

    @Override
    public void setNumColor(int color) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, Integer.valueOf(color)});
        }
    }

    @Override
    public void setPhotoIconDrawable(StateListDrawable drawable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, drawable});
            return;
        }
        // Goes through getSearchNavigator rather than the field, so a dispatched key "20" decides
        // which navigator gets the drawable; setReddotNumSize, setScanIconDrawable and
        // setSearchIconDrawable work the same way.
        getSearchNavigator().setPhotoIconDrawable(drawable);
    }

    @Override
    public void setReddotNumSize(int size) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, Integer.valueOf(size)});
            return;
        }
        getSearchNavigator().setReddotNumSize(size);
    }

    @Override
    public void setScanIconDrawable(StateListDrawable drawable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, drawable});
            return;
        }
        getSearchNavigator().setScanIconDrawable(drawable);
    }

    @Override
    public void setSearchBackground(Drawable drawable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, drawable});
        }
    }

    @Override
    public void setSearchIconDrawable(StateListDrawable drawable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, drawable});
            return;
        }
        getSearchNavigator().setSearchIconDrawable(drawable);
    }

    @Override
    public void setSpmc(String spmc) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, spmc});
            return;
        }
        searchNavigator.setSpmc(spmc);
    }

    @Override
    public void setWWIconDrawable(StateListDrawable drawable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, drawable});
        }
    }

    @Override
    public void setWhiteBackground() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
        }
    }

    public void setWhiteStyle(boolean isWhite) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this, Boolean.valueOf(isWhite)});
        }
    }

    public void setWhiteStyle2(boolean isWhite) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon.surgeon$dispatch("19", new Object[]{this, Boolean.valueOf(isWhite)});
            return;
        }
        // Only this variant reaches the child, through its setWhiteStyleV2 method.
        searchNavigator.setWhiteStyleV2(isWhite);
    }

    @Override
    public void setmSearchClick(SearchNavigator.OnSearchClickListener mSearchClick) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this, mSearchClick});
            return;
        }
        searchNavigator.setmSearchClick(mSearchClick);
    }

    @Override
    public void toDockStatus() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this});
        }
    }
}
