/*
 * A vertical tab bar that reads one of four tab types from its XML attributes, builds a
 * DPLTabContainer for that type, and forwards listener, colour and divider calls to the
 * container's tab layouts only when the current type uses them. The type must be known before the
 * container is built, because the container receives it in its constructor. For the capsule type,
 * checkTabType also adds a CapsuleTab below the container and links it to the tab layout. Every
 * method other than the constructors first asks InstrumentAPI whether its key is supported and, if
 * so, hands the call to surgeon$dispatch instead of running its own body.
 */
package com.alibaba.wireless.dpl.component.tab.biz;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.dpl.component.tab.listener.OnPopItemSelectListener;

public class DPLTabComponent extends LinearLayout {

    /**
     * Static and shared by all instances. Each method passes it to InstrumentAPI.support with its
     * own string key, such as "2" for checkTabType. The nested Creator has a separate flag of its
     * own.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * The allowed values of mTabType. The constructor picks one from the tabRush, tabCapsule and
     * tabPick attributes.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_RUSH = 1;
    public static final int TYPE_CAPSULE = 2;
    public static final int TYPE_PICK = 3;

    /**
     * Built once in the constructor and added as the first child. Every forwarding method below
     * goes through it.
     */
    private DPLTabContainer mDPLTabContainer;
    /**
     * Stays null unless the type is TYPE_CAPSULE when checkTabType runs. It is then created once
     * and reused.
     */
    private CapsuleTab mCapsuleTab;

    /**
     * Stays TYPE_NORMAL (0) when none of the three boolean attributes is true.
     */
    private int mTabType;

