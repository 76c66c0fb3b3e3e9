/*
 * Feeds FlipperComponentData items into a vertical pager as card views, each tagged with a
 * CardHolder that renders its item. instantiateItem reuses a recycled view first, then takes over
 * a cached card lying far ahead of the current page, and only then creates a holder; destroyItem
 * keeps cards near the current page attached and parks the rest in recycledViews. Per-item calls
 * and host start/stop reach a card by scanning cachedViews for the holder bound to the item by
 * identity.
 */
package com.alibaba.wireless.newdetailv2.core;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.flipper.model.FlipperComponentData;
import com.alibaba.wireless.newdetailv2.NewDetailV2Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import logging.AppLog;

import app.monitor7.OfferExposureTracker;
import app.layout2.MuteStateStore;

public final class FlipperPagerAdapter extends PagerAdapter {
    // Hot-patch hook: when a patch supports a method id, the call is dispatched to the patch instead.
    private static transient ISurgeon $surgeonFlag;

    public final NewDetailV2Activity activity;
    /**
     * Views detached by destroyItem and waiting for reuse; each one is also in cachedViews.
     */
    public final LinkedList<View> recycledViews = new LinkedList<>();
    /**
     * Every card view the adapter has created; views join only when a new CardHolder is made and
     * leave only through destroyCachedViews.
     */
    public final LinkedList<View> cachedViews = new LinkedList<>();
    /**
     * Adapter data in page order; instantiateItem and getItemPosition write each item's list
     * position back into its index.
     */
    public final ArrayList items = new ArrayList<>();
    public boolean firstItemBound = false;
    /**
     * Sets how many pages ahead of the current one stay attached: 1 when true, 2 when false; it is
     * also passed to each new CardHolder.
     */
    public final boolean preloadNeighbors;
    public final VerticalViewPager viewPager;

    public FlipperPagerAdapter(NewDetailV2Activity newDetailV2Activity, VerticalViewPager verticalViewPager, boolean z) {
        this.activity = newDetailV2Activity;
        this.viewPager = verticalViewPager;
        this.preloadNeighbors = z;
    }


