/*
 * Adapts one AgooPullMessage into the bound fields of a message row. buildObservableFields fills
 * the text fields once. The annotated methods are evaluated from the message each time they are
 * read: they choose the layout from the template id, decide whether the picture, order and detail
 * parts are shown, and parse a list of sub-items from the message's extra map.
 */
package com.alibaba.wireless.wangwang.msg.ui.viewmodel.message;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.msg.messagev2.businessmodel.AgooPullMessage;
import com.alibaba.wireless.wangwang.util.WWAliUtil;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.AItemVM;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.wangwang.msg.ui.data.InnerToutiaoMessageData;
import com.alibaba.wireless.wangwang.util.TagUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MessageItemVM extends AItemVM<AgooPullMessage> {
    @UIField
    public String detailUrl;
    @UIField
    public CharSequence title;
    @UIField
    public String content;
    @UIField
    public String time;
    @UIField
    public String orderId;
    @UIField
    public String orderPic;
    @UIField
    public String scene;
    @UIField
    public String type;
    @UIField
    public String headPath;
    @UIField
    public String name;

    public MessageItemVM(AgooPullMessage data) {
        super(data);
    }

    @Override
    public void buildObservableFields() {
        // Important messages get a highlighted tag in front of the title; all others show the
        // plain title.
        if (getData().isImportant()) {
            this.title = TagUtil.getContentWithLightTag("重要", getData().getTitle());
        } else {
            this.title = getData().getTitle();
        }
        this.detailUrl = getData().getTargetUrl();
        this.content = getData().getContent();
        this.scene = getData().getScene();
        this.type = getData().getType();
        this.headPath = getData().getHeadPath();
        // The name field is filled from the job id.
        this.name = getData().getJobId();
        this.time = WWAliUtil.formatDate(getData().getSendTime());
        // orderId stays null for messages without an order id; otherwise the id is shown after a
        // fixed label.
        if (!TextUtils.isEmpty(getData().getOrderId())) {
            this.orderId = "订单编号：" + getData().getOrderId();
        }
        this.orderPic = getData().getOrderPic();
    }


    /**
     * Builds sub-items from the JSON array string stored under "aggrArr" in the extra map, and
     * parses it again on every call. Null is returned when the map, the key or the parsed array is
     * missing, or when the array is empty.
     */
    @UIField(bindKey = "itemList")
    public List<InnerToutiaoMessageData> getItemList() {
        Map<String, String> extra = getData().getExtra();
        if (extra == null) {
            return null;
        }

        String aggrArr = extra.get("aggrArr");
        if (aggrArr == null) {
            return null;
        }

        JSONArray jsonArray = JSONArray.parseArray(aggrArr);
        if (jsonArray == null || jsonArray.size() <= 0) {
            return null;
        }

        List<InnerToutiaoMessageData> datas = new ArrayList<InnerToutiaoMessageData>();
        JSONObject jsonObject;
        for (int i = 0; i < jsonArray.size(); i++) {
            jsonObject = jsonArray.getJSONObject(i);
            InnerToutiaoMessageData data = new InnerToutiaoMessageData();
            data.setTitle(jsonObject.getString("title"));
            data.setPushContent(jsonObject.getString("content"));
            data.setSummaryPicture(jsonObject.getString("summaryPicture"));
            data.setMobileTargetLink(jsonObject.getString("mobileTargetLink"));
            // Every sub-item carries the parent message's channel and message ids, not values
            // taken from its own JSON object.
            data.setChannelId(getData().getChannelId());
            data.setMessageId(getData().getMessageId());
            // Only the last element hides its end marker. With three elements, only index 2 is
            // changed; the others keep the class default.
            if (i == jsonArray.size() - 1) {
                data.setEndVisibility(false);
            }
            datas.add(data);
        }

        return datas;
    }

    @UIField(bindKey = "pic")
    public String pic() {
        return getData().getImageUrl();
    }

    /**
     * Returns the same value as pic(), exposed under a second bind key.
     */
    @UIField(bindKey = "image_url")
    public String imageUrl() {
        return getData().getImageUrl();
    }

    @UIField(bindKey = "picVisibilty")
    public Integer picVisibilty() {
        // The picture is shown only when the image url passes isUriValidity.
        if (isUriValidity(getData().getImageUrl())) {
            return View.VISIBLE;
        } else {
            return View.GONE;
        }
    }

    @UIField(bindKey = "orderPicVisibilty")
    public Integer orderPicVisibilty() {
        // Unlike the picture, the order picture needs only a non-empty string, with no scheme
        // check.
        if (!TextUtils.isEmpty(getData().getOrderPic())) {
            return View.VISIBLE;
        } else {
            return View.GONE;
        }
    }

    @UIField(bindKey = "orderIdVisibilty")
    public Integer orderIdVisibilty() {
        if (!TextUtils.isEmpty(getData().getOrderId())) {
            return View.VISIBLE;
        } else {
            return View.GONE;
        }
    }

    @UIField(bindKey = "goDetailVisibilty")
    public Integer goDetailVisibilty() {
        if (isUriValidity(getData().getTargetUrl())) {
            return View.VISIBLE;
        } else {
            return View.GONE;
        }
    }

    private boolean isUriValidity(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("http") || url.startsWith("https")) {
                return true;
            }
            return false;
        }
        return false;
    }

    @UIField(bindKey = "itemLayout")
    public int itemLayout() {
        // "wenzi" is the fallback only when there is no data at all. A message with a null or
        // empty template id is caught by the isEmpty check below.
        AgooPullMessage agooPullMessage = getData();
        String templateId = "wenzi";
        if (agooPullMessage != null) {
            templateId = agooPullMessage.getTemplateId();
        }

        // This check must come before the switch, because switching on a null String throws
        // NullPointerException.
        if (TextUtils.isEmpty(templateId)) {
            return R.layout.darwin_message_list_item;
        }

        switch (templateId) {
            case "wenzi":
                return R.layout.darwin_message_list_item;
            case "datu":
                return R.layout.darwin_message_list_big_pic_item;
            case "dingdan":
                return R.layout.darwin_message_list_order_item;
            case "yunyingwutu":
                return R.layout.darwin_message_list_employee_item;
            case "yunyingyoutu":
                return R.layout.darwin_message_list_employee_pic_item;
            case "2019-new-single-with-image":
                return R.layout.darwin_message_list_employee_single_pic;
            case "2019-new-multi-with-image":
                return R.layout.darwin_message_list_employee_multi_layout;
            // Unknown template ids fall back to the plain text layout, the same one that "wenzi"
            // uses.
            default:
                return R.layout.darwin_message_list_item;
        }
    }
}
