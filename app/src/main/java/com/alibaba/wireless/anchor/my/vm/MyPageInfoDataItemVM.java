/*
 * View model for one card of the anchor page list, turning a CardInfoData into observable fields
 * that the bound layout reads. The card's type chooses both the layout in itemLayout and which
 * fields buildObservableFields fills. Types 1, 2 and 3 are section headers with counts, type 4 is
 * the short video strip, and any other type is a live item whose status picks the pre-live or the
 * replay presentation. The two list fields are set to empty lists in the constructor and are only
 * appended to afterwards.
 */
package com.alibaba.wireless.anchor.my.vm;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.anchor.mtop.my.MyPageInfoData;
import com.alibaba.wireless.anchor.my.MyVideoOfferPOJO;
import com.alibaba.wireless.anchor.util.LiveTagsUtil;
import com.alibaba.wireless.anchor.util.TimeFormatUtil;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.AItemVM;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.ArrayList;
import java.util.List;

public class MyPageInfoDataItemVM extends AItemVM<MyPageInfoData.CardInfoData> {

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public MyPageInfoDataItemVM(MyPageInfoData.CardInfoData data) {

        super(data);
        // Field initializers have already run at this point, so each set() swaps in a fresh empty
        // list before any items are added.
        video_offer_list.set(new ArrayList());
        short_video_list.set(new ArrayList());
    }

    /**
     * Holds the item view models built from up to five clips of a replay card.
     */
    public OBListField video_offer_list = new OBListField();// <MyVideoOfferPOJO>

    /**
     * Holds the item view models for the type 4 strip, at most three clips as built by
     * MyPageInfoModel.
     */
    public OBListField short_video_list = new OBListField();// <MyVideoOfferPOJO>

    @Override
    public void buildObservableFields() {
        MyPageInfoData.CardInfoData data = getData();

        // Header types only format the count; for example, type 1 with count 7 gives 直播预告(7).
        if (data.type == 1) {//trailer header
            String str = String.format("直播预告(%d)", data.count);
            anchor_trailer.set(str);
        } else if (data.type == 2) {//replay header
            String str = String.format("直播回放(%d)", data.count);
            anchor_replay.set(str);
        } else if (data.type == 3) {
            String str = String.format("短视频(%d)", data.count);
            anchor_short_video.set(str);
            // The more link shows only when the server total is larger than the three clips the
            // strip can hold, that is, 4 or more.
            if (data.count > 3) {
                short_video_more_visibility.set(View.VISIBLE);
            } else {
                short_video_more_visibility.set(View.GONE);
            }
        } else if (data.type == 4) {
            //item 1+3
            if (data.shortVideoList != null && !data.shortVideoList.isEmpty()) {
                List<MyVideoOfferPOJO> shortVideoList = data.shortVideoList;
                // Each clip is wrapped by POJOBuilder into a bindable item and appended to the
                // strip list.
                for (MyVideoOfferPOJO videoOfferPOJO : shortVideoList) {
                    short_video_list.add(POJOBuilder.build(videoOfferPOJO));
                }
                short_video_visibility.set(View.VISIBLE);
            } else {
                short_video_visibility.set(View.GONE);
            }
        } else { //item 2
            //封面
            if (!TextUtils.isEmpty(data.coverImg)) {
                // Cover and title are set only when non-empty; otherwise the field keeps whatever
                // value it held before.
                cover.set(data.coverImg);
            }
            // 标题
            if (!TextUtils.isEmpty(data.title)) {
                title.set(data.title);
            }
            // 标签
            String[] liveTags = LiveTagsUtil.parseLiveTags(data.liveTags);
            if (liveTags != null && liveTags.length != 0) {
                if (liveTags.length == 1) {
                    live_tag1_visibility.set(View.VISIBLE);
                    live_tag2_visibility.set(View.GONE);
                    live_tag1.set(liveTags[0]);
                } else {
                    live_tag1_visibility.set(View.VISIBLE);
                    live_tag2_visibility.set(View.VISIBLE);
                    live_tag1.set(liveTags[0]);
                    live_tag2.set(liveTags[1]);
                }
            } else {
                live_tag1_visibility.set(View.GONE);
                live_tag2_visibility.set(View.GONE);
            }

            if (data.status == 1) {//预告的时候 格式为 MM月dd日和 HH:mm开播
                long l = data.startTimeStamp;
                date.set(TimeFormatUtil.getFormatTimeStr("MM月dd日", l));
                String str = TimeFormatUtil.getFormatTimeStr("HH:mm", l) + "开播";
                time.set(str);
            } else {//回放的时候 显示回放时长、商品数、观看数、回放的日期
                play_dur.set(data.timeInterval);
                play_num.set(data.viewNum + "观看");
                if (!TextUtils.isEmpty(data.offerIds)) {
                    // The goods count is the number of comma-separated ids, so "11,22,33" gives
                    // 3商品. String.split drops trailing empty parts, so "11,22," gives 2商品.
                    String[] split = data.offerIds.split(",");
                    sell_num.set(split.length + "商品");
                } else {
                    sell_num.set("0商品");
                }
                long l = data.startTimeStamp;
                // Replay dates include a two-digit year, unlike the pre-live date.
                date.set(TimeFormatUtil.getFormatTimeStr("yy年MM月dd日", l));
                if (data.shortVideoList != null && !data.shortVideoList.isEmpty()) {
                    int count = 0;
                    // 最多展示5个
                    List<MyVideoOfferPOJO> shortVideoList = data.shortVideoList;
                    for (MyVideoOfferPOJO videoOfferPOJO : shortVideoList) {
                        video_offer_list.add(POJOBuilder.build(videoOfferPOJO));
                        count ++;
                        // count reaches 5 after the fifth clip, so the loop stops there and the
                        // list never holds more than five even when more clips exist.
                        if(count > 4){
                            break;
                        }
                    }
                    video_offer_visibility.set(View.VISIBLE);
                } else {
                    video_offer_visibility.set(View.GONE);
                }
            }
            // The winning records link is set for both pre-live and replay items and depends only
            // on haslotteryRecord.
            if(data.haslotteryRecord){
                winning_records_visibility.set(View.VISIBLE);
            }else{
                winning_records_visibility.set(View.GONE);
            }

        }
    }

