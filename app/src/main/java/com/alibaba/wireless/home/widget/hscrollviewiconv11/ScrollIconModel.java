/*
 * Holds one icon's display and tracking data, built from a JSON object by parser. parser copies
 * the fields and sets missing frequency values to "0". It decides whether the badge shows by
 * passing the badge Lottie, both frequencies and the spmd to IconBubbleManager, and it strips the
 * query from the event Lottie URL. The exposed and event-Lottie flags start false and are set
 * later by the icon row view.
 */
package com.alibaba.wireless.home.widget.hscrollviewiconv11;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;

public class ScrollIconModel {

    private String img;
    private String title;
    private String titleColor;
    private String badgeLottie;
    private String eventLottieUrl;
    private String frequencyExpose;
    private String frequency;
    private boolean isPlay;
    private boolean  exposed;   //是否已经曝光
    /**
     * Computed once in parser; stays false when no badge Lottie is given or parsing fails before
     * that step.
     */
    private boolean  isShowBubble;
    /**
     * Set true by the row view when an event names this icon's spmd.
     */
    private boolean isShowEventLottie  =false;
    private String targetUrl;
    private String spmd;
    private TrackInfoDo trackInfo;
    private boolean mindBubble;


    /**
     * Never returns null: the model is created before any read and every exception is swallowed,
     * so a bad object yields a partly filled model. For example, a non-numeric frequency makes
     * Integer.parseInt throw: fields read so far, including the raw event Lottie URL, are kept,
     * isShowBubble stays false and the URL keeps its query. A null jsonObject gives an empty
     * model.
     */
    public static ScrollIconModel parser(JSONObject jsonObject) {
        ScrollIconModel scrollIconModel = null;
        try {
            scrollIconModel = new ScrollIconModel();
            scrollIconModel.img = jsonObject.getString("img");
            scrollIconModel.title = jsonObject.getString("title");
            scrollIconModel.titleColor = jsonObject.getString("titleColor");
            scrollIconModel.badgeLottie = jsonObject.getString("badgeLottie");
            scrollIconModel.frequencyExpose = jsonObject.getString("frequencyExpose");
            // Missing values become "0" so parseInt below gets a number; present but non-numeric
            // values still throw.
            if(scrollIconModel.frequencyExpose == null){
                scrollIconModel.frequencyExpose = "0";
            }
            scrollIconModel.frequency = jsonObject.getString("frequency");
            if(scrollIconModel.frequency == null){
                scrollIconModel.frequency = "0";
            }
            scrollIconModel.targetUrl = jsonObject.getString("targetUrl");
            scrollIconModel.spmd = jsonObject.getString("spmd");
            scrollIconModel.trackInfo = jsonObject.getObject("trackInfo",TrackInfoDo.class);
            // getBooleanValue yields false when the key is absent.
            scrollIconModel.mindBubble = jsonObject.getBooleanValue("mindBubble");
            scrollIconModel.eventLottieUrl = jsonObject.getString("eventLottieUrl");
            if(!TextUtils.isEmpty(scrollIconModel.badgeLottie)){
                // The only place in this class where the two frequency strings are read as
                // numbers.
                scrollIconModel.isShowBubble =IconBubbleManager.newInstance().tiredControl(scrollIconModel.badgeLottie,Integer.parseInt(scrollIconModel.frequencyExpose),Integer.parseInt(scrollIconModel.frequency),scrollIconModel.spmd);
            }else{
                scrollIconModel.isShowBubble = false;
            }
            if(!TextUtils.isEmpty(scrollIconModel.eventLottieUrl)) {
                // Removes the query but keeps scheme, host, path and fragment, so a URL ending in
                // anim.json?v=2 becomes one ending in anim.json; the stripped form replaces the
                // stored URL only when it is non-empty.
                Uri.Builder builder = Uri.parse(scrollIconModel.eventLottieUrl).buildUpon();
                builder.clearQuery();
                String eventLottieUrl = builder.build().toString();
                if(!TextUtils.isEmpty(eventLottieUrl)){
                    scrollIconModel.eventLottieUrl = eventLottieUrl;
                }
            }
        }catch (Exception e){

        }
        return scrollIconModel;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }


    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getBadgeLottie() {
        return badgeLottie;
    }

    public void setBadgeLottie(String badgeLottie) {
        this.badgeLottie = badgeLottie;
    }

    public String getFrequencyExpose() {
        return frequencyExpose;
    }

    public void setFrequencyExpose(String frequencyExpose) {
        this.frequencyExpose = frequencyExpose;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public boolean isExposed() {
        return exposed;
    }

    public void setExposed(boolean exposed) {
        this.exposed = exposed;
    }

    public boolean isShowBubble() {
        return isShowBubble;
    }

    /**
     * Overrides the value parser derived from the bubble check.
     */
    public void setShowBubble(boolean showBubble) {
        isShowBubble = showBubble;
    }

    /**
     * There is no setter, so spmd stays as parser read it; the row view uses it to match events
     * and to build exposure names.
     */
    public String getSpmd() {
        return spmd;
    }


    public TrackInfoDo getTrackInfo() {
        return trackInfo;
    }

    public void setTrackInfo(TrackInfoDo trackInfo) {
        this.trackInfo = trackInfo;
    }

    public boolean isMindBubble() {
        return mindBubble;
    }

    public void setMindBubble(boolean mindBubble) {
        this.mindBubble = mindBubble;
    }

    public String getEventLottieUrl() {
        return eventLottieUrl;
    }

    public void setEventLottieUrl(String eventLottieUrl) {
        this.eventLottieUrl = eventLottieUrl;
    }

    public boolean isShowEventLottie() {
        return isShowEventLottie;
    }

    public void setShowEventLottie(boolean showEventLottie) {
        isShowEventLottie = showEventLottie;
    }
}
