/*
 * Process-wide singleton that holds picker state: the remaining-selection count, the
 * original-image flag that PhotoBroadcastLocal reads and then resets, and lists of paths stored by
 * string key.
 */
package com.alibaba.wireless.wangwang.ui2.photochoose;

import java.util.HashMap;
import java.util.List;

public class PhotoUrlStatic {
	private static PhotoUrlStatic INSTANCE=new PhotoUrlStatic();
	private PhotoUrlStatic(){
		
	}
	
	public synchronized static PhotoUrlStatic getInstance(){
		return INSTANCE;
	}
	
	/**
	 * Starts at 9; setLastNum stores any value without a range check.
	 */
	private int mLastNum=9;
	public void setLastNum(int num){
		
		this.mLastNum=num;
		
	}
	
	public int getLastNum(){
		return mLastNum;
	}
	
	private boolean mIsOriginal=false;
	/**
	 * Lists are stored by reference. setData with an existing key replaces the previous list, and
	 * getData returns null for an unknown key.
	 */
	private HashMap<String,List<String>> mData=new HashMap<String,List<String>>() ;
	public synchronized void setData(String key,List<String> datas){
		mData.put(key, datas);
		
	}
	
	public synchronized List<String> getData(String key){
		return mData.get(key);
	}
	
	public synchronized void clearData(String key){
		if(mData!=null)
		{
			mData.remove(key);
		}
	}
	
	public synchronized void clearAllData(){
		if(mData!=null)
		{
			mData.clear();
		}
	}
	
	public synchronized boolean getIsOriginal(){
		return this.mIsOriginal;
	}
	
	public synchronized void setIsOriginal(boolean isOriginal){
		this.mIsOriginal=isOriginal;
	}
}
