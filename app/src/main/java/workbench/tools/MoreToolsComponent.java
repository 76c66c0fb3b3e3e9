/*
 * A title-bar card that inflates the more-tools header layout and fills its icon, title, subtitle
 * and click target from the card's "content" data.
 */
package workbench.tools;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.roc.data.StringComponentData;
import com.alibaba.wireless.workbench.support.databinding.DataBinding;

import workbench.card.TitleBarComponent;

public final class MoreToolsComponent extends TitleBarComponent {
	private transient static ISurgeon $surgeonFlag;

	public MoreToolsComponent(Context context) {
		super(context);
	}

	@Override
	public final View createView() {
		if (InstrumentAPI.support($surgeonFlag, "1")) {
			return (View)$surgeonFlag.surgeon$dispatch("1", new Object[]{this});
		}

		// Inflated against the application context with no parent, so no layout params come from a
		// container.
		return View.inflate(mContext.getApplicationContext(), R.layout.workbench_daerwen_tools_more, null);
	}

	@Override
	public final void updateHeader(StringComponentData data, DataBinding binding) {
		if (InstrumentAPI.support($surgeonFlag, "2")) {
			$surgeonFlag.surgeon$dispatch("2", new Object[]{this, data, binding});
			return;
		}

		binding.bindImage(getView(), R.id.icon, "content.imageUrl");

		binding.bindText(getView(), R.id.txt_title, "content.mainTitle");
		// #333333 is passed as the default color for both the title and the subtitle.
		binding.bindTextColor(getView(), "content.mainTitleColor", R.id.txt_title, Color.parseColor("#333333"));
		binding.bindText(getView(), R.id.txt_desc, "content.subTitle");
		binding.bindTextColor(getView(), "content.subTitleColor", R.id.txt_desc, Color.parseColor("#333333"));

		// The whole container is the click target, and the card's spm is passed along with
		// content.linkUrl.
		binding.bindLink(R.id.lay_container, getView(), "content.linkUrl", getSpm());
	}
}
