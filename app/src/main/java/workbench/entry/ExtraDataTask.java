package workbench.entry;

import android.text.TextUtils;

import android.view.View;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.workbench.component.entry.EntryCardPOJO;
import com.alibaba.wireless.workbench.component.spacex.common.WorkbenchCommonSpacexContentPOJO;
import com.alibaba.wireless.workbench.request.MyAliEntryExtraModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * This runs on the main thread to apply the extra-data response to a card, then binds the card and
 * exposes it.
 */
public final class ExtraDataTask implements Runnable {
    private static transient ISurgeon $surgeonFlag;

    public final EntryCardComponent owner;
    public final EntryCardPOJO pojo;
    public final List<MyAliEntryExtraModel> extraModels;

    public ExtraDataTask(EntryCardComponent entryCardComponent, EntryCardPOJO entryCardPOJO, List<MyAliEntryExtraModel> list) {
        this.owner = entryCardComponent;
        this.pojo = entryCardPOJO;
        this.extraModels = list;
    }

    @Override
    public final void run() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // The host is shown before any filtering, so a failed or empty response still makes the
        // card visible.
        if (this.owner.mHost != null) {
            this.owner.contentLoaded = true;
            this.owner.mHost.setVisibility(View.VISIBLE);
        }
        try {
            if (this.extraModels != null && this.extraModels.size() > 0 && this.pojo != null) {
                if (this.pojo.content != null && this.pojo.content.size() > 0) {
                    // keep the entries the server marks visible and show their unread counts
                    List content = this.pojo.content;
                    HashMap visibleByKey = new HashMap();
                    HashMap unreadByKey = new HashMap();
                    for (MyAliEntryExtraModel myAliEntryExtraModel : this.extraModels) {
                        visibleByKey.put(myAliEntryExtraModel.getKey(), "true".equals(myAliEntryExtraModel.getVisiable()));
                        unreadByKey.put(myAliEntryExtraModel.getKey(), myAliEntryExtraModel.getUnreadMsg());
                    }
                    ArrayList visibleContent = new ArrayList();
                    Iterator it = content.iterator();
                    while (it.hasNext()) {
                        WorkbenchCommonSpacexContentPOJO workbenchCommonSpacexContentPOJO = (WorkbenchCommonSpacexContentPOJO) it.next();
                        // Items the server does not mention are kept. Items it mentions are kept
                        // only when visiable is "true".
                        if (visibleByKey.containsKey(workbenchCommonSpacexContentPOJO.key)) {
                            if (((Boolean) visibleByKey.get(workbenchCommonSpacexContentPOJO.key)).booleanValue()) {
                                visibleContent.add(workbenchCommonSpacexContentPOJO);
                                try {
                                    if (!TextUtils.isEmpty((CharSequence) unreadByKey.get(workbenchCommonSpacexContentPOJO.key))) {
                                        // A count that is not numeric is caught per item, so it
                                        // skips only that badge and the item is still kept.
                                        int parseInt = Integer.parseInt((String) unreadByKey.get(workbenchCommonSpacexContentPOJO.key));
                                        workbenchCommonSpacexContentPOJO.isShowCount.set(Boolean.valueOf(parseInt > 0));
                                        // Counts above 99 show as "99+". A value such as "0" sets
                                        // the text but hides the badge.
                                        workbenchCommonSpacexContentPOJO.count.set(parseInt <= 99 ? (String) unreadByKey.get(workbenchCommonSpacexContentPOJO.key) : "99+");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            visibleContent.add(workbenchCommonSpacexContentPOJO);
                        }
                    }
                    this.pojo.content = visibleContent;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The data is rebound and exposed only when the domain model holds a different object.
            // If bindData already set this same POJO, exposure is skipped here.
            if (this.owner.mHost != null && EntryCardComponent.domainModelForCheck(this.owner) != null && this.pojo != null
                    && EntryCardComponent.domainModelForCompare(this.owner).getData() != this.pojo) {
                EntryCardComponent.domainModelForUpdate(this.owner).setData(this.pojo);
                if (this.pojo.content != null && this.pojo.content.size() > 0) {
                    for (WorkbenchCommonSpacexContentPOJO workbenchCommonSpacexContentPOJO2 : this.pojo.content) {
                        if (TextUtils.isEmpty(this.pojo.expo_data)) {
                            this.pojo.expo_data = workbenchCommonSpacexContentPOJO2.key;
                            continue;
                        }
                        // This uses "&&" as the separator, unlike the "@@" used in bindData, and
                        // appends to any expo_data that is already set.
                        this.pojo.expo_data = this.pojo.expo_data + "&&" + workbenchCommonSpacexContentPOJO2.key;
                    }
                }
                this.owner.exposeComponent();
            }
        }
    }
}
