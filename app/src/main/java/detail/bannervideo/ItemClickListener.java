/*
 * Routes a click to one of two static handlers chosen by type: 0 sends it to the video cover
 * handler, and every other value sends it to the tab view handler. layout and target are cast to
 * the types each handler expects, so they must match the type given or the click throws
 * ClassCastException.
 */
package detail.bannervideo;

import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.wireless.detail_ng.components.bigimagev2.BannerPagerAdapter;
import com.alibaba.wireless.detail_ng.lightoffv2.reuse.ReuseVideoViewV2;
import com.alibaba.wireless.shop.banner.ODMutableTabLayout;
import com.alibaba.wireless.shop.banner.ODMutableTabView;

public final class ItemClickListener implements View.OnClickListener {
	public final FrameLayout layout;
	public final Object target;
	public final int position;
	public final int type;
	public ItemClickListener(FrameLayout layout, Object listener, int postion, int type){
		this.type = type;
		this.layout = layout;
		this.target = listener;
		this.position = postion;
	}
	@Override
	public final void onClick(View v) {
		switch (type) {
			case 0:
				ReuseVideoViewV2.onCoverItemClick((ReuseVideoViewV2)layout, (BannerPagerAdapter.OnItemClickListener)target, position, v);
				break;
			default:
				ODMutableTabLayout.onTabViewClick( (ODMutableTabLayout) layout, (ODMutableTabView) target, position, v);
				break;
		}


	}
}
