/*
 * Binds a two-item live card: bindData copies the first two entries of feedList into cardData1 and
 * cardData2, bindStyle parses the Roc component's style map into one reused WorkbenchCommonStyle,
 * and setCardStyle hands that object to the card data. Click events handled on the main thread
 * read the bound data again and navigate to a title, advert or feed URL, with the component's spm
 * value added as a query parameter. The style reaches the data only if bindStyle has already run
 * when bindData is called.
 */
package com.alibaba.wireless.workbench.component.live;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.workbench.component.StyleAdapterComponent;
import com.alibaba.wireless.workbench.component.WorkbenchCommonStyle;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Map;

public class WorkbenchLiveCard extends StyleAdapterComponent<LiveCardPOJO> {
    /**
     * Created by the first parse and reused afterwards. setCardStyle hands this same object to the
     * bound data, so a later parse also changes the style already attached to that data.
     */
    private WorkbenchCommonStyle mWorkbenchCommonStyle;
    public int getLayoutId(){
        return R.layout.workbench_live_card_layout;
    }

    public Class<LiveCardPOJO> getTransferClass() {
        return LiveCardPOJO.class;
    }

    public WorkbenchLiveCard(Context contextValue){
        super(contextValue);
    }

    @Override
    public void bindData(Object data) {
        // The instanceof check also rejects null. In either case the data is still passed to the
        // superclass below.
        if(data!=null && data instanceof LiveCardPOJO){
            LiveCardPOJO liveCardPOJO = (LiveCardPOJO) data;

            // The card is only shown when at least two feeds are available
            if (liveCardPOJO.feedList != null && liveCardPOJO.feedList.size() >= 2) {
                // This only ever sets show to true. With fewer than two feeds, show, cardData1,
                // cardData2 and style keep whatever values the object already had.
                liveCardPOJO.show.set(true);
                liveCardPOJO.cardData1 = liveCardPOJO.feedList.get(0);
                liveCardPOJO.cardData2 = liveCardPOJO.feedList.get(1);
                setCardStyle(liveCardPOJO);
            }
        }
        // Runs after the fields above are filled, so the superclass binds data that already holds
        // both cards and the style.
        super.bindData(data);
    }

    @Override
    public void bindStyle() {
        // With no Roc component, the stored style stays as it was.
        if(mRocComponent!=null){
            Object object = mRocComponent.getStyle();
            // In debug builds a malformed style value throws out of this method. In release builds
            // the same failure is caught and only logged under the roc tag, leaving the fields
            // parsed before it already set.
            if (Global.isDebug()) {
                if(object!=null && object instanceof Map){
                    Map mapValue = (Map) object;
                    setWorkbenchCommonStyle(mapValue);
                }
            } else {
                try {
                    if(object!=null && object instanceof Map){
                        Map mapValue = (Map) object;
                        setWorkbenchCommonStyle(mapValue);
                    }
                } catch (Exception e) {
                    Log.e("roc", "parse style exception:" + e.getMessage());
                }
            }
        }
    }

    private void setWorkbenchCommonStyle(Map mapValue){
        if(mWorkbenchCommonStyle==null){
            mWorkbenchCommonStyle = new WorkbenchCommonStyle();
        }
        // Each numeric key takes a decimal string. For example, "12" gives 12, and a missing key
        // or "" gives 0. A non-numeric string throws NumberFormatException, and a non-String value
        // throws ClassCastException.
        mWorkbenchCommonStyle.left = TextUtils.isEmpty((String) mapValue.get("left")) ? 0 : Integer.parseInt((String) mapValue.get("left"));
        mWorkbenchCommonStyle.right = TextUtils.isEmpty((String) mapValue.get("right")) ? 0 : Integer.parseInt((String) mapValue.get("right"));
        mWorkbenchCommonStyle.top = TextUtils.isEmpty((String) mapValue.get("top")) ? 0 : Integer.parseInt((String) mapValue.get("top"));
        mWorkbenchCommonStyle.bottom = TextUtils.isEmpty((String) mapValue.get("bottom")) ? 0 : Integer.parseInt((String) mapValue.get("bottom"));
        mWorkbenchCommonStyle.row = TextUtils.isEmpty((String) mapValue.get("row")) ? 0 : Integer.parseInt((String) mapValue.get("row"));
        mWorkbenchCommonStyle.verticalSpace = TextUtils.isEmpty((String) mapValue.get("verticalSpace")) ? 0 : Integer.parseInt((String) mapValue.get("verticalSpace"));
        // String.valueOf turns a missing key into the text "null". The title click URL is kept
        // null instead, so the isEmpty check in onEvent skips it.
        mWorkbenchCommonStyle.title = String.valueOf(mapValue.get("title"));
        mWorkbenchCommonStyle.subTitle = String.valueOf(mapValue.get("subTitle"));
        mWorkbenchCommonStyle.titleClickUrl = mapValue.get("titleClickUrl") == null ? null : String.valueOf(mapValue.get("titleClickUrl"));
        mWorkbenchCommonStyle.cardClickUrl = String.valueOf(mapValue.get("cardClickUrl"));
        // Only the text "true" turns a flag on. A Boolean true also works because String.valueOf
        // gives "true", while a missing key gives "null" and so false.
        mWorkbenchCommonStyle.isShowSubTitle = "true".equals(String.valueOf(mapValue.get("isShowSubTitle")));
        mWorkbenchCommonStyle.isShowRightIcon = "true".equals(String.valueOf(mapValue.get("isShowRightIcon")));
        mWorkbenchCommonStyle.isExtraData = "true".equals(String.valueOf(mapValue.get("isExtraData")));
    }

