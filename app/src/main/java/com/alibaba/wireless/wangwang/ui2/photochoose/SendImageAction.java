/*
 * Parcelable value object describing one image to send: its path, the original flag, the
 * conversation id and the mIsTrible flag, which is passed on when the message is sent. Booleans
 * travel as single bytes, 1 for true and 0 for false.
 */
package com.alibaba.wireless.wangwang.ui2.photochoose;

import android.os.Parcel;
import android.os.Parcelable;

public class SendImageAction implements Parcelable{
	private String mImage;
	private boolean mIsOriginal;
	private String mConversionId;
	private boolean mIsTrible;
	
	public SendImageAction(){
		
	}
	
	/**
	 * Rebuilds an action from a parcel; any byte value other than 1 is read as false.
	 */
	public SendImageAction(Parcel in){
		mImage=in.readString();
		Byte originalbyte=in.readByte();
		if(originalbyte==1)
		{
			mIsOriginal=true;
		}
		else{
			mIsOriginal=false;
		}
		// read in the same order as writeToParcel
		mConversionId=in.readString();
		Byte triblebyte=in.readByte();
		if(triblebyte==1)
		{
			mIsTrible=true;
		}
		else{
			mIsTrible=false;
		}
	}
	
	public boolean isTrible(){
		return mIsTrible;
	}
	public void setIsTrible(boolean bool){
		mIsTrible=bool;
	}
	
	public String getConversionId() {
		return mConversionId;
	}
	public void setConversionId(String mConversionId) {
		this.mConversionId = mConversionId;
	}
	public String getImage() {
		return mImage;
	}
	public void setImage(String mImage) {
		this.mImage = mImage;
	}
	public boolean isOriginal() {
		return mIsOriginal;
	}
	public void setIsOriginal(boolean mIsOriginal) {
		this.mIsOriginal = mIsOriginal;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * The write order is image, original byte, conversation id, then mIsTrible byte. If the parcel
	 * constructor read in any other order, values would shift into the wrong fields.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mImage);
		dest.writeByte(mIsOriginal?(byte)1:(byte)0);
		dest.writeString(mConversionId);
		dest.writeByte(mIsTrible?(byte)1:(byte)0);
	}
	
	/**
	 * Required by the Parcelable contract so that Android can rebuild single actions and arrays of
	 * them from a parcel.
	 */
	public static final Parcelable.Creator<SendImageAction> CREATOR = new Parcelable.Creator<SendImageAction>() {
		@Override
		public SendImageAction createFromParcel(Parcel in) {
			return new SendImageAction(in);
		}

		@Override
		public SendImageAction[] newArray(int size) {
			return new SendImageAction[size];
		}

	};
}
