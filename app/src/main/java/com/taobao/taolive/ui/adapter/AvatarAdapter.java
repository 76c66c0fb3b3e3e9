/*
 * Shows a row of user head images, newest first, capped at MAX_SIZE entries by the add methods.
 * New avatars are pushed to the front, and an entry whose id is already present is skipped through
 * checkExists. Overflow is cut from the tail, so the oldest entries drop out. Each bind asks the
 * runtime image strategy for a head picture URL by user id, and falls back to the avatar's own
 * headImg field when that URL is empty.
 */
package com.taobao.taolive.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.taolive.R;
import com.taobao.taolive.TBLiveRuntime;
import com.taobao.taolive.thirdparty.IImageStrategy;
import com.taobao.taolive.ui.model.UserAvatar;
import com.taobao.uikit.feature.view.TImageView;

import java.util.ArrayList;
import java.util.List;

public class AvatarAdapter extends RecyclerView.Adapter<AvatarAdapter.AvatarHolder> {
    /**
     * Index 0 holds the most recent avatar; setAvatarList replaces the list outright, with no
     * dedup or trimming.
     */
    private List<UserAvatar> mAvatarList;
    public static final int MAX_SIZE = 20;

    public AvatarAdapter() {
        mAvatarList = new ArrayList<>();
    }

    @Override
    public AvatarHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.taolive_avatar_item, parent, false);
        return new AvatarHolder(view);
    }

    @Override
    public void onBindViewHolder(AvatarHolder holder, int position) {
        IImageStrategy imageStrategy = TBLiveRuntime.getInstance().getImageStrategy();
        if (imageStrategy != null) {
            // The id-based URL takes precedence; when no image strategy is registered, nothing is
            // loaded for this row.
            String url = imageStrategy.getHeadPicUrl(String.valueOf(mAvatarList.get(position).id));
            if (!TextUtils.isEmpty(url)) {
                imageStrategy.loadImage(holder.imageView, url);
            } else {
                imageStrategy.loadImage(holder.imageView, mAvatarList.get(position).headImg);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mAvatarList != null ? mAvatarList.size() : 0;
    }

    public void clear() {
        if (mAvatarList != null) {
            mAvatarList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Matches by id only, so two distinct objects with the same id count as the same user.
     */
    public boolean checkExists(UserAvatar user) {
        if (mAvatarList != null && mAvatarList.size() > 0) {
            for (UserAvatar avatar : mAvatarList) {
                if (user.id == avatar.id) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setAvatarList(ArrayList<UserAvatar> list) {
        mAvatarList = list;
        notifyDataSetChanged();
    }

    public void addAvatarList(ArrayList<UserAvatar> list) {
        if (list != null && list.size() > 0) {
            if (mAvatarList == null) {
                mAvatarList = new ArrayList<>();
            }
            ArrayList<UserAvatar> validList = new ArrayList<>();
            for (UserAvatar avatar : list) {
                if (!checkExists(avatar)) {
                    validList.add(avatar);
                }
            }

            // The new avatars are inserted as one block at the front, so their incoming order is
            // kept ahead of the older entries.
            mAvatarList.addAll(0, validList);

            // Trimming from the end drops the oldest: 18 existing plus 5 new gives 23, and three
            // tail entries are removed to get back to 20.
            if (mAvatarList.size() > MAX_SIZE) {
                while (mAvatarList.size() > MAX_SIZE) {
                    mAvatarList.remove(mAvatarList.size() - 1);
                }
            }
            notifyDataSetChanged();
        }
    }

    public void addAvatar(UserAvatar avatar) {
        if (avatar != null && !checkExists(avatar)) {
            mAvatarList.add(0, avatar);
            // A single insertion can exceed the cap by at most one, so one tail removal is enough.
            if (mAvatarList.size() > MAX_SIZE) {
                mAvatarList.remove(mAvatarList.size() - 1);
            }
            notifyDataSetChanged();
        }
    }
public static class AvatarHolder extends RecyclerView.ViewHolder {

    public TImageView imageView;

    public AvatarHolder(View itemView) {
        super(itemView);
        imageView = (TImageView) itemView.findViewById(R.id.taolive_avatar_item_view);
    }
}
}
