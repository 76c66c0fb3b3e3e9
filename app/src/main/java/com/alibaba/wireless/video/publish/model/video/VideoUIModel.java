/*
 * Turns a video-template response into an observable template list, paging counters and a header
 * block above the divider that shows the user's VIP or trial status. build wraps each template
 * with POJOBuilder, copies the page numbers, refreshes the header and then replaces the list.
 * setChecked toggles one template by code. The page queries read the copied counters or the list
 * size.
 */
package com.alibaba.wireless.video.publish.model.video;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.util.POJOBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class VideoUIModel {
    public OBListField list = new OBListField();
    public int pageSize;
    public int currentPage;
    public int totalCount;//总计数量

    //分割线上面活动信息start
    public OBField<Integer> header = new OBField<>(View.GONE);
    public OBField<CharSequence> content = new OBField<>();
    public OBField<CharSequence> subContent = new OBField<>();
    public OBField<CharSequence> btnContent = new OBField<>();
    /**
     * Formats epoch milliseconds as year, month and day separated by dots, in the device's default
     * locale.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());

    public void build(ChooseVideoData data) {
        List<ViewModelPOJO> datas = new ArrayList<ViewModelPOJO>();
        List<VideoTemplateModel> list_ = null;
        if (data.template != null) {
            list_ = data.template.list;
        }
        if (list_ != null) {
            for (int i = 0; i < list_.size(); i++) {
                VideoTemplateModel pojo = list_.get(i);
                datas.add(POJOBuilder.build(pojo));
            }
        }

        // Counters keep their previous values when the response has no page block.
        if (data.template != null && data.template.page != null) {
            totalCount = data.template.page.totalNum;
            pageSize = data.template.page.pageSize;
            currentPage = data.template.page.pageNo;
        }

        updateHeader(data.userInterest);
        this.list.set(datas);

    }

    //分割线上方文本内容
    public void updateHeader(ChooseVideoData.Interest interest) {
        // Four cases: no interest hides the header, VIP shows renewal wording, a trial promotion
        // shows remaining uses or expiry, and anything else hides it. VIP takes precedence when a
        // promotion is also present.
        if (interest == null) {
            //未开通
            header.set(View.GONE);
        } else if (interest.vip) {
            //vip
            header.set(View.VISIBLE);
            if (interest.expire) {
                //已过期
                content.set("您的VIP已到期");
                subContent.set("立即续费使用更多短视频模版");
            } else {
                //未过期
                content.set("您已成为VIP");
                subContent.set(getDateToString(interest.vipExpireAt) + "到期");
            }
            btnContent.set("立即续费");
        } else if (interest.promotion != null) {
            //免费体验用户
            header.set(View.VISIBLE);
            if (interest.promotion.expire) {
                //已过期
                content.set("您的体验包已到期");
                subContent.set("快去了解更多AI普惠短视频服务");
            } else {
                //未过期
                String prefix = "您还有";
                String percentage = interest.promotion.rest;
                String suffix = "次免费试用机会";
                SpannableString original = new SpannableString(prefix + percentage + suffix);
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FF3C24"));
                // Colors only the rest count. The prefix is 3 characters, so with rest "3" the
                // span covers characters 3 to 4 and the prefix and suffix keep their normal color.
                original.setSpan(span, prefix.length(), prefix.length() + percentage.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                content.set(original);
                subContent.set("试用包" + getDateToString(interest.promotion.end) + "到期");
            }
            btnContent.set("了解更多");
        } else {
            header.set(View.GONE);
        }
    }

    public String getDateToString(long milSecond) {
        Date date = new Date(milSecond);
        return format.format(date);
    }

    //分割线上面活动信息end
    public void setChecked(String templateCode) {
        List<ViewModelPOJO> datas = (List<ViewModelPOJO>) list.get();
        if (datas == null)
            return;
        for (int i = 0; i < datas.size(); i++) {
            ViewModelPOJO viewModelPOJO = datas.get(i);
            VideoTemplateModel pojo = (VideoTemplateModel) viewModelPOJO.getPojo();
            // pojo.code is the receiver, so each listed template needs a non-null code; only the
            // first match toggles.
            if (pojo.code.equals(templateCode)) {
                pojo.setBkgChecked();
                return;
            }
        }
    }

    public boolean isFirstPage() {
        // Pages count from 1 here, so currentPage 1 is the first page.
        return currentPage == 1;
    }

    public void clearData() {
        if (list != null && list.get() != null && list.get().size() > 0) {
            list.get().clear();
        }
    }

    public boolean isLastPage() {
        // The end is found by loaded item count, so 40 loaded items with totalCount 40 means the
        // last page. build must have set the list first.
        return list.get().size() >= totalCount;
    }
}
