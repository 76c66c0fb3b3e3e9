/*
 * Drives a header strip with the online count, an optional room number and a horizontal list of
 * viewer avatars. attachToParent inflates the stub and sets up the list, and the other methods use
 * what it creates. Additions go through needUpdate, which throttles them once the list is long
 * enough. setAvatarList replaces the whole list without any throttling.
 */
package com.taobao.taolive.ui;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.taobao.taolive.R;
import com.taobao.taolive.ui.adapter.AvatarAdapter;
import com.taobao.taolive.ui.model.UserAvatar;
import com.taobao.taolive.utils.NumberUtils;

import java.util.ArrayList;

public class AvatarFrame {
    /**
     * Same value as the 1000 ms literal that needUpdate compares against.
     */
    private static final int UPDATE_PERIOD = 1000;
    private AvatarAdapter mAvatarAdapter;
    private RecyclerView mAvatarView;
    private View mContentView;
    private Context mContext;
    private TextView mCurrentCount;
    private long mLastUpdateTime = 0;
    private View mRoomLayout;
    private TextView mRoomNumber;

    public AvatarFrame(Context context) {
        this.mContext = context;
    }

    public void attachToParent(ViewStub stub) {
        if (stub != null) {
            stub.setLayoutResource(R.layout.taolive_frame_avatar);
            this.mContentView = stub.inflate();
            this.mCurrentCount = (TextView) this.mContentView.findViewById(R.id.taolive_person_current_count);
            this.mRoomNumber = (TextView) this.mContentView.findViewById(R.id.taolive_room_num);
            this.mRoomLayout = this.mContentView.findViewById(R.id.taolive_room_num_layout);
            this.mAvatarView = (RecyclerView) this.mContentView.findViewById(R.id.taolive_avatar_recyclerview);
            // Orientation 0 is LinearLayoutManager.HORIZONTAL; the list is not reversed.
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this.mContext, 0, false);
            this.mAvatarView.setLayoutManager(layoutManager);
            this.mAvatarAdapter = new AvatarAdapter();
            this.mAvatarView.setAdapter(this.mAvatarAdapter);
        }
    }

    /**
     * Makes the strip visible again, empties the avatars and shows a count of zero.
     */
    public void reset() {
        this.mContentView.setVisibility(View.VISIBLE);
        this.mAvatarAdapter.clear();
        updateCount(0);
    }

    public void hide() {
        this.mContentView.setVisibility(View.GONE);
    }

    public void show() {
        this.mContentView.setVisibility(View.VISIBLE);
    }

    public void updateCount(long count) {
        this.mCurrentCount.setText(this.mContext.getString(R.string.taolive_online_number, new Object[]{NumberUtils.formatOnLineNumber(count)}));
    }

    public void updateRoomNum(String roomNum) {
        // A null or empty room number hides the whole room row.
        if (TextUtils.isEmpty(roomNum)) {
            this.mRoomLayout.setVisibility(View.GONE);
            return;
        }
        this.mRoomNumber.setText(roomNum);
        this.mRoomLayout.setVisibility(View.VISIBLE);
    }

    public void setAvatarList(ArrayList<UserAvatar> avatarList) {
        if (this.mAvatarAdapter != null) {
            this.mAvatarAdapter.setAvatarList(avatarList);
        }
    }

    // Once 20 avatars are shown, further updates are throttled to one per second.
    private boolean needUpdate() {
        if (this.mAvatarAdapter.getItemCount() < 20) {
            return true;
        }
        long t = System.currentTimeMillis();
        // mLastUpdateTime starts at 0, so the first throttled check passes. With the last update
        // at 5000 ms, a call at 6000 is rejected because the gap equals 1000. A call at 6001
        // passes and records 6001. Rejected additions are dropped, not queued.
        if (t - this.mLastUpdateTime <= 1000) {
            return false;
        }
        this.mLastUpdateTime = t;
        return true;
    }

    public void addAvatarList(ArrayList<UserAvatar> avatarList) {
        if (needUpdate() && this.mAvatarAdapter != null) {
            this.mAvatarAdapter.addAvatarList(avatarList);
        }
    }

    public void addAvatar(UserAvatar userAvatar) {
        if (needUpdate() && this.mAvatarAdapter != null) {
            this.mAvatarAdapter.addAvatar(userAvatar);
        }
    }
}
