package com.alibaba.wireless.watcher.launch;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Launch-related lifecycle
 *
 */
@StringDef({LaunchLife.PREMAIN_DURATION,
        LaunchLife.SYSTEM_INIT_DURATION,
        LaunchLife.PROVIDER_INIT_DURATION,
        LaunchLife.APP_INIT_DURATION,
        LaunchLife.APP_ATTACH_DURATION,
        LaunchLife.APP_CREATE_DURATION,
        LaunchLife.APP_ACTIVITY_GAP,
        LaunchLife.LAUNCH_ACTIVITY_DURATION,
        LaunchLife.LAUNCH_HOME_GAP,
        LaunchLife.HOME_ACTIVITY_DURATION,
        LaunchLife.HOME_CREATE_VIEW_DURATION,
        LaunchLife.HOME_FRAME_GAP,
        LaunchLife.FIRST_FRAME_DURATION,
        LaunchLife.DISPLAY_DURATION})
@Retention(RetentionPolicy.SOURCE)
public @interface LaunchLife {
    /**
     * The time between the process creation and the attachBaseContext method
     */
    String PREMAIN_DURATION = "premain_duration";
    /**
     * system init time
     */
    String SYSTEM_INIT_DURATION = "system_init_duration";

    // The time between the end of attachBaseContext and the start of Application.onCreate, where
    // content providers are initialized.
    String PROVIDER_INIT_DURATION = "provider_init_duration";
    /**
     * application initalization time
     */
    String APP_INIT_DURATION = "app_init_duration";
    /**
     * application attach method time
     */
    String APP_ATTACH_DURATION = "app_attach_duration";
    /**
     * The execution time of the onCreate method of the Application class
     */
    String APP_CREATE_DURATION = "app_create_duration";
    /**
     * The time between the onCreate method and the page Activity creation.
     */
    String APP_ACTIVITY_GAP = "app_activity_gap";
    /**
     * The execution time of the Activity creation phase can be considered as the onCreate method time of the page.
     */
    String LAUNCH_ACTIVITY_DURATION = "launch_activity_duration";
    /**
     * The time interval between the ending of the Activity creation and the beginning of the home page Activity creation.
     */
    String LAUNCH_HOME_GAP = "launch_home_gap";
    /**
     * The execution time of the home page Activity creation phase can be considered as the execution time of the onCreate method.
     */
    String HOME_ACTIVITY_DURATION = "home_activity_duration";
    /**
     * The time required for the layout of the home page.
     */
    String HOME_CREATE_VIEW_DURATION = "home_create_view_duration";
    /**
     * The time interval between the end of the home page Activity and the beginning of the first frame.
     */
    String HOME_FRAME_GAP = "home_frame_gap";
    /**
     * The duration of the first frame.
     */
    String FIRST_FRAME_DURATION = "first_frame_duration";

    // Not computed by LaunchTracker; reported only if set elsewhere through addProperty.
    String DISPLAY_DURATION = "display_duration";

    /**
     * Time point at which the home page is displayed.
     */
    String DISPLAYED_TIME = "displayed_time";
    /**
     * The time between the end of the first frame and the displayed time.
     */
    String DISPLAY_WAIT = "display_wait";
    /**
     * Time point at which the page becomes interactive.
     */
    String INTERACTIVE_TIME = "interactive_time";
    /**
     * The time between the displayed time and the interactive time.
     */
    String INTERACTIVE_WAIT = "interactive_wait";


    // Not computed by LaunchTracker; reported only if set elsewhere through addProperty.
    String INTERACTIVE_DURATION = "interactive_duration";

    /**
     * Process creation time point
     */

    String PROCESS_START = "process_start_time";


    // Point keys from here on are timestamps in milliseconds; each duration key above is the
    // difference of two of them.
    String APP_ATTACH_BEGIN = "app_attach_begin";

    String APP_ATTACH_END = "app_attach_end";

    String APP_CREATE_BEGIN = "app_create_begin";

    String APP_CREATE_END = "app_create_end";

    String HOME_CREATE_VIEW_BEGIN = "home_create_view_begin";

    String HOME_CREATE_VIEW_END = "home_create_view_end";

    String HOME_ACTIVITY_BEGIN = "home_activity_begin";

    String HOME_ACTIVITY_END = "home_activity_end";

    String LAUNCH_ACTIVITY_BEGIN = "launch_activity_begin";

    String LAUNCH_ACTIVITY_END = "launch_activity_end";

    String FIRST_FRAME_BEGIN = "first_frame_begin";

    // FIRST_FRAME_DURATION is this point minus FIRST_FRAME_BEGIN, e.g. 1250 - 1234 = 16 ms.
    String FIRST_FRAME_END = "first_frame_end";
}
