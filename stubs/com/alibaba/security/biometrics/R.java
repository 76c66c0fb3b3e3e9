// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class R: its resource ids, as the files read them.
package com.alibaba.security.biometrics;

public final class R {
    public static final class anim {
        public static final int rp_anim_face_scan_line_trans = 0x7fcb0001;
    }
    public static final class color {
        public static final int rpsdk_color_333333 = 0x7fcb0002;
    }
    public static final class drawable {
        public static final int rp_face_waiting = 0x7fcb0003;
        public static final int rp_face_waiting_gray = 0x7fcb0004;
    }
    public static final class id {
        public static final int abfl_widget_dialog_da_actionGuidance = 0x7fcb0005;
        public static final int abfl_widget_dialog_da_actionGuidance_desc = 0x7fcb0006;
        public static final int abfl_widget_dialog_da_actionGuidance_image = 0x7fcb0007;
        public static final int abfl_widget_dialog_da_imageImmediateGuidance = 0x7fcb0008;
        public static final int abfl_widget_dialog_da_mainPrompt = 0x7fcb0009;
        public static final int abfl_widget_dialog_da_maskview = 0x7fcb000a;
        public static final int abfl_widget_dialog_da_maskview_blurview = 0x7fcb000b;
        public static final int abfl_widget_dialog_da_name = 0x7fcb000c;
        public static final int abfl_widget_dialog_da_textImmediateGuidance = 0x7fcb000d;
        public static final int abfl_widget_dialog_da_textImmediateGuidance_text = 0x7fcb000e;
        public static final int abfl_widget_dialog_da_waiting = 0x7fcb000f;
        public static final int abfl_widget_dialog_da_waiting_image = 0x7fcb0010;
        public static final int abfl_widget_dialog_da_waiting_scan = 0x7fcb0011;
        public static final int abfl_widget_dialog_da_waiting_scan_line = 0x7fcb0012;
        public static final int abfl_widget_dialog_da_waiting_scan_mask = 0x7fcb0013;
        public static final int abfl_widget_dialog_da_waiting_text = 0x7fcb0014;
        public static final int abfl_widget_pda_bottom_image = 0x7fcb0015;
        public static final int abfl_widget_pda_image = 0x7fcb0016;
        public static final int abfl_widget_pda_top_image = 0x7fcb0017;
        public static final int iv_close = 0x7fcb0018;
        public static final int ll_parent_container = 0x7fcb0019;
    }
    public static final class layout {
        public static final int rp_face_biometrics_dialog = 0x7fcb001a;
    }
}
