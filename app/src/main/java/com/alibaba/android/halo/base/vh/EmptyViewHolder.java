/*
 * Provides a placeholder list component with no content: its factory, tagged emptyBlock, builds a
 * bare LinearLayout, and binding does nothing.
 */
package com.alibaba.android.halo.base.vh;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.android.fancy.ultron.UltronComponentModel;
import com.alibaba.android.halo.base.delegate.Component;
import com.alibaba.android.halo.base.delegate.NativeAdapterDelegate;
import com.taobao.android.ultron.common.model.IDMComponent;

public class EmptyViewHolder extends Component<UltronComponentModel> {
	public static ComponentFactory<UltronComponentModel> FACTORY = new ComponentFactory<UltronComponentModel>() {
		@Override
		public EmptyViewHolder createComponent(ViewGroup parent, NativeAdapterDelegate delegate) {
			// A new empty LinearLayout stands in for an inflated layout, so no resource is needed
			// and the view stays blank.
			return new EmptyViewHolder(new LinearLayout(parent.getContext()), delegate);
		}

		@Override
		public String getTag() {
			return "emptyBlock";
		}
	};

	public EmptyViewHolder(View itemView, NativeAdapterDelegate seedBed) {
		super(itemView, seedBed);
	}

	@Override
	public UltronComponentModel createViewModel(IDMComponent component) {
		// The component is still wrapped in a view model even though onBind reads nothing.
		return new UltronComponentModel(component);
	}

	@Override
	public void onBind() {
		//doNothing
	}
}
