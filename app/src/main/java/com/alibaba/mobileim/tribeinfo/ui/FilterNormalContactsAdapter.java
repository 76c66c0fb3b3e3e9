/*
 * Binds a list of contacts to rows built from the base_user_column layout, filling the avatar,
 * name, signature and gender icon of each row. getView reuses a row through its ViewHolder tag,
 * then calls the protected setters one after another, so a subclass can change any single part of
 * a row by overriding its setter. When an indexer is set, the first row of each section also shows
 * that section's title. Otherwise every title view stays hidden.
 */
package com.alibaba.mobileim.tribeinfo.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.mobileim.gingko.presenter.contact.IContact;
import com.alibaba.mobileim.gingko.presenter.contact.IWxContact;
import com.alibaba.mobileim.tribeinfo.ui.adapter.WwAsyncBaseAdapter;
import com.alibaba.mobileim.kit.chat.adapter.IAdapterIndexer;
import com.alibaba.mobileim.utility.IMBitmapCache;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class FilterNormalContactsAdapter extends WwAsyncBaseAdapter {

	/**
	 * The list is kept by reference rather than copied. A null list makes the adapter report zero
	 * rows.
	 */
	protected List<IWxContact> mContactList;
	protected Activity mContext;
	public UserContext mUserContext;
	protected LayoutInflater inflater;
	protected int maxVisibleItem;

	protected IMBitmapCache bitmapCache;
	/**
	 * Optional. While it is null, no section titles are shown.
	 */
	protected IAdapterIndexer<List<IContact>> indexer;
	private YWIMKit mIMKit;

	static {
		ReportUtil.addClassCallTime(-795277027);
	}

	public FilterNormalContactsAdapter(Activity context,
			List<IWxContact> userList, UserContext myUserContext) {
		this.mContext = context;
		this.mContactList = userList;
		this.mUserContext = myUserContext;
		// The kit is looked up by the user's long id, so myUserContext must not be null.
		mIMKit = YWAPI.getIMKitInstance(mUserContext
				.getLongUserId());
		// The bitmap cache is taken with argument 4; the value's meaning lies inside
		// IMBitmapCache.
		bitmapCache = IMBitmapCache.getInstance(4);

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		if (mContactList != null)
			return mContactList.size();
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// A position at or past the end yields null instead of throwing.
		if (mContactList != null && position < mContactList.size())
			return mContactList.get(position);
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id, so an id follows the position, not the contact, when
		// the list changes.
		return position;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled view whose tag is not our ViewHolder is inflated again instead of cast.
		if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
			// Inflated with a null parent, so the row is not attached here and the list view adds
			// it itself.
			convertView = inflater.inflate(R.layout.base_user_column,
					null);
			holder = new ViewHolder();
			holder.headView = (WXNetworkImageView) convertView
					.findViewById(R.id.head);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.content);
			holder.genderView = (ImageView) convertView
					.findViewById(R.id.gender);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Out-of-range positions and contacts without a lid return the view unchanged, so it may
		// still show a previous row's data.
		if (mContactList == null || pos >= mContactList.size()) {
			return convertView;
		}
		IWxContact contact = (IWxContact) getItem(pos);
		if(contact == null || TextUtils.isEmpty(contact.getLid()))
		{
			return convertView;
		}
		setHeadView(holder.headView, contact);
		setShowName(holder.nameView, contact);
		setShowContent(holder.contentView, contact);
		setTypeView(holder.genderView, contact);
		// The title is hidden first so that a recycled row which was a section head does not keep
		// its old title.
		holder.titleView.setVisibility(View.GONE);

		//如果indexer有值，在每组的第一项显示分组标题
		if (indexer != null) {
			// For rows grouped A, A, B, position 1 maps to section 0, whose first position is 0,
			// so its title stays hidden. Positions 0 and 2 each start their section and show "A"
			// and "B".
			int section = indexer.getSectionForPosition(pos);
			if (indexer.getPositionForSection(section) == pos) {
				// The section array is indexed by the section number, and each entry is cast to
				// String for display.
				String sec = (String) indexer.getSections()[section];
				holder.titleView.setVisibility(View.VISIBLE);
				holder.titleView.setText(sec);
			}
		}
		return convertView;
	}

	protected void setTypeView(ImageView typeView, IContact contact) {
		// Gender 1 shows the male icon and 0 the female icon; any other value hides the icon.
		switch (contact.getGender()) {
		case 1:
			typeView.setVisibility(View.VISIBLE);
			typeView.setImageResource(R.drawable.male);
			break;
		case 0:
			typeView.setVisibility(View.VISIBLE);
			typeView.setImageResource(R.drawable.female);
			break;
		default:
			typeView.setVisibility(View.GONE);
			break;
		}
	}

	protected void setShowName(TextView nameView, IWxContact contact) {
		String showName = contact.getShowName();
		if (TextUtils.isEmpty(showName)) {
			// With no display name, the short form of the lid is shown instead.
			showName = AccountUtils.getShortUserID(contact.getLid());
			nameView.setText(showName);
		} else {
			nameView.setText(contact.getShowName());
		}
	}

	protected void setShowContent(TextView contentView, IContact contact) {
		contentView.setText(contact.getSignatures());
	}

	protected void setHeadView(WXNetworkImageView headView, IContact contact) {
		String iconPath = contact.getAvatarPath();
		// With an avatar path the default head is the placeholder while the image loads; without
		// one the default head is shown directly.
		if (!TextUtils.isEmpty(iconPath)) {
			// The same default head bitmap from the cache backs both the placeholder here and the
			// no-avatar case below.
			headView.setPlaceHoldDrawable(new BitmapDrawable(bitmapCache
					.getDefaultHead(true)));
			headView.setIMImageUrl(iconPath);
		} else
			headView.setImageBitmap(bitmapCache.getDefaultHead(true));
	}

	public void setMaxVisibleItem(int maxVisibleItem) {
		this.maxVisibleItem = maxVisibleItem;
	}

	public void setIndexer(IAdapterIndexer<List<IContact>> indexer) {
		this.indexer = indexer;
	}

	@Override
	public void loadAsyncTask() {

	}

	/**
	 * Holds the child views found once at inflation, so a recycled row skips the findViewById
	 * lookups.
	 */
	private static class ViewHolder {

		WXNetworkImageView headView;
		TextView nameView;
		TextView contentView;
		ImageView genderView;
		TextView titleView;

		static {
			ReportUtil.addClassCallTime(145077944);
		}

	}
}
