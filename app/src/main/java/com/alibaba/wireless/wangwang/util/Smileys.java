/*
 * Lazily built singleton that serves chat smiley drawables and their text codes. getInstance binds
 * it to the application context and takes the text array reference from SmileyParser.
 * getSmileyResource fills a 99-entry id cache on first use and resolves each drawable by the name
 * smile_N. destory drops both this instance and the parser's state, so the next getInstance
 * rebuilds them.
 */
package com.alibaba.wireless.wangwang.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.alibaba.wireless.util.AppUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

/*
 *
 *  老旺旺工具类smileys
 * */
public class Smileys {

    // 单例
    private static Smileys instance = null;
    private Context mContext;
    /**
     * Ids for smile_0 through smile_98; null until the first getSmileyResource or getDmileDraws
     * call.
     */
    private int[] mSmileIds;
    private String[] mSmileyTexts;

    static {
        ReportUtil.addClassCallTime(544272782);
    }

    private Smileys() {
    }

    /**
     * 单例模式
     */
    public static synchronized Smileys getInstance() {
        if (instance == null) {
            instance = new Smileys();
            instance.initial(AppUtil.getApplication());
        }
        return instance;
    }

    public int[] getDmileDraws(Context mcontext) {
        if (null == mSmileIds) {
            // 99 is outside the accepted range, so this call only fills the id cache.
            getSmileyResource(99);
        }
        return mSmileIds;
    }

    /**
     * 描述：<获取表情drawable>
     *
     * @param which 第几个表情
     * @return 缩放到一半大小的表情drawable，超出范围时为null
     */
    public Drawable getSmileyResource(int which) {
        if (null == mSmileIds) {
            mSmileIds = new int[99];
            for (int i = 0; i < 99; i++) {
                mSmileIds[i] = mContext.getResources().getIdentifier("smile_" + i,
                        "drawable", AppUtil.getApplication().getPackageName());
            }
        }
        // Indexes 0 to 98 are accepted; a negative index names no resource, so getIdentifier
        // yields 0 and getDrawable throws.
        if (which < 99) {
            Drawable d = mContext.getResources().getDrawable(
                    mContext.getResources().getIdentifier("smile_" + which, "drawable", AppUtil.getApplication().getPackageName()));
            if (d != null) {
                // Bounds are half the intrinsic size, e.g. a 64x64 image draws at 32x32.
                d.setBounds(0, 0, d.getIntrinsicWidth() / 2, d.getIntrinsicHeight() / 2);
            }
            return d;
        } else {
            return null;
        }
    }

    /**
     * Description：<初始化>
     *
     * @param context 应用的Context
     */
    public void initial(Context context) {
        SmileyParser sp = SmileyParser.getInstance();
        mSmileyTexts = sp.falgs;
        mContext = context;
    }

    public String[] getSmileyTexts() {
        return mSmileyTexts;
    }

    /**
     * 销毁实例，回收资源
     */
    public static synchronized void destory() {
        if (instance != null) {
            instance = null;
        }

        instance = null;
        SmileyParser.getInstance().destory();
    }
}
