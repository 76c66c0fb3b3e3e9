/*
 * Feeds the Banner from a list of RocUIComponent pages that it shares with its owner, so the
 * owner's changes to that list appear after notifyDataSetChanged. Each page's view is the
 * component's own view. instantiateItem adds that view, rebinds it to the component's data and
 * reports it to ExposeHelper when useNewExpose is set. destroyItem only removes the view and
 * leaves the component alive.
 */
package roc.banner;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.track.ExposeHelper;

import java.util.ArrayList;

public final class ComponentPagerAdapter extends PagerAdapter {
    private static transient ISurgeon $surgeonFlag;

    public final ArrayList<RocUIComponent> components;

    public ComponentPagerAdapter(ArrayList<RocUIComponent> components2) {
        components = components2;
    }

    public final void clearComponents() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this});
        } else if (components != null) {
            // Empties the shared list, which is also the owner's components list.
            components.clear();
        }
    }

    @Override
    public final int getCount() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return ((Integer) iSurgeon.surgeon$dispatch("1", new Object[]{this})).intValue();
        } else if (components != null) {
            // The count follows the shared list's current size, and is 0 when no list was given.
            return components.size();
        } else {
            return 0;
        }
    }

    @Override
    public final void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this, viewGroup, Integer.valueOf(i), obj});
            return;
        }
        // Only the view is detached; components are destroyed by their owner.
        viewGroup.removeView((View) obj);
    }

    @Override
    public final int getItemPosition(Object obj) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return ((Integer) iSurgeon.surgeon$dispatch("3", new Object[]{this, obj})).intValue();
        }
        // POSITION_NONE: every page is recreated on notifyDataSetChanged
        return -2;
    }

    @Override
    public final Object instantiateItem(ViewGroup viewGroup, int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return iSurgeon.surgeon$dispatch("4", new Object[]{this, viewGroup, Integer.valueOf(i)});
        }
        RocUIComponent rocUIComponent = components.get(i);
        View view = rocUIComponent.getView();
        // The component keeps one view across page recreations, so any copy already in this
        // container is removed first; Android's addView throws when the view still has a parent.
        viewGroup.removeView(view);
        viewGroup.addView(view);
        // Data is rebound on each instantiation, since recreated pages (see getItemPosition) reuse
        // the same component.
        rocUIComponent.bindData(rocUIComponent.getData());
        if (rocUIComponent.useNewExpose) {
            // Exposure is reported with the page position i.
            ExposeHelper.exposeComponent(view, rocUIComponent, i);
        }
        return view;
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("2", new Object[]{this, view, obj})).booleanValue();
        }
        // instantiateItem returns the view itself, so the match is by identity.
        return view == obj;
    }
}