    private OBField cover = new OBField<>();//封面

    private OBField title = new OBField<>();// 标题

    private OBField date = new OBField<>();// 预告的时间,格式为:5月06日

    private OBField time = new OBField<>();// 开播时间,格式为:18:30开播

    private OBField live_tag1 = new OBField<>();// 第一个标签

    private OBField live_tag2 = new OBField<>();// 第二个标签

    private OBField live_tag1_visibility = new OBField<>();// 第一个标签可见性，可见是View.VISIBLE,不可见是View.GONE

    private OBField live_tag2_visibility = new OBField<>();// 第二个标签可见性，可见是View.VISIBLE,不可见是View.GONE

    private OBField anchor_trailer = new OBField<>();//直播预告(3)

    private OBField anchor_replay = new OBField<>();//直播回放(12)

    private OBField anchor_short_video = new OBField<>();//短视频(15)

    private OBField play_dur = new OBField<>();//回放时长

    private OBField play_num = new OBField<>();//回放观看人数

    private OBField sell_num = new OBField<>();//回放商品

    private OBField short_video_visibility = new OBField<>();//短视频的可见性

    private OBField video_offer_visibility = new OBField<>();//回放offer list可见性

    private OBField short_video_more_visibility = new OBField<>();//短视频 查看更多可见性
    private OBField winning_records_visibility = new OBField<>();//中奖记录 查看详情可见性


    /**
     * Header and strip cards pick their layout by type. Other cards use the pre-live layout when
     * status is 1 and the replay layout otherwise, which matches the branches in
     * buildObservableFields.
     */
    @UIField(bindKey = "layout")
    public int itemLayout() {
        MyPageInfoData.CardInfoData data = getData();

        if (data.type == 1) {//直播预告
            return R.layout.item_anchor_trailer_header;
        } else if (data.type == 2) {//直播回放
            return R.layout.item_anchor_replay_header;
        } else if (data.type == 3) {//短视频
            return R.layout.item_anchor_short_video_header;
        } else if (data.type == 4) {//短视频缩略图
            return R.layout.item_anchor_short_video;
        } else if (data.status == 1) {//直播预告
            return R.layout.item_anchor_trailer;
        }
        return R.layout.item_anchor_replay;
    }

}
