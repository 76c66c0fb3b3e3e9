/*
 * Builds the title bar of the face liveness screen with a close control and a sound switch.
 * initWidget binds the views by id from the face layout and attaches both click handlers; every
 * later method reads those fields, so it has to run first or they hit null views. A tap on the
 * close area opens a confirmation dialog, and only confirming reaches the listener's exit
 * callback. A tap on the sound area flips soundEnabled, reports the new value to the listener,
 * then routes through setSoundEnable, which is the one place the switch icon is chosen.
 */
package com.alibaba.security.biometrics.build;

import android.app.Dialog;
import android.graphics.Point;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.security.biometrics.face.auth.view.FaceLivenessLayout;
import com.alibaba.security.biometrics.util.LogUtil;
import com.alibaba.wireless.R;

/**
 * 标题栏
 * 
 */
public class TitleBarWidget extends AbstractFaceLayout {
    /**
     * Callbacks for confirmed exit and sound toggling; the listener may be null on exit but must
     * be non-null for the sound toggle.
     */
    public interface TitleBarListener {
        public void onExitConfirmed();

        public void onSoundToggled(boolean soundEnabled);
    }

    private RelativeLayout titleBar;
    private ImageView      closeIcon;
    private View           closeArea;
    private ImageView      soundSwitchIcon;
    private View           soundSwitchArea;
    /**
     * Starts false and each tap flips the current value, so the first tap reports true unless
     * setSoundEnable ran before it.
     */
    private boolean        soundEnabled;
    private TitleBarListener listener;

    public TitleBarWidget(FaceLivenessLayout layout, WindowManager windowManager,
                          TitleBarListener listener) {
        super(layout, windowManager);
        this.listener = listener;
    }

    public void initWidget() {
        LogUtil.debug("TitleBarWidget", "[initWidget] start ...");
        titleBar = ViewFinder.findView(this.layout, R.id.abfl_widget_titlebar,
                                                        RelativeLayout.class);
        closeIcon = ViewFinder.findView(this.layout, R.id.abfl_widget_tb_close,
                                                    ImageView.class);
        // Clicks are attached to this area view rather than to the smaller icon inside it.
        closeArea = ViewFinder.findView(this.layout, R.id.abfl_widget_tb_close_area,
                                               View.class);
        soundSwitchIcon = ViewFinder.findView(this.layout,
                                                          R.id.abfl_widget_tb_sound_switch,
                                                          ImageView.class);
        // The sound switch likewise takes clicks on its area; soundSwitchIcon only shows the
        // state.
        soundSwitchArea = ViewFinder.findView(this.layout,
                                                     R.id.abfl_widget_tb_sound_switch_area,
                                                     View.class);
        // A new dialog is built on every tap, and the cancel options passed here decide how it may
        // be dismissed besides the two buttons.
        closeArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exit requires confirmation. Only the positive button calls onExitConfirmed;
                // cancel just dismisses the dialog.
                new FaceDialog.Builder(layout.getContext()).setContentText("人脸验证即将完成，确认退出？")
                    .setCancelOptions(true, false)
                    .setPositiveButton("退出", new FaceDialog.PositiveClickListener() {
                        @Override
                        public void onClick(Dialog dialog) {
                            // Failures during exit are logged and reported rather than allowed to
                            // crash the click handler.
                            try {
                                // Dismissing first means the dialog is closed before the listener
                                // starts its exit work.
                                if (dialog != null) {
                                    dialog.dismiss();
                                }

                                if (listener != null) {
                                    listener.onExitConfirmed();
                                }
                            } catch (Throwable t) {
                                LogUtil.error("TitleBarWidget", t);
                                EventReporter.getInstance().reportError(t);
                            }
                        }
                    }).setNegativeButton("取消", new FaceDialog.NegativeClickListener() {
                        @Override
                        public void onClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }).build();
            }
        });

        soundSwitchArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles local state and tells the listener before the icon updates.
                // setSoundEnable then stores the same value again.
                soundEnabled = !soundEnabled;
                listener.onSoundToggled(soundEnabled);

                setSoundEnable(soundEnabled);
            }
        });

        LogUtil.debug("TitleBarWidget", "[initWidget] ... end");
    }

    /**
     * Nothing to release, because this widget posts no timers or animations.
     */
    public void destroyWidget() {

    }

    public void showWidget() {
        LogUtil.debug("TitleBarWidget", "[showWidget] start ...");
        titleBar.setVisibility(View.VISIBLE);
        LogUtil.debug("TitleBarWidget", "[showWidget] ... end");
    }

    public void hideWidget() {
        LogUtil.debug("TitleBarWidget", "[hideWidget] start ...");
        // INVISIBLE rather than GONE, so the title bar keeps its space in the layout.
        titleBar.setVisibility(View.INVISIBLE);
        LogUtil.debug("TitleBarWidget", "[hideWidget] ... end");
    }

    /**
     * The title bar is neither resized nor moved for the detection circle or the screen size.
     */
    @Override
    public void fitInActualScreen(Point circleCenter, int circleDiameter) {

    }

    public void applyTheme() {
        LogUtil.debug("TitleBarWidget", "[applyTheme] start ...");

        // Only the close icon is themed here; the sound icon is set by setSoundEnable from the
        // current state.
        FaceThemeManager.getInstance().setImageByKey(closeIcon, FaceThemeManager.topBackKey);

        LogUtil.debug("TitleBarWidget", "[applyTheme] ... end");
    }

    /**
     * The tap area is hidden along with the icon, and an invisible view gets no touches, so the
     * switch cannot be toggled while hidden; both keep their space in the layout.
     */
    public void hideSoundSwitch() {
        LogUtil.debug("TitleBarWidget", "[hideSoundSwitch] start ...");

        soundSwitchIcon.setVisibility(View.INVISIBLE);
        soundSwitchArea.setVisibility(View.INVISIBLE);

        LogUtil.debug("TitleBarWidget", "[hideSoundSwitch] ... end");
    }

    public void showSoundSwitch() {
        LogUtil.debug("TitleBarWidget", "[showSoundSwitch] start ...");

        soundSwitchIcon.setVisibility(View.VISIBLE);
        soundSwitchArea.setVisibility(View.VISIBLE);

        LogUtil.debug("TitleBarWidget", "[showSoundSwitch] ... end");
    }

    /**
     * Updates the stored state and the icon only; it does not notify the listener, so programmatic
     * changes raise no callback.
     */
    public void setSoundEnable(boolean enable) {
        LogUtil.debug("TitleBarWidget", "[setSoundEnable] start ... --enable: "
                                                            + enable);

        soundEnabled = enable;

        // The icon comes from one of two fixed theme keys; for example, setSoundEnable(false) sets
        // the image stored under "face_top_sound_off".
        if (enable) {
            FaceThemeManager.getInstance().setImageByKey(soundSwitchIcon,
                                                         "face_top_sound_on");
        } else {
            FaceThemeManager.getInstance().setImageByKey(soundSwitchIcon,
                                                         "face_top_sound_off");
        }
        LogUtil.debug("TitleBarWidget", "[setSoundEnable] ... end");
    }
}
