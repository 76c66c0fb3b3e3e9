/*
 * Models the MTOP response that lists recommended live rooms for the close screen, with one
 * LiveCloseListItem per room. Each item exposes bound text fields, live/replay badge visibility, a
 * play-page URI and a formatted viewer count.
 */
package com.alibaba.wireless.live.business.player.mtop.close;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AliLiveCloseData implements IMTOPDataObject {
    public List<LiveCloseListItem> result = new ArrayList<LiveCloseListItem>();

    public static class LiveCloseListItem {
        public String expo_data;
        public String feedId;
        public String loginId;
        @UIField
        public String firstName;
        @UIField
        public String iconImage;
        public String onlineNum;
        public int status;
        public String userId;
        public String viewNum;
        @UIField
        public String coverImg;
        @UIField
        public String title;

        /**
         * Both fields start as if the room were live. init() must run after status is filled in to
         * set the real state.
         */
        public OBField<Integer> liveVisibility = new OBField<>(View.VISIBLE);
        public OBField<Integer> replayVisibility = new OBField<>(View.GONE);

        /**
         * A status of 2 shows the live badge. Every other value, including the default 0, shows
         * the replay badge.
         */
        public void init() {
            if (status == 2) {
                liveVisibility.set(View.VISIBLE);
                replayVisibility.set(View.GONE);
            } else {
                liveVisibility.set(View.GONE);
                replayVisibility.set(View.VISIBLE);
            }
        }
        /**
         * Values are appended as they are, so userId 123 and feedId 456 give a query of
         * hostId=123&liveId=456. A null field appears as the text null.
         */
        public Uri navUrl() {
            StringBuilder builder = new StringBuilder("https://live.m.market.example/page/playview.html?");
            builder.append("hostId=").append(userId).append("&");
            builder.append("liveId=").append(feedId);
            return Uri.parse(builder.toString());
        }

        /**
         * Reads viewNum, not the onlineNum field. A null or empty viewNum gives a count of 0 with
         * the same fixed suffix.
         */
        @UIField(bindKey = "onlineNum")
        public CharSequence onlineNum() {
            if (!TextUtils.isEmpty(viewNum)) {
                return viewNum + "观看";
            } else {
                return "0观看";
            }
        }

        @UIField(bindKey = "layout")
        public Integer layout() {
            return R.layout.live_close_list_item;
        }
    }
}
