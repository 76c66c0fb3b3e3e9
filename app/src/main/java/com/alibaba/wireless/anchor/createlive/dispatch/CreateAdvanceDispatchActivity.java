/*
 * Routes the create-advance entry: onCreate starts the LiveProcessAB check with this activity as
 * its callback, and when onResult fires the activity opens either ArtcLiveActivity in
 * create-advance mode or PublishNoticeActivity, depending on LiveExtraUtil's forceNew flag. It
 * then waits for that screen to return and finishes, so it only sits between the caller and the
 * chosen page.
 */
package com.alibaba.wireless.anchor.createlive.dispatch;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.wireless.anchor.createlive.support.utils.ILiveProcessCallback;
import com.alibaba.wireless.anchor.createlive.support.utils.LiveExtraUtil;
import com.alibaba.wireless.anchor.createlive.support.utils.LiveProcessAB;
import com.alibaba.wireless.anchor.live.ArtcLiveActivity;
import com.alibaba.wireless.anchor.notice.PublishNoticeActivity;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.ut.DataTrack;

public class CreateAdvanceDispatchActivity extends AppCompatActivity implements ILiveProcessCallback {

    public static final int REQUEST_ADVANCE_DISPATCH = 111;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 进行实验判断
        LiveProcessAB liveProcessAB = LiveProcessAB.INSTANCE;
        // Nothing is opened here; the chosen screen is started only after the check calls back
        // through onResult.
        liveProcessAB.getProcessType(this);
    }

    private void dispatchActivity() {
        Intent intent = null;
        // The flag is read at dispatch time, so whatever the process check stored before calling
        // onResult decides the branch.
        if (LiveExtraUtil.INSTANCE.getForceNew()) {
            intent = new Intent(this, ArtcLiveActivity.class);
            Bundle bundle = new Bundle();
            // The type_create_advance extra sets this route apart from the create-live dispatcher,
            // which sends type_create_live to the same activity.
            bundle.putString("show_type", "type_create_advance");
            intent.putExtras(bundle);
            // A click event is logged only on the new-flow branch; the notice-page route records
            // nothing here.
            DataTrack.getInstance().viewClick("liveAnchorStationBeta","forecast_page_entrance_click");
        } else {
            intent = new Intent(this, PublishNoticeActivity.class);
        }
        startActivityForResult(intent, REQUEST_ADVANCE_DISPATCH);
    }

    @Override
    public void onResult() {
        dispatchActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever result code comes back, returning from the dispatched screen closes this
        // activity too, so the user lands back on the caller.
        if (REQUEST_ADVANCE_DISPATCH == requestCode) {
            finish();
        }
    }
}
