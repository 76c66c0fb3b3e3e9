/*
 * Holds the observable state of a user profile header. build copies the user's details from a
 * response and derives visibility flags and the action button's text and background. These differ
 * between the viewer's own profile and someone else's. setFollow updates the button when the
 * follow state changes later.
 */
package com.alibaba.wireless.v5.pick.mvvm;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.v5.pick.model.FeedUserModel;
import com.alibaba.wireless.v5.pick.request.PickFeedSelfResponseData;

public class UserHomeHeaderUiModel {
    public UserHomeHeaderUiModel(){

    }

    public OBField<String> userIcon =new OBField<String>();
    public OBField<String> nickName =new OBField<String>();
    public OBField<Integer> fansCount=new OBField<Integer>();
    public OBField<Integer> followCount=new OBField<Integer>();

    public OBField<Integer> mellerelVisible =new OBField<Integer>();
    public OBField<Integer> qrcodeVisible =new OBField<Integer>();
    public OBField<String> btnText =new OBField<String>();
    public OBField<Integer> btnBgRes =new OBField<Integer>();
    public OBField<Integer> issueVisible =new OBField<Integer>();
    public boolean isFllow;
    public String userShopUrl;
    public String targetLoginId;
    public boolean isSelfProfile;//是否是自己的个人主页
    public boolean canPublish; //publish show  when canPublish.
    public void build(PickFeedSelfResponseData data){
        // A null response or user leaves every field untouched.
        if(data==null||data.getFeedUserInfo()==null){
            return;
        }
        FeedUserModel user= data.getFeedUserInfo();
        userIcon.set(user.getUserIcon());
        nickName.set(user.getNickName());
        fansCount.set(user.getFansCount());
        followCount.set(user.getFollowCount());
        userShopUrl=user.getUserShopUrl();
        targetLoginId=user.getTargetLoginId();
        isSelfProfile = user.isSelfProfile();
        canPublish=user.isCanPublish();
        hasPublishVideoAuthority=user.isHasPublishVideoAuthority();
        // The shop entry is shown only when a shop URL is present; null and "" both hide it.
        mellerelVisible.set(TextUtils.isEmpty(userShopUrl)?View.GONE:View.VISIBLE);
        // Shown on another user's profile, or on one's own profile only when publishing is
        // allowed. For example, self with canPublish false gives GONE.
        issueVisible.set(!isSelfProfile||canPublish?View.VISIBLE:View.GONE);
        // On one's own profile the button has fixed text and the first background, and the QR code
        // is shown.
        if(isSelfProfile){
            qrcodeVisible.set(View.VISIBLE);
            //isFllow  btn is "发动态"
            btnText.set("发动态");
            btnBgRes.set(R.drawable.pick_feed_self_head_btn_bg1);
        }else {
            //判断是否关注
            //show follow button when is not my feedIcon.
            setFollow(user.isFollow());
            qrcodeVisible.set(View.GONE);
        }
    }
    /**
     * Also called after a follow or unfollow action. The first background is shared with the
     * own-profile button, and the second marks an already-followed user.
     */
    public void setFollow(boolean fllow){
        this.isFllow=fllow;
        if(isFllow){
            btnText.set("已关注");
            btnBgRes.set(R.drawable.pick_feed_self_head_btn_bg2);
        }else{
            btnText.set("关注");
            btnBgRes.set(R.drawable.pick_feed_self_head_btn_bg1);
        }
    }

    /**
     * Filled by build from the user model, and can be changed later through the setter.
     */
    private boolean hasPublishVideoAuthority;

    public boolean isHasPublishVideoAuthority() {
        return hasPublishVideoAuthority;
    }

    public void setHasPublishVideoAuthority(boolean hasPublishVideoAuthority) {
        this.hasPublishVideoAuthority = hasPublishVideoAuthority;
    }
}
