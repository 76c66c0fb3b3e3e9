/*
 * Inflates the buyer invitation card and fills it from a DataBinding. initView caches the
 * containers that onDataBinding later shows or hides, so it must run first. A missing or zero
 * count hides the card; otherwise texts, links, the image and up to two tags are bound, with long
 * tag values shortened by byte length.
 */
package com.alibaba.wireless.workbench.component_repo.daerwen.buyer.invitation;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.roc.data.StringComponentData;
import com.alibaba.wireless.workbench.component_repo.daerwen.seller.base.ABaseDaerwenComponent;
import com.alibaba.wireless.workbench.support.databinding.DataBinding;

public class InvitationComponent extends ABaseDaerwenComponent{

    /**
     * Looked up once in initView and toggled on every binding; they stay null until initView has
     * run.
     */
    private View layTitlebar;
    private View layContent;
    private View layTag01,layTag02;

    public InvitationComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        return View.inflate(mContext.getApplicationContext(), R.layout.workbench_buyer_invitation, null);
    }

    @Override
    public void initView(){
        super.initView();
        layTitlebar=getView().findViewById(R.id.lay_titlebar);
        layContent=getView().findViewById(R.id.lay_content);
        layTag01=getView().findViewById(R.id.lay_tag_01);
        layTag02=getView().findViewById(R.id.lay_tag_02);
    }


    @Override
    protected void onDataBinding(StringComponentData _data, DataBinding data) {
        super.onDataBinding(_data, data);

        // count is read as a string: an empty value and the literal "0" both return before any
        // text or tag is bound.
        String count=data.getString("count");
        if(TextUtils.isEmpty(count) || "0".equals(count)){
            layTitlebar.setVisibility(View.GONE);
            layContent.setVisibility(View.GONE);
            return;
        }

        layTitlebar.setVisibility(View.VISIBLE);
        layContent.setVisibility(View.VISIBLE);

        data.bindText(getView(), R.id.txt_titlebar_desc, "subtitle");
        // The subtitle carries both text and a listUrl link, while the button and the whole
        // content block open the same url.
        data.bindLink(getView(), R.id.txt_titlebar_desc, "listUrl", getSpmc());

        data.bindLink(getView(), R.id.btn, "url", getSpmc());
        data.bindLink(getView(), R.id.lay_content, "url", getSpmc());

        data.bindText(getView(), R.id.txt_mark_text, "mainRightTitle");
        data.bindText(getView(), R.id.txt_mark, "mainRightType");
        data.bindText(getView(), R.id.txt_desc, "title");
        data.bindText(getView(), R.id.txt_title, "companyName");

        data.bindText(getView(), R.id.btn, "btn");
        data.bindImage(getView(), R.id.img, "icon");


        // Three or more tags are bound like two: only the first two tags are shown.
        JSONArray tags = data.getArr("tags");
        if(tags.size()==0){
            layTag01.setVisibility(View.GONE);
            layTag02.setVisibility(View.GONE);
        }else if(tags.size()==1){
            layTag01.setVisibility(View.VISIBLE);
            layTag02.setVisibility(View.GONE);

            // Each tag gets its own DataBinding so title and value are read from that tag, not the
            // component data.
            DataBinding binding=new DataBinding(mContext, tags.getJSONObject(0));
            binding.bindText(getView(), R.id.txt_tag_01, "title");
            binding.bindText(getView(), R.id.txt_tag_text_01, "value", new DataBinding.StringFormat() {
                @Override
                public String format(TextView txt, JSONObject data, String text) {
                    // The limit is the byte length of a 15-character CJK string, 45 bytes in
                    // UTF-8: a 20-character CJK value (60 bytes) becomes 15 characters plus "...",
                    // while a 40-character ASCII value stays whole.
                    if(!TextUtils.isEmpty(text) && text.getBytes().length > "一二三四五六七八九十一二三四五".getBytes().length){
                        return text.substring(0,15)+"...";
                    }else {
                        return text;
                    }
                }
            });
        }else if(tags.size()>=2){
            layTag01.setVisibility(View.VISIBLE);
            layTag02.setVisibility(View.VISIBLE);
            DataBinding binding=new DataBinding(mContext, tags.getJSONObject(0));
            binding.bindText(getView(), R.id.txt_tag_01, "title");
            binding.bindText(getView(), R.id.txt_tag_text_01, "value", new DataBinding.StringFormat() {
                @Override
                public String format(TextView txt, JSONObject data, String text) {
                    // Sharing the row with a second tag, the first value is capped at 18 bytes: an
                    // 8-character CJK value (24 bytes) is cut to 6 characters plus "...".
                    if(!TextUtils.isEmpty(text) && text.getBytes().length > "一二三四五六".getBytes().length){
                        return text.substring(0,6)+"...";
                    }else {
                        return text;
                    }
                }
            });
            DataBinding binding2=new DataBinding(mContext, tags.getJSONObject(1));
            binding2.bindText(getView(), R.id.txt_tag_02, "title");
            binding2.bindText(getView(), R.id.txt_tag_text_02, "value", new DataBinding.StringFormat() {
                @Override
                public String format(TextView txt, JSONObject data, String text) {
                    // The second tag is one character tighter: beyond 15 bytes, only the first 5
                    // characters are kept.
                    if(!TextUtils.isEmpty(text) && text.getBytes().length > "一二三四五".getBytes().length){
                        return text.substring(0,5)+"...";
                    }else {
                        return text;
                    }
                }
            });
        }
    }
}
