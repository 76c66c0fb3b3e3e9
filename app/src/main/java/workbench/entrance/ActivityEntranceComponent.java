/*
 * UI component that binds an ActivityEntrancePOJO to a fixed layout. Before the parent binding
 * runs, it copies the "bgImageUrl" style value into the data's content. Each method first asks the
 * static $surgeonFlag hook whether it handles a given id, "1" to "4". If it does, the hook's
 * result is used and the local code is skipped.
 */
package workbench.entrance;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;
import com.alibaba.wireless.workbench.component.activityentrance.ActivityEntrancePOJO;
import com.alibaba.wireless.workbench.component.activityentrance.Content;

public final class ActivityEntranceComponent extends BaseMVVMComponent<ActivityEntrancePOJO> {
    /**
     * Static and shared by every instance; each overridden method checks it before running its own
     * code.
     */
    private static transient ISurgeon $surgeonFlag;
    private static final String KEY_IMG_URL = "bgImageUrl";

    @Override // com.alibaba.wireless.roc.mvvm.BaseMVVMComponent, com.alibaba.wireless.roc.component.RocComponent
    public final int getLayoutId() {
        ISurgeon iSurgeon = $surgeonFlag;
        return (InstrumentAPI.support(iSurgeon, "1") ? ((Integer) iSurgeon.surgeon$dispatch("1", new Object[]{this})).intValue() : R.layout.workbench_activity_entrance_layout);
    }

    @Override // com.alibaba.wireless.roc.mvvm.BaseMVVMComponent, com.alibaba.wireless.roc.component.RocComponent
    public final Class<ActivityEntrancePOJO> getTransferClass() {
        ISurgeon iSurgeon = $surgeonFlag;
        return (InstrumentAPI.support(iSurgeon, "3") ? (Class) iSurgeon.surgeon$dispatch("3", new Object[]{this}) : ActivityEntrancePOJO.class);
    }

    @Override
    public final void bindData(Object data) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, data});
            return;
        }
        // mData is the data held before this call, because super.bindData(data) only runs
        // afterwards; when mData or its content is null, the content update is skipped.
        if (!(this.mData == null || this.mData.getContent() == null)) {
            Content content = this.mData.getContent();
            ISurgeon styleSurgeon = $surgeonFlag;
            String bgImageUrl;
            // Hook id "4" replaces only the style lookup; its result still goes into
            // setBgImageUrl.
            if (InstrumentAPI.support(styleSurgeon, "4")) {
                bgImageUrl = (String) styleSurgeon.surgeon$dispatch("4", new Object[]{this});
            } else {
                // The background image comes from the component style, if one is set
                RocComponent rocComponent = this.mRocComponent;
                // With no RocComponent or no style, the URL is "" rather than null.
                bgImageUrl = rocComponent != null && rocComponent.getStyle() != null ? getStyle(KEY_IMG_URL) : "";
            }
            content.setBgImageUrl(bgImageUrl);
        }
        // Reached on every path not taken over by hook "2", and always after any content change.
        super.bindData(data);
    }

    public ActivityEntranceComponent(Context context) {
        super(context);
    }
}
