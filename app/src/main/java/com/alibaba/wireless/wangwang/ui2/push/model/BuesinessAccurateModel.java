package com.alibaba.wireless.wangwang.ui2.push.model;

import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.msg.IMsg;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.wangwang.util.WWAliUtil;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * List row for one business sender, bound to item views through the UIField keys; compareTo orders
 * by publishTime and equals matches on supplierLoginId.
 */
public class BuesinessAccurateModel implements Serializable,Cloneable,Comparable<BuesinessAccurateModel>,IMTOPDataObject{
    @UIField (bindKey = "business_content")
    public String messageTitle;

    @UIField (bindKey = "business_pic")
    public String supplierIcon;

    @UIField (bindKey = "business_title")
    private String supplierName;

    @UIField (bindKey = "business_time")
    public String publishTime = "0";

    public int unReadCount;

    public  String supplierLoginId;
    public OBField<String> msg_number = new OBField<String>("");
    public OBField<Integer> msg_number_visible = new OBField<Integer>(View.GONE);
    public String displayMode = IMsg.DISPLAY_MODE_NUMBER;

    public String getSupplierLoginId() {
        return supplierLoginId;
    }

    public void setSupplierLoginId(String supplierLoginId) {
        this.supplierLoginId = supplierLoginId;
    }

    public String getMessageTitle() {
        return messageTitle;
    }
    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public String getIconUrl() {
        return supplierIcon;
    }

    public void setIconUrl(String iconUrl) {
        this.supplierIcon = iconUrl;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }
    public String getDisplayMode() {
        return displayMode;
    }
    public void setDisplayMode(String displayMode) {
        this.displayMode = displayMode;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    @UIField(bindKey = "itemLayout")
    public int getLayout(){
        return R.layout.business_accurate_item;
    }

    /**
     * Negative counts are ignored and leave every field as it was. Counts from 1 to 99 show as
     * digits, 100 or more show "N", and 0 hides the badge.
     */
    public void setMsgNumber(int count) {
        if (count >= 0) {
            unReadCount = count;
            if (count == 0) {
                msg_number_visible.set(View.GONE);
            } else if (count > 0 && count <= 99) {
                String number = String.valueOf(count);
                msg_number.set(number);
                msg_number_visible.set(View.VISIBLE);
            } else {
                msg_number.set("N");
                msg_number_visible.set(View.VISIBLE);
            }
        }
    }

    /**
     * Call once per instance after the fields are filled. It replaces publishTime with display
     * text, so a second call, or compareTo afterwards, would fail to parse it.
     */
    public void build(){
        setMsgNumber(unReadCount);
        if (TextUtils.isEmpty(publishTime)){
            publishTime = "";
        }else {
            publishTime = WWAliUtil.formatMsgDate(Long.parseLong(publishTime));
        }

    }

    /**
     * Sorts newest first: a record whose time is later than this one's gives 1. Both times must
     * still be numeric strings.
     */
    @Override
    public int compareTo(@NonNull BuesinessAccurateModel buesinessAccurateModel) {
        int result = -1;
        if (buesinessAccurateModel!=null){
            if (Long.parseLong(buesinessAccurateModel.publishTime)>Long.parseLong(publishTime)){
                result = 1;
            }else if (Long.parseLong(buesinessAccurateModel.publishTime)>=Long.parseLong(publishTime)){
                result = 0;
            }
        }
        return result;
    }

    @Override
    public BuesinessAccurateModel clone() throws CloneNotSupportedException {
        BuesinessAccurateModel o = null;
        try{
            o = (BuesinessAccurateModel)super.clone();
        }catch(CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares only supplierLoginId, so two rows for the same supplier count as equal whatever
        // their other fields hold.
        if (((BuesinessAccurateModel) obj).getSupplierLoginId().equals(this.getSupplierLoginId())){ //判断内容
            return true;
        }
        return  false;
    }
}
