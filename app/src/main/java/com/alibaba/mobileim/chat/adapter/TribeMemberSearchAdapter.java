/*
 * Binds search results to the tribe member row layout, filling rows only for entries that are
 * ComparableContact. Such a row shows the name, an avatar resolved by a ContactHeadParser, and a
 * checkbox when the hosting activity allows multi-select. Section titles are always hidden because
 * results are flat. setMaxVisibleCount forwards the limit to the parser immediately, so
 * loadAsyncTask only starts the head load.
 */
package com.alibaba.mobileim.chat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.mobileim.chat.SelectTribeMemberActivity;
import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.mobileim.fundamental.widget.image.feature.extend.GrayRoundRectFeature;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.IMImageViewConfig;
import com.alibaba.mobileim.gingko.model.contact.ComparableContact;
import com.alibaba.mobileim.gingko.model.contact.ISearchable;
import com.alibaba.mobileim.kit.common.AsyncBaseAdapter;
import com.alibaba.mobileim.kit.contact.ContactHeadParser;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class TribeMemberSearchAdapter extends AsyncBaseAdapter implements View.OnClickListener{
	


	private LayoutInflater mlayoutInflater;
	private ContactHeadParser mHelper;
	private SelectTribeMemberActivity mContext;
	/**
	 * Holds mixed ISearchable entries, of which getView binds only the ComparableContact ones.
	 */
	private List<ISearchable> mContactlist;
	private UserContext mUserContext;

	static {
		ReportUtil.addClassCallTime(1441747470);
		ReportUtil.addClassCallTime(-1201612728);
	}


	public TribeMemberSearchAdapter(SelectTribeMemberActivity context, List<ISearchable> list, UserContext userContext){
		this.mContactlist = list;
		this.mContext = context;
		mlayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mUserContext = userContext;
		mHelper=new ContactHeadParser(context,this,mUserContext);
	}
	

	@Override
	public int getCount() {
		if(mContactlist != null)
		{
			return mContactlist.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int index) {
		if(mContactlist != null)
		{
			return mContactlist.get(index);
		}
		return null;
	}
	
	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewgroup) {
		final ViewHolder holder;
		if(convertView == null)
		{
			// Inflated against the parent without attaching it; the gray feature is cleared once
			// at creation, and later binds rely on the parser callback to set it.
			convertView = mlayoutInflater.inflate(R.layout.aliwx_tribe_member_item, viewgroup, false);
			holder = new ViewHolder();
			holder.headView = (WXNetworkImageView) convertView.findViewById(R.id.aliwx_head);
			GrayRoundRectFeature.safeSetGayFeature(holder.headView, false);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.aliwx_select_box);
			holder.title = (TextView) convertView.findViewById(R.id.aliwx_title);
			holder.selectName = (TextView) convertView.findViewById(R.id.aliwx_select_name);
			convertView.setTag(holder);
		}else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		if(mContactlist != null){
			ISearchable contactiSearchable = mContactlist.get(position);
			String showName = contactiSearchable.getShowName();
			
			// Each head view carries its search item under the aliwx_select_name key, which
			// onClick reads into obj.
			holder.headView.setTag(R.id.aliwx_select_name, contactiSearchable);
			
			if(contactiSearchable != null)
			{
			    // Only ComparableContact entries get a name, avatar and checkbox; other
			    // ISearchable types receive no binding in this branch.
			    if(contactiSearchable instanceof ComparableContact)
				{
					ComparableContact contact = (ComparableContact)contactiSearchable;
					holder.headView.setVisibility(View.VISIBLE);
					// Search results have no alphabetical sections, so the title view stays hidden
					// for every bound row.
					holder.title.setVisibility(View.GONE);

					holder.headView.setTag(R.id.head, position);
					// The checkbox reflects the contact's isChecked flag while multi-select is on,
					// and is removed from layout otherwise.
					if(mContext.isMultiSelectEnable())
					{
						if(contact.isChecked())
						{
							holder.checkBox.setChecked(true);
						}else
						{
							holder.checkBox.setChecked(false);
						}
						holder.checkBox.setVisibility(View.VISIBLE);
					}
					else
					{
						holder.checkBox.setVisibility(View.GONE);
					}
					// Success loads the URL with gray styling when isGray is false; error shows
					// the fallback bitmap the parser supplies.
					mHelper.parse(contact.getUserId(), contact.getAppKey(), true, new ContactHeadParser.ContactHeadParserCallback(){
			
						@Override
						public void onSuccess(String url, boolean isGray) {
							IMImageViewConfig config=new IMImageViewConfig(url);
							GrayRoundRectFeature.safeSetGayFeature(holder.headView, !isGray);
							holder.headView.setImageUrl(config);
						}
			
						@Override
						public void onError(Bitmap icon) {
							holder.headView.setImageBitmap(icon);
							
						}

						
						
					});
					

						// The show name is used as-is, with no user id suffix and no custom
						// profile lookup.
						holder.selectName.setText(showName);
                		holder.selectName.setVisibility(View.VISIBLE);

					holder.headView.setOnClickListener(this);
				}
			}
			
		}
		return convertView;
	}
	

	public int getMaxVisibleCount() {
		return maxVisibleCount;
	}

	/**
	 * Unlike the storing-only setter elsewhere, the new limit reaches the parser at once.
	 */
	public void setMaxVisibleCount(int maxVisibleCount) {
		this.maxVisibleCount = maxVisibleCount;
		mHelper.setMaxVisible(maxVisibleCount);
	}


	public static class ViewHolder {
		public WXNetworkImageView headView;
		public CheckBox checkBox;
		public TextView title;
		public TextView selectName;

		static {
			ReportUtil.addClassCallTime(642719015);
		}
		
	}	
	

	

	private int maxVisibleCount;
	@Override
	public void onClick(View v) {
		
		// Reads the item tag first, then acts only when the clicked view is the head view carrying
		// an Integer position tag.
		Object obj = v.getTag(R.id.aliwx_select_name);
		
		int id = v.getId();
		
		if (id == R.id.aliwx_head) {
			if (v.getTag(R.id.aliwx_head) instanceof Integer) {
				int position = (Integer) v.getTag(R.id.aliwx_head);
			} 
		}
	}

	@Override
	public void loadAsyncTask() {
		// Loads heads using whatever visible limit setMaxVisibleCount last forwarded.
		mHelper.loadAyncHead();
	}

}
