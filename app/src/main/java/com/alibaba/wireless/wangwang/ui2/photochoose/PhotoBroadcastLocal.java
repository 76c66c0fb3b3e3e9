/*
 * Carries photo-selection events between screens over the app-local broadcast bus. The static
 * senders put a path into an intent under ACTION_KEY with one of three actions. The two abstract
 * receivers unpack those intents and pass the path to subclass callbacks. Final selections
 * (ACTION_ADD) also carry the original-image flag, which is read from the shared PhotoUrlStatic
 * singleton, so callers set that flag before sending. Intermediate add and remove events (the MID
 * actions) carry only the path.
 */
package com.alibaba.wireless.wangwang.ui2.photochoose;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;

import java.util.ArrayList;

public class PhotoBroadcastLocal {
	
	/**
	 * Action for a final selection; only PhoteSelectChangeReceiver reacts to it.
	 */
	public static final String ACTION_ADD="ACTION_ADD";
	/**
	 * Intermediate add and remove actions; only PhoteSelectMiddleChangeReceiver reacts to them.
	 */
	public static final String ACTION_MID_ADD="ACTION_MID_ADD";
	public static final String ACTION_MID_REMOVE="ACTION_MID_REMOVE";
	public static final String ACTION_KEY="ACTION_KEY";
	/**
	 * Extra key for the boolean original flag; on receipt a missing extra reads as false.
	 */
	public static final String ORIGINAL_KEY="ORIGINAL_KEY";
	
	
	/**
	 * Private, so the class is used only through its static members.
	 */
	private PhotoBroadcastLocal(){
		
	}
	
	/**
	 * A null or empty path sends nothing, and the caller gets no signal of this.
	 */
	public static void sendPhotoMidSelectBroadcast(Context context,String photoUrl){
		if(!TextUtils.isEmpty(photoUrl))
		{
			Intent intent = new Intent();
	        intent.setAction(ACTION_MID_ADD);
	        intent.putExtra(ACTION_KEY,photoUrl);
	        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		}
	}
	public static void sendPhotoMidunSelectBroadcast(Context context,String photoUrl){
		if(!TextUtils.isEmpty(photoUrl))
		{
			Intent intent = new Intent();
	        intent.setAction(ACTION_MID_REMOVE);
	        intent.putExtra(ACTION_KEY,photoUrl);
	        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		}
	}
	
	/**
	 * Sends one ACTION_ADD broadcast per Image, taken from its mPath. A null or empty list sends
	 * nothing, and items whose path is empty are skipped by the single sender.
	 */
	public  static void  sendPhotoImageListSelectBroadcast(Context context,ArrayList<Image> imageList){
		if(imageList==null||imageList.size()==0){
			return;
		}
		// Example: the flag is true and the list holds three items, so three intents carry true
		// and the flag is false afterwards.
		boolean isOriginal = PhotoUrlStatic.getInstance().getIsOriginal();
		for(int i=0;i<imageList.size();i++)
		{
			PhotoUrlStatic.getInstance().setIsOriginal(isOriginal);
			sendPhotoSelectBroadcast(context,imageList.get(i).mPath);
		}
	}
	
	
	/**
	 * Same behaviour as the Image variant, but it takes the paths directly.
	 */
	public  static void  sendPhotoListSelectBroadcast(Context context,ArrayList<String> imageUrl){
		if(imageUrl==null||imageUrl.size()==0){
			return;
		}
		boolean isOriginal = PhotoUrlStatic.getInstance().getIsOriginal();
		for(int i=0;i<imageUrl.size();i++)
		{
			PhotoUrlStatic.getInstance().setIsOriginal(isOriginal);
			sendPhotoSelectBroadcast(context,imageUrl.get(i));
		}
	}
	
	
	/**
	 * The original flag is read into the intent and then reset to false, so only the first URL
	 * sent after setIsOriginal(true) carries true. The list senders restore the flag before each
	 * URL, so every URL in the same list carries the same value.
	 */
	private static void  sendPhotoSelectBroadcast(Context context,String photoUrl){
		if(!TextUtils.isEmpty(photoUrl))
		{
			Intent intent = new Intent();
	        intent.setAction(ACTION_ADD);
	        intent.putExtra(ACTION_KEY,photoUrl);
	        intent.putExtra(ORIGINAL_KEY,PhotoUrlStatic.getInstance().getIsOriginal());
	        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	        PhotoUrlStatic.getInstance().setIsOriginal(false);
		}
	}
	
	/**
	 * Subclass this and register it to receive final selections. Any other action that reaches it
	 * is ignored, so the MID actions never call addPhotoUrl here.
	 */
	public abstract static class PhoteSelectChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String url = intent.getStringExtra(ACTION_KEY);
            boolean isoriginal = intent.getBooleanExtra(ORIGINAL_KEY,false);
            if (intent.getAction().equals(ACTION_ADD)) {
            	addPhotoUrl(url,isoriginal);
            }
        }
        
        public abstract void addPhotoUrl(String url,boolean isoriginal);

    }
	
	/**
	 * Routes intermediate add and remove events to the two abstract callbacks; ACTION_ADD is
	 * ignored here.
	 */
	public abstract static class PhoteSelectMiddleChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String url = intent.getStringExtra(ACTION_KEY);
            if (intent.getAction().equals(ACTION_MID_ADD)) {
            	addPhotoUrl(url);
            } else if (intent.getAction().equals(ACTION_MID_REMOVE)) {
                removePhotoUrl(url);
            }
        }
        
        public abstract void addPhotoUrl(String url);
        
        public abstract void removePhotoUrl(String url);

    }
}
