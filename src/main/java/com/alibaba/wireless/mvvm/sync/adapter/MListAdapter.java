/*
 * Shows a plain list in an Android list view where each row is a bound view model. A new row gets
 * an item model and view model from the creator, is bound to the item layout through BindService
 * and loads its data; a recycled row keeps its view model and only takes the new list and position
 * before reloading. Click and long click post a ListItemClickEvent on the row's event bus with the
 * parent, list, position and a shared context map. bindItemLayout must be called before any row is
 * created.
 */
package com.alibaba.wireless.mvvm.sync.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.BindService;
import com.alibaba.wireless.mvvm.IListItemModel;
import com.alibaba.wireless.mvvm.ISubListItemViewModelCreator;
import com.alibaba.wireless.mvvm.IView;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.model.IListAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MListAdapter extends BaseAdapter{
	protected List data;// 数据
	protected int itemLayout;
	protected Context context;

	/**
	 * One map shared by every click event through getListContext.
	 */
	private Map listContext = new HashMap();

	protected ISubListItemViewModelCreator subListItemViewModelCreator;

	public MListAdapter(Context context, List data, ISubListItemViewModelCreator creator) {
		this.context = context;
		this.data = data;
		this.subListItemViewModelCreator = creator;
	}

	/**
	 * Replaces the list reference and notifies the view so rows are read again from the new list.
	 */
	public void updateData(List data){
		this.data = data;
		notifyDataSetChanged();
	}

	public void bindItemLayout(int itemLayout){
		this.itemLayout = itemLayout;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		View view = null;
		if(convertView == null) {
			view = onCreateItemView(position, itemLayout, parent);
		}else {
			// 复用的item视图需重新绑定当前位置的点击事件和数据
			final ListItemHolder listItemHolder = (ListItemHolder)convertView.getTag();
			// New listeners replace the old ones so events report this position, not the one the
			// row was built for.
			listItemHolder.view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listItemHolder.viewModel.getEventBus().post(new ListItemClickEvent(parent, new IListAdapter() {
						@Override
						public Object getData() {
							return data;
						}

						@Override
						public int itemPosition() {
							return position;
						}

						@Override
						public Map getListContext() {
							return listContext;
						}
					}, false));
				}
			});

			listItemHolder.view.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					listItemHolder.viewModel.getEventBus().post(new ListItemClickEvent(parent, new IListAdapter() {
						@Override
						public Object getData() {
							return data;
						}

						@Override
						public int itemPosition() {
							return position;
						}

						@Override
						public Map getListContext() {
							return listContext;
						}
					}, true));
					// Returning false leaves the long press unconsumed by this listener.
					return false;
				} 
			});
			
			// The recycled view model is reused: for a row built at position 0 now shown at 7, its
			// model gets set(data, 7) before loadData runs.
			listItemHolder.viewModel.getModel().set(data, position);
			listItemHolder.viewModel.loadData();

			view = listItemHolder.view;
		}
		return view;
	}

	public View onCreateItemView(final int position, int itemLayout, final ViewGroup parent){
		ListItemHolder listItemHolder = new ListItemHolder();
		
		BindService bidingService = (BindService) ServiceManager.get(BindService.class);

		IListItemModel modelSupport = (IListItemModel) subListItemViewModelCreator.createListItemModel();
		// The item model gets the list and index before loadData below, so the load reads this
		// row's element.
		modelSupport.set(data, position);
		final IViewModel<IView, IListItemModel> itemPresentationModel = subListItemViewModelCreator.createViewModel(modelSupport);
		View itemView = bidingService.bind(context, itemLayout, itemPresentationModel);

		itemPresentationModel.loadData();
		
		listItemHolder.view = itemView;
		listItemHolder.viewModel = itemPresentationModel;
		listItemHolder.itemLayout = itemLayout;

		// getView reads this holder back from the tag when the view is recycled.
		itemView.setTag(listItemHolder);
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				itemPresentationModel.getEventBus().post(new ListItemClickEvent(parent, new IListAdapter() {
					@Override
					public Object getData() {
						return data;
					}

					@Override
					public int itemPosition() {
						return position;
					}

					@Override
					public Map getListContext() {
						return listContext;
					}
				}, false));
			}
		});

		itemView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				itemPresentationModel.getEventBus().post(new ListItemClickEvent(parent, new IListAdapter() {
					@Override
					public Object getData() {
						return data;
					}

					@Override
					public int itemPosition() {
						return position;
					}

					@Override
					public Map getListContext() {
						return listContext;
					}
				}, true));
				return false;
			}
		});

		return listItemHolder.view;
	}

	/**
	 * Per-row record kept in the view's tag: the bound view, its view model and the layout it was
	 * built from.
	 */
	public class ListItemHolder{
		public View view;
		public IViewModel<IView, IListItemModel> viewModel;
		public int itemLayout;
	}
}
