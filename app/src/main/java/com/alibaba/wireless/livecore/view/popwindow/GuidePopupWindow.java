/*
 * Builds a centered popup that shows an avatar, a name, a fan count and one action button, all
 * filled from a GuideAction. onCreateContentView inflates the layout and keeps references to its
 * views. setGuideAction then fills those views, so it needs them to exist first. The button's
 * click is forwarded to the action's own callback.
 */
package com.alibaba.wireless.livecore.view.popwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;

public class GuidePopupWindow extends BasePopupWindow {

    private AlibabaImageView icon;
    private TextView name;
    private TextView count;
    private TextView submit;

    public GuidePopupWindow(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        View content = LayoutInflater.from(getContext()).inflate(R.layout.live_pop_guide, null);

        ImageView close = (ImageView)content.findViewById(R.id.live_guide_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // These references stay null until onCreateContentView runs, and setGuideAction relies on
        // them.
        icon = (AlibabaImageView)content.findViewById(R.id.live_guide_head_avatar_view);
        name = (TextView)content.findViewById(R.id.live_guide_name);
        count = (TextView)content.findViewById(R.id.live_guide_count);
        submit = (TextView)content.findViewById(R.id.live_guide_submit);

        return content;
    }

    @Override
    public void layoutParams(Context context, WindowManager.LayoutParams localLayoutParams, boolean bPopFromRight) {
        localLayoutParams.gravity = Gravity.CENTER;
    }

    public void setGuideAction(final GuideAction action) {
        // A null action leaves the previous content and click handler in place.
        if (action == null) {
            return;
        }

        // The image service is looked up on every call, and the avatar URL is bound straight into
        // the icon view.
        ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
        imageService.bindImage(icon, action.getAvatarSrc());
        name.setText(action.getName());
        // The count string is shown as given, with the fan suffix appended.
        count.setText(action.getCount() + "粉丝");
        submit.setText(action.actionName());
        // Each call sets a new listener in place of the old one, so a click always runs the most
        // recently set action.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.action();
            }
        });
    }

    /**
     * The implementer supplies every displayed string, including the button label, and decides
     * what a click on the button does.
     */
    public interface GuideAction {

        String getName();

        String getAvatarSrc();

        String getCount();

        String actionName();

        void action();
    }
}
