/*
 * Connects a layout, a model and a ROCViewBinder. Each controller inflates through its own cloned
 * LayoutInflater, whose factory hands every created view's XML attributes to the view binder so
 * they become bindings. Attribute, event and animation bindings then run over the inflated tree.
 * The first constructor observes the model and rebinds the root through Handler_ on each change.
 * The second builds a child for a list from a parent and a ROCListModelLogic over a shadow list of
 * the parent's model, and ROCListAdapter drives a controller row by row through inflate and
 * performAllBinding.
 */
package com.alibaba.wireless.library.ioc.mvc.binder;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;

import com.alibaba.wireless.library.ioc.mvc.adapter.ROCListAdapter;
import com.alibaba.wireless.library.ioc.mvc.core.IROCModel;
import com.alibaba.wireless.library.ioc.mvc.core.IROCModelObserver;
import com.alibaba.wireless.library.ioc.mvc.core.ROCXPath;
import com.alibaba.wireless.library.ioc.mvc.model.logic.ROCListModelLogic;
import com.alibaba.wireless.util.Handler_;

public class ROCController implements IROCModelObserver {

    private ROCViewBinder binder;
    protected int layoutId;
    protected Context context;
    protected LayoutInflater layoutInflater;
    protected IROCModel model;

    protected View root;

    @TargetApi(11)
    public ROCController(Context context, int layoutId, IROCModel model,
                         final ROCViewBinder viewBinder) {
        this.context = context;
        this.model = model;
        this.layoutId = layoutId;
        this.binder = viewBinder;
        // The clone gives this controller its own inflater; ROCViewFactory captures the clone's
        // existing factories before setFactory installs it, so it can still delegate to them.
        this.layoutInflater = LayoutInflater.from(context).cloneInContext(context);


        ROCViewFactory factory = new ROCViewFactory(layoutInflater) {
            @Override
            protected void afterViewCreated(View view, AttributeSet attrs) {
            // bInflated turns true only after the first inflate() returns, so XML attributes
            // become bindings during the first inflation only. For example, the first list row
            // registers the bindings and later rows add none; without this check, every inflation
            // would append duplicate bindings.
            if (!bInflated) {viewBinder.bindByXML("", view, attrs);}
            }
        };

        layoutInflater.setFactory(factory);
        // Only this constructor observes the model; a child list controller gets its refreshes
        // through ROCListAdapter instead.
        model.registerObserver(this);

    }

    public ROCController(ROCController parent, final ROCListModelLogic listModelLogic) {
        this.context = parent.context;

        // The child's rows come from the parent model's shadow list at the list logic's path; the
        // context is shared with the parent.
        this.model = parent.model.shadowList(listModelLogic.getXpath());
        this.layoutId = listModelLogic.getLayoutId();
        final ROCViewBinder viewBinder = listModelLogic.getBinder();
        this.binder = viewBinder;
        this.layoutInflater = LayoutInflater.from(context).cloneInContext(context);
        this.layoutInflater.setFactory(new ROCViewFactory(layoutInflater) {
            @Override
            protected void afterViewCreated(View view, AttributeSet attrs) {
                if (!bInflated) { viewBinder.bindByXML("", view, attrs);}
            }
        });
    }

    public IROCModel getModel() {
        return model;
    }

    public Context getContext() {
        return context;
    }

    private boolean bInflated = false;

    public View inflate() {
        // Inflates with no parent, so no parent layout params apply. root is overwritten on each
        // call; for a list controller it is the row inflated most recently.
        root = layoutInflater.inflate(layoutId, null);

        bInflated = true;

        return root;
    }

    public View inflateAndPerformBinding() {
        inflate();
        // -1 marks a binding that belongs to no list row; data binding is left to the caller or to
        // onChange.
        performEventBinding(root, -1);
        performAnimatorBinding(root);
        return root;
    }

    public void performDataBinding(View root, ROCXPath path, int rowIndex) {
        binder.getAttributeBinder().updateView(root, path, this,rowIndex);
    }

    /**
     * Runs in this order: data, then events, then animations, for the given row.
     */
    public void performAllBinding(View convertView, int rowIndex) {
        performDataBinding(convertView, ROCXPath.ROOT, rowIndex);
        performEventBinding(convertView, rowIndex);
        performAnimatorBinding(convertView);
    }

    public ROCController findListControllerBy(int listViewId) {

        // root must already be set by inflate or initRootView. The list view must be an
        // AbsListView whose adapter is a ROCListAdapter, otherwise the casts throw.
        if (root == null) {
            throw new IllegalArgumentException("View还没有inflate，找不到listview " + listViewId);
        }

        View listview = root.findViewById(listViewId);
        if (listview == null) {
            throw new IllegalArgumentException("找不到listview " + listViewId);
        }

        ROCListAdapter adapter = (ROCListAdapter) ((AbsListView) listview).getAdapter();
        return adapter.getController();

    }

    private void performEventBinding(View root, int rowIndex) {
        binder.getEventBinder().bindEvents(root, this,rowIndex);
    }

    private void performAnimatorBinding(View root) {
        binder.getAnimateBinder().updateAllAnimate(root);
    }

    @Override
    public void onChange(final ROCXPath path) {
        // Posted through Handler_ so rebinding runs there; only bindings of the changed path are
        // rerun over root, with row index -1.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                performDataBinding(root, path, -1);
            }
        });
    }

    public void release() {
        // Stops model notifications for this controller.
        model.unregisterObserver(this);
    }

    public View getRoot(){
        return root;
    }

    /**
     * Lets a caller supply an already built root without inflating, so findListControllerBy and
     * onChange can work on it.
     */
    public void initRootView(View rootView){
        this.root = rootView;
    }
}
