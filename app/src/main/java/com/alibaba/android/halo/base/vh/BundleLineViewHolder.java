/*
 * Provides a list component that shows a fixed inflated layout for a bundle line. A static factory
 * inflates the view and pairs it with the adapter delegate, and the view model wraps the
 * IDMComponent directly.
 */
package com.alibaba.android.halo.base.vh;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.fancy.ultron.UltronComponentModel;
import com.alibaba.android.halo.base.delegate.Component;
import com.alibaba.android.halo.base.delegate.NativeAdapterDelegate;
import com.alibaba.wireless.R;
import com.taobao.android.ultron.common.model.IDMComponent;

public class BundleLineViewHolder extends Component<UltronComponentModel> {
	public static ComponentFactory<UltronComponentModel> FACTORY = new ComponentFactory<UltronComponentModel>() {
		@Override
		public BundleLineViewHolder createComponent(ViewGroup parent, NativeAdapterDelegate delegate) {
			// Inflating with the parent but attachToRoot false applies the parent's layout params
			// without adding the view, leaving attachment to the caller.
			return new BundleLineViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_default_bundle_line, parent, false), delegate);
		}

		@Override
		public String getTag() {
			return "bundleLine";
		}
	};

	public BundleLineViewHolder(View itemView, NativeAdapterDelegate seedBed) {
		super(itemView, seedBed);
	}

	@Override
	public UltronComponentModel createViewModel(IDMComponent component) {
		return new UltronComponentModel(component);
	}

	@Override
	public void onBind() {

	}

}
