/*
 * Renders search results as list rows. Each row is a CoSingleLineItemView reused through
 * convertView, and getView picks the avatar and title by the runtime type of the item: Contact,
 * IXTribeItem, WxExtraInfo or YWTribeMember. init must run before rows are bound, because it
 * supplies the backing list, the user context and the ContactHeadParser that resolves group and
 * member avatars asynchronously. A Contact's title comes from a custom profile name when there is
 * one. Otherwise setShowName builds it, applying the group-nickname preference that init reads
 * once.
 */
package com.alibaba.mobileim.ui.selectfriend.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.callback.YWProfileCallbackParam;
import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.mobileim.fundamental.widget.image.load.YWImageLoadHelper;
import com.alibaba.mobileim.gingko.model.contact.ISearchable;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.gingko.presenter.contact.IContact;
import com.alibaba.mobileim.kit.common.IMProfileUtil;
import com.alibaba.mobileim.kit.common.IMUtility;
import com.alibaba.mobileim.kit.contact.ContactHeadParser;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.ui.selectfriend.WxExtraInfo;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.mobileim.xplugin.support.interfacex.IXSupportContactsSearchAdapter;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeItem;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.qui.component.listitem.CoSingleLineItemView;

import java.util.List;

/**
 * 搜索结果列表适配器
 */
public class ContactsSearchAdapter extends WwAsyncBaseAdapter implements android.view.View.OnClickListener, IXSupportContactsSearchAdapter{
	//List<ISearchable>包含聊天账号或者群
	private List<ISearchable> mContactlist;
    private Activity mContext;
    /**
     * Read once in init; it decides whether setShowName shows the group nickname.
     */
    private boolean needShowTribeNick;
    /**
     * Reusable buffer for nickname titles, emptied before each use.
     */
    private StringBuilder tempSB;
    private UserContext userContext;
    /**
     * Resolves group and member avatar URLs asynchronously; created in init with this adapter and
     * the user context.
     */
    private ContactHeadParser mHelper;
    private boolean mShowShopNew = true;

    static {
        ReportUtil.addClassCallTime(1781265170);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(1064171672);
    }
    
    /**
     * Until this runs, mContactlist is null, so getCount reports 0 and getView binds nothing.
     */
    public void init(Activity context,List<ISearchable> contactlist,YWIMKit kit) {
        this.mContactlist = contactlist;
        this.mContext = context;
        userContext=kit.getUserContext();
        mHelper=new ContactHeadParser(mContext,this, kit.getUserContext());
        /*******通过条件变量控制是否显示组群昵称********/
        needShowTribeNick=IMPrefsTools.getBooleanPrefs(mContext, "showTribeMemberNick", true);
    }

    public int getCount() {
        if(mContactlist!=null)
            return mContactlist.size();
        return 0;
    }

    public Object getItem(int arg0) {
        if(mContactlist!=null)
            return mContactlist.get(arg0);
        return null;
    }

