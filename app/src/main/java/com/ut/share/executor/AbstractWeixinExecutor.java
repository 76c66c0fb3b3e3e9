/*
 * Base for the two Weixin executors: it holds the Weixin controller and a thumbnail size, and
 * doWeixinShare turns the current ShareData into one controller call. Subclasses call
 * doWeixinShare from doShare. The friend-circle flag is set only when mSpt is WeixinPengyouquan,
 * so the same code serves both targets.
 */
package com.ut.share.executor;

import android.content.Context;
import android.util.Log;

import com.ut.share.SharePlatform;
import com.ut.share.sdk.ShareWeixinController;

public abstract class AbstractWeixinExecutor extends Executor {

    private ShareWeixinController mWeixin;
    /**
     * Thumbnail size passed to every shareHypeLink call; it is 80 unless setThumbNailSize changes
     * it before sharing.
     */
    private int                   mThumbNailSize = 80;
    
    public AbstractWeixinExecutor(Context context, SharePlatform spt,
            ShareWeixinController weixin) {
        super(context, spt);

        mWeixin = weixin;
    }
    
    public void setThumbNailSize(int size) {
        mThumbNailSize = size;
    }

    protected boolean doWeixinShare() {
        // Without a controller nothing can be sent, so the share reports failure before the data
        // is read.
        if (mWeixin == null) {
            return false;
        }

        try {
            boolean isFriendCircles = false;
            
            if (mSpt == SharePlatform.WeixinPengyouquan) {
                isFriendCircles = true;
            }
                
            Object title = mShareData.getCustomParam(mSpt, "k_title");
            
            // With no picture, a null or blank wrapped link such as "  " sends plain text; any
            // other link sends a link card with a null image path.
            if (mShareData.getPicUri() == null) {
                if (mShareData.getWrappedLink() == null || mShareData.getWrappedLink().trim().length() == 0) {
                    mWeixin.shareText(title == null ? null : title.toString(),
                            mShareData.getText(), isFriendCircles);
                    
                } else {
                    
                    // 朋友圈只显示title，如果没有title显示正文
                    String friendCirclesTitle = (title == null) ? mShareData.getText() : title.toString();
                    String weixinTitle = (title == null) ? null : title.toString();

                    mWeixin.shareHypeLink(isFriendCircles ? friendCirclesTitle : weixinTitle,
                            mShareData.getText(), null, mShareData.getWrappedLink(), mThumbNailSize, isFriendCircles);
                }
            } else {
                mWeixin.shareHypeLink(
                        (title == null) ? null : title.toString(),
                        mShareData.getText(), mShareData.getPicUri().toString()
                                .substring(7), mShareData.getWrappedLink(),
                                mThumbNailSize, isFriendCircles);
            }

            return true;

        } catch (Exception e) {
            // Any exception from the data or the controller is logged and turned into false, so
            // Executor.share sees a plain failure.
            Log.e("doWeixinShare", "share fail", e);
            return false;
        }
    }

}
