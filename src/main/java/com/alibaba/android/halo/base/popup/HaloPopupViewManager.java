/*
 * Sets up a popup's floor container for rendering and redraws its floors. The constructor turns
 * off change animations, creates the PelriTo and native delegates, and copies the host's native
 * factories before registering both delegates. refresh redraws the header, then the body, then the
 * footer. Header and footer are redrawn by rebinding cached view holders whose floor position
 * matches; the body is redrawn through a full adapter notification.
 */
package com.alibaba.android.halo.base.popup;

import android.text.TextUtils;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.halo.base.HaloBaseSDK;
import com.alibaba.android.halo.base.HaloUltronDXAdapterDelegate;
import com.alibaba.android.halo.base.NativeAdapterDelegate;
import com.alibaba.global.floorcontainer.support.ultron.UltronFloorViewModel;
import com.alibaba.global.floorcontainer.vm.FloorViewModel;
import com.alibaba.global.floorcontainer.widget.FloorAdapter;
import com.alibaba.global.floorcontainer.widget.FloorContainerView;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.pelrito.PelriToEngineRouter;

import java.util.Map;

/**
 * Wires the PelriTo and native adapter delegates into a popup's floor container and redraws its
 * header, body and footer floors.
 */
public class HaloPopupViewManager {
    private HaloUltronDXAdapterDelegate ultronPelriToAdapterDelegate;
    private NativeAdapterDelegate nativeAdapterDelegate;
    private FloorContainerView floorContainerView;
    private PelriToEngineRouter dXEngineRouter;
    private HaloBaseSDK mHaloSDK;

    static {
        Dog.watch(358, "com.alibaba.android.halo:base-sdk");
    }

    public HaloPopupViewManager(HaloBaseSDK haloSDK, FloorContainerView floorContainerView, PelriToEngineRouter dXEngineRouter) {
        this.floorContainerView = floorContainerView;
        this.mHaloSDK = haloSDK;
        this.dXEngineRouter = dXEngineRouter;
        // Runs before any delegate is registered. The cast requires the RecyclerView's animator to
        // be a DefaultItemAnimator. With change animations off, updated items are redrawn in place
        // instead of cross-fading between old and new holders.
        disableSupportsChangeAnimations();
        ultronPelriToAdapterDelegate = new HaloUltronDXAdapterDelegate(dXEngineRouter, mHaloSDK, floorContainerView);
        nativeAdapterDelegate = new NativeAdapterDelegate(mHaloSDK);
        // Copies the factories from the host SDK's view manager so the popup can build the native
        // floor types the host registered.
        nativeAdapterDelegate.registerFactorys(haloSDK.getViewManager().getNativeAdapterDelegate());
        floorContainerView.registerAdapterDelegate(ultronPelriToAdapterDelegate);
        floorContainerView.registerAdapterDelegate(nativeAdapterDelegate);
    }

    protected void disableSupportsChangeAnimations() {
        RecyclerView.ItemAnimator itemAnimator = floorContainerView.getRecyclerView().getItemAnimator();
        ((DefaultItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
    }

    public void refresh() {
        refreshHeader();
        refreshBody();
        refreshFooter();
    }

    public void refreshHeader() {
        // Only floors that currently have a view holder in the container are visited, and each key
        // must be an UltronFloorViewModel for the cast to hold.
        for (Map.Entry<FloorViewModel, FloorAdapter.ViewHolder> entry : floorContainerView.getViewHolders().entrySet()) {
            FloorViewModel floorViewModel = entry.getKey();
            FloorAdapter.ViewHolder viewHolder = entry.getValue();
            UltronFloorViewModel floor = (UltronFloorViewModel) floorViewModel;
            // The position must equal "header" exactly, unlike the substring test on floor names
            // used when sorting components.
            if (TextUtils.equals("header", floor.getData().getPosition())) {
                floorContainerView.getAdapter().bindViewHolder(entry.getKey(), viewHolder);
            }
        }
    }

    public void refreshBody() {
        // Notifies the RecyclerView's adapter that its whole data set changed.
        floorContainerView.getRecyclerView().getAdapter().notifyDataSetChanged();
    }

    public void refreshFooter() {
        for (Map.Entry<FloorViewModel, FloorAdapter.ViewHolder> entry : floorContainerView.getViewHolders().entrySet()) {
            FloorViewModel floorViewModel = entry.getKey();
            FloorAdapter.ViewHolder viewHolder = entry.getValue();
            UltronFloorViewModel floor = (UltronFloorViewModel) floorViewModel;
            // The same rebinding as refreshHeader, but for floors whose position equals "footer"
            // exactly.
            if (TextUtils.equals("footer", floor.getData().getPosition())) {
                floorContainerView.getAdapter().bindViewHolder(entry.getKey(), viewHolder);
            }
        }
    }

    public HaloUltronDXAdapterDelegate getUltronPelriToAdapterDelegate() {
        return ultronPelriToAdapterDelegate;
    }
}
