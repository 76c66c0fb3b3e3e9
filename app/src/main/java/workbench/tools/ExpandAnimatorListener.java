/*
 * Finishes a grid expand or collapse animation by switching the arrow icon to match the
 * component's expanded flag, which toggleExpand has already flipped before the animation starts.
 */
package workbench.tools;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.util.Handler_;

public final class ExpandAnimatorListener extends AnimatorListenerAdapter {
	public final ToolsComponent component;
	private static transient ISurgeon $surgeonFlag;

	public ExpandAnimatorListener(ToolsComponent component) {
		this.component = component;
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		if (InstrumentAPI.support($surgeonFlag, "1")) {
			$surgeonFlag.surgeon$dispatch("1", new Object[]{this, animation});
			return;
		}

		super.onAnimationEnd(animation);
		// The icon change is posted rather than done inline, so it runs after this callback
		// returns.
		Handler_.getInstance().post(new Runnable() {
			private static transient ISurgeon $surgeonFlag;

			@Override
			public final void run() {
				if (InstrumentAPI.support($surgeonFlag, "1")) {
					$surgeonFlag.surgeon$dispatch("1", new Object[]{this});
					return;
				}

				// Expanded shows the contract icon and collapsed shows the expand icon, the same
				// mapping updateHeader uses.
				if (component.expanded) {
					component.expandArrow.setImageResource(R.drawable.workbench_icon_tools_contract);
				} else {
					component.expandArrow.setImageResource(R.drawable.workbench_icon_tools_expand);
				}
			}
		});
	}
}
