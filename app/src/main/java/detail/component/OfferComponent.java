/*
 * Component with no visible content of its own that, once bound to an adapter, splices its child
 * components into that adapter's component list right after itself. bindAdapter or bindListAdapter
 * stores the adapter and then calls insertComponents, which reads the list from whichever adapter
 * is set, so the field must be assigned first. Like its base, each method forwards to this class's
 * own $surgeonFlag dispatcher when that dispatcher supports the method's key; the field is
 * separate from the base class's, so equal keys in the two classes do not collide.
 */
package detail.component;

import android.view.View;
import android.widget.AbsListView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail.core.component.BaseOfferAdapter;
import com.alibaba.wireless.detail.core.component.BaseOfferListAdapter;
import com.alibaba.wireless.detail.core.component.ComponentData;

import java.util.List;

@SuppressWarnings("unchecked")
public abstract class OfferComponent<T extends ComponentData> extends BaseComponent2<T> {
    private static transient ISurgeon $surgeonFlag;
    public BaseOfferAdapter offerAdapter;
    public BaseOfferListAdapter offerListAdapter;
    public List<BaseComponent2> components;
    public int index;

    public OfferComponent() {
    }

    @Override
    public final View createView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (View)surgeon.surgeon$dispatch("1", new Object[]{this});
        } else {
            // The placeholder is full width (-1 is MATCH_PARENT) and one pixel high.
            View placeholder = new View(null);
            placeholder.setLayoutParams(new AbsListView.LayoutParams(-1, 1));
            return placeholder;
        }
    }

    @Override
    public final void onInitialize() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
        } else {
            super.onInitialize();
        }
    }

    public final void insertComponents() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
        } else {
            List childComponents = this.getComponents();
            this.components = childComponents;
            List belongList = this.getBelongListComponents();
            // Example: a list [A, this, B] gives index 1, and children [c1, c2] turn it into [A,
            // this, c1, c2, B]; calling again inserts the children a second time.
            this.index = belongList.indexOf(this);
            if (this.index == -1) {
                throw new IllegalStateException("This Component must in component list!");
            } else {
                childComponents.size();
                // Child components go right after this component in the adapter's list
                belongList.addAll(this.index + 1, childComponents);
                this.components = childComponents;
            }
        }
    }


    private List getBelongListComponents() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (List)surgeon.surgeon$dispatch("7", new Object[]{this});
        } else {
            List belongList = null;
            // offerAdapter wins when both adapters are set; with neither set the result is null.
            if (this.offerAdapter != null) {
                belongList = this.offerAdapter.getComponents();
            } else if (this.offerListAdapter != null) {
                belongList = this.offerListAdapter.getComponents();
            }

            return belongList;
        }
    }

    public final void bindAdapter(BaseOfferAdapter baseOfferAdapter) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, baseOfferAdapter});
        } else {
            this.offerAdapter = baseOfferAdapter;
            this.insertComponents();
        }
    }

    public final void bindListAdapter(BaseOfferListAdapter offerListAdapter) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, offerListAdapter});
        } else {
            this.offerListAdapter = offerListAdapter;
            this.insertComponents();
        }
    }

    /**
     * Subclasses supply the children to insert; the returned list is kept in components.
     */
    public abstract List getComponents();
}