    /**
     * Detaches each cached card, destroys its wx instance, then empties both lists; recycledViews
     * must be cleared too because its views all came from cachedViews, and later binds will build
     * new holders.
     */
    public final void destroyCachedViews() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this});
            return;
        }
        Iterator<View> it = this.cachedViews.iterator();
        while (it.hasNext()) {
            View next = it.next();
            ViewGroup viewGroup = (ViewGroup) next.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(next);
            }
            ((CardHolder) next.getTag()).wxInstance.destroy();
        }
        this.cachedViews.clear();
        this.recycledViews.clear();
    }


    public final FlipperComponentData getItem(int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (FlipperComponentData) surgeon.surgeon$dispatch("5", new Object[]{this, new Integer(i)});
        }
        // Out-of-range positions give null instead of throwing.
        if (i < 0 || i >= this.items.size()) {
            return null;
        }
        return (FlipperComponentData) this.items.get(i);
    }

    /**
     * i is a child index in the pager's view group, whose order follows when views were added and
     * need not match page order; null when there is no child or its tag is not a CardHolder.
     */
    @Nullable
    public final CardHolder getHolder(int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            return (CardHolder) surgeon.surgeon$dispatch("19", new Object[]{this, new Integer(i)});
        }
        View childAt = this.viewPager.getChildAt(i);
        if (childAt != null) {
            Object tag = childAt.getTag();
            if (tag instanceof CardHolder) {
                return (CardHolder) tag;
            }
        }
        return null;
    }

    public final void addItems(List<FlipperComponentData> list) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, list});
            return;
        }
        // A null list is ignored.
        if (list == null) {
            return;
        }
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Detached views are parked for instantiateItem rather than dropped; a view with no parent is
     * ignored, so repeated calls cannot park it twice.
     */
    @Override // androidx.viewpager.widget.PagerAdapter
    public final void destroyItem(@NonNull ViewGroup viewGroup, int i, @NonNull Object obj) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, viewGroup, new Integer(i), obj});
            return;
        }
        if ((obj instanceof View) && ((View) obj).getParent() != null) {
            CardHolder cardHolder = (CardHolder) ((View) obj).getTag();
            // getItemPosition also refreshes the card's index, so the window test below reads the
            // current position; a card whose item is gone (-2) is always detached.
            if (getItemPosition(obj) != -2) {
                // A card stays while its index is from one behind to the window ahead: with
                // preloadNeighbors false and current page 5, cards 4 to 7 stay and card 8 is
                // detached.
                if (cardHolder.currentData.getIndex() - this.viewPager.getCurrentItem() <= (this.preloadNeighbors ? 1 : 2) && this.viewPager.getCurrentItem() - cardHolder.currentData.getIndex() <= 1) {
                    return;
                }
            }
            viewGroup.removeView((View) obj);
            this.recycledViews.add((View) obj);
        }
    }



    /**
     * Every cached card bound to another item gets onLeave; then the card bound to item i, if its
     * exposed flag is clear, sets it and receives a newdetailcallback event, so the event does not
     * repeat while the flag stays set.
     */
    public final void exposeItem(int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, new Integer(i)});
            return;
        }
        if (i < 0 || i >= this.items.size()) {
            return;
        }
        FlipperComponentData flipperComponentData = (FlipperComponentData) this.items.get(i);
        for (int i2 = 0; i2 < this.cachedViews.size(); i2++) {
            CardHolder cardHolder = (CardHolder) this.cachedViews.get(i2).getTag();
            if (cardHolder.currentData != flipperComponentData) {
                cardHolder.onLeave();
            }
        }
        for (int i3 = 0; i3 < this.cachedViews.size(); i3++) {
            CardHolder cardHolder2 = (CardHolder) this.cachedViews.get(i3).getTag();
            if (cardHolder2.currentData == flipperComponentData && !cardHolder2.exposed) {
                cardHolder2.exposed = true;
                JSONObject jSONObject = new JSONObject();
                JSONObject jSONObject2 = new JSONObject();
                jSONObject2.put("show", (Object) true);
                jSONObject2.put("offerExposed", (Object) Boolean.valueOf(OfferExposureTracker.INSTANCE.isOfferExposed(cardHolder2.offerId)));
                // Taken from the item's index, so only the card at pager position 0 reports true.
                jSONObject2.put("isFirstPage", (Object) Boolean.valueOf(cardHolder2.currentData.getIndex() == 0));
                jSONObject2.put("muted", MuteStateStore.isMuted());
                jSONObject.put("exposureStatus", (Object) jSONObject2);
                cardHolder2.wxInstance.dispatchEvent(2, "newdetailcallback", jSONObject);
                AppLog.e("NDV2", "\u5361\u7247enter, index: " + cardHolder2.currentData.getIndex() + " offerId: " + cardHolder2.offerId);
            }
        }
    }

    /**
     * Calls onLeave on the first cached card whose item is item i by identity; an out-of-range
     * position or an item with no cached card does nothing.
     */
    public final void releaseItem(int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, new Integer(i)});
            return;
        }
        if (i < 0 || i >= this.items.size()) {
            return;
        }
        FlipperComponentData flipperComponentData = (FlipperComponentData) this.items.get(i);
        for (int i2 = 0; i2 < this.cachedViews.size(); i2++) {
            CardHolder cardHolder = (CardHolder) this.cachedViews.get(i2).getTag();
            if (cardHolder.currentData == flipperComponentData) {
                cardHolder.onLeave();
                return;
            }
        }
    }

    /**
     * Same lookup as releaseItem, but pauses the card's wx instance.
     */
    public final void pauseItem(int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, new Integer(i)});
            return;
        }
        if (i < 0 || i >= this.items.size()) {
            return;
        }
        FlipperComponentData flipperComponentData = (FlipperComponentData) this.items.get(i);
        for (int i2 = 0; i2 < this.cachedViews.size(); i2++) {
            CardHolder cardHolder = (CardHolder) this.cachedViews.get(i2).getTag();
            if (cardHolder.currentData == flipperComponentData) {
                cardHolder.wxInstance.onPause();
                return;
            }
        }
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public final int getCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return ((Integer) surgeon.surgeon$dispatch("6", new Object[]{this})).intValue();
        }
        return this.items.size();
    }

    /**
     * Finds the card's item by identity and stores its list position in it, returning -1 when
     * unchanged, the new position when moved, and -2 when gone. Example: an item at index 3 whose
     * predecessor was removed is found at 2, gets index 2 and returns 2.
     */
    @Override // androidx.viewpager.widget.PagerAdapter
    public final int getItemPosition(@NonNull Object obj) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return ((Integer) surgeon.surgeon$dispatch("7", new Object[]{this, obj})).intValue();
        }
        CardHolder cardHolder = (CardHolder) ((View) obj).getTag();
        int index = cardHolder.currentData.getIndex();
        for (int i = 0; i < this.items.size(); i++) {
            FlipperComponentData data = (FlipperComponentData) this.items.get(i);
            if (data == cardHolder.currentData) {
                data.setIndex(i);
                if (index == i) {
                    return -1;
                }
                return i;
            }
        }
        return -2;
    }

    /**
     * Same lookup as releaseItem, but resumes the card's wx instance.
     */
    public final void resumeItem(int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this, new Integer(i)});
            return;
        }
        if (i < 0 || i >= this.items.size()) {
            return;
        }
        FlipperComponentData flipperComponentData = (FlipperComponentData) this.items.get(i);
        for (int i2 = 0; i2 < this.cachedViews.size(); i2++) {
            CardHolder cardHolder = (CardHolder) this.cachedViews.get(i2).getTag();
            if (cardHolder.currentData == flipperComponentData) {
                cardHolder.wxInstance.onResume();
                return;
            }
        }
    }

    /**
     * Reaches every cached card, including ones parked in recycledViews.
     */
    public final void onHostStart() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this});
            return;
        }
        for (int i = 0; i < this.cachedViews.size(); i++) {
            CardHolder cardHolder = (CardHolder) this.cachedViews.get(i).getTag();
            cardHolder.wxInstance.getMUSInstance().onActivityStart();
        }
    }


    /**
     * The returned page object is the card view itself, which isViewFromObject relies on.
     */
    @Override // androidx.viewpager.widget.PagerAdapter
    @NonNull
    public final Object instantiateItem(@NonNull ViewGroup viewGroup, int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return surgeon.surgeon$dispatch("9", new Object[]{this, viewGroup, new Integer(i)});
        }
        // A position past the data gets a holder that is neither bound nor added to the pager.
        if (i >= this.items.size()) {
            return new CardHolder(this.activity, this.preloadNeighbors);
        }
        FlipperComponentData flipperComponentData = (FlipperComponentData) this.items.get(i);
        // Set before binding so the window checks in destroyItem and in the scan below read this
        // position.
        flipperComponentData.setIndex(i);
        CardHolder cardHolder;
        View view2;
        if (this.recycledViews.size() == 0) {
            // z: a cached card far ahead of the current page was taken over, so it is already cached
            boolean z = false;
            cardHolder = null;
            Iterator<View> it = this.cachedViews.iterator();
            while (it.hasNext()) {
                CardHolder cardHolder2 = (CardHolder) it.next().getTag();
                // Only cards more than the window ahead are taken, never cards behind: with
                // preloadNeighbors true and current page 3, a card at 5 qualifies and one at 4
                // does not.
                if (cardHolder2.currentData.getIndex() - this.viewPager.getCurrentItem() <= (this.preloadNeighbors ? 1 : 2)) {
                    continue;
                }
                View view3 = cardHolder2.container;
                // removeViewInLayout skips requesting a layout pass, as addView below attaches the
                // view again.
                if (view3.getParent() != null) {
                    ((ViewGroup) view3.getParent()).removeViewInLayout(view3);
                }
                cardHolder = cardHolder2;
                z = true;
                break;
            }
            if (cardHolder == null) {
                cardHolder = new CardHolder(this.activity, this.preloadNeighbors);
                // A new card for the first page starts as exposed, so exposeItem(0) sends it no
                // enter event.
                if (i == 0) {
                    cardHolder.exposed = true;
                }
            }
            view2 = cardHolder.container;
            view2.setTag(cardHolder);
            // A taken-over card is already cached; adding it again would make every scan visit it
            // twice.
            if (!z) {
                this.cachedViews.add(view2);
            }
        } else {
            view2 = this.recycledViews.removeFirst();
            cardHolder = (CardHolder) view2.getTag();
        }
        // bindComponent renders the card on its first bind and sends new data to it afterwards.
        cardHolder.bindComponent(flipperComponentData);
        viewGroup.addView(view2);
        return view2;
    }

    /**
     * Mirror of onHostStart for activity stop, over every cached card.
     */
    public final void onHostStop() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this});
            return;
        }
        for (int i = 0; i < this.cachedViews.size(); i++) {
            CardHolder cardHolder = (CardHolder) this.cachedViews.get(i).getTag();
            cardHolder.wxInstance.getMUSInstance().onActivityStop();
        }
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public final boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return ((Boolean) surgeon.surgeon$dispatch("8", new Object[]{this, view, obj})).booleanValue();
        }
        return view == obj;
    }

    public final void removeItem(int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, new Integer(i)});
            return;
        }
        // Out-of-range positions are ignored; later items shift down and getItemPosition reports
        // their new positions after the notify.
        if (i >= 0) {
            ArrayList arrayList = this.items;
            if (i < arrayList.size()) {
                this.items.remove(i);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Cards whose old item is missing from the new list get -2 from getItemPosition and are
     * detached by destroyItem.
     */
    public final void replaceItems(List<FlipperComponentData> list) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, list});
            return;
        }
        this.items.clear();
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Replaces item 0 without notifying the pager and rebinds in place the first cached card whose
     * current item has index 0; with no items nothing happens, and with no such card only the list
     * changes.
     */
    public final void updateFirstItem(FlipperComponentData flipperComponentData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, flipperComponentData, new Integer(0)});
            return;
        }
        if (this.items.size() <= 0) {
            return;
        }
        this.items.set(0, flipperComponentData);
        flipperComponentData.setIndex(0);
        Iterator<View> it = this.cachedViews.iterator();
        while (true) {
            if (it.hasNext()) {
                CardHolder cardHolder = (CardHolder) it.next().getTag();
                if (cardHolder.currentData.getIndex() == 0) {
                    cardHolder.bindComponent(flipperComponentData);
                    return;
                }
            } else {
                return;
            }
        }
    }

    /**
     * Same lookup as releaseItem; re-renders the card from its current component data.
     */
    public final void refreshItem(int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, new Integer(i)});
            return;
        }
        if (i < 0 || i >= this.items.size()) {
            return;
        }
        FlipperComponentData flipperComponentData = (FlipperComponentData) this.items.get(i);
        for (int i2 = 0; i2 < this.cachedViews.size(); i2++) {
            CardHolder cardHolder = (CardHolder) this.cachedViews.get(i2).getTag();
            if (cardHolder.currentData == flipperComponentData) {
                cardHolder.wxInstance.refresh(cardHolder.currentData.getComponentData(), null);
                return;
            }
        }
    }
}