    private void setCardStyle(LiveCardPOJO liveCardPOJO) {
        if(liveCardPOJO!=null){
            // If bindStyle has not parsed a style yet, the data keeps its existing style
            // reference.
            if(mWorkbenchCommonStyle!=null){
                liveCardPOJO.style = mWorkbenchCommonStyle;
            }
        }

    }

    @Override
    public void setRocComponent(RocComponent component) {
        super.setRocComponent(component);
        // Every component set on this card gets setRefreshComponent(true) after the superclass
        // setter has handled it.
        mRocComponent.setRefreshComponent(true);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        // Only the names titleClick, liveCardClick1 and liveCardClick2 lead to navigation. Any
        // other name, or an empty one, does nothing.
        String eventName = event.getEvent();
        if(TextUtils.isEmpty(eventName)){
            return;
        }
        if(eventName.equals("titleClick")){
            if (domainModel != null && domainModel.getData() != null) {
                if (domainModel.getData() instanceof LiveCardPOJO) {
                    LiveCardPOJO liveCardPOJO = (LiveCardPOJO) domainModel.getData();
                    if (liveCardPOJO.style != null && !TextUtils.isEmpty(liveCardPOJO.style.titleClickUrl)) {
                        // The spm value from getSpmc is added to the title URL as a query
                        // parameter before navigating.
                        Uri uri = appendUriQuery(liveCardPOJO.style.titleClickUrl, "spm", mRocComponent.getSpmc());
                        Nav.from(null).to(uri);
                    }
                }
            }
        }else if(eventName.equals("liveCardClick1") || eventName.equals("liveCardClick2")){
            if (domainModel != null && domainModel.getData() != null) {
                if (domainModel.getData() instanceof LiveCardPOJO) {
                    LiveCardPOJO liveCardPOJO = (LiveCardPOJO) domainModel.getData();
                    // Card clicks also need a parsed style, even though the URL comes from the
                    // card data.
                    if (liveCardPOJO.style != null ) {
                        // liveCardClick1 maps to cardData1 and liveCardClick2 to cardData2, which
                        // are the first and second feeds picked in bindData.
                        LiveCardData liveCardData = null;
                        if (eventName.equals("liveCardClick1")) {
                            liveCardData = liveCardPOJO.cardData1;
                        } else if (eventName.equals("liveCardClick2")) {
                            liveCardData = liveCardPOJO.cardData2;
                        }
                        // Status 1 opens the advert page, statuses 2 and 3 open the feed page
                        String url = "";
                        if (liveCardData != null) {
                            if (liveCardData.status == 1) {
                                url = liveCardData.advertUrl;
                            } else if (liveCardData.status == 2 || liveCardData.status == 3) {
                                url = liveCardData.feedUrl;
                            }
                        }
                        // Any other status, or a null card, leaves url empty and skips navigation,
                        // as does an empty advert or feed URL. For example, status 3 with feedUrl
                        // set navigates to that feed URL plus the spm parameter.
                        if (!TextUtils.isEmpty(url)) {
                            Uri uri = appendUriQuery(url, "spm", mRocComponent.getSpmc());
                            Nav.from(null).to(uri);
                        }
                    }
                }
            }

        }
    }

    
}
