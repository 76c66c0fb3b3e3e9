/*
 * Binds nine view-model attribute names to the setters of AnchorTaskProgressBar. When an attribute
 * syncs, its binder reads the value from the view model with AttributeUtil. It passes the value on
 * only if it is an Integer or Drawable, as the setter needs. Values of any other type are ignored
 * rather than converted, and exceptions thrown by the setter are swallowed. The cast to
 * AnchorTaskProgressBar sits outside each try, so every bound view must be that class.
 */
package com.alibaba.wireless.anchor.view;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.event.AttributeEvent;
import com.alibaba.wireless.mvvm.support.BindContext;
import com.alibaba.wireless.mvvm.sync.AttributeUtil;
import com.alibaba.wireless.mvvm.sync.ViewSync;

public class AnchorTaskProgressBarSync extends ViewSync {

	static {
		Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
	}
	
	@Override
	public void onCreateView(AttributeEvent event, BindContext context){
		// Adds nothing beyond the base view creation.
		super.onCreateView(event, context);
	}
	
	@Override
	public void buildSyncs() {
		// The base bindings are built first; the ones below add the progress attributes alongside
		// them.
		super.buildSyncs();
		// A Long, String or null value fails the Integer check, and the progress is left
		// unchanged.
		this.bind("progress1", new ISyncToView() {
			@Override
			public void syncToView(View view, String paramString, IViewModel vm, Object arg) {
				AnchorTaskProgressBar anchorTaskProgressBar = (AnchorTaskProgressBar)view;
				Object value = AttributeUtil.getAttrValue(paramString,vm);
				try {
					if(value instanceof Integer){
						anchorTaskProgressBar.setProgress1((Integer) value);
					}
				} catch (Throwable e) {
				}
			}
		});

		// The max for bar 1; it is set separately from progress1, with no ordering enforced
		// between the two.
		this.bind("progressMax1", new ISyncToView() {
			@Override
			public void syncToView(View view, String paramString, IViewModel vm, Object arg) {
				AnchorTaskProgressBar anchorTaskProgressBar = (AnchorTaskProgressBar)view;
				Object value = AttributeUtil.getAttrValue(paramString,vm);
				try {
					if(value instanceof Integer){
						anchorTaskProgressBar.setProgressMax1((Integer) value);
					}
				} catch (Throwable e) {
				}
			}
		});

		// Only a Drawable instance is used; a resource id given as an Integer is ignored.
		this.bind("progressDrawable1", new ISyncToView() {
			@Override
			public void syncToView(View view, String paramString, IViewModel vm, Object arg) {
				AnchorTaskProgressBar anchorTaskProgressBar = (AnchorTaskProgressBar)view;
				Object value = AttributeUtil.getAttrValue(paramString,vm);
				try {
					if(value instanceof Drawable){
						anchorTaskProgressBar.setProgressDrawable1((Drawable) value);
					}
				} catch (Throwable e) {
				}
			}
		});

        // Works the same as progress1, but for the second bar.
        this.bind("progress2", new ISyncToView() {
            @Override
            public void syncToView(View view, String paramString, IViewModel vm, Object arg) {
                AnchorTaskProgressBar anchorTaskProgressBar = (AnchorTaskProgressBar)view;
                Object value = AttributeUtil.getAttrValue(paramString,vm);
                try {
                    if(value instanceof Integer){
                        anchorTaskProgressBar.setProgress2((Integer) value);
                    }
                } catch (Throwable e) {
                }
            }
        });

        // Works the same as progressMax1, but for the second bar.
        this.bind("progressMax2", new ISyncToView() {
            @Override
            public void syncToView(View view, String paramString, IViewModel vm, Object arg) {
                AnchorTaskProgressBar anchorTaskProgressBar = (AnchorTaskProgressBar)view;
                Object value = AttributeUtil.getAttrValue(paramString,vm);
                try {
                    if(value instanceof Integer){
                        anchorTaskProgressBar.setProgressMax2((Integer) value);
                    }
                } catch (Throwable e) {
                }
            }
        });

        // Works the same as progressDrawable1, but for the second bar.
        this.bind("progressDrawable2", new ISyncToView() {
            @Override
            public void syncToView(View view, String paramString, IViewModel vm, Object arg) {
                AnchorTaskProgressBar anchorTaskProgressBar = (AnchorTaskProgressBar)view;
                Object value = AttributeUtil.getAttrValue(paramString,vm);
                try {
                    if(value instanceof Drawable){
                        anchorTaskProgressBar.setProgressDrawable2((Drawable) value);
                    }
                } catch (Throwable e) {
                }
            }
        });

        // The Integer is passed straight to setVisibility, so the model must supply a View
        // visibility constant.
        this.bind("anchorLevelVisibility1", new ISyncToView() {
            @Override
            public void syncToView(View view, String paramString, IViewModel vm, Object arg) {
                AnchorTaskProgressBar anchorTaskProgressBar = (AnchorTaskProgressBar)view;
                Object value = AttributeUtil.getAttrValue(paramString,vm);
                try {
                    if(value instanceof Integer){
                        anchorTaskProgressBar.setAnchorLevelVisibility1((Integer) value);
                    }
                } catch (Throwable e) {
                }
            }
        });

        // Controls the talent level label.
        this.bind("anchorLevelVisibility2", new ISyncToView() {
            @Override
            public void syncToView(View view, String paramString, IViewModel vm, Object arg) {
                AnchorTaskProgressBar anchorTaskProgressBar = (AnchorTaskProgressBar)view;
                Object value = AttributeUtil.getAttrValue(paramString,vm);
                try {
                    if(value instanceof Integer){
                        anchorTaskProgressBar.setAnchorLevelVisibility2((Integer) value);
                    }
                } catch (Throwable e) {
                }
            }
        });

        // Controls the glory level label.
        this.bind("anchorLevelVisibility3", new ISyncToView() {
            @Override
            public void syncToView(View view, String paramString, IViewModel vm, Object arg) {
                AnchorTaskProgressBar anchorTaskProgressBar = (AnchorTaskProgressBar)view;
                Object value = AttributeUtil.getAttrValue(paramString,vm);
                try {
                    if(value instanceof Integer){
                        anchorTaskProgressBar.setAnchorLevelVisibility3((Integer) value);
                    }
                } catch (Throwable e) {
                }
            }
        });
    }

}
