/*
 * Holds observable fields for a topic header that views bind to. build fills them from a topic
 * detail response, and a missing detail hides the whole header. setArrowVisible can then override
 * the arrow state that build sets.
 */
package com.alibaba.wireless.v5.pick.mvvm;

import android.view.View;

import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.v5.pick.model.TopicModel;
import com.alibaba.wireless.v5.pick.request.QueryTopicDetailResponseData;

public class TopicHeaderUiModel {
    public TopicHeaderUiModel(){
    }

    private OBField<String> cover=new OBField<String>();
    private OBField<String> topicTitle=new OBField<String>();
    private OBField<String> joinCount=new OBField<String>();
    private OBField<String> readCount=new OBField<String>();
    private OBField<String> topicDesc=new OBField<String>();
    private OBField<Integer> arrowVisible=new OBField<Integer>();
    private OBField<Integer> visible=new OBField<Integer>();

    public void build(QueryTopicDetailResponseData data){
        // Only the header visibility changes here; every other field keeps its previous value.
        if(data==null || data.getTopicDetail()==null){
            visible.set(View.GONE);
            return;
        }
        visible.set(View.VISIBLE);
        arrowVisible.set(View.VISIBLE);
        TopicModel model=data.getTopicDetail();
        cover.set(model.getCoverImageUrl());
        topicTitle.set(model.getTitle());
        // Counts get a fixed text suffix, so a participator count of 12 becomes "12" followed by
        // that suffix.
        joinCount.set(model.getParticipatorCount()+"参与");
        readCount.set(model.getBrowsingCount()+"阅读");
        topicDesc.set(model.getContent());
        // canPublish is declared further down, but field initializers run at construction, so it
        // is never null here.
        canPublish.set(model.isCanPublish()? View.VISIBLE:View.GONE);
    }

    /**
     * build always resets the arrow to VISIBLE, so this must be called after build to keep it
     * hidden.
     */
    public void setArrowVisible(boolean visible){
        arrowVisible.set(visible? View.VISIBLE:View.GONE);
    }

    private OBField<Integer> canPublish=new OBField<Integer>();
}