    public long getItemId(int arg0) {
        // The item id is simply the row position.
        return arg0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        final CoSingleLineItemView itemView;

        // Recycled views are cast straight to CoSingleLineItemView, because that is the only row
        // type this adapter creates.
        if (convertView != null) {
            itemView = (CoSingleLineItemView) convertView;
        } else {
            itemView =  new CoSingleLineItemView(mContext);
            itemView.setType(CoSingleLineItemView.ItemType.BIG);
            itemView.showDividerMargin(true);
    		convertView = itemView;
        }
        
        if (mContactlist != null){
        	final ISearchable contact = mContactlist.get(position);
            if (contact != null && contact instanceof Contact ) {
            	final Contact finalContact = (Contact) contact;
                // A new loader helper is bound to the row's head image on each bind, with the
                // default head image as fallback.
                YWImageLoadHelper mImageLoadHelper = new YWImageLoadHelper(mContext, itemView.getHeadImageView());
                mImageLoadHelper.setDefaultImageResource(R.drawable.aliwx_head_default);
                mImageLoadHelper.setImageUrl(finalContact.getAvatarPath()) ;
                
                // The lookup uses the TribeChat profile type. A non-empty custom avatar replaces
                // the one just set; otherwise the contact's own avatar is set again.
                IYWContact customProfile = IMProfileUtil.getCustomProfileInfo(userContext, finalContact.getUserId(), finalContact.getAppKey(), YWProfileCallbackParam.ProfileType.TribeChat);
                if (customProfile != null && !TextUtils.isEmpty(customProfile.getAvatarPath())) {
                	mImageLoadHelper.setImageUrl(customProfile.getAvatarPath()) ;   
                } else {
                	mImageLoadHelper.setImageUrl(finalContact.getAvatarPath()) ;
				}
                
                // Title precedence: the custom profile's show name if it is non-empty, else the
                // rules in setShowName.
                if (customProfile != null && !TextUtils.isEmpty(customProfile.getShowName())) {
                	itemView.setTitleText(customProfile.getShowName());
                } else {                	
                	setShowName(itemView, (IContact)finalContact);                	
				}
                
            }else if(contact != null && contact instanceof IXTribeItem){
            	final IXTribeItem tribeItem = (IXTribeItem)contact;
            	// The group title is set at once; the avatar arrives later through the parser
            	// callback, and on error the default group head set below stays.
            	itemView.setTitleText(contact.getShowName());
                final YWImageLoadHelper mImageLoadHelper = new YWImageLoadHelper(mContext, itemView.getHeadImageView());
                mImageLoadHelper.setDefaultImageResource(R.drawable.aliwx_tribe_head_default);
                mHelper.parse(tribeItem, new ContactHeadParser.ContactHeadParserCallback(){

					@Override
					public void onSuccess(String url, boolean isOriHeadUrl) {
						 // The second argument is the negation of isOriHeadUrl, so it is true when
						 // the parser returned something other than the original head URL.
						 mImageLoadHelper.setImageUrl(url, !isOriHeadUrl);   
					}

					@Override
					public void onError(Bitmap defaultHead) {						
					} 
                });
            }else if( contact != null && contact instanceof WxExtraInfo ){
            	YWImageLoadHelper mImageLoadHelper = new YWImageLoadHelper(mContext, itemView.getHeadImageView());
            	mImageLoadHelper.setDefaultImageResource(R.drawable.aliwx_icon_search_avatar);
           		// The icon is loaded only when non-empty; otherwise the default search avatar
           		// remains.
           		if (contact.getIcon() != null && !TextUtils.isEmpty(contact.getIcon())){
	           		mImageLoadHelper.setImageUrl(contact.getIcon());
	        	}
           		// With no show name, the title is the localized search-from-server string followed
           		// by the item's extra info text.
           		if(TextUtils.isEmpty(contact.getShowName()))
           			itemView.setTitleText(mContext.getString(R.string.aliwx_search_from_server)+((WxExtraInfo) contact).getInfo());
            	else
            		itemView.setTitleText(contact.getShowName());
            }else if(contact != null && contact instanceof YWTribeMember){
            	final YWTribeMember tribeMember = (YWTribeMember)contact;
            	itemView.setTitleText(tribeMember.getShowName());
                final YWImageLoadHelper mImageLoadHelper = new YWImageLoadHelper(mContext, itemView.getHeadImageView());
                mImageLoadHelper.setDefaultImageResource(R.drawable.aliwx_head_default);
                // Member avatars are resolved by user id and app key rather than by the item
                // object, with the flag passed as true.
                mHelper.parse(tribeMember.getUserId(),tribeMember.getAppKey(), true, new ContactHeadParser.ContactHeadParserCallback(){

					@Override
					public void onSuccess(String url, boolean isOriHeadUrl) {
						 mImageLoadHelper.setImageUrl(url, !isOriHeadUrl);   
					}

					@Override
					public void onError(Bitmap defaultHead) {						
					} 
                });
            }
        }
        return convertView;
    }
    
	/**
	 * Chooses the title in three ways. For the app id 164738 it shows the group card name, falling
	 * back to the child account id. If the nickname preference is off it shows the show name.
	 * Otherwise it shows the group nickname, with the short user id in parentheses when they
	 * differ: nick "Tom" and id "tom01" give "Tom(tom01)". The last branch casts to Contact, which
	 * holds because getView calls this only for Contact items.
	 */
	protected void setShowName(CoSingleLineItemView itemView, IContact contact) {
		if(userContext.getAppid() == 164738){
			String userId = contact.getUserId();
			// The app key is derived from the contact's lid, not taken from the contact's own app
			// key.
			String appkey = AccountInfoTools.getAppkeyFromUserId(contact.getLid());
			String cardName = IMUtility.getTribeShowName(userContext, userId, appkey, "");
			if(!TextUtils.isEmpty(cardName)){
				itemView.setTitleText(cardName);
			}else{
				itemView.setTitleText(AccountUtils.getChildAccountId(userId));
			}
		}else if(!needShowTribeNick){
			itemView.setTitleText(contact.getShowName());
		}else{
			Contact c = (Contact)contact;
		    if(!TextUtils.isEmpty(c.getTribeNick())){
		        // The buffer is created lazily on first use and emptied afterwards, so text from a
		        // previous row never carries over.
		        if (tempSB == null) {
                    tempSB = new StringBuilder();
                } else {
                    tempSB.delete(0, tempSB.length());
                }
            if(!c.getTribeNick().equals(c.getShortUserid())){
                tempSB.append(c.getTribeNick()).append("(").append(c.getShortUserid()).append(")");
            }else{
                tempSB.append(c.getTribeNick());
            }
            itemView.setTitleText(tempSB.toString());
		    }else{
		    	itemView.setTitleText(contact.getShowName());
            }
			
		}
	}


	private class ViewHolder {
        WXNetworkImageView headView;
        TextView name;
        TextView selectName;
    }

    @Override
    public void onClick(View v) {
        Object object = v.getTag(R.id.name);
        if (object instanceof Contact){
        }else if (object instanceof IXTribeItem){
        }
    }

	@Override
	public void loadAsyncTask() {
	}
	
}
