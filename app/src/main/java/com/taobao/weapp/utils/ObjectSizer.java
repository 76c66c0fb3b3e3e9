/*
 * Measures objects for logging in debug builds. Serializable objects are sized by the byte length
 * of their Java serialization, and bitmap drawables by row bytes times height. A single shared
 * instance keeps a running total when total counting is switched on through setNeedCalcTotalSize.
 * destroy drops the shared instance, and the next getInstance builds a new one with the flag off
 * and the total at zero.
 */
package com.taobao.weapp.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.pnf.dex2jar5;
import com.taobao.weapp.WeAppConfig;
import com.taobao.weapp.component.WeAppComponent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 类描述(objsizer 计算obj 以及对象的size)
 */
public class ObjectSizer {
    private static ObjectSizer instance = new ObjectSizer();
    private  boolean needCalcTotalSize = false;
    private long totalSize = 0l;

    public static ObjectSizer getInstance(){
        if(instance == null){
            instance = new ObjectSizer();
        }
        return instance;
    }

    /**
     * 计算序列化对象size 接口
     * @param obj 传入序列化对象
     */
	public void sizeOf(Object obj){
        dex2jar5.b(dex2jar5.a() ? 1 : 0);
        // Three conditions must all hold: the object is Serializable, size counting is enabled in
        // WeAppConfig, and the build is debuggable. Otherwise nothing is measured or logged.
        if(obj instanceof Serializable && WeAppConfig.objSizeCountingOpen && ConfigUtils.isApkDebugable()){
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream os = null;
            try {
                os=new ObjectOutputStream(baos);
                os.writeObject(obj);
            } catch (IOException e) {
                e.printStackTrace();
                // A failed serialization logs nothing and leaves the total unchanged.
                return;
            } finally{
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            StringBuffer sb = new StringBuffer();
            if(obj instanceof WeAppComponent){
                sb.append("component id: "+((WeAppComponent)obj).getConfigurableViewDO().getViewId()+", component:"+ obj.toString()+", ");
            }
            WeAppLogUtils.debug("ObjectSizer", obj.getClass().getSimpleName().toString(), " obj size:", String.valueOf(baos.size()));
            if(isNeedCalcTotalSize()){
                // The total accumulates across calls, and nothing in this class resets it except
                // replacing the instance after destroy.
                totalSize += baos.size();
                WeAppLogUtils.debug("ObjectSizer", "current page size :", String.valueOf(totalSize));
            }
        }
	}

    /**
     * 计算drawable 对象 （bitmapDrawable）的size
     * @param drawable
     * @param view
     */
    public void sizeOfDrawable(Drawable drawable, View view){
        dex2jar5.b(dex2jar5.a() ? 1 : 0);
        if(!ConfigUtils.isApkDebugable()){
            return ;
        }
        // Drawables of any other type are ignored.
        if(drawable instanceof BitmapDrawable){
            Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
            if(bitmap == null){
                return ;
            }
            // For example, a 100 by 50 ARGB_8888 bitmap has 400 row bytes, which gives 20000.
            long drawableSize = bitmap.getRowBytes() * bitmap.getHeight();
            // view is dereferenced here, so callers must pass a non-null view whenever the
            // drawable holds a bitmap.
            WeAppLogUtils.debug("ObjectSizer", "view id: "+view.getId()+", view:"+ view.toString()+", drawable size: " + drawableSize);
            if(isNeedCalcTotalSize()){
                totalSize += drawableSize;
                WeAppLogUtils.debug("ObjectSizer", "current page size :"+ totalSize);
            }
        }
    }


    public boolean isNeedCalcTotalSize() {
        return needCalcTotalSize;
    }

    public void setNeedCalcTotalSize(boolean needCalcTotalSize) {
        this.needCalcTotalSize = needCalcTotalSize;
    }

    public void destroy(){
        instance = null;
    }

}
