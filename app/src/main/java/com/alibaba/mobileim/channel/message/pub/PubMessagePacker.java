/*
 * Converts public-platform messages to and from JSON strings keyed by msgType. packData reads the
 * item list of the wrapped message. It picks a news, music or video form from the class of the
 * first item. unpackData parses a string and dispatches on msgType to one of seven readers, each
 * of which writes its result back into that same wrapped message as subtype, content, sizes or
 * item list. The readers return 0 on success and 1 on failure, and the text reader also returns -1
 * for a not-a-follower reply.
 */
package com.alibaba.mobileim.channel.message.pub;

import android.graphics.Rect;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.helper.ImageMsgPacker;
import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.service.IImageMsgPacker;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PubMessagePacker implements JsonPacker{
	/**
	 * Shared target of both directions: packing only reads its item list, while unpacking
	 * overwrites subtype, content, sizes or items on it.
	 */
	private IPubPackerMessage mMessage;
	
    private static final String TypeTEXT="text";
    private static final String TypeIMAGE="image";
    private static final String TypeAudio="audio";
    private static final String TypeGEO="geo";
    private static final String TypeNEWS="news";
    private static final String TypeVIDEO="video";
    private static final String PICURL="picUrl";
    private static final String PICHEIGHT = "height";
    private static final String PICWIDTH = "width";
    private static final String AUDIOURL="audioUrl";
    private static final String FILESIZE="fileSize";
    private static final String PLAYTIME="playTime";
    private static final String ERRNOTFANS="ErrNotFans";
    private static final String TITLE = "title";
    private static final String DESCRIPTION = "description";
    private static final String ARTICLES = "articles";
    private static final String CONTENT = "content";
    private static final String LINKURL = "url";
    private static final String MSGTYPE = "msgType";
    private static final String UserTrack = "userTrack";
    private static final String LQMUSICURL = "musicUrl"; 
    private static final String HQMUSICURL = "hqMusicUrl";
    private static final String COVER = "cover";
    private static final String LINK = "link";   
    private static final String VEDIOURL = "videoUrl";
    private static final String TYPEMUSIC = "music";
    private static final String ITEMPRICE = "price";
    private static final String ITEMID = "id";
    private static final String ARTICLETYPE = "type";
    /**
     * Turns the width and height from an image message into a preview size; only imageFormJson
     * calls it.
     */
    private IImageMsgPacker mImageService;

    /**
     * Builds an ImageMsgPacker from the IMChannel application when no image service is passed in.
     */
    public PubMessagePacker(IPubPackerMessage message){
        mMessage = message;
        if(mImageService==null){
        	mImageService = new ImageMsgPacker(IMChannel.getApplication());
        }
    }

    /**
     * Lets the caller supply the image sizing service used by imageFormJson instead of the default
     * one.
     */
    public PubMessagePacker(IPubPackerMessage message,IImageMsgPacker imageService){
        mMessage = message;
        mImageService = imageService;
    }

    @Override
    public String packData() {
		String msg = "";
		// A null or empty item list packs to an empty string, as does a first item that is none of
		// the three kinds checked below.
		if(mMessage.getPubMessages() == null || mMessage.getPubMessages().size() == 0) return msg;
		IPublicPlatItemMsg item = mMessage.getPubMessages().get(0);
		// Only the first item decides the format, and image items are checked first; the news form
		// then packs every item in the list, not just the first.
		if(item instanceof IPublicPlatImageItemMsg)
			msg = packNewsData();
		else if(item instanceof IPublicPlatMusicMsg)
			msg = packMusicData();
		else if(item instanceof IPublicPlatVideoMsg)
			msg = packVideoData();
		return msg;
	}
    private String packNewsData() {
    	JSONObject object = new JSONObject();
        try {
			// News packs always carry an empty content field, and the items go under articles.
			object.put(MSGTYPE, TypeNEWS);
			object.put(CONTENT, "");
			JSONArray array = new JSONArray();
			for(IPublicPlatItemMsg itemMsg:mMessage.getPubMessages()){
				// Type 1 items become full JSON objects; any other type contributes its content
				// string unchanged, which getItemList later parses back into an object.
				switch (itemMsg.getType()) {
				default:
					array.put(itemMsg.getContent());
					break;
				case 1: // image item
					IPublicPlatImageItemMsg msg = (IPublicPlatImageItemMsg)itemMsg;
					JSONObject item = getImageItemJsonObject(msg);
					array.put(item);
				}
			}
			object.put(ARTICLES, array);
			return object.toString();
		} catch (JSONException e) {
		}
    	
		// Reached only when a JSONException is thrown, so the caller gets an empty string and no
		// partial JSON.
		return "";
	}
    private JSONObject getImageItemJsonObject(IPublicPlatImageItemMsg msg) throws JSONException {
    	JSONObject object=new JSONObject();
		
		object.put(ARTICLETYPE, msg.getType());
		object.put(TITLE, msg.getItemTitle());
		object.put(DESCRIPTION, msg.getItemDesc());
		object.put(PICURL, msg.getItemPicUrl());
		object.put(LINKURL, msg.getItemLinkUrl());
		object.put(PICWIDTH, msg.getItemImageWidth());
		object.put(PICHEIGHT, msg.getItemImageHeight());
		// Id and price are written together and only for a positive id, so an id of 0 or below
		// leaves both out; getItemList reads price back only when id is present.
		if (msg.getItemId() > 0) {
			object.put(ITEMID, msg.getItemId());
			object.put(ITEMPRICE, msg.getItemPrice());
		}
		object.put(UserTrack, msg.getUserTrack());
		return object;
	}

    private String packMusicData() {
        // packData has already checked that the first item is a music item, so the cast holds;
        // only that one item is packed.
        IPublicPlatMusicMsg itemMsg = (IPublicPlatMusicMsg) mMessage.getPubMessages().get(0);
        String result = "";
        try {
            JSONObject object = new JSONObject();
            object.put(MSGTYPE, TYPEMUSIC);
            object.put(TITLE, itemMsg.getTitle());
            object.put(DESCRIPTION, itemMsg.getDescription());
            object.put(LQMUSICURL, itemMsg.getLQMusicUrl());
            object.put(HQMUSICURL, itemMsg.getHQMusicUrl());
            object.put(COVER, itemMsg.getCover());
            object.put(LINK, itemMsg.getLink());
            object.put(PLAYTIME, itemMsg.getPlayTime());
            // On a JSONException the result stays an empty string.
            result = object.toString();
        } catch (JSONException e) {
            WxLog.e("WxException", e.getMessage(), e);
        }
        return result;
    }

    private String packVideoData() {
        // packData has already checked that the first item is a video item, and only that item is
        // packed.
        IPublicPlatVideoMsg itemMsg = (IPublicPlatVideoMsg) mMessage.getPubMessages().get(0);
        String result = "";
        try {
            JSONObject object = new JSONObject();
            object.put(MSGTYPE, TypeVIDEO);
            object.put(TITLE, itemMsg.getTitle());
            object.put(DESCRIPTION, itemMsg.getDescription());
            object.put(VEDIOURL, itemMsg.getVideoUrl());
            object.put(COVER, itemMsg.getCover());
            object.put(LINK, itemMsg.getLink());
            object.put(PLAYTIME, itemMsg.getPlayTime());
            result = object.toString();
        } catch (JSONException e) {
            WxLog.e("WxException", e.getMessage(), e);
        }
        return result;
    }

    /**
     * Returns 1 for null or empty input and for an unknown msgType; it also returns 1 when msgType
     * is missing or the string is not JSON, since the constructor or getString throws then.
     * Otherwise it returns the code of the matching reader.
     */
    @Override
    public int unpackData(String data) {
        WxLog.d("PubMessagePacker", data);
        if(TextUtils.isEmpty(data)){
            return 1;
        }
        try {
            JSONObject json = new JSONObject(data);
            String type = json.getString(MSGTYPE);
            if (TextUtils.equals(type, TypeTEXT)) {
                return textFormJson(json);
            } else if (TextUtils.equals(type, TypeIMAGE)) {
                return imageFormJson(json);
            } else if (TextUtils.equals(type, TypeAudio)) {
                return audioFromJson(json);
            } else if (TextUtils.equals(type, TypeGEO)) {
                return geoFromJson(json);
            } else if (TextUtils.equals(type, TypeNEWS)) {
                return newsFormJson(json);
            } else if (TextUtils.equals(type, TYPEMUSIC)) {
                return musicFormJson(json);
            } else if (TextUtils.equals(type, TypeVIDEO)) {
                return videoFormJson(json);
            } else {
                return 1;
            }
        } catch (JSONException e) {
            WxLog.e("WxException", e.getMessage(), e);
        }
        return 1;
    }

    /**
     * videoUrl is required, and without it the method returns 1 with the message untouched; title,
     * description, cover, play time and link are optional and keep the empty-string or -1 defaults
     * of PublicPlatVideoMsg.
     */
    private int videoFormJson(JSONObject json) {
        int result = 1;
        try {
            PublicPlatVideoMsg msg = new PublicPlatVideoMsg();
            if (json.has(TITLE)) {
                msg.setTitle(json.getString(TITLE));
            }
            if (json.has(DESCRIPTION)) {
                msg.setDescription(json.getString(DESCRIPTION));
            }
            msg.setVideoUrl(json.getString(VEDIOURL));
            if (json.has(COVER)) {
                msg.setCover(json.getString(COVER));
            }
            if (json.has(PLAYTIME)) {
                msg.setPlayTime(json.getLong(PLAYTIME));
            }
            if (json.has(LINK)) {
                msg.setLink(json.getString(LINK));
            }
            // The parsed video replaces any existing item list with a one-element list.
            List<IPublicPlatItemMsg> list = new ArrayList<IPublicPlatItemMsg>();
            list.add(msg);
            mMessage.setPubItems(list);
            result = 0;
        } catch (JSONException e) {
        }
        return result;
    }

    /**
     * Both musicUrl and hqMusicUrl are required; a missing one returns 1 before setPubItems, so
     * the message keeps its old items.
     */
    private int musicFormJson(JSONObject json) {
        int result = 1;
        try {
            PublicPlatMusicMsg msg = new PublicPlatMusicMsg();
            if (json.has(TITLE)) {
                msg.setTitle(json.getString(TITLE));
            }
            if (json.has(DESCRIPTION)) {
                msg.setDescription(json.getString(DESCRIPTION));
            }
            msg.setLQMusicUrl(json.getString(LQMUSICURL));
            msg.setHQMusicUrl(json.getString(HQMUSICURL));
            if (json.has(COVER)) {
                msg.setCover(json.getString(COVER));
            }
            if (json.has(PLAYTIME)) {
                msg.setPlayTime(json.getLong(PLAYTIME));
            }
            if (json.has(LINK)) {
                msg.setLink(json.getString(LINK));
            }
            List<IPublicPlatItemMsg> list = new ArrayList<IPublicPlatItemMsg>();
            list.add(msg);
            mMessage.setPubItems(list);
            result = 0;
        } catch (JSONException e) {
        }
        return result;
    }

    /**
     * Returns 0 for plain text, -1 when the content equals ErrNotFans, and 1 when content is
     * missing.
     */
    private int textFormJson(JSONObject jsonContent) {
    	int result = 0;
    	try {
			mMessage.setSubType(0); // text
			mMessage.setContent(jsonContent.getString(CONTENT));
			
			// The ErrNotFans text has already been stored as content, so only the subtype changes
			// to -2.
			if (jsonContent.getString(CONTENT).equals(ERRNOTFANS)) {
				mMessage.setSubType(-2); // sender is not a follower
				result = -1;
			}
			
		} catch (JSONException e) {
			result = 1;
		}
		return result;
	}

	private int imageFormJson(JSONObject jsonContent) {
        int result = 0;
		try {
            String picUrl = jsonContent.getString(PICURL);
            // Subtype 4 is used when WXUtil.isGif accepts the URL, otherwise 1.
            if(WXUtil.isGif(picUrl)){
                this.mMessage.setSubType(4); // gif
            }else{
                this.mMessage.setSubType(1); // image
            }
            this.mMessage.setContent(picUrl);
            int height = 0;
            int width = 0;
            // Dimensions are read only when both are present; with either one missing, both stay 0
            // and the rect starts empty.
            if (jsonContent.has(PICHEIGHT) && jsonContent.has(PICWIDTH)) {
                height = jsonContent.getInt(PICHEIGHT);
                width = jsonContent.getInt(PICWIDTH);
            }
            Rect rect = new Rect(0,0,width,height);
            // If the image service throws, the unscaled rect from the JSON is kept, so width and
            // height are still set.
            try {
                rect = mImageService.getPreImageSize(rect);
            } catch (Exception e) {
                WxLog.e("WxException", e.getMessage(), e);
            }
            this.mMessage.setWidth(rect.width());
            this.mMessage.setHeight(rect.height());
            // The preview URL is the picture URL with the final size appended; for a 200 by 100
            // rect the suffix is &width=200&height=100.
            this.mMessage.setImagePreviewUrl(picUrl + "&width=" + rect.width() + "&height=" + rect.height());
		} catch (JSONException e) {
			// A missing picUrl returns 1 before anything is set; a non-integer width or height
			// returns 1 after subtype and content are already set.
			result = 1;
		}
		return result;
	}

	private int audioFromJson(JSONObject jsonContent) {
		int result = 1;
		try {
			// Subtype is set before reading, so a missing audioUrl or playTime still leaves
			// subtype 2 while returning 1; fileSize is optional.
			this.mMessage.setSubType(2); // voice
			this.mMessage.setContent(jsonContent.getString(AUDIOURL));
			this.mMessage.setPlayTime(jsonContent.getInt(PLAYTIME));
			if(jsonContent.has(FILESIZE)){
				mMessage.setFileSize(jsonContent.getInt(FILESIZE));
			}
			result = 0;
		} catch (JSONException e) {
		}
		return result;
	}
	
	private int geoFromJson(JSONObject jsonContent){
		int result = 1;
		try {
			mMessage.setSubType(8); // geo location
			// A scratch MessageItem receives the location parsed by WXUtil.convertGeoMsg, and only
			// its latitude, longitude and content are copied over.
			MessageItem msgItem = new MessageItem();
			WXUtil.convertGeoMsg(jsonContent.getString(CONTENT), msgItem);
			mMessage.setLatitude(msgItem.getLatitude());
			mMessage.setLongitude(msgItem.getLongitude());
			mMessage.setContent(msgItem.getContent());
			result = 0;
		} catch (JSONException e) {
			
		}
		return result;
	}
	private int newsFormJson(JSONObject jsonContent){
		int result = 1;
		try {
			// userTrack is optional and stored as its JSON text; optJSONObject returns null for a
			// value that is not an object, so such a value is ignored.
			JSONObject object = jsonContent.optJSONObject(UserTrack);
			if(object !=null ){
				mMessage.setUsertrack(object.toString());
			}
			
			// articles is required, and a missing array or an entry that getItemList cannot parse
			// makes this return 1.
			JSONArray array = jsonContent.getJSONArray(ARTICLES);
			List<IPublicPlatItemMsg> list = getItemList(array);
			// An empty item list leaves the existing items in place and still returns 0.
			if(list.size()>0){
				mMessage.setPubItems(list);
			}
			result = 0;
		} catch (JSONException e) {
			
		}
		return result;
	}
    /**
     * Parses the articles array; items without a type are treated as image items,
     * image items that fail to parse are skipped.
     */
	private List<IPublicPlatItemMsg> getItemList(JSONArray array) throws JSONException {
		List<IPublicPlatItemMsg> list = new ArrayList<IPublicPlatItemMsg>();
		int length = array.length();
		for(int index=0;index<length;index++){
			// String entries, such as the content strings written by packNewsData, are parsed as
			// JSON; a string that is not a JSON object throws out of the loop and fails the whole
			// list.
			JSONObject object = array.optJSONObject(index);
			if(object == null){
				object = new JSONObject(array.getString(index));
			}
			if(!object.has(ARTICLETYPE)){
				object.put(ARTICLETYPE, 1);
			}
			// A type that is not an integer throws here, outside the per-item try, and ends the
			// whole parse.
			int type = object.getInt(ARTICLETYPE);
            try {

                PublicPlatImageItemMsg item;
                switch(type){
                    case 1: // image item
                        item = new PublicPlatImageItemMsg();
                        // Title, picUrl and description are required for an image item; the other
                        // fields are optional.
                        item.setItemTitle(object.getString(TITLE));
                        item.setItemPicUrl(object.getString(PICURL));
                        item.setItemDesc(object.getString(DESCRIPTION));
                        JSONObject userTrack = object.optJSONObject(UserTrack);
                        if(userTrack !=null){
                            item.setUserTrack(userTrack.toString());
                        }
                        if(object.has(PICWIDTH)){
                            item.setPicWidth(object.getInt(PICWIDTH));
                        }
                        if(object.has(PICHEIGHT)){
                            item.setPicHeight(object.getInt(PICHEIGHT));
                        }
                        if(object.has(LINKURL)){
                            item.setItemLinkUrl(object.getString(LINKURL));
                        }
                        // Price is read only alongside an id, matching how getImageItemJsonObject
                        // writes them.
                        if(object.has(ITEMID)){
                            item.setItemId(object.getLong(ITEMID));
                            if(object.has(ITEMPRICE)){
                                item.setItemPrice(object.getString(ITEMPRICE));
                            }
                        }
                        list.add(item);
                        break;
                    default:
                        // Any other type keeps the whole article, type included, as its content
                        // string.
                        PublicPlatItemMsg msg = new PublicPlatItemMsg();
                        msg.setContent(object.toString());
                        list.add(msg);
                }
            } catch(JSONException jse){
                continue;
            }catch (IllegalArgumentException e){
			}
		}
		return list;
	}
}
