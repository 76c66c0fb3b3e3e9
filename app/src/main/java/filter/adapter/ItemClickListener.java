/*
 * Records the row position, adapter and holder when the listener is built and passes them on
 * unchanged when the row is clicked.
 */
package filter.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.quickfilter.ui.QFilterAdapter;


/**
 * Click listener of a QFilterAdapter item: hands the position, adapter and holder to
 * QFilterAdapter.handleItemClick.
 */
public final class ItemClickListener implements View.OnClickListener
{
	public final int position;
	public final Object target;
	public final Object holder;

	public ItemClickListener(int i, QFilterAdapter qFilterAdapter, RecyclerView.ViewHolder holder)
	{
		super();
		this.position = i;
		this.target = qFilterAdapter;
		this.holder = holder;
	}

	@Override
	public final void onClick(View view)
	{
		// The adapter and holder are stored as Object and cast back here, and position is the
		// value captured at construction.
		QFilterAdapter.handleItemClick(this.position, (QFilterAdapter)this.target, (RecyclerView.ViewHolder)this.holder, view);
	}
}
