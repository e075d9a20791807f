package com.megvii.livenessproject;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class anim {
        public static final int liveness_leftout=0x7f040000;
        public static final int liveness_rightin=0x7f040001;
        public static final int scaleoutin=0x7f040002;
    }
    public static final class array {
        public static final int detect_result=0x7f090001;
        public static final int detect_type=0x7f090000;
    }
    public static final class attr {
        public static final int prefer=0x7f010001;
        public static final int ratio=0x7f010000;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f070001;
        public static final int activity_vertical_margin=0x7f070002;
        public static final int title_hight=0x7f070000;
    }
    public static final class drawable {
        public static final int bg_nothing=0x7f02000c;
        public static final int btn_backselect=0x7f020011;
        public static final int btn_n=0x7f020013;
        public static final int btn_p=0x7f020014;
        public static final int circle=0x7f020018;
        public static final int faceid=0x7f020038;
        public static final int facepp=0x7f020039;
        public static final int ic_launcher=0x7f020044;
        public static final int liveness_eye=0x7f02005f;
        public static final int liveness_eye_open_closed=0x7f020060;
        public static final int liveness_faceppinside=0x7f020061;
        public static final int liveness_head=0x7f020062;
        public static final int liveness_head_down=0x7f020063;
        public static final int liveness_head_left=0x7f020064;
        public static final int liveness_head_pitch=0x7f020065;
        public static final int liveness_head_right=0x7f020066;
        public static final int liveness_head_up=0x7f020067;
        public static final int liveness_head_yaw=0x7f020068;
        public static final int liveness_layout_bottom_tips=0x7f020069;
        public static final int liveness_layout_camera_mask=0x7f02006a;
        public static final int liveness_layout_head_mask=0x7f02006b;
        public static final int liveness_left=0x7f02006c;
        public static final int liveness_mouth=0x7f02006d;
        public static final int liveness_mouth_open_closed=0x7f02006e;
        public static final int liveness_phoneimage=0x7f02006f;
        public static final int liveness_right=0x7f020070;
        public static final int liveness_surfacemask=0x7f020071;
        public static final int loading_background=0x7f020072;
        public static final int red=0x7f0200ca;
        public static final int result_failded=0x7f02009f;
        public static final int result_img_background=0x7f0200a0;
        public static final int result_success=0x7f0200a1;
    }
    public static final class id {
        public static final int activity_loading_rootRel=0x7f0b00ec;
        public static final int activity_main_bottomTitle=0x7f0b0215;
        public static final int activity_result_bottomLinear=0x7f0b0063;
        public static final int detection_step_image=0x7f0b0210;
        public static final int detection_step_linear=0x7f0b020e;
        public static final int detection_step_name=0x7f0b020f;
        public static final int detection_step_timeoutRel=0x7f0b021a;
        public static final int detection_step_timeout_garden=0x7f0b021b;
        public static final int detection_step_timeout_progressBar=0x7f0b021c;
        public static final int et_content1=0x7f0b011c;
        public static final int et_content2=0x7f0b011d;
        public static final int iv_best=0x7f0b0064;
        public static final int iv_env=0x7f0b0065;
        public static final int liveness_layout_bottom_tips_head=0x7f0b0218;
        public static final int liveness_layout_facemask=0x7f0b0213;
        public static final int liveness_layout_first_layout=0x7f0b0216;
        public static final int liveness_layout_head_mask=0x7f0b0214;
        public static final int liveness_layout_progressbar=0x7f0b021d;
        public static final int liveness_layout_promptText=0x7f0b0219;
        public static final int liveness_layout_rootRel=0x7f0b0211;
        public static final int liveness_layout_second_layout=0x7f0b0217;
        public static final int liveness_layout_textureview=0x7f0b0212;
        public static final int ll_result_image=0x7f0b0062;
        public static final int loading_expiretime=0x7f0b0226;
        public static final int loading_layout_WarrantyBar=0x7f0b0223;
        public static final int loading_layout_WarrantyText=0x7f0b0224;
        public static final int loading_layout_againWarrantyBtn=0x7f0b0225;
        public static final int loading_layout_barLinear=0x7f0b0222;
        public static final int loading_layout_icon=0x7f0b021f;
        public static final int loading_layout_livenessBtn=0x7f0b0221;
        public static final int loading_layout_version=0x7f0b0220;
        public static final int loading_layout_versionLinear=0x7f0b021e;
        public static final int main_pos_layout=0x7f0b020d;
        public static final int pb_loading=0x7f0b0117;
        public static final int result_next=0x7f0b0066;
        public static final int result_redolivenessdetection=0x7f0b0067;
        public static final int result_rotater=0x7f0b005f;
        public static final int result_status=0x7f0b0060;
        public static final int result_text_result=0x7f0b0061;
        public static final int tv_content=0x7f0b0068;
        public static final int tv_title=0x7f0b0026;
    }
    public static final class layout {
        public static final int activity_result=0x7f03000e;
        public static final int bottom_title_layout=0x7f030014;
        public static final int dialog_base_double_edittext=0x7f03001c;
        public static final int dialog_base_textview=0x7f03001f;
        public static final int liveness_detection_step=0x7f030046;
        public static final int liveness_layout=0x7f030047;
        public static final int loading_layout=0x7f030048;
    }
    public static final class raw {
        public static final int livenessmodel=0x7f060000;
        public static final int meglive_eye_blink=0x7f060001;
        public static final int meglive_failed=0x7f060002;
        public static final int meglive_mouth_open=0x7f060003;
        public static final int meglive_pitch_down=0x7f060004;
        public static final int meglive_success=0x7f060005;
        public static final int meglive_well_done=0x7f060006;
        public static final int meglive_yaw=0x7f060007;
        public static final int model=0x7f060008;
    }
    public static final class string {
        public static final int action_settings=0x7f080033;
        public static final int app_name=0x7f080000;
        public static final int aufail=0x7f08001b;
        public static final int authok=0x7f08001a;
        public static final int blink_detection=0x7f08001f;
        public static final int face_not_found=0x7f080008;
        public static final int face_out_of_rect=0x7f08000e;
        public static final int face_too_blurry=0x7f08000d;
        public static final int face_too_bright=0x7f08000a;
        public static final int face_too_dark=0x7f080009;
        public static final int face_too_large=0x7f08000c;
        public static final int face_too_small=0x7f08000b;
        public static final int facelost=0x7f080018;
        public static final int liveness_detection_failed=0x7f080026;
        public static final int liveness_detection_failed_action_blend=0x7f080028;
        public static final int liveness_detection_failed_not_video=0x7f080029;
        public static final int liveness_detection_failed_timeout=0x7f080027;
        public static final int loading_confirm=0x7f080021;
        public static final int loading_text=0x7f080020;
        public static final int meglive_auth_again=0x7f08002f;
        public static final int meglive_auth_failed=0x7f080030;
        public static final int meglive_auth_progress=0x7f08002e;
        public static final int meglive_camera_initfailed=0x7f080003;
        public static final int meglive_detect_initfailed=0x7f080002;
        public static final int meglive_eye_open_closed=0x7f080012;
        public static final int meglive_getpermission_motion=0x7f080004;
        public static final int meglive_keep_eyes_open=0x7f080006;
        public static final int meglive_keep_mouth_open=0x7f080007;
        public static final int meglive_livenessBtn=0x7f08002d;
        public static final int meglive_liveness_again=0x7f080032;
        public static final int meglive_mouth_open_closed=0x7f080011;
        public static final int meglive_phone_vertical=0x7f080005;
        public static final int meglive_pitch=0x7f08000f;
        public static final int meglive_pos_yaw_left=0x7f080013;
        public static final int meglive_pos_yaw_right=0x7f080014;
        public static final int meglive_prompt=0x7f080001;
        public static final int meglive_returnbtn=0x7f080031;
        public static final int meglive_title=0x7f08002b;
        public static final int meglive_version=0x7f08002c;
        public static final int meglive_yaw=0x7f080010;
        public static final int mouth_detection=0x7f08001e;
        public static final int netowrk_parse_failed=0x7f080022;
        public static final int network_error=0x7f080023;
        public static final int novalidframe=0x7f08002a;
        public static final int pos_detection=0x7f08001d;
        public static final int steps=0x7f08001c;
        public static final int timeout=0x7f080019;
        public static final int tipblink=0x7f080016;
        public static final int tippose=0x7f080017;
        public static final int tipsmouth=0x7f080015;
        public static final int verify_error=0x7f080024;
        public static final int verify_success=0x7f080025;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0a0000;
        public static final int AppTheme=0x7f0a0001;
        public static final int custom_button=0x7f0a0002;
    }
    public static final class styleable {
        /** Attributes that can be used with a AutoRatioImageView: ratio and prefer. */
        public static final int[] AutoRatioImageView={
            0x7f010000, 0x7f010001
        };
        /** Offset of the prefer attribute in {@link #AutoRatioImageView}. */
        public static final int AutoRatioImageView_prefer=1;
        /** Offset of the ratio attribute in {@link #AutoRatioImageView}. */
        public static final int AutoRatioImageView_ratio=0;
    }
}
