/*
 * Routes a view click to one of two handlers chosen by an int type, casting the stored target and
 * argument to the types that handler expects.
 */
package app.customer.track;

import android.content.Context;
import android.view.View;

import com.amap.agenui.render.component.impl.DateTimeInputComponent;

import model.ItemState;

// Shared click handler; type selects which target receives the click.
public final class ClickListener implements View.OnClickListener {
	public final int type;
	public final Object target;
	public final Object argument;

	public ClickListener(int type, Object target, Object argument) {
		this.type = type;
		this.target = target;
		this.argument = argument;
	}

	@Override
	public final void onClick(View view) {
		int type = this.type;
		final Object argument = this.argument;
		final Object target = this.target;
		// Type 0 opens an item link; every other value falls to the default branch, so a target or
		// argument of the wrong class fails with ClassCastException.
		switch (type) {
			case 0:
				HistogramAdapter.openItemLink((HistogramAdapter) target, (ItemState) argument, view);
				return;
			default:
				DateTimeInputComponent.d((DateTimeInputComponent) target, (Context) argument, view);
				return;
		}
	}
}
