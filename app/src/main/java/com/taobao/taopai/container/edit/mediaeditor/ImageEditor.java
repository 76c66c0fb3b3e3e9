/*
 * Gives editor clients access to the images being edited by passing each query, merge request and
 * path update straight to a CompositorContext. getType identifies the editor by its class name,
 * and commit and setImageBitmap do no work.
 */
package com.taobao.taopai.container.edit.mediaeditor;

import android.graphics.Bitmap;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.image.edit.ImageMergeCallback;
import com.taobao.taopai.container.edit.comprovider.CompositorContext;

public class ImageEditor implements IMediaEditor {

	/**
	 * Public non-final strings, so other code can reassign them.
	 */
	public static String STATE_START = "state_start";
	public static String STATE_LOADED = "state_loaded";
	public static String STATE_ERROR = "state_error";

	private CompositorContext mCompositor;

	static {
		Dog.watch(143, "com.taobao.android:taopai_business");
	}

	public ImageEditor(CompositorContext compositorContext){
		mCompositor = compositorContext;
	}

	@Override
	public String getType() {
		// The fully qualified class name serves as the type key, so it matches for every instance
		// of this class.
		return ImageEditor.class.getName();
	}

	@Override
	public void commit() {
    }

    public int getImageSize() {
	    return mCompositor.getImageSize();
    }

    public int getCurrentPage() {
	    return mCompositor.getCurrentImagePage();
    }

    public String getCurrentState(){
	    return mCompositor.getCurrentImageState();
    }

    public int getImageWidth() {
	    return mCompositor.getImageWidth();
    }

    public int getImageHeight() {
	    return mCompositor.getImageHeight();
    }

    public String getImagePath(int index){
        return mCompositor.getImagePath(index);
    }

    /**
     * The merged result is delivered through the callback rather than returned.
     */
    public void getMergeBitmap(int index, ImageMergeCallback l){
	    mCompositor.getMergeBitmap(index, l);
    }

    public void setImagePath(int index, String path){
	    mCompositor.setImagePath(index,path);
    }

	/**
	 * Ignores both arguments.
	 */
	public void setImageBitmap(int index, Bitmap bitmap){

	}
}
