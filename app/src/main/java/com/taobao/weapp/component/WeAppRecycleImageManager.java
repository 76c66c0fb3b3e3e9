/*
 * Tracks image components and loads or clears their images by screen position. Views are
 * registered through addImage; each loadImage call checks every view's top edge against a band
 * around the screen, loads the visible ones from the URL kept in the view tag and switches the
 * rest to the default image. While the fling flag is set, loadImage stops walking the list.
 */
package com.taobao.weapp.component;

import android.widget.ImageView;

import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.WeAppResourceManager;
import com.taobao.weapp.component.defaults.WeAppBanner;
import com.taobao.weapp.component.defaults.WeAppImageView;
import com.taobao.weapp.utils.ViewUtils;

import java.util.ArrayList;

/**
 * 回收利用机制
 */
public class WeAppRecycleImageManager {
    private static final String TAG = "WeAppRecycleImageManager";

    public static final int RECYCLE_MIN_HEIGHT = 50;
    public static final int RECYCLE_MIN_WIDTH = 50;

    private static final int VISIBLE_TOP_SPACE = -300;
    private static final int VISIBLE_BOTTOM_SPACE = 300;

    private boolean isReCycleImage = true;

    private boolean isFiling = false;

    private ArrayList<WeAppComponent> allImages = new ArrayList<WeAppComponent>();

    public boolean isReCycleImage() {
        return isReCycleImage;
    }

    public void setReCycleImage(boolean isReCycleImage) {
        this.isReCycleImage = isReCycleImage;
    }

    public ArrayList<WeAppComponent> getAllImages() {
        return allImages;
    }

    /**
     * Returns true only when the view was not already listed, so repeated registration keeps a
     * single entry.
     */
    public boolean addImage(WeAppImageView imageView) {
        boolean hasAdd = false;
        if (allImages != null && !allImages.contains(imageView)) {
            allImages.add(imageView);
            hasAdd = true;
        }
        return hasAdd;
    }

    /** 改变ImageView曝光状态，移动的时候判断图片曝光*/
    public void loadImage(){
        // The fling flag is checked before each view, so setting it stops the walk at the next
        // item.
        for(int i=0;i<allImages.size()&&!isFiling();i++){
            WeAppComponent comView = allImages.get(i);
            int pos[] = new int[2]; 
            if(comView != null && comView.view != null){
                comView.view.getLocationOnScreen(pos);//获取组件在屏幕中的位置
                // int[0]:  组件在屏幕上的X坐标
                // int[1]:  组件在屏幕上的Y坐标
                if ((pos[1] > VISIBLE_TOP_SPACE && pos[1] - ViewUtils.SCREEN_HEIGHT < VISIBLE_BOTTOM_SPACE) ||
                    (comView.view.getHeight()+pos[1] > 0 && pos[1] <=0)) {
                    Object srcURL =   comView.view.getTag();
                    setImage(srcURL,comView,true);
                }else {
                	// Off-screen views pass false, so setImage clears the image and puts in the
                	// default image.
                	setImage(null,comView,false);
                }
            }
        }
    }

    public boolean isFiling() {
        return isFiling;
    }

    public void setFiling(boolean isFiling) {
        this.isFiling = isFiling;
    }

    /** 空间资源释放*/
    public void destroy() {
        if (allImages != null) {
            allImages.clear();
        }
    }

    /** 图片回收*/
    public void recycleImages(WeAppEngine engine) {
        if (engine == null || engine.getImageDownloadAdapter() == null)
            return;
        engine.getImageDownloadAdapter().recycle();
    }

    private void setImage(Object url, WeAppComponent comView, boolean isVisibleOnScreen) {
        if(isVisibleOnScreen){//可见
            // A banner reloads all of its pages rather than loading one URL from the tag.
            if(comView instanceof WeAppBanner){//banner特殊处理
            	((WeAppBanner)comView).reLoadImage();
            }else{
            	// Requested sizes are the style manager's values truncated to int; the cast below
            	// requires the component's view to be an ImageView.
            	int width = (int)comView.mStyleManager.getWidth();
                int height = (int)comView.mStyleManager.getHeight();
            	comView.getImageAdapter().setImageDrawable(url!=null?url.toString():null, 
            			(ImageView) comView.view, comView.parentView, comView.getDataManager().getImageQualityFromDataBinding(),
                           width, height);
            }
        }else{//不可见
        	int width = (int)comView.mStyleManager.getWidth();
            int height = (int)comView.mStyleManager.getHeight();
        	comView.getImageAdapter().setImageDrawable(null, 
        			(ImageView) comView.view, comView.parentView,
        			comView.getDataManager().getImageQualityFromDataBinding(), width, height);

            comView.getEngine().setImageResource((ImageView)comView.view,WeAppResourceManager.getInstance().getDefaultImage());
        }
    }
}
