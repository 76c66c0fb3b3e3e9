package filter.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.quickfilter.ui.QFilterAdapter;

import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.ImageFilterBean;

/**
 * Serves two adapters with one listener class. kind records which constructor ran, and onClick
 * relies on it to cast target and holder back to the right types.
 */
public final class ItemClickListener implements View.OnClickListener
{
	public final int kind;
	public final int position;
	public final Object target;
	public final Object holder;

	public ItemClickListener(ImageFilterBean imageFilterBean, ChildListAdapter childListAdapter, int i)
	{
		super();
		kind = 0;
		this.target = imageFilterBean;
		this.holder = childListAdapter;
		this.position = i;
	}

	public ItemClickListener(int i, QFilterAdapter qFilterAdapter, RecyclerView.ViewHolder holder)
	{
		super();
		kind = 1;
		this.position = i;
		this.target = qFilterAdapter;
		this.holder = holder;
	}

	@Override
	public final void onClick(View view)
	{
		// Kind 0 comes only from the ChildListAdapter constructor. Any other value takes the
		// QFilterAdapter path.
		switch (kind)
		{
			case 0:
				ChildListAdapter.handleParentClick((ImageFilterBean)this.target, (ChildListAdapter)this.holder, this.position, view);
				break;
			default:
				QFilterAdapter.handleItemClick(this.position, (QFilterAdapter)this.target, (RecyclerView.ViewHolder)this.holder, view);
				break;
		}
	}
}
