/*
 * Shows an experience-card banner made of an image, a title, a body text and a lock icon.
 * createView inflates the layout and keeps references to its four views, and onDataChange fills
 * them from the ExperienceVipVM, so the views must exist before data is bound.
 */
package com.alibaba.wireless.detail_v2.component.experiencevip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.roc.component.RocUIComponent;

public class ExperienceVipComponent extends RocUIComponent<ExperienceVipVM> {

    /**
     * Image loader looked up once per component and used to load the card picture into its
     * ImageView.
     */
    private ImageService is = ServiceManager.get(ImageService.class);

    private ImageView experienceVipIv;
    private TextView experienceVipTitleTv;
    private TextView experienceVipContentTv;
    private ImageView experienceVipLockIv;

    public ExperienceVipComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        // Inflated with a null parent, so the layout root's own layout parameters are not applied
        // at this point.
        View v = LayoutInflater.from(mContext).inflate(R.layout.experience_vip_layout, null);
        experienceVipIv = (ImageView) v.findViewById(R.id.experience_vip_iv);
        experienceVipTitleTv = (TextView) v.findViewById(R.id.experience_vip_title_tv);
        experienceVipContentTv = (TextView) v.findViewById(R.id.experience_vip_content_tv);
        experienceVipLockIv = (ImageView) v.findViewById(R.id.experience_vip_lock_iv);
        return v;
    }

    @Override
    protected void onDataChange() {
        super.onDataChange();
        if (mData != null) {
            is.bindImage(experienceVipIv, mData.experienceCardPic);
            experienceVipTitleTv.setText(mData.experienceCardTitle);
            experienceVipContentTv.setText(mData.experienceCardContent);
            // INVISIBLE rather than GONE keeps the lock icon's space, so the layout does not shift
            // between locked and unlocked cards.
            if (mData.isUnLock) {
                experienceVipLockIv.setVisibility(View.INVISIBLE);
            } else {
                experienceVipLockIv.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public Class<ExperienceVipVM> getTransferClass() {
        return ExperienceVipVM.class;
    }
}
