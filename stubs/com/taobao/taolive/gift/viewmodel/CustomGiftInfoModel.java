// Stand-in for the class com.taobao.taolive.gift.viewmodel.CustomGiftInfoModel of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// A gift's counters in the room: how many times it was sent, how many free ones are left (the cell that shows it
// hears of each one spent) and whether it can be picked now.
package com.taobao.taolive.gift.viewmodel;

public class CustomGiftInfoModel {
    public boolean selectable;
    public int totalSendCount;
    public int mCurrentFreeGiftCount;
    private OnModelChange onModelChange;

    public CustomGiftInfoModel() {
    }

    public boolean isEnough() {
        return mCurrentFreeGiftCount > 0;
    }

    public void reduce() {
        if (mCurrentFreeGiftCount > 0) {
            mCurrentFreeGiftCount--;
        }
        if (onModelChange != null) {
            onModelChange.onReduce(mCurrentFreeGiftCount);
        }
    }

    public void setOnModelChangeListener(OnModelChange listener) {
        onModelChange = listener;
    }

    public interface OnModelChange {
        void onReduce(int count);
    }
}
