/*
 * A message built from a title, a cover image path, a text and a link, plus a list of ImageMessage
 * entries. toBundle writes the four strings under their own keys and flattens the list into one
 * JSON array string under compound_message_flow. fromBundle reads the strings back and rebuilds
 * the list from that JSON. checkArgs is what SendMessageReq consults before a request is sent.
 */
package com.alibaba.mobileim.sdk.openapi;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WWCompoundMessage extends WWMessage {
	private static final String TAG = WWCompoundMessage.class.getSimpleName();
	/**
	 * Stored into the inherited mType by the constructor.
	 */
	private static final int TYPE = 5;

    private static final String COMPOUND_MESSAGE_TITLE = "compound_message_title";
    private static final String COMPOUND_MESSAGE_IMAGE = "compound_message_image";
    private static final String COMPOUND_MESSAGE_TEXT = "compound_message_text";
    private static final String COMPOUND_MESSAGE_LINK = "compound_message_link";
    private static final String COMPOUND_MESSAGE_FLOW = "compound_message_flow";

	public WWCompoundMessage() {
		mType = TYPE;
	}
	
	/** compound title, at most 10k */
	private String mTitle;
	/** compound image, at most 10k */
	private String mImagePath;
    /** compound text, at most 10k */
    private String mText;
    /** compound link, at most 10k */
    private String mLink;
    /** detail messages, reject empty */
    private List<ImageMessage> mImageMessages;
    
    public void setTitle(String title) {
        mTitle = title;
    }

    public void setImagePath(String imagePath) {
        mImagePath = imagePath;
    }

    public void setText(String text) {
        mText = text;
    }

    public void setLink(String link) {
        mLink = link;
    }

    public void setImageMessages(List<ImageMessage> imageMessages) {
        mImageMessages = imageMessages;
    }

    @Override
    protected boolean checkArgs() {
        // Each string must be non-null, non-empty and at most 10 * 1024 = 10240 chars, counted by
        // String.length in UTF-16 units rather than bytes; a 10240-char text passes and 10241
        // fails. Fields are checked in the order image, link, text, title, and only the first
        // failure is logged.
        if(mImagePath == null || mImagePath.length() == 0 || mImagePath.length() > 10 * 1024){
            Log.w(TAG, "checkArgs fail, image path invalid");
            return false;
        }
        
        if(mLink == null || mLink.length() == 0 || mLink.length() > 10 * 1024){
            Log.w(TAG, "checkArgs fail, link invalid");
            return false;
        }
        
        if(mText == null || mText.length() == 0 || mText.length() > 10 * 1024){
            Log.w(TAG, "checkArgs fail, text invalid");
            return false;
        }
        
        if(mTitle == null || mTitle.length() == 0 || mTitle.length() > 10 * 1024){
            Log.w(TAG, "checkArgs fail, title invalid");
            return false;
        }
        
        // The list must hold at least one entry, but the entries' own fields are not checked.
        if(mImageMessages == null || mImageMessages.size() == 0){
            Log.w(TAG, "checkArgs fail, imagemessages empty");
            return false;
        }
        return true;
    }

	@Override
	public void fromBundle(Bundle bundle) {
		super.fromBundle(bundle);
        mImagePath = bundle.getString(COMPOUND_MESSAGE_IMAGE);
        mLink = bundle.getString(COMPOUND_MESSAGE_LINK);
        mText = bundle.getString(COMPOUND_MESSAGE_TEXT);
        mTitle = bundle.getString(COMPOUND_MESSAGE_TITLE);
        
        // A fresh list is made before parsing, so a parse error leaves it empty, or holding the
        // entries read before the error, instead of keeping old contents.
        mImageMessages = new ArrayList<ImageMessage>();
        String json = bundle.getString(COMPOUND_MESSAGE_FLOW);
        try {
            JSONArray ja = new JSONArray(json);
            int size = ja.length();
            for(int i=0; i<size; i++){
                JSONObject jo = ja.getJSONObject(i);
                ImageMessage msg = new ImageMessage();
                // Keys are optional on read; an absent key leaves that field null.
                if(jo.has("image")){
                    msg.setImagePath(jo.getString("image"));
                }
                if(jo.has("text")){
                    msg.setText(jo.getString("text"));
                }
                if(jo.has("link")){
                    msg.setLink(jo.getString("link"));
                }
                mImageMessages.add(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
	}

    @Override
    public void toBundle(Bundle bundle) {
        super.toBundle(bundle);
        bundle.putString(COMPOUND_MESSAGE_IMAGE, mImagePath);
        bundle.putString(COMPOUND_MESSAGE_LINK, mLink);
        bundle.putString(COMPOUND_MESSAGE_TEXT, mText);
        bundle.putString(COMPOUND_MESSAGE_TITLE, mTitle);

        // Example: two entries become a string such as
        // [{"image":"a.png","text":"t","link":"l"},{"image":"b.png"}].
        JSONArray ja = new JSONArray();
        int size = mImageMessages.size();
        for(int i=0; i<size; i++){
            ImageMessage message = mImageMessages.get(i);
            JSONObject jo = new JSONObject();
            try {
                // org.json's put removes the key when the value is null, so null fields are left
                // out here and come back null on read.
                jo.put("image", message.getImagePath());
                jo.put("text", message.getText());
                jo.put("link", message.getLink());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ja.put(jo);
        }
        bundle.putString(COMPOUND_MESSAGE_FLOW, ja.toString());
    }
    
    /**
     * Plain holder for one entry of the flow; its getters are protected, so only this package and
     * subclasses can read them.
     */
    public static class ImageMessage {
        /** compound image */
        private String mImagePath;
        /** compound text */
        private String mText;
        /** compound link */
        private String mLink;
        
        protected String getImagePath() {
            return mImagePath;
        }
        public void setImagePath(String imagePath) {
            mImagePath = imagePath;
        }
        
        protected String getText() {
            return mText;
        }
        public void setText(String text) {
            mText = text;
        }
        
        protected String getLink() {
            return mLink;
        }
        public void setLink(String link) {
            mLink = link;
        }
    }

    /**
     * get supported protocol version
     * 
     * @return
     */
    @Override
    protected int getSupportVersion(){
        // Overrides the protocol version WWMessage reports for this message type.
        return 0x10E;
    }
}
