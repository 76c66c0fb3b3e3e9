package screenshot;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.alibaba.wireless.voiceofusers.FeedbackMgr;

/**
 * The float view offered after a screenshot: tapping it opens feedback for the screenshot at
 * path. The caller attaches gestureView and runs delayedTask to take it away again.
 */
public final class GestureRequestListener implements View.OnClickListener {

    public final Activity activity;
    public final String path;
    public final View gestureView;

    /** Detaches the float view; does nothing once it is detached. */
    public final Runnable delayedTask = new Runnable() {
        @Override
        public void run() {
            remove();
        }
    };

    public GestureRequestListener(Activity activity, String path) {
        this.activity = activity;
        this.path = path;
        this.gestureView = View.inflate(activity, R.layout.screenshot_feedback_floatview, null);
        this.gestureView.findViewById(R.id.lay_container).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (FeedbackMgr.getInstance() != null && FeedbackMgr.getInstance().getTriggerMgr() != null) {
            FeedbackMgr.getInstance().getTriggerMgr().launchFeedback(activity, path);
        }
        remove();
    }

    private void remove() {
        if (gestureView.getParent() != null) {
            ((ViewGroup) gestureView.getParent()).removeView(gestureView);
        }
    }
}