    /**
     * Only TYPE_CAPSULE does anything here. Other types leave an existing CapsuleTab attached
     * rather than removing it.
     */
    private void checkTabType() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon,"2")) {
            iSurgeon.surgeon$dispatch("2",new Object[]{this});
            return;
        }
        if (mTabType == TYPE_CAPSULE) {
            // The null check keeps repeated calls, such as setTabType(TYPE_CAPSULE) twice, from
            // adding a second CapsuleTab. Because of the vertical orientation it sits below the
            // container.
            if (mCapsuleTab == null) {
                mCapsuleTab = new CapsuleTab(getContext());
                this.addView(mCapsuleTab, new LinearLayout.LayoutParams
                        (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Runs on every capsule call, so the tab layout is handed the same CapsuleTab again
            // even when it already has it.
            getDPLTabLayout().setCapsuleTab(mCapsuleTab);
        }
    }

    /**
     * 是否开启底部分割线
     */
    public void enableBottomLine(boolean isEnabled) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon,"3")) {
            iSurgeon.surgeon$dispatch("3",new Object[]{this, isEnabled});
            return;
        }
        // Forwarded for every tab type, with no type check.
        mDPLTabContainer.enableBottomLine(isEnabled);
    }

    public DPLRushTabLayout getDPLRushTabLayout() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon,"5")) {
            return (DPLRushTabLayout) iSurgeon.surgeon$dispatch("5",new Object[]{this});
        }
        return mDPLTabContainer.getDPLRushTabLayout();
    }

    public DPLTabLayout getDPLTabLayout() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon,"4")) {
            return (DPLTabLayout) iSurgeon.surgeon$dispatch("4",new Object[]{this});
        }
        return mDPLTabContainer.getDPLTabLayout();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon,"12")) {
            iSurgeon.surgeon$dispatch("12",new Object[]{this, state});
            return;
        }
        // A state that is not a SavedState, for example one saved by another view class, goes
        // straight to the superclass unchanged.
        if (state instanceof SavedState) {
            SavedState ss = (SavedState) state;
            super.onRestoreInstanceState(ss.getSuperState());
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon,"13")) {
            return (Parcelable) iSurgeon.surgeon$dispatch("13",new Object[]{this});
        }
        Parcelable superState = super.onSaveInstanceState();
        // The wrapper adds no fields, so only the superclass state is saved and restored. mTabType
        // is not part of it.
        return new SavedState(superState);
    }

    public static class SavedState extends View.BaseSavedState {
        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel in) {
            super(in);
        }

        /**
         * Android rebuilds SavedState from a Parcel through this static CREATOR.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public SavedState createFromParcel(Parcel in) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon,"1")) {
                    return (SavedState) iSurgeon.surgeon$dispatch("1",new Object[]{this, in});
                }
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon,"2")) {
                    return (SavedState[]) iSurgeon.surgeon$dispatch("2",new Object[]{this, Integer.valueOf(size)});
                }
                return new SavedState[size];
            }
        };
    }

    /*
     * 重置onTabClickListener
     */
    public void resetOnTabClickListener(OnClickListener onTabClickListener) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon,"8")) {
            iSurgeon.surgeon$dispatch("8",new Object[]{this, onTabClickListener});
            return;
        }
        // Rush and pick types ignore the call.
        if (mTabType == TYPE_NORMAL || mTabType == TYPE_CAPSULE) {
            getDPLTabLayout().resetOnTabClickListener(onTabClickListener);
        }
    }

    public void setOnCapsuletabClickListener(CapsuleTab.OnCapsuleTabClickListener onCapsulteClickListener) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon,"10")) {
            iSurgeon.surgeon$dispatch("10",new Object[]{this, onCapsulteClickListener});
            return;
        }
        // The listener reaches the capsule through the tab layout, which received the CapsuleTab
        // in checkTabType.
        if (mTabType == TYPE_CAPSULE) {
            getDPLTabLayout().setOnCapsuletabClickListener(onCapsulteClickListener);
        }
    }

    public void setOnPopItemSelectListener(OnPopItemSelectListener onPopItemSelectListener) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon,"9")) {
            iSurgeon.surgeon$dispatch("9",new Object[]{this, onPopItemSelectListener});
            return;
        }
        // Set on the container rather than the tab layout. Rush and pick types ignore it.
        if (mTabType == TYPE_NORMAL || mTabType == TYPE_CAPSULE) {
            mDPLTabContainer.setOnPopItemSelectListener(onPopItemSelectListener);
        }
    }

    /*
     * 设置RushTab的切换监听器
     */
    public void setOnRushPageChangeListener(DPLRushTabLayout.OnRushPageChangeListener onRushPageChangeListener) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon,"11")) {
            iSurgeon.surgeon$dispatch("11",new Object[]{this, onRushPageChangeListener});
            return;
        }
        // Only the rush type uses this listener.
        if (mTabType == TYPE_RUSH) {
            getDPLRushTabLayout().setOnRushPageChangeListener(onRushPageChangeListener);
        }
    }

    /*
     * 修改rush tab高亮区域颜色
     */
    public void setRushHighLightColor(int color) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon,"7")) {
            iSurgeon.surgeon$dispatch("7",new Object[]{this, color});
            return;
        }
        if (mTabType == TYPE_RUSH) {
            // Finds the highlight view by ID anywhere inside the container's subtree.
            mDPLTabContainer.findViewById(R.id.dpl_rush_tablayout_highlight).setBackgroundColor(color);
        }
    }

    /*
     * 修改Tab背景颜色
     */
    public void setTabBackgroundColor(int color) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon,"6")) {
            iSurgeon.surgeon$dispatch("6",new Object[]{this, color});
            return;
        }
        // Normal and capsule types colour this whole component, so the CapsuleTab area shows the
        // colour too. The rush type colours a background view inside the container. The pick type
        // changes nothing.
        if (mTabType == TYPE_NORMAL || mTabType == TYPE_CAPSULE) {
            this.setBackgroundColor(color);
        } else if (mTabType == TYPE_RUSH) {
            mDPLTabContainer.findViewById(R.id.dpl_rush_tablayout_bg).setBackgroundColor(color);
        }
    }

    public void setTabType(int tabType) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon,"1")) {
            iSurgeon.surgeon$dispatch("1",new Object[]{this, Integer.valueOf(tabType)});
            return;
        }
        // Only the stored type changes. The container keeps the type it was given in the
        // constructor, so later calls are gated by the new value while the layout stays as built.
        mTabType = tabType;
        checkTabType();
    }

    public DPLTabComponent(Context context) {
        this(context, null);
    }

    public DPLTabComponent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DPLTabComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Vertical, so the container sits above any CapsuleTab that checkTabType adds later.
        setOrientation(LinearLayout.VERTICAL);
        // Lets onDraw run for this ViewGroup, which Android otherwise skips.
        setWillNotDraw(false);

        // R.style.Base_Widget_Design_DPLTabLayout supplies values that neither the XML nor the
        // theme provides.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TabLayout, defStyleAttr,
                R.style.Base_Widget_Design_DPLTabLayout);
        // The checks run in order and a later true value overrides an earlier one. With tabRush
        // and tabPick both true, mTabType ends as TYPE_PICK (3).
        if (typedArray.hasValue(R.styleable.TabLayout_tabRush)) {
            if (typedArray.getBoolean(R.styleable.TabLayout_tabRush, false)) {
                mTabType = TYPE_RUSH;
            }
        }
        if (typedArray.hasValue(R.styleable.TabLayout_tabCapsule)) {
            if (typedArray.getBoolean(R.styleable.TabLayout_tabCapsule, false)) {
                mTabType = TYPE_CAPSULE;
            }
        }
        if (typedArray.hasValue(R.styleable.TabLayout_tabPick)) {
            if (typedArray.getBoolean(R.styleable.TabLayout_tabPick, false)) {
                mTabType = TYPE_PICK;
            }
        }
        // Recycled once the type is read and before the container is built. The container gets the
        // raw attrs, not this array.
        typedArray.recycle();

        // The resolved type is fixed into the container here.
        mDPLTabContainer = new DPLTabContainer(context, attrs, defStyleAttr, mTabType);
        mDPLTabContainer.setId(R.id.DPL_TAB_CONTAINER);
        this.addView(mDPLTabContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Runs after the container is added, because checkTabType calls getDPLTabLayout on it and
        // appends the CapsuleTab after it.
        checkTabType();
    }
}
