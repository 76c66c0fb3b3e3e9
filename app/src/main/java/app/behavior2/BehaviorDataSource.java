/*
 * Keeps a message-sync data source tied to login state and behavior triggers. The constructor
 * refreshes at once when a user is logged in, attaches a login listener, and registers one shared
 * callback with BehaviorManager for every given BehaviorItem, so any matching scene trigger calls
 * refresh(). Each method first asks the class's ISurgeon hook whether it handles a given key and,
 * if so, hands the call to it instead of running its body.
 */
package app.behavior2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.behavior.listener.TriggerCallback;
import com.alibaba.wireless.container.msgsync.DataSource;
import com.alibaba.wireless.container.msgsync.SyncLoginListener;
import com.alibaba.wireless.rehoboam.runtime.BehaviorItem;
import com.alibaba.wireless.user.AliMemberService;

import java.util.List;
import java.util.Map;

import com.alibaba.wireless.behavior.BehaviorManager;
import service.ServiceLocator;

public final class BehaviorDataSource extends DataSource {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Created by the field initializer, so it is already non-null when the constructor registers
     * it; every registered item shares this one instance.
     */
    public final TriggerCallback triggerCallback = new TriggerCallback() {
        private static transient ISurgeon $surgeonFlag;

        @Override // com.alibaba.wireless.behavior.listener.TriggerCallback
        public final void trigger(String sceneName, String triggerName, Map<String, Object> map) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, sceneName, triggerName, map});
                return;
            }
            // The scene, trigger and map arguments are not used; any trigger simply refreshes the
            // outer source.
            BehaviorDataSource.this.refresh();
        }
    };
    public List<BehaviorItem> behaviorItems;

    public BehaviorDataSource(String sourceName, List<BehaviorItem> items) {
        this.sourceName = sourceName;
        ISurgeon surgeon = $surgeonFlag;
        // When the hook takes key "2", the login check and login listener are skipped, but trigger
        // registration below still runs.
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
        } else {
            AliMemberService aliMemberService = ServiceLocator.get(AliMemberService.class);
            boolean isLogin = aliMemberService.isLogin();
            if (isLogin) {
                refresh();
            }
            aliMemberService.addLoginListener(new SyncLoginListener(this));
        }
        // A null list leaves behaviorItems null and registers nothing.
        if (items != null) {
            this.behaviorItems = items;
            for (BehaviorItem behaviorItem : items) {
                BehaviorManager.getInstance().registerTrigger(behaviorItem.getSceneName(), behaviorItem.getTriggerName(), behaviorItem.getActionName(), this.triggerCallback);
            }
        }
    }

    public final void refresh() {
        ISurgeon surgeon = $surgeonFlag;
        // The work happens only through the hook's key "1"; without it the method returns
        // immediately.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
        }
    }
}
