/*
 * Binds tribe members to rows that show a display name, an avatar loaded asynchronously, an
 * optional checkbox and an alphabetical section header. A TribeMemberModelIndexer built over the
 * same list instance backs the SectionIndexer methods. getView also uses it to decide which rows
 * show a letter header and which hide their divider. A ContactHeadParser holding this adapter
 * resolves each row's avatar, and loadAsyncTask hands it maxVisibleCount before starting the head
 * load. On every bind the hosting activity decides whether checkboxes appear.
 */
package com.alibaba.mobileim.chat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alibaba.mobileim.chat.SelectTribeMemberActivity;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.callback.YWProfileCallbackParam;
import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.mobileim.fundamental.widget.image.feature.extend.GrayRoundRectFeature;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.IMImageViewConfig;
import com.alibaba.mobileim.gingko.model.contact.ComparableContact;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;
import com.alibaba.mobileim.kit.common.AsyncBaseAdapter;
import com.alibaba.mobileim.kit.common.IMProfileUtil;
import com.alibaba.mobileim.kit.contact.ContactHeadParser;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class SelectTribeMemberAdapter  extends AsyncBaseAdapter implements View.OnClickListener, SectionIndexer{
	
	
	/**
	 * Built from the same list reference passed to the constructor; its sections drive the
	 * SectionIndexer methods and the header and divider choices made in getView.
	 */
	private TribeMemberModelIndexer shortNameIndexer;
	private LayoutInflater mlayoutInflater;
	private ContactHeadParser mHelper;
	/**
	 * Kept as the activity type rather than a plain Context because getView asks it on every bind
	 * whether multi-select is enabled.
	 */
	private SelectTribeMemberActivity mContext;
	private List<ComparableContact> mContactlist;
	private UserContext mUseContext;
	/**
	 * Tribe type code compared against YWTribeType values to pick the name format, but only when
	 * aliGroupAppId is true.
	 */
	private int tribeType;
	private final boolean aliGroupAppId;

	static {
		ReportUtil.addClassCallTime(1436741874);
		ReportUtil.addClassCallTime(1085462021);
		ReportUtil.addClassCallTime(-1201612728);
	}


	public SelectTribeMemberAdapter(SelectTribeMemberActivity context, List<ComparableContact> list, UserContext userContext, int type){
		
		this.mContactlist = list;
		this.mContext = context;
		shortNameIndexer = new TribeMemberModelIndexer(list);
		mlayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mUseContext = userContext;
		// The parser is given this adapter; loadAsyncTask later sets its visible limit and calls
		// its loadAyncHead.
		mHelper=new ContactHeadParser(context,this,mUseContext);
		// Computed once from the user context's app id being 1 or 2: true sends naming through the
		// tribe-type rule, false through the custom profile lookup.
		aliGroupAppId = mUseContext.getAppid() == 1 || mUseContext.getAppid() == 2;
		this.tribeType = type;
	}
	
	/**
	 * Lets callers refresh the indexer after the shared list changes, since getView's header and
	 * divider checks read its sections.
	 */
	public void updateIndexer(){
		shortNameIndexer.updateIndexer();
	}

	public int getPositionForSection(int section){
		return shortNameIndexer.getPositionForSection(section);
	}

	public int getSectionForPosition(int position){
		return shortNameIndexer.getSectionForPosition(position);
	}

	public Object[] getSections(){
		return shortNameIndexer.getSections();
	}

	/**
	 * Resolves a letter string to a section index through the indexer's getSectionForItem rather
	 * than by searching getSections.
	 */
	public int getSectionForAlpha(String letter){
		return shortNameIndexer.getSectionForItem(letter);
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
		// A new row is inflated and its child views cached in a ViewHolder tag only when there is
		// no recycled view; the head click listener is attached once, here.
		if(convertView == null)
		{
			convertView = mlayoutInflater.inflate(R.layout.aliwx_tribe_member_item, null);
			holder = new ViewHolder();
			holder.headView = (WXNetworkImageView) convertView.findViewById(R.id.aliwx_head);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.aliwx_select_box);
			holder.headView.setOnClickListener(this);
			holder.title = (TextView) convertView.findViewById(R.id.aliwx_title);
			holder.nameInSelect = (TextView) convertView.findViewById(R.id.aliwx_select_name);
			holder.dividerLine = convertView.findViewById(R.id.divider_line);
			convertView.setTag(holder);
		}else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Clears the gray feature first because a recycled row may still carry the previous
		// contact's state; the parser callback sets it again from isGray.
		GrayRoundRectFeature.safeSetGayFeature(holder.headView, false);
		
		if(mContactlist != null){
			final IYWContact contact = mContactlist.get(position);
			if(contact != null){
                ComparableContact comparable=(ComparableContact) contact;
                final String showName = comparable.getShowName();//姓名
                
				// Example of the formatted branch: show name Ann, user id ann01 and an ordinary
				// tribe type give "Ann(ann01)"; enterprise or work tribes, or a show name equal to
				// the id, show the name alone.
				if(aliGroupAppId) {
                    if (tribeType == YWTribeType.CHATTING_ENTERPRISE.type || tribeType == YWTribeType.CHATTING_WORK.type ||
                        showName.equals(comparable.getUserId())) {
                        holder.nameInSelect.setText(showName);
                    } else {
                        String uid = comparable.getUserId();
                        String name = comparable.getShowName();
                        String selectName = String.format(SELECT_NAME_FORMAT, name, uid);
                        holder.nameInSelect.setText(selectName);
                    }
                }else{
               		/** 自定义头像名称处理 */
					IYWContact iywContact = IMProfileUtil.getCustomProfileInfo(mUseContext,
							contact.getUserId(), contact.getAppKey(), YWProfileCallbackParam.ProfileType.TribeChat);

					// Starts from the contact's own show name and replaces it only when the custom
					// profile lookup returns a contact whose show name is non-empty.
					String name = showName;
					if (iywContact != null && !TextUtils.isEmpty(iywContact.getShowName())) {
						name = iywContact.getShowName();
					}
					holder.nameInSelect.setText(name);
                }
				
				holder.nameInSelect.setVisibility(View.VISIBLE);
                // Stores the row position on the head view under the aliwx_head key, which onClick
                // reads back.
                holder.headView.setTag(R.id.aliwx_head, position);
                // On success the avatar URL is loaded, with gray styling enabled when isGray is
                // false; on error the parser's fallback bitmap is shown directly.
                mHelper.parse(comparable.getUserId(), comparable.getAppKey(), true, new ContactHeadParser.ContactHeadParserCallback(){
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

                // A letter header appears only on the first row of its section: if a section
                // starts at position 4, row 4 shows the letter and rows 5 and 6 of that section
                // hide the title.
                final int section = getSectionForPosition(position);
                if(getPositionForSection(section) == position){
                    String selectLetter = (String)shortNameIndexer.getSections()[section];
                    holder.title.setText(selectLetter);
                    holder.title.setVisibility(View.VISIBLE);
                }else
                {
                	holder.title.setVisibility(View.GONE);
                }
                // The checkbox mirrors the contact's isChecked flag only while the activity
                // reports multi-select; otherwise it is removed from layout.
                if(mContext.isMultiSelectEnable())
                {
                	if(comparable.isChecked())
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
                
                // hide the divider when the next item starts a new section
                if(getPositionForSection(getSectionForPosition(position+1))==(position+1)){
                	holder.dividerLine.setVisibility(View.GONE);
                }
                else{
                	holder.dividerLine.setVisibility(View.VISIBLE);
                }
			}
		}
		return convertView;
	}
	

	public int getMaxVisibleCount() {
		return maxVisibleCount;
	}

	/**
	 * Only stored here; the parser receives the value when loadAsyncTask runs.
	 */
	public void setMaxVisibleCount(int maxVisibleCount) {
		this.maxVisibleCount = maxVisibleCount;
	}


	/**
	 * Child views of one row, kept as the row's tag so recycled rows skip findViewById.
	 */
	public static class ViewHolder {
		public WXNetworkImageView headView;
		public CheckBox checkBox;
		public TextView title;
		public TextView nameInSelect;
		public View dividerLine;

		static {
			ReportUtil.addClassCallTime(-419166269);
		}
		
	}	
	

	
	/**
	 * Positional format: argument 1 is the display name, argument 2 the user id.
	 */
	private final String SELECT_NAME_FORMAT = "%1$s(%2$s)";

	private int maxVisibleCount;
	
	@Override
	public void onClick(View v) {
		// Responds only to head-view clicks, identified by view id, and reads the position tag set
		// in getView.
		int id = v.getId();
		if (id == R.id.aliwx_head) {
			if (v.getTag(R.id.aliwx_head) instanceof Integer) {
				int position = (Integer) v.getTag(R.id.aliwx_head);
			}

		}
	}

	@Override
	public void loadAsyncTask() {
		mHelper.setMaxVisible(maxVisibleCount);
		mHelper.loadAyncHead();
	}

}
