/*
 * Builds four shared IShopCartAction.ActionResult2 presets once in the static initializer and
 * exposes them through an Accessor. The presets differ only in their first three constructor
 * arguments. The default preset sets none of them, selected sets the first, expanded sets the
 * first and third, and expanded-bulk sets all three. The remaining arguments are the same in all
 * four. Each getter returns the same static instance, so callers share one object per preset
 * rather than getting a fresh result.
 */
package com.alibaba.wireless.orderlistV2.action;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import org.jetbrains.annotations.NotNull;

public abstract class ShopCartActionPresets implements IShopCartAction {

    @NotNull
    public static final IShopCartAction.ActionResult2 defaultState;

    @NotNull
    public static final IShopCartAction.ActionResult2 expandedBulkState;

    @NotNull
    public static final IShopCartAction.ActionResult2 expandedState;

    @NotNull
    public static final ShopCartActionPresets.Accessor presets;

    @NotNull
    public static final IShopCartAction.ActionResult2 selectedState;

    static {
        // The Accessor holds no state of its own and only reads these statics, so one shared
        // instance serves every caller.
        Accessor accessor = new Accessor();
        presets = accessor;
        // Flags not set here keep the result's defaults: showLoading, reload and distinct false,
        // refreshItem true.
        defaultState = new IShopCartAction.ActionResult2(false, false, false, false, true, false, false);
        selectedState = new IShopCartAction.ActionResult2(true, false, false, false, true, false, false);
        expandedState = new IShopCartAction.ActionResult2(true, false, true, false, true, false, false);
        expandedBulkState = new IShopCartAction.ActionResult2(true, true, true, false, true, false, false);
    }

    /**
     * Each getter checks its own key against $surgeonFlag: default uses "1", selected "2",
     * expanded "3" and bulk "4". When the key is supported, the call is forwarded with this as the
     * only argument. Otherwise the getter returns the matching static preset.
     */
    public static final class Accessor {

        private static transient ISurgeon $surgeonFlag;

        @NotNull
        public final IShopCartAction.ActionResult2 getDefaultState() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (IShopCartAction.ActionResult2) surgeon.surgeon$dispatch("1", new Object[]{this});
            }
            return ShopCartActionPresets.defaultState;
        }

        @NotNull
        public final IShopCartAction.ActionResult2 getExpandedBulkState() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                return (IShopCartAction.ActionResult2) surgeon.surgeon$dispatch("4", new Object[]{this});
            }
            return ShopCartActionPresets.expandedBulkState;
        }

        @NotNull
        public final IShopCartAction.ActionResult2 getExpandedState() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return (IShopCartAction.ActionResult2) surgeon.surgeon$dispatch("3", new Object[]{this});
            }
            return ShopCartActionPresets.expandedState;
        }

        @NotNull
        public final IShopCartAction.ActionResult2 getSelectedState() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (IShopCartAction.ActionResult2) surgeon.surgeon$dispatch("2", new Object[]{this});
            }
            return ShopCartActionPresets.selectedState;
        }
    }
}
