package com.alviren.activity;

public final class R {
    public static final class anim {
        public static final int tranlate_dialog_in = 2131034112;
        public static final int tranlate_dialog_out = 2131034113;
    }
    public static final class attr {
        public static final int layoutManager = 2130771968;
        public static final int spanCount = 2130771969;
        public static final int reverseLayout = 2130771970;
        public static final int stackFromEnd = 2130771971;
        public static final int contentView = 2130771972;
        public static final int centerView = 2130771973;
        public static final int leftDownView = 2130771974;
        public static final int rightUpView = 2130771975;
        public static final int behindOffset = 2130771979;
        public static final int behindScrollScale = 2130771981;
        /** Slidingmenu宽度属性定义***** 左右滑动 左边第二个view宽度
         */
        public static final int behindWidth = 2130771980;
        public static final int mode = 2130771976;
        /** Slidingmenu左右滑动 左边第一个view
         */
        public static final int viewAbove = 2130771977;
        /** Slidingmenu左右滑动 左边第二个view
         */
        public static final int viewBehind = 2130771978;
        /** Sliding左滑模式属性定义
         */
        public static final int touchModeAbove = 2130771982;
        public static final int touchModeBehind = 2130771983;
        /** Sliding 阴影效果*
         */
        public static final int shadowDrawable = 2130771984;
        /** Sliding 阴影宽度*
         */
        public static final int shadowWidth = 2130771985;
        /** Sliding 淡入淡出效果*
         */
        public static final int fadeEnabled = 2130771986;
        public static final int fadeDegree = 2130771987;
        /** Sliding 点击菜单选择效果*
         */
        public static final int selectorEnabled = 2130771988;
        public static final int selectorDrawable = 2130771989;
        public static final int border_width = 2130771990;
        /** 圆形头像*
         */
        public static final int border_color = 2130771991;
        /** 输入遮罩文字*
         */
        public static final int maskText = 2130771992;
        /** 遮罩文字字号大小*
         */
        public static final int maskTextSize = 2130771993;
        /** 遮罩文字左边间距*
         */
        public static final int maskTextMarginLeft = 2130771994;
        /** 遮罩文字顶部间距*
         */
        public static final int maskTextMarginTop = 2130771995;
        /** 滑块图片*
         */
        public static final int slider = 2130771996;
        /** 滑块左边间距*
         */
        public static final int sliderMarginLeft = 2130771997;
        /** 滑块顶部间距*
         */
        public static final int sliderMarginTop = 2130771998;
        /** 最大可滑动长度*
         */
        public static final int slidableLength = 2130771999;
        /** 有效滑动长度*
         */
        public static final int effectiveLength = 2130772000;
        /** 有效滑动速度*
         */
        public static final int effectiveVelocity = 2130772001;
        /** 環半徑*
         */
        public static final int radius = 2130772002;
        public static final int strokeWidth = 2130772003;
        public static final int circleColor = 2130772004;
        public static final int ringColor = 2130772005;
        public static final int ringBgColor = 2130772006;
		/** 起始角度*/
		public static final int StartAngle = 2130772009;
		/** 总角度*/
		public static final int ViewAngle = 2130772008;
		/** 颜色*/
		public static final int Color = 2130772007;
		/** 边间隙*/
		public static final int ViewPadding = 2130772010;
		/** 圆环笔宽*/
		public static final int StrokeWith = 2130772011;
		/** 是否带圆头*/
		public static final int IsRound = 2130772012;
		/** 当前点颜色*/
		public static final int PointColor = 2130772013;
		/** 当前点半径*/
		public static final int PointRadio = 2130772014;
		public static final int sum = 2130772015;
		public static final int paddingLeftAndRight = 2130772016;
		public static final int paddingBottom = 2130772017;
		public static final int spaceScaleCircle = 2130772018;
		public static final int spaceText = 2130772019;
		public static final int textSize = 2130772020;
		public static final int lineColor = 2130772021;
		public static final int textColor = 2130772022;
    }
    public static final class color {
        public static final int colorAccent = 2131427330;
        public static final int colorPrimary = 2131427328;
        public static final int colorPrimaryDark = 2131427329;
        public static final int light_blue = 2131427331;
        public static final int white = 2131427332;
        public static final int huise = 2131427333;
        public static final int view = 2131427334;
        public static final int test = 2131427335;
        public static final int help_space = 2131427336;
        public static final int gray_text = 2131427338;
        public static final int text_color = 2131427337;
        public static final int underpainting_color = 2131427339;
        public static final int edittext_hint_color = 2131427340;
        public static final int grab_order_color = 2131427341;
        public static final int lightblack = 2131427342;
        public static final int back_color = 2131427343;
        public static final int toast_back = 2131427344;
        public static final int transparent = 2131427345;
        public static final int keyboard_back = 2131427346;
        public static final int line_color = 2131427347;
        public static final int gray_text_item = 2131427348;
        public static final int red_color = 2131427349;
        public static final int take_award_back = 2131427350;
        public static final int colorRed = 2131427351;
        public static final int take_circle_back = 2131427352;
        public static final int advance_notice_select = 2131427353;
        public static final int translucent_background = 2131427354;
        public static final int orange = 2131427355;
        public static final int attendance_word = 2131427356;
        public static final int attendance_rest = 2131427357;
        public static final int attendance_leave = 2131427358;
        public static final int attendance_rest_space = 2131427359;
    }
    public static final class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131296256;
        /** 左边距
         */
        public static final int camera_left_margin = 2131296257;
        /** 右边距
         */
        public static final int camera_right_margin = 2131296258;
        /** 下边距
         */
        public static final int camera_bottom_margin = 2131296259;
        /** 上边距
         */
        public static final int camera_top_margin = 2131296260;
        public static final int activity_horizontal_margin = 2131296261;
        public static final int activity_vertical_margin = 2131296262;
        /** Slidingmenu宽度属性定义***** 左右滑动 左边第二个view阴影宽度
         */
        public static final int shadow_width = 2131296263;
        public static final int slidingmenu_offset = 2131296264;
        /** 遮罩字体大小*
         */
        public static final int mask_text_size = 2131296265;
        /** 遮罩左边间距*
         */
        public static final int mask_text_margin_left = 2131296266;
        /** 遮罩顶部间距*
         */
        public static final int mask_text_margin_top = 2131296267;
        /** 滑块左边间距*
         */
        public static final int slider_margin_left = 2131296268;
        /** 滑块顶部间距*
         */
        public static final int slider_margin_top = 2131296269;
        /** 最大可滑动长度*
         */
        public static final int slidable_length = 2131296270;
        /** 有效滑动长度*
         */
        public static final int effective_length = 2131296271;
        /** 有效滑动速度*
         */
        public static final int effective_velocity = 2131296272;
        public static final int identity_card_item_space = 2131296273;
        /** 身份证字号大小*
         */
        public static final int identity_card_item_text_size = 2131296274;
        public static final int register_agreement_size = 2131296275;
        public static final int register_agreement_side = 2131296276;
        public static final int register_agreement_spacing = 2131296277;
        /** 键盘高度*
         */
        public static final int key_height = 2131296278;
        /** 菜单项目间隔*
         */
        public static final int layout_ment_item_space = 2131296279;
        /** 菜单项目文字大小*
         */
        public static final int layout_menu_text_size = 2131296280;
        /** 菜单英文文字大小*
         */
        public static final int layout_menu_english_text_size = 2131296281;
        /** 菜单项目文字左边间隔*
         */
        public static final int layout_menu_text_left_space = 2131296282;
        /** 菜单英文文字左边间隔*
         */
        public static final int layout_menu_english_text_left_space = 2131296283;
        /** 推荐字号大小*
         */
        public static final int recommend_item_text_size = 2131296284;
        /** 推荐项目间隔*
         */
        public static final int recommend_item_interval = 2131296285;
        public static final int take_award_subscript_space = 2131296286;
    }
    public static final class drawable {
        public static final int acount_top = 2130837504;
        public static final int add = 2130837505;
        public static final int alipay = 2130837506;
        public static final int amap_bus = 2130837507;
        public static final int amap_car = 2130837508;
        public static final int amap_end = 2130837509;
        public static final int amap_man = 2130837510;
        public static final int amap_start = 2130837511;
        public static final int amap_through = 2130837512;
        /** 返回图片
         */
        public static final int back = 2130837513;
        public static final int bank_card = 2130837514;
        public static final int bd_ocr_cancel = 2130837515;
        public static final int bd_ocr_close = 2130837516;
        public static final int bd_ocr_confirm = 2130837517;
        public static final int bd_ocr_gallery = 2130837518;
        public static final int bd_ocr_hint_align_bank_card = 2130837519;
        public static final int bd_ocr_hint_align_id_card = 2130837520;
        public static final int bd_ocr_hint_align_id_card_back = 2130837521;
        public static final int bd_ocr_id_card_locator_back = 2130837522;
        public static final int bd_ocr_id_card_locator_front = 2130837523;
        public static final int bd_ocr_light_off = 2130837524;
        public static final int bd_ocr_light_on = 2130837525;
        public static final int bd_ocr_reset = 2130837526;
        public static final int bd_ocr_rotate = 2130837527;
        public static final int bd_ocr_round_corner = 2130837528;
        public static final int bd_ocr_take_photo_highlight = 2130837529;
        public static final int bd_ocr_take_photo_normal = 2130837530;
        public static final int bd_ocr_take_photo_selector = 2130837531;
        public static final int bg1 = 2130837532;
        public static final int bg_tips = 2130837533;
        public static final int bg_tips_no = 2130837534;
        public static final int blank = 2130837535;
        public static final int btn_backselect = 2130837536;
        public static final int btn_keyboard_key = 2130837537;
        public static final int btn_n = 2130837538;
        public static final int btn_p = 2130837539;
        public static final int camera = 2130837540;
        /** 车辆
         */
        public static final int car = 2130837541;
        public static final int car_number_select_icon = 2130837542;
        public static final int car_side = 2130837543;
        public static final int chat = 2130837544;
        public static final int check = 2130837545;
        public static final int chuche = 2130837546;
        public static final int circle = 2130837547;
        public static final int cj = 2130837548;
        public static final int cl = 2130837549;
        public static final int click_big_icon = 2130837550;
        public static final int click_icon = 2130837551;
        public static final int clock = 2130837552;
        public static final int close_icon = 2130837553;
        public static final int closeqd = 2130837554;
        public static final int dir1 = 2130837555;
        public static final int dir10 = 2130837556;
        public static final int dir11 = 2130837557;
        public static final int dir12 = 2130837558;
        public static final int dir13 = 2130837559;
        public static final int dir14 = 2130837560;
        public static final int dir15 = 2130837561;
        public static final int dir16 = 2130837562;
        public static final int dir2 = 2130837563;
        public static final int dir3 = 2130837564;
        public static final int dir4 = 2130837565;
        public static final int dir5 = 2130837566;
        public static final int dir6 = 2130837567;
        public static final int dir7 = 2130837568;
        public static final int dir8 = 2130837569;
        public static final int dir9 = 2130837570;
        public static final int discern_icon = 2130837571;
        public static final int dot_selector = 2130837572;
        public static final int driving_licence = 2130837573;
        public static final int driving_licence_subsidiary = 2130837574;
        public static final int driving_permit = 2130837575;
        public static final int driving_permit_subsidiary = 2130837576;
        public static final int driving_permit_subsidiary_back = 2130837577;
        public static final int easy_register = 2130837578;
        public static final int edittext_frame = 2130837579;
        public static final int end = 2130837580;
        public static final int frame_item_grab_order = 2130837581;
        public static final int frame_item_in_grab_order = 2130837582;
        public static final int frame_report_default = 2130837583;
        public static final int frame_report_selected = 2130837584;
        public static final int gengduo = 2130837585;
        public static final int goal = 2130837586;
        public static final int gradual_take_award = 2130837587;
        public static final int guide_account = 2130837588;
        public static final int guide_attendance1 = 2130837589;
        public static final int guide_attendance2 = 2130837590;
        public static final int guide_grab1 = 2130837591;
        public static final int guide_grab2 = 2130837592;
        public static final int guide_grab3 = 2130837593;
        public static final int guide_history_order1 = 2130837594;
        public static final int guide_history_order2 = 2130837595;
        public static final int guide_home_page = 2130837596;
        public static final int guide_start1 = 2130837597;
        public static final int guide_start2 = 2130837598;
        public static final int guide_system_message = 2130837599;
        public static final int guide_unfinished_order1 = 2130837600;
        public static final int guide_unfinished_order2 = 2130837601;
        public static final int guide_unfinished_order3 = 2130837602;
        public static final int guide_unfinished_order4 = 2130837603;
        public static final int guide_unfinished_order5 = 2130837604;
        public static final int guide_unfinished_order6 = 2130837605;
        public static final int hd = 2130837606;
        public static final int hszfb = 2130837607;
        public static final int ic_launcher = 2130837608;
        public static final int ic_top_bar_category = 2130837609;
        public static final int icon15 = 2130837610;
        public static final int icon16 = 2130837611;
        public static final int icon20 = 2130837612;
        public static final int icon_message = 2130837613;
        public static final int identity_card = 2130837614;
        public static final int identity_card_contrary = 2130837615;
        public static final int identity_card_hand = 2130837616;
        public static final int infowindow = 2130837617;
        public static final int iocd = 2130837618;
        public static final int item_keyboard_click = 2130837619;
        public static final int item_keyboard_default = 2130837620;
        public static final int jqx = 2130837621;
        public static final int jszzb = 2130837622;
        /** Linearlayout背景
         */
        public static final int linearlayout = 2130837623;
        public static final int linearlayout3 = 2130837624;
        public static final int lishi = 2130837625;
        public static final int list = 2130837626;
        public static final int location = 2130837627;
        public static final int logo = 2130837628;
        public static final int map_infowindow_icon = 2130837629;
        public static final int mend_data = 2130837630;
        public static final int menu_achievement = 2130837631;
        public static final int menu_attendance = 2130837632;
        public static final int menu_consult = 2130837633;
        public static final int menu_more = 2130837634;
        public static final int menus = 2130837635;
        public static final int mf = 2130837636;
        public static final int model = 2130837637;
        public static final int navi_back = 2130837638;
        public static final int next_blue_radius = 2130837639;
        public static final int normal_key_bg = 2130837640;
        public static final int normal_key_hl_bg = 2130837641;
        public static final int notice = 2130837642;
        public static final int order_check_default = 2130837643;
        public static final int order_check_selected = 2130837644;
        public static final int order_flight = 2130837645;
        public static final int order_origin = 2130837646;
        public static final int order_terminal = 2130837647;
        public static final int order_time = 2130837648;
        public static final int out = 2130837649;
        public static final int out1 = 2130837650;
        public static final int oval_attendance_button = 2130837651;
        public static final int oval_button_default = 2130837652;
        public static final int oval_button_select = 2130837653;
        public static final int oval_guide_enter = 2130837654;
        public static final int paizhao = 2130837655;
        public static final int phone = 2130837656;
        public static final int point1 = 2130837657;
        public static final int point2 = 2130837658;
        public static final int progress1 = 2130837659;
        public static final int progress2 = 2130837660;
        public static final int progress3 = 2130837661;
        public static final int progress4 = 2130837662;
        public static final int progress_bar = 2130837663;
        /** 下拉刷新转箭头
         */
        public static final int pull_to_refresh_arrow = 2130837664;
        public static final int put_toll = 2130837665;
        public static final int qdbtn = 2130837666;
        /** 起点图片
         */
        public static final int qidian = 2130837667;
        public static final int rchz = 2130837668;
        public static final int ren = 2130837669;
        public static final int renche = 2130837670;
        public static final int report_succed = 2130837671;
        public static final int right = 2130837672;
        public static final int rmb = 2130837673;
        public static final int scbj = 2130837674;
        public static final int scsfz = 2130837675;
        public static final int sczbg = 2130837676;
        public static final int semicircle_progress_mark = 2130837677;
        public static final int semicircle_progress_mark_default = 2130837678;
        public static final int shade_popup = 2130837679;
        public static final int show_default = 2130837680;
        public static final int show_open = 2130837681;
        public static final int shuru = 2130837682;
        public static final int side_back_default = 2130837683;
        public static final int side_back_proceed = 2130837684;
        public static final int side_button_default = 2130837685;
        public static final int side_button_proceed = 2130837686;
        public static final int sj = 2130837687;
        public static final int sjzm = 2130837688;
        public static final int star = 2130837689;
        public static final int start = 2130837690;
        public static final int status_tipbg = 2130837691;
        public static final int sym_keyboard_delete = 2130837692;
        public static final int sym_keyboard_shift = 2130837693;
        public static final int sym_keyboard_space = 2130837694;
        public static final int syx = 2130837695;
        public static final int take_award = 2130837696;
        public static final int take_defaultl = 2130837697;
        public static final int take_defaultl_line = 2130837698;
        public static final int take_select = 2130837699;
        public static final int take_select_line = 2130837700;
        public static final int take_subscript = 2130837701;
        public static final int toast_dialog = 2130837702;
        public static final int vip = 2130837703;
        public static final int wechat = 2130837704;
        /** 微信
         */
        public static final int weixin = 2130837705;
        public static final int wwj_748 = 2130837706;
        public static final int xszfb = 2130837707;
        public static final int xszzb = 2130837708;
        public static final int xyd = 2130837709;
        public static final int yhkz = 2130837710;
        /** 圆角Linearlayout背景
         */
        public static final int yuanjiaolinearlayout = 2130837711;
        public static final int zuo = 2130837712;
        public static final int sfzbm = 2130837713;
        public static final int sfzzm = 2130837714;
    }
    public static final class id {
        public static final int ImageView01 = 2131362146;
        public static final int ImageView02 = 2131362274;
        public static final int ImageView03 = 2131362291;
        public static final int ImageView04 = 2131362047;
        public static final int LinearLayout01 = 2131362438;
        public static final int LinearLayout04 = 2131362437;
        public static final int LinearLayout05 = 2131362439;
        public static final int LinearLayout06 = 2131362436;
        public static final int LinearLayout1 = 2131362502;
        public static final int TextView01 = 2131362149;
        public static final int TextView02 = 2131362150;
        public static final int TextView03 = 2131362152;
        public static final int TextView04 = 2131362154;
        public static final int TextView05 = 2131362156;
        public static final int TextView06 = 2131362287;
        public static final int TextView08 = 2131362472;
        public static final int a1 = 2131362053;
        public static final int a1_content = 2131362054;
        public static final int a2 = 2131362055;
        public static final int a2_content = 2131362056;
        public static final int a3 = 2131362057;
        public static final int a3_content = 2131362058;
        public static final int a4 = 2131362059;
        public static final int a4_content = 2131362060;
        public static final int a5 = 2131362061;
        public static final int a5_content = 2131362062;
        public static final int album_button = 2131362135;
        public static final int arrow = 2131362330;
        public static final int attendance_btn = 2131362401;
        public static final int b1 = 2131362063;
        public static final int b1_content = 2131362064;
        public static final int b2 = 2131362065;
        public static final int b2_content = 2131362066;
        public static final int b3 = 2131362067;
        public static final int b3_content = 2131362068;
        public static final int b4 = 2131362069;
        public static final int b4_content = 2131362070;
        public static final int balance_type = 2131362508;
        public static final int banben_btn = 2131362309;
        public static final int benci_btn = 2131362446;
        public static final int bohao_btn = 2131362313;
        public static final int btn_code = 2131362520;
        public static final int btn_enter = 2131362326;
        public static final int btn_get_code = 2131362169;
        public static final int btn_next = 2131361889;
        public static final int btn_submit = 2131361931;
        public static final int c1 = 2131362071;
        public static final int c1_content = 2131362072;
        public static final int c2 = 2131362073;
        public static final int c2_content = 2131362074;
        public static final int camera_view = 2131362134;
        public static final int cancel_button = 2131362127;
        public static final int card_lvl = 2131362269;
        public static final int cb_check = 2131362347;
        public static final int cb_original = 2131362219;
        public static final int cb_take = 2131362170;
        public static final int chexing_tx = 2131361965;
        public static final int circleProgressbar = 2131362278;
        public static final int classes_type_tx = 2131362325;
        public static final int close_button = 2131362138;
        public static final int confirm_button = 2131362128;
        public static final int confirm_result_container = 2131362125;
        public static final int cooperate_mode_tx = 2131362322;
        public static final int crop_container = 2131362124;
        public static final int crop_mask_view = 2131362133;
        public static final int crop_view = 2131362131;
        public static final int crop_view_container = 2131362129;
        public static final int csv_doctor_schedule = 2131362261;
        public static final int d1 = 2131362075;
        public static final int d1_content = 2131362076;
        public static final int d2 = 2131362077;
        public static final int d2_content = 2131362078;
        public static final int d3 = 2131362079;
        public static final int d3_content = 2131362080;
        public static final int d4 = 2131362081;
        public static final int d4_content = 2131362082;
        public static final int d5 = 2131362083;
        public static final int d5_content = 2131362084;
        public static final int dangqian_tx = 2131362048;
        public static final int danshu_tx = 2131362500;
        public static final int detect_bottom_tips = 2131361914;
        public static final int detect_close = 2131361909;
        public static final int detect_face_round = 2131361912;
        public static final int detect_result_image_layout = 2131361911;
        public static final int detect_root_layout = 2131361902;
        public static final int detect_sound = 2131361910;
        public static final int detect_success_image = 2131361915;
        public static final int detect_surface_layout = 2131361903;
        public static final int detect_surface_overlay = 2131361908;
        public static final int detect_surface_overlay_image = 2131361905;
        public static final int detect_surface_overlay_layout = 2131361906;
        public static final int detect_surface_view = 2131361904;
        public static final int detect_tips = 2131361907;
        public static final int detect_top_tips = 2131361913;
        public static final int dianji_btn = 2131362415;
        public static final int dingdanshu = 2131362447;
        public static final int dingdanshu_tx = 2131362448;
        public static final int display_image_view = 2131362126;
        public static final int dizhi_0 = 2131362364;
        public static final int dizhi_0_zt = 2131362365;
        public static final int dizhi_1 = 2131362367;
        public static final int dizhi_1_zt = 2131362368;
        public static final int dizhi_2 = 2131362370;
        public static final int dizhi_2_zt = 2131362371;
        public static final int dizhi_3 = 2131362373;
        public static final int dizhi_3_zt = 2131362374;
        public static final int dizhi_4 = 2131362376;
        public static final int dizhi_4_zt = 2131362377;
        public static final int dizhi_5 = 2131362379;
        public static final int dizhi_5_zt = 2131362380;
        public static final int dizhi_btn = 2131362458;
        public static final int dizhi_tx = 2131362229;
        public static final int dl_btn = 2131362164;
        public static final int dongjie_jiner_tx = 2131362506;
        public static final int dx_btn = 2131362488;
        public static final int e1 = 2131362085;
        public static final int e1_content = 2131362086;
        public static final int e2 = 2131362087;
        public static final int e2_content = 2131362088;
        public static final int e3 = 2131362089;
        public static final int e3_content = 2131362090;
        public static final int e4 = 2131362091;
        public static final int e4_content = 2131362092;
        public static final int e5 = 2131362093;
        public static final int e5_content = 2131362094;
        public static final int e6 = 2131362095;
        public static final int e6_content = 2131362096;
        public static final int edtx = 2131362303;
        public static final int enchashment_schedule = 2131362510;
        public static final int et = 2131362031;
        public static final int et1 = 2131362032;
        public static final int et2 = 2131362033;
        public static final int et3 = 2131362034;
        public static final int et_account = 2131362163;
        public static final int et_address = 2131362239;
        public static final int et_attribution = 2131362254;
        public static final int et_bank_card = 2131361881;
        public static final int et_bank_card_number = 2131362120;
        public static final int et_bank_card_type = 2131362122;
        public static final int et_brand_type = 2131361884;
        public static final int et_car_color = 2131361885;
        public static final int et_car_number = 2131361847;
        public static final int et_car_type = 2131362255;
        public static final int et_city = 2131362337;
        public static final int et_code = 2131362168;
        public static final int et_comment = 2131362002;
        public static final int et_commercial_end_dat = 2131362475;
        public static final int et_commercial_start_date = 2131362474;
        public static final int et_compulsory_end_date = 2131362478;
        public static final int et_compulsory_start_date = 2131362477;
        public static final int et_content = 2131361930;
        public static final int et_content1 = 2131362189;
        public static final int et_content2 = 2131362190;
        public static final int et_driving_licence_number = 2131361887;
        public static final int et_end_date = 2131362241;
        public static final int et_engine_number = 2131361849;
        public static final int et_engineno = 2131362251;
        public static final int et_fileLocator = 2131362236;
        public static final int et_first_buy_date = 2131362253;
        public static final int et_frameno = 2131362252;
        public static final int et_identity_card = 2131361880;
        public static final int et_identity_card_address = 2131362341;
        public static final int et_identity_card_number = 2131362339;
        public static final int et_initial_date = 2131362235;
        public static final int et_issuedate = 2131362257;
        public static final int et_license_number = 2131362237;
        public static final int et_license_plate_number = 2131361883;
        public static final int et_limited_date = 2131362250;
        public static final int et_load_number = 2131361886;
        public static final int et_lsnum = 2131362248;
        public static final int et_name = 2131361844;
        public static final int et_nationality = 2131362340;
        public static final int et_online_car_number = 2131361855;
        public static final int et_password = 2131362166;
        public static final int et_phone = 2131362519;
        public static final int et_phone_number = 2131361879;
        public static final int et_power_type = 2131362249;
        public static final int et_realname = 2131362258;
        public static final int et_referrer = 2131362343;
        public static final int et_regdate = 2131362256;
        public static final int et_remark = 2131362497;
        public static final int et_sex = 2131362238;
        public static final int et_start_date = 2131362240;
        public static final int et_type = 2131362234;
        public static final int et_vehicle_identification_number = 2131361888;
        public static final int et_vin = 2131361848;
        public static final int f1 = 2131362097;
        public static final int f1_content = 2131362098;
        public static final int f2 = 2131362099;
        public static final int f22 = 2131362101;
        public static final int f22_content = 2131362102;
        public static final int f2_content = 2131362100;
        public static final int f3 = 2131362103;
        public static final int f3_content = 2131362104;
        public static final int f4 = 2131362105;
        public static final int f4_content = 2131362106;
        public static final int f5 = 2131362107;
        public static final int f5_content = 2131362108;
        public static final int f6 = 2131362109;
        public static final int f6_content = 2131362110;
        public static final int f7 = 2131362111;
        public static final int f7_content = 2131362112;
        public static final int f8 = 2131362113;
        public static final int f8_content = 2131362114;
        public static final int f9 = 2131362115;
        public static final int f9_content = 2131362116;
        public static final int fanhui_btn = 2131362052;
        public static final int finish = 2131361988;
        public static final int fullscreen = 2131361796;
        public static final int gaibian_btn = 2131362275;
        public static final int gaipai_btn = 2131362517;
        public static final int gaipai_tx = 2131362155;
        public static final int gengduo_btn = 2131362463;
        public static final int gonghao_btn = 2131362159;
        public static final int gs_tx = 2131362434;
        public static final int gsjia_btn = 2131362435;
        public static final int gsjian_btn = 2131362433;
        public static final int gv_report = 2131362001;
        public static final int hangban_tx = 2131362276;
        public static final int haoma_ed = 2131361991;
        public static final int home_address_tx = 2131362320;
        public static final int id_card_tx = 2131362321;
        public static final int id_recyclerview = 2131362139;
        public static final int imageView1 = 2131361963;
        public static final int imageView2 = 2131362148;
        public static final int imageView3 = 2131361966;
        public static final int imageView4 = 2131361974;
        public static final int imageView6 = 2131362273;
        public static final int imv = 2131362526;
        public static final int item_touch_helper_previous_elevation = 2131361792;
        public static final int iv_add = 2131361857;
        public static final int iv_attendance_template = 2131361813;
        public static final int iv_car = 2131361829;
        public static final int iv_car_side = 2131361865;
        public static final int iv_chat = 2131362404;
        public static final int iv_choice = 2131362382;
        public static final int iv_class_custom = 2131361819;
        public static final int iv_class_select = 2131361816;
        public static final int iv_close = 2131362191;
        public static final int iv_commercial_insurance = 2131361871;
        public static final int iv_driving_licence = 2131362230;
        public static final int iv_driving_licence_subsidiary = 2131362232;
        public static final int iv_driving_license_front = 2131361859;
        public static final int iv_driving_license_second_sheet = 2131361861;
        public static final int iv_driving_license_second_sheet_back = 2131361863;
        public static final int iv_driving_permit = 2131362242;
        public static final int iv_driving_permit_subsidiary = 2131362244;
        public static final int iv_driving_permit_subsidiary_back = 2131362246;
        public static final int iv_five = 2131361899;
        public static final int iv_four = 2131361897;
        public static final int iv_function = 2131361932;
        public static final int iv_idcard = 2131362212;
        public static final int iv_identity_card_contrary = 2131362333;
        public static final int iv_identity_card_discern = 2131362118;
        public static final int iv_identity_card_hand = 2131362335;
        public static final int iv_net_car_front = 2131361873;
        public static final int iv_net_car_second = 2131361875;
        public static final int iv_one = 2131361891;
        public static final int iv_one_page = 2131361941;
        public static final int iv_person_and_car = 2131361867;
        public static final int iv_photo = 2131362218;
        public static final int iv_popup_menu = 2131361936;
        public static final int iv_portrait = 2131362213;
        public static final int iv_put_toll = 2131362413;
        public static final int iv_return = 2131361798;
        public static final int iv_sali = 2131361869;
        public static final int iv_show = 2131362418;
        public static final int iv_three = 2131361895;
        public static final int iv_two = 2131361893;
        public static final int iv_two_page = 2131361942;
        public static final int j_riqi_tx = 2131362144;
        public static final int jiaguan_btn = 2131362518;
        public static final int jiance_btn = 2131362050;
        public static final int jiner_tx = 2131362381;
        public static final int jishi_btn = 2131362451;
        public static final int jishi_tx = 2131361976;
        public static final int jshijian_btn = 2131362456;
        public static final int jshijian_tx = 2131362457;
        public static final int k_riqi_tx = 2131362143;
        public static final int kefu_btn = 2131362314;
        public static final int keyboard_view = 2131362175;
        public static final int keyong_yuer_tx = 2131362505;
        public static final int kshijian_btn = 2131362454;
        public static final int kshijian_tx = 2131362455;
        public static final int lastupdate_time = 2131362329;
        public static final int layout = 2131362327;
        public static final int leaveGroupID = 2131362265;
        public static final int leave_car_address = 2131362410;
        public static final int left = 2131361794;
        public static final int light_button = 2131362137;
        public static final int linearLayout1 = 2131361959;
        public static final int lishi_btn = 2131362393;
        public static final int listview = 2131361957;
        public static final int liveness_bottom_tips = 2131361928;
        public static final int liveness_close = 2131361923;
        public static final int liveness_face_round = 2131361926;
        public static final int liveness_result_image_layout = 2131361925;
        public static final int liveness_root_layout = 2131361916;
        public static final int liveness_sound = 2131361924;
        public static final int liveness_success_image = 2131361929;
        public static final int liveness_surface_layout = 2131361917;
        public static final int liveness_surface_overlay = 2131361922;
        public static final int liveness_surface_overlay_image = 2131361919;
        public static final int liveness_surface_overlay_layout = 2131361920;
        public static final int liveness_surface_view = 2131361918;
        public static final int liveness_tips = 2131361921;
        public static final int liveness_top_tips = 2131361927;
        public static final int ll = 2131361940;
        public static final int ll_account = 2131362165;
        public static final int ll_achievement_query = 2131362307;
        public static final int ll_add = 2131362181;
        public static final int ll_assist_task = 2131362400;
        public static final int ll_attendance_set_list = 2131361800;
        public static final int ll_attendance_template = 2131361811;
        public static final int ll_back = 2131362353;
        public static final int ll_car_manage = 2131362398;
        public static final int ll_class_custom = 2131361817;
        public static final int ll_class_select = 2131361814;
        public static final int ll_commercial_insurance = 2131362473;
        public static final int ll_compulsory_insurance = 2131362476;
        public static final int ll_consult = 2131362403;
        public static final int ll_consult_ci_unread = 2131362407;
        public static final int ll_data = 2131361900;
        public static final int ll_dialog_layout = 2131362178;
        public static final int ll_driving_data = 2131362464;
        public static final int ll_easy = 2131362523;
        public static final int ll_feedback = 2131362315;
        public static final int ll_fine_money = 2131362424;
        public static final int ll_five = 2131361898;
        public static final int ll_four = 2131361896;
        public static final int ll_history_message = 2131362394;
        public static final int ll_item = 2131362349;
        public static final int ll_item_order = 2131362352;
        public static final int ll_item_root = 2131362350;
        public static final int ll_log_in = 2131362172;
        public static final int ll_look_mark = 2131362262;
        public static final int ll_mileage = 2131362426;
        public static final int ll_money = 2131362416;
        public static final int ll_more = 2131362402;
        public static final int ll_one = 2131361890;
        public static final int ll_operation = 2131361841;
        public static final int ll_order_two = 2131362204;
        public static final int ll_phone_number = 2131362167;
        public static final int ll_photo = 2131361901;
        public static final int ll_referrer = 2131362342;
        public static final int ll_report = 2131362000;
        public static final int ll_report_succed = 2131362004;
        public static final int ll_return = 2131361996;
        public static final int ll_reward_money = 2131362421;
        public static final int ll_service_evaluation = 2131362306;
        public static final int ll_take_award = 2131362395;
        public static final int ll_teammate = 2131362399;
        public static final int ll_three = 2131361894;
        public static final int ll_toll = 2131362428;
        public static final int ll_two = 2131361892;
        public static final int ll_update_content = 2131362308;
        public static final int ll_urgent_report = 2131362467;
        public static final int loading_back = 2131361949;
        public static final int loading_front = 2131361948;
        public static final int loading_layout_WarrantyBar = 2131361951;
        public static final int loading_layout_WarrantyText = 2131361952;
        public static final int loading_layout_againWarrantyBtn = 2131361953;
        public static final int loading_layout_barLinear = 2131361950;
        public static final int loading_layout_btnLinear = 2131361947;
        public static final int loading_layout_contentRel = 2131361945;
        public static final int loading_layout_isVerticalBtn = 2131361946;
        public static final int luqiaofei_tx = 2131362429;
        public static final int lv_choice = 2131361999;
        public static final int lv_grab_order = 2131361938;
        public static final int lv_hour = 2131362211;
        public static final int lv_message = 2131361944;
        public static final int lv_order = 2131362192;
        public static final int lv_recommend_list = 2131361995;
        public static final int mDb06llNaviBtn = 2131362471;
        public static final int mListView = 2131361821;
        public static final int mMapView = 2131361978;
        public static final int mSelectProgressView = 2131362014;
        public static final int mViewPager = 2131361802;
        public static final int map = 2131362430;
        public static final int margin = 2131361797;
        public static final int menu1 = 2131362479;
        public static final int menu1_tx = 2131362480;
        public static final int menu2 = 2131362481;
        public static final int menu2_tx = 2131362482;
        public static final int menu3 = 2131362483;
        public static final int menu3_tx = 2131362484;
        public static final int menu4 = 2131362485;
        public static final int menu4_tx = 2131362486;
        public static final int menu_frame = 2131362449;
        public static final int menu_frame_two = 2131362450;
        public static final int money = 2131362511;
        public static final int moshi_btn = 2131361970;
        public static final int motorcycle_type = 2131361961;
        public static final int name = 2131362431;
        public static final int name_ed = 2131361990;
        public static final int name_tx = 2131362267;
        public static final int names = 2131362525;
        public static final int navi_view = 2131361822;
        public static final int no_btn = 2131362305;
        public static final int ok_btn = 2131362304;
        public static final int on_car_address = 2131362409;
        public static final int operation_time = 2131362509;
        public static final int order_status = 2131362411;
        public static final int overlay_view = 2131362132;
        public static final int paizhao_btn = 2131362440;
        public static final int pb1 = 2131362281;
        public static final int pb2 = 2131362283;
        public static final int pb3 = 2131362285;
        public static final int pb4 = 2131362288;
        public static final int pb_load_progress = 2131362259;
        public static final int pb_loading = 2131362184;
        public static final int pb_take_award = 2131362223;
        public static final int phone_tx = 2131362317;
        public static final int pick_time = 2131362360;
        public static final int pick_type = 2131362361;
        public static final int pinche_1 = 2131362366;
        public static final int pinche_2 = 2131362369;
        public static final int pinche_3 = 2131362372;
        public static final int pinche_4 = 2131362375;
        public static final int pinche_5 = 2131362378;
        public static final int prefix = 2131361882;
        public static final int profile_image = 2131362316;
        public static final int progress = 2131362331;
        public static final int qiangdan_btn = 2131361973;
        public static final int qiangdan_item = 2131361958;
        public static final int qiangdan_tx = 2131362153;
        public static final int qidian_tx = 2131361967;
        public static final int quxiao_btn = 2131361969;
        public static final int quxiao_tx = 2131362157;
        public static final int radioButton1 = 2131362298;
        public static final int radioButton2 = 2131362299;
        public static final int radioButton3 = 2131362300;
        public static final int radioButton4 = 2131362301;
        public static final int radioButton5 = 2131362302;
        public static final int radioGroup = 2131362490;
        public static final int radioGroup1 = 2131362297;
        public static final int radioGroupID = 2131362263;
        public static final int rb_1 = 2131362186;
        public static final int rb_2 = 2131362187;
        public static final int rb_3 = 2131362188;
        public static final int rb_alipay = 2131362196;
        public static final int rb_wechat = 2131362195;
        public static final int register_city_tx = 2131362319;
        public static final int reponse_car_tx = 2131362323;
        public static final int restGroupID = 2131362264;
        public static final int rg_choice = 2131362185;
        public static final int right = 2131361795;
        public static final int riqi_tx = 2131362499;
        public static final int rl_grab = 2131362444;
        public static final int rl_top = 2131361933;
        public static final int rl_unread = 2131362405;
        public static final int rotate_button = 2131362130;
        public static final int selected_view = 2131361793;
        public static final int shanchuan_btn = 2131362441;
        public static final int shang_btn = 2131362142;
        public static final int shijian_tx = 2131361964;
        public static final int shouji_btn = 2131362161;
        public static final int shouji_ex = 2131362487;
        public static final int shouji_tx = 2131362432;
        public static final int shuru_ed = 2131362227;
        public static final int slider = 2131362470;
        public static final int slidingmenumain = 2131362498;
        public static final int sousuo_btn = 2131362228;
        public static final int spv = 2131362011;
        public static final int star_level_tx = 2131362324;
        public static final int suoyou_btn = 2131362141;
        public static final int take_photo_button = 2131362136;
        public static final int take_picture_container = 2131362123;
        public static final int tasks_view = 2131362010;
        public static final int tba1 = 2131362160;
        public static final int tba2 = 2131362162;
        public static final int textView1 = 2131361960;
        public static final int textView2 = 2131361993;
        public static final int textView3 = 2131362051;
        public static final int textView4 = 2131362280;
        public static final int textView6 = 2131361975;
        public static final int textView7 = 2131362290;
        public static final int textView9 = 2131362422;
        public static final int textview = 2131362528;
        public static final int tijiao_btn = 2131362442;
        public static final int timepicker = 2131362158;
        public static final int tip = 2131362328;
        public static final int tixian_btn = 2131362507;
        public static final int toll_charge = 2131362270;
        public static final int tonghua_btn = 2131362272;
        public static final int topButton = 2131362443;
        public static final int topTv = 2131362140;
        public static final int top_layout = 2131361987;
        public static final int travel = 2131362359;
        public static final int tuichu_btn = 2131362408;
        public static final int tuijian_btn = 2131361992;
        public static final int tv_accomplish_status = 2131362030;
        public static final int tv_address = 2131362338;
        public static final int tv_advance_notice = 2131362012;
        public static final int tv_appeals = 2131362412;
        public static final int tv_apply = 2131361803;
        public static final int tv_attendance_template = 2131361812;
        public static final int tv_award_hint = 2131362013;
        public static final int tv_award_record = 2131362029;
        public static final int tv_balace_money = 2131362515;
        public static final int tv_balance_period = 2131362512;
        public static final int tv_bill_info = 2131361824;
        public static final int tv_bill_type = 2131361825;
        public static final int tv_brand = 2131361831;
        public static final int tv_buy_car_date = 2131361850;
        public static final int tv_cancel = 2131362180;
        public static final int tv_car_number = 2131361830;
        public static final int tv_car_owner = 2131361836;
        public static final int tv_car_side = 2131361866;
        public static final int tv_category_bank = 2131362121;
        public static final int tv_child = 2131362358;
        public static final int tv_choice = 2131362388;
        public static final int tv_city = 2131361846;
        public static final int tv_class = 2131361801;
        public static final int tv_class_custom = 2131361818;
        public static final int tv_class_select = 2131361815;
        public static final int tv_color = 2131361832;
        public static final int tv_comment = 2131362179;
        public static final int tv_commercial_insurance = 2131361872;
        public static final int tv_commercial_insurance_end_date = 2131361854;
        public static final int tv_commercial_insurance_indate = 2131361839;
        public static final int tv_commercial_insurance_start_date = 2131361853;
        public static final int tv_confirm = 2131361820;
        public static final int tv_content = 2131361804;
        public static final int tv_content6 = 2131362041;
        public static final int tv_contrary_hint = 2131362334;
        public static final int tv_couple_falg = 2131362357;
        public static final int tv_ctime = 2131361983;
        public static final int tv_date = 2131362215;
        public static final int tv_date1 = 2131362200;
        public static final int tv_date2 = 2131362207;
        public static final int tv_default_vehicle = 2131361843;
        public static final int tv_demand_remark = 2131362469;
        public static final int tv_describe = 2131361986;
        public static final int tv_discern = 2131362117;
        public static final int tv_dispatch_id = 2131362268;
        public static final int tv_driver_royalties = 2131362417;
        public static final int tv_driving_licence_hint = 2131362231;
        public static final int tv_driving_license_front = 2131361860;
        public static final int tv_driving_license_second_sheet = 2131361862;
        public static final int tv_driving_license_second_sheet_back = 2131361864;
        public static final int tv_driving_mileage = 2131362465;
        public static final int tv_driving_time = 2131362466;
        public static final int tv_edit = 2131361828;
        public static final int tv_end_address = 2131361955;
        public static final int tv_end_date = 2131362346;
        public static final int tv_engine_number = 2131361835;
        public static final int tv_error = 2131361877;
        public static final int tv_fault_vehicle = 2131361842;
        public static final int tv_feedback_list = 2131361979;
        public static final int tv_fine_money = 2131362425;
        public static final int tv_first = 2131362182;
        public static final int tv_flight = 2131362356;
        public static final int tv_flight1 = 2131362203;
        public static final int tv_flight2 = 2131362210;
        public static final int tv_flight_status = 2131362277;
        public static final int tv_function = 2131361980;
        public static final int tv_grab_order = 2131362355;
        public static final int tv_grab_sum = 2131362445;
        public static final int tv_guarantee = 2131362348;
        public static final int tv_hand_hint = 2131362336;
        public static final int tv_hint = 2131362119;
        public static final int tv_hint_driving_permit = 2131362243;
        public static final int tv_hint_one = 2131362006;
        public static final int tv_hint_subsidiary = 2131362245;
        public static final int tv_hint_subsidiary_back = 2131362247;
        public static final int tv_hint_two = 2131362007;
        public static final int tv_hour = 2131362214;
        public static final int tv_identity_hint = 2131362332;
        public static final int tv_insurance = 2131362527;
        public static final int tv_is_get_award = 2131362387;
        public static final int tv_is_register = 2131362385;
        public static final int tv_issue = 2131361981;
        public static final int tv_last = 2131362183;
        public static final int tv_legal_provision = 2131362312;
        public static final int tv_limited_date = 2131361837;
        public static final int tv_load = 2131361833;
        public static final int tv_load_more = 2131362260;
        public static final int tv_look_award = 2131362226;
        public static final int tv_management_agreement = 2131362311;
        public static final int tv_mileage = 2131362427;
        public static final int tv_minute = 2131362176;
        public static final int tv_money = 2131361823;
        public static final int tv_money1 = 2131362199;
        public static final int tv_money2 = 2131362206;
        public static final int tv_money_title = 2131361962;
        public static final int tv_more = 2131361858;
        public static final int tv_name = 2131362344;
        public static final int tv_net_car_front = 2131361874;
        public static final int tv_net_car_second = 2131361876;
        public static final int tv_next = 2131361856;
        public static final int tv_no = 2131361998;
        public static final int tv_not_punish = 2131361943;
        public static final int tv_number = 2131361982;
        public static final int tv_online_car_number = 2131361840;
        public static final int tv_origin = 2131362216;
        public static final int tv_origin1 = 2131362201;
        public static final int tv_origin2 = 2131362208;
        public static final int tv_pay = 2131362197;
        public static final int tv_person_and_car = 2131361868;
        public static final int tv_phone = 2131362383;
        public static final int tv_power_type = 2131361845;
        public static final int tv_primary = 2131362194;
        public static final int tv_procedure_money = 2131362514;
        public static final int tv_progesss_value = 2131362222;
        public static final int tv_rate = 2131362513;
        public static final int tv_rate_msg = 2131362516;
        public static final int tv_reason = 2131362351;
        public static final int tv_reason_and_issue = 2131361985;
        public static final int tv_recommend_list = 2131361989;
        public static final int tv_recommend_time = 2131362384;
        public static final int tv_refresh = 2131361935;
        public static final int tv_refresh_hint = 2131361937;
        public static final int tv_register = 2131362174;
        public static final int tv_register_agreement = 2131362171;
        public static final int tv_register_time = 2131362386;
        public static final int tv_regulation = 2131362008;
        public static final int tv_remark = 2131361807;
        public static final int tv_reply = 2131361809;
        public static final int tv_report = 2131362363;
        public static final int tv_report_time = 2131362005;
        public static final int tv_restore_settings = 2131361810;
        public static final int tv_reward_money = 2131362423;
        public static final int tv_route_number = 2131361826;
        public static final int tv_sali = 2131361870;
        public static final int tv_sali_end_date = 2131361852;
        public static final int tv_sali_indate = 2131361838;
        public static final int tv_sali_start_date = 2131361851;
        public static final int tv_save = 2131361956;
        public static final int tv_schedule = 2131361984;
        public static final int tv_second = 2131362177;
        public static final int tv_secondary = 2131362193;
        public static final int tv_select1 = 2131362022;
        public static final int tv_select2 = 2131362023;
        public static final int tv_select3 = 2131362024;
        public static final int tv_select4 = 2131362025;
        public static final int tv_select5 = 2131362026;
        public static final int tv_select6 = 2131362027;
        public static final int tv_select7 = 2131362028;
        public static final int tv_serial_number = 2131361827;
        public static final int tv_service_procedure = 2131362310;
        public static final int tv_set = 2131361799;
        public static final int tv_show_time = 2131361972;
        public static final int tv_start_address = 2131361954;
        public static final int tv_start_date = 2131362345;
        public static final int tv_state = 2131362391;
        public static final int tv_status = 2131361808;
        public static final int tv_submit = 2131362003;
        public static final int tv_subscript1 = 2131362015;
        public static final int tv_subscript2 = 2131362016;
        public static final int tv_subscript3 = 2131362017;
        public static final int tv_subscript4 = 2131362018;
        public static final int tv_subscript5 = 2131362019;
        public static final int tv_subscript6 = 2131362020;
        public static final int tv_subscript7 = 2131362021;
        public static final int tv_subsidiary_hint = 2131362233;
        public static final int tv_sum_order = 2131362224;
        public static final int tv_sure = 2131362220;
        public static final int tv_take_lead_text = 2131362009;
        public static final int tv_terminal = 2131362217;
        public static final int tv_terminal1 = 2131362202;
        public static final int tv_terminal2 = 2131362209;
        public static final int tv_time = 2131361806;
        public static final int tv_time_end = 2131362390;
        public static final int tv_time_frame = 2131361805;
        public static final int tv_time_start = 2131362389;
        public static final int tv_title = 2131361934;
        public static final int tv_title1 = 2131362035;
        public static final int tv_title10 = 2131362045;
        public static final int tv_title11 = 2131362046;
        public static final int tv_title2 = 2131362036;
        public static final int tv_title3 = 2131362037;
        public static final int tv_title4 = 2131362038;
        public static final int tv_title5 = 2131362039;
        public static final int tv_title6 = 2131362040;
        public static final int tv_title7 = 2131362042;
        public static final int tv_title8 = 2131362043;
        public static final int tv_title9 = 2131362044;
        public static final int tv_title_money = 2131362221;
        public static final int tv_toll_hint = 2131362419;
        public static final int tv_type = 2131362354;
        public static final int tv_type1 = 2131362198;
        public static final int tv_type2 = 2131362205;
        public static final int tv_unread_number = 2131362406;
        public static final int tv_urgent_report = 2131362468;
        public static final int tv_value = 2131362225;
        public static final int tv_vin = 2131361834;
        public static final int tv_yes = 2131361997;
        public static final int two_jshijian_btn = 2131362461;
        public static final int two_jshijian_tx = 2131362462;
        public static final int two_kshijian_btn = 2131362459;
        public static final int two_kshijian_tx = 2131362460;
        public static final int tx1 = 2131362282;
        public static final int tx2 = 2131362284;
        public static final int tx3 = 2131362286;
        public static final int tx4 = 2131362289;
        public static final int viewpager = 2131362414;
        public static final int viewpager_guide_page = 2131361939;
        public static final int wancheng_btn = 2131362147;
        public static final int wanchenglv_tx = 2131362501;
        public static final int weixin_btn = 2131361994;
        public static final int weixin_num_tx = 2131362318;
        public static final int weizhi_tx = 2131362453;
        public static final int wordGroupID = 2131362266;
        public static final int wuche_btn = 2131362522;
        public static final int wv_show = 2131361878;
        public static final int x_1 = 2131362491;
        public static final int x_2 = 2131362492;
        public static final int x_3 = 2131362493;
        public static final int x_4 = 2131362494;
        public static final int x_5 = 2131362495;
        public static final int x_6 = 2131362496;
        public static final int xia_btn = 2131362145;
        public static final int xiangqing_btn = 2131362420;
        public static final int xiayibu_btn = 2131362524;
        public static final int xingcheng_id = 2131362362;
        public static final int xinger_tx = 2131362295;
        public static final int xingsan_tx = 2131362294;
        public static final int xingsi_tx = 2131362293;
        public static final int xingwu_tx = 2131362292;
        public static final int xingyi_tx = 2131362296;
        public static final int xinxi_btn = 2131362392;
        public static final int xyd_im = 2131362271;
        public static final int yanzheng_ex = 2131362489;
        public static final int yinhang_btn = 2131362504;
        public static final int youche_btn = 2131362521;
        public static final int yuer_tx = 2131362503;
        public static final int yuyue_btn = 2131362452;
        public static final int zhanghu_btn = 2131362396;
        public static final int zhanghu_btn_ci_unread = 2131362397;
        public static final int zhipai_tx = 2131362151;
        public static final int zhongdian_tx = 2131361968;
        public static final int zhuangtai_btn = 2131361977;
        public static final int zhuangtai_im = 2131361971;
        public static final int zhuce_btn = 2131362173;
        public static final int zonghe_tx = 2131362279;
        public static final int zuixin_tx = 2131362049;
        public static final int chejiahao_ed = 2131362529;
        public static final int chengshi_ed = 2131362530;
        public static final int chepai_ed = 2131362531;
        public static final int chezhuname_ed = 2131362532;
        public static final int dongli_ed = 2131362533;
        public static final int fadongjihao_ed = 2131362534;
        public static final int gonghao_tx = 2131362535;
        public static final int gouche_ed = 2131362536;
        public static final int hbjinger = 2131362537;
        public static final int hbname = 2131362538;
        public static final int jiacheshijian_ed = 2131362539;
        public static final int jiazhaodengji_ed = 2131362540;
        public static final int jiazhaohao_ed = 2131362541;
        public static final int listview_hb = 2131362542;
        public static final int listview_lb = 2131362543;
        public static final int ll_mark = 2131362544;
        public static final int morGroupID = 2131362545;
        public static final int nanshen_ed = 2131362546;
        public static final int nigGroupID = 2131362547;
        public static final int pass_tx = 2131362548;
        public static final int referrer_ed = 2131362549;
        public static final int renshu_ed = 2131362550;
        public static final int shenfenzheng_ed = 2131362551;
        public static final int shouji_ed = 2131362552;
        public static final int suozaidi_ed = 2131362553;
        public static final int xinghao_ed = 2131362554;
        public static final int zhuzhi_ed = 2131362555;
    }
    public static final class layout {
		public static final int activity_attendance = 2130968576;
		public static final int activity_attendance_details = 2130968577;
		public static final int activity_attendance_set = 2130968578;
		public static final int activity_attendance_set_list = 2130968579;
		public static final int activity_basic_navi = 2130968580;
		public static final int activity_bill_details = 2130968581;
		public static final int activity_car_details = 2130968582;
		public static final int activity_car_info = 2130968583;
		public static final int activity_car_manage = 2130968584;
		public static final int activity_car_photo = 2130968585;
		public static final int activity_cultivate = 2130968586;
		public static final int activity_easy_register_data = 2130968587;
		public static final int activity_easy_register_photo = 2130968588;
		public static final int activity_easy_register_select = 2130968589;
		public static final int activity_face_detect = 2130968590;
		public static final int activity_face_detect_v3100 = 2130968591;
		public static final int activity_face_liveness = 2130968592;
		public static final int activity_face_liveness_v3100 = 2130968593;
		public static final int activity_feedback = 2130968594;
		public static final int activity_function_presentation = 2130968595;
		public static final int activity_grab_order = 2130968596;
		public static final int activity_guide_page = 2130968597;
		public static final int activity_history_message = 2130968598;
		public static final int activity_idcard_quality = 2130968599;
		public static final int activity_incidentally_order = 2130968600;
		public static final int activity_insurance_details = 2130968601;
		public static final int activity_main = 2130968602;
		public static final int activity_map_look = 2130968603;
		public static final int activity_no_punish_reassignment = 2130968604;
		public static final int activity_problem_feedback = 2130968605;
		public static final int activity_problem_feedback_details = 2130968606;
		public static final int activity_problem_feedback_list = 2130968607;
		public static final int activity_push_notice_takes = 2130968608;
		public static final int activity_recommend = 2130968609;
		public static final int activity_recommend_list = 2130968610;
		public static final int activity_report_apply = 2130968611;
		public static final int activity_report_choice = 2130968612;
		public static final int activity_report_submit = 2130968613;
		public static final int activity_take_accomplish_status = 2130968614;
		public static final int activity_take_award = 2130968615;
		public static final int activity_take_award_record = 2130968616;
		public static final int activity_teammate = 2130968617;
		public static final int activity_update_content = 2130968618;
		public static final int activity_webview = 2130968619;
		public static final int banben_activity = 2130968620;
		public static final int bangzhu_activity = 2130968621;
		public static final int bank_card_activity = 2130968622;
		public static final int bd_ocr_activity_camera = 2130968623;
		public static final int bd_ocr_confirm_result = 2130968624;
		public static final int bd_ocr_crop = 2130968625;
		public static final int bd_ocr_take_picture = 2130968626;
		public static final int car_number_prefix = 2130968627;
		public static final int chengjiu_fragment = 2130968628;
		public static final int common_datetime = 2130968629;
		public static final int denglu_activity = 2130968630;
		public static final int dialog_alert_push = 2130968631;
		public static final int dialog_appeals = 2130968632;
		public static final int dialog_attendance_class_select = 2130968633;
		public static final int dialog_attendance_custom_class = 2130968634;
		public static final int dialog_attendance_select_date_replace = 2130968635;
		public static final int dialog_attendance_select_time_frame = 2130968636;
		public static final int dialog_attendance_select_timing = 2130968637;
		public static final int dialog_base_choice = 2130968638;
		public static final int dialog_base_double_edittext = 2130968639;
		public static final int dialog_base_edittext = 2130968640;
		public static final int dialog_base_edittext_big = 2130968641;
		public static final int dialog_base_listview = 2130968642;
		public static final int dialog_base_push_notice = 2130968643;
		public static final int dialog_base_textview = 2130968644;
		public static final int dialog_base_textview_button = 2130968645;
		public static final int dialog_base_webview = 2130968646;
		public static final int dialog_bottom = 2130968647;
		public static final int dialog_couple_order = 2130968648;
		public static final int dialog_hour_choice = 2130968649;
		public static final int dialog_id_card_quality_show = 2130968650;
		public static final int dialog_item_hour = 2130968651;
		public static final int dialog_push_notice = 2130968652;
		public static final int dialog_select_photo_size = 2130968653;
		public static final int dialog_system_toast = 2130968654;
		public static final int dialog_take_award_progress = 2130968655;
		public static final int dialog_textview_agreement = 2130968656;
		public static final int dingdan_xiala = 2130968657;
		public static final int dizhi_jiansuo_activity = 2130968658;
		public static final int dizhi_jiansuo_item = 2130968659;
		public static final int driving_licence_activity = 2130968660;
		public static final int driving_permit_activity = 2130968661;
		public static final int footer_more = 2130968662;
		public static final int fragment_attendance_date = 2130968663;
		public static final int fragment_attendance_set = 2130968664;
		public static final int fragment_page = 2130968665;
		public static final int fuwu_fragment = 2130968666;
		public static final int gaipai_tanchu = 2130968667;
		public static final int gengduo_activity = 2130968668;
		public static final int gerenxinxi_activity = 2130968669;
		public static final int guide_view1 = 2130968670;
		public static final int guide_view2 = 2130968671;
		public static final int header_layout = 2130968672;
		public static final int identity_card_activity = 2130968673;
		public static final int item_attendance_class_select = 2130968674;
		public static final int item_attendance_custom_class_select = 2130968675;
		public static final int item_attendance_selece_dete = 2130968676;
		public static final int item_attendance_selece_time_frame = 2130968677;
		public static final int item_attendance_set_list = 2130968678;
		public static final int item_car_manage = 2130968679;
		public static final int item_car_number_prefix = 2130968680;
		public static final int item_feedback = 2130968681;
		public static final int item_grab_order = 2130968682;
		public static final int item_history_message = 2130968683;
		public static final int item_history_order = 2130968684;
		public static final int item_history_order2 = 2130968685;
		public static final int item_not_duty_reassignment_order = 2130968686;
		public static final int item_recommend = 2130968687;
		public static final int item_report_choice = 2130968688;
		public static final int item_report_submit = 2130968689;
		public static final int item_take_accomplish_status = 2130968690;
		public static final int item_take_award_record = 2130968691;
		public static final int layout_menu = 2130968692;
		public static final int lishi_fragment = 2130968693;
		public static final int lishi_fragment_item = 2130968694;
		public static final int lishi_map_activity = 2130968695;
		public static final int lishimap_item = 2130968696;
		public static final int listview_hblb_item = 2130968697;
		public static final int listview_headerview_space = 2130968698;
		public static final int luqiaofei_activity = 2130968699;
		public static final int main_head = 2130968700;
		public static final int map_infowindow = 2130968701;
		public static final int menu_frame_left = 2130968702;
		public static final int menu_frame_right = 2130968703;
		public static final int moshi_activity = 2130968704;
		public static final int moshi_jishi_fragment = 2130968705;
		public static final int moshi_yuyue_fragment = 2130968706;
		public static final int my_dingdan_activity = 2130968707;
		public static final int my_dingdan_activity_item = 2130968708;
		public static final int my_dingdan_activity_item2 = 2130968709;
		public static final int my_dingdan_xiangqing2 = 2130968710;
		public static final int photo_all_hearview = 2130968711;
		public static final int popup_grab_order = 2130968712;
		public static final int popup_windown_menu = 2130968713;
		public static final int qidong_activity = 2130968714;
		public static final int quxiao_tanchu = 2130968715;
		public static final int shouji_ynzheng_activity = 2130968716;
		public static final int sijipinjia_activity = 2130968717;
		public static final int slidingmenumain = 2130968718;
		public static final int tuijian_fragment = 2130968719;
		public static final int wancheng_list = 2130968720;
		public static final int wancheng_list_item = 2130968721;
		public static final int zhanghu_fragment = 2130968722;
		public static final int zhanghu_fragment_item = 2130968723;
		public static final int zhanghu_withdraw_regulation = 2130968724;
		public static final int zhanghu_xiala = 2130968725;
		public static final int zhanghu_yinhangka = 2130968726;
		public static final int zhuce_chengshi_listview = 2130968727;
		public static final int zhuce_leixing_activity = 2130968728;
		public static final int zhuce_listview_footer = 2130968729;
		public static final int zhuce_listview_item = 2130968730;
		public static final int zhuce_shenfen_activity = 2130968731;
		public static final int zhuye_xiaoxi_item = 2130968732;
		public static final int gonghao_fragment = 2130968733;
		public static final int listview_hb_item = 2130968734;
		public static final int qianghongbao_activity = 2130968735;
		public static final int qianghongbao_item = 2130968736;
		public static final int qianghongbao_liebiao = 2130968737;
		public static final int shouji_fragment2 = 2130968738;
		public static final int zhuce_cheliangxinxi_activity = 2130968739;
		public static final int zhuce_gerenxinxi_activity = 2130968740;
    }
    public static final class mipmap {
        public static final int bg_face_round = 2130903040;
        public static final int ic_close = 2130903041;
        public static final int ic_close_ext = 2130903042;
        public static final int ic_disable_sound = 2130903043;
        public static final int ic_disable_sound_ext = 2130903044;
        public static final int ic_enable_sound = 2130903045;
        public static final int ic_enable_sound_ext = 2130903046;
        public static final int ic_launcher = 2130903047;
        public static final int ic_success = 2130903048;
        public static final int ic_warning = 2130903049;
    }
    public static final class raw {
        public static final int detect_face_in = 2131165184;
        public static final int face_good = 2131165185;
        public static final int liveness_eye = 2131165186;
        public static final int liveness_head_down = 2131165187;
        public static final int liveness_head_left = 2131165188;
        public static final int liveness_head_left_right = 2131165189;
        public static final int liveness_head_right = 2131165190;
        public static final int liveness_head_up = 2131165191;
        public static final int liveness_mouth = 2131165192;
        public static final int no_kill = 2131165193;
    }
    public static final class string {
        public static final int app_name = 2131230720;
        public static final int detect_no_face = 2131230721;
        public static final int detect_face_in = 2131230722;
        public static final int detect_zoom_in = 2131230723;
        public static final int detect_zoom_out = 2131230724;
        public static final int detect_head_up = 2131230725;
        public static final int detect_head_down = 2131230726;
        public static final int detect_head_left = 2131230727;
        public static final int detect_head_right = 2131230728;
        public static final int detect_occ_face = 2131230729;
        public static final int detect_low_light = 2131230730;
        public static final int detect_keep = 2131230731;
        public static final int detect_standard = 2131230732;
        public static final int detect_timeout = 2131230733;
        public static final int liveness_eye = 2131230734;
        public static final int liveness_eye_left = 2131230735;
        public static final int liveness_eye_right = 2131230736;
        public static final int liveness_mouth = 2131230737;
        public static final int liveness_head_left = 2131230738;
        public static final int liveness_head_right = 2131230739;
        public static final int liveness_head_left_right = 2131230740;
        public static final int liveness_head_up = 2131230741;
        public static final int liveness_head_down = 2131230742;
        public static final int liveness_good = 2131230743;
        public static final int camera_permission_required = 2131230744;
        public static final int md5 = 2131230745;
        public static final int action_settings = 2131230746;
        public static final int today = 2131230747;
        public static final int lastList = 2131230748;
        public static final int discussMeetting = 2131230749;
        public static final int myFavorities = 2131230750;
        public static final int myComments = 2131230751;
        public static final int settings = 2131230752;
        public static final int errcode_success = 2131230753;
        public static final int errcode_cancel = 2131230754;
        public static final int errcode_deny = 2131230755;
        public static final int errcode_unknown = 2131230756;
        public static final int slider_not_starting = 2131230757;
        public static final int slider_text = 2131230758;
        public static final int slider_kaishi = 2131230759;
        public static final int slider_wancheng = 2131230760;
        public static final int slider_jieshu = 2131230761;
        public static final int slider_gaipai = 2131230762;
        public static final int slider_quxiao = 2131230763;

		public static final int agreement_name = 2131230764;

		public static final int a = 2131230765;

		public static final int b = 2131230766;

		public static final int c = 2131230767;

		public static final int d = 2131230768;

		public static final int e = 2131230769;

		public static final int f = 2131230770;

		public static final int g = 2131230771;

		public static final int h = 2131230772;

		public static final int i = 2131230773;

		public static final int j = 2131230774;

		public static final int k = 2131230775;

		public static final int l = 2131230776;

		public static final int m = 2131230777;

		public static final int n = 2131230778;

		public static final int o = 2131230779;

		public static final int p = 2131230780;

		public static final int q = 2131230781;

		public static final int r = 2131230782;

		public static final int s = 2131230783;

		public static final int t = 2131230784;

		public static final int u = 2131230785;

		public static final int v = 2131230786;

		public static final int w = 2131230787;

		public static final int x = 2131230788;

		public static final int y = 2131230789;

		public static final int z = 2131230790;

		public static final int a1 = 2131230791;

		public static final int a2 = 2131230792;

		public static final int a3 = 2131230793;

		public static final int a4 = 2131230794;

		public static final int a5 = 2131230795;

		public static final int b1 = 2131230796;

		public static final int b2 = 2131230797;

		public static final int b3 = 2131230798;

		public static final int b4 = 2131230799;

		public static final int c1 = 2131230800;

		public static final int c2 = 2131230801;

		public static final int d1 = 2131230802;

		public static final int d2 = 2131230803;

		public static final int d3 = 2131230804;

		public static final int d4 = 2131230805;

		public static final int d5 = 2131230806;

		public static final int e1 = 2131230807;

		public static final int e2 = 2131230808;

		public static final int e3 = 2131230809;

		public static final int e4 = 2131230810;

		public static final int e5 = 2131230811;

		public static final int e6 = 2131230812;

		public static final int f1 = 2131230813;

		public static final int f2 = 2131230814;

		public static final int f22 = 2131230815;

		public static final int f3 = 2131230816;

		public static final int f4 = 2131230817;

		public static final int f5 = 2131230818;

		public static final int f6 = 2131230819;

		public static final int f7 = 2131230820;

		public static final int f8 = 2131230821;

		public static final int f9 = 2131230822;

		public static final int title_activity_attendance = 2131230823;

		public static final int title_activity_report_apply = 2131230824;

		public static final int title_activity_report_choice = 2131230825;

		public static final int title_activity_report = 2131230826;

		public static final int title_activity_grab_order = 2131230827;

		public static final int title_activity_history_message = 2131230828;

		public static final int title_activity_update_content = 2131230829;

		public static final int title_activity_easy_register_data = 2131230830;

		public static final int title_activity_easy_register_photo = 2131230831;

		public static final int title_activity_easy_register_select = 2131230832;

		public static final int title_activity_cultivate = 2131230833;

		public static final int title_activity_recommend = 2131230834;

		public static final int title_activity_idcard_quality = 2131230835;

		public static final int hello_world = 2131230836;

		public static final int title_activity_recommend_list = 2131230837;

		public static final int title_activity_no_punish_reassignment = 2131230838;

		public static final int title_activity_map_look = 2131230839;

		public static final int title_activity_function_presentation = 2131230840;

		public static final int title_activity_take_award = 2131230841;

		public static final int title_activity_take_award_record = 2131230842;

		public static final int title_activity_take_accomplish_status = 2131230843;

		public static final int title_activity_bill_details = 2131230844;

		public static final int title_activity_feedback = 2131230845;

		public static final int title_activity_problem_feedback = 2131230846;

		public static final int title_activity_problem_feedback_list = 2131230847;

		public static final int title_activity_guide_page = 2131230848;

		public static final int title_activity_problem_feedback_details = 2131230849;

		public static final int title_activity_push_notice_takes = 2131230850;

		public static final int title_activity_teammate = 2131230851;

		public static final int title_activity_car_manage = 2131230852;

		public static final int title_activity_insurance_details = 2131230853;

		public static final int title_activity_car_details = 2131230854;

		public static final int title_activity_car_info = 2131230855;

		public static final int title_activity_car_photo = 2131230856;

		public static final int title_activity_attendance_set_list = 2131230857;

		public static final int title_activity_attendance_details = 2131230858;

		public static final int title_activity_incidentally_order = 2131230859;
    }
    public static final class style {
        public static final int AppBaseTheme = 2131492865;
        public static final int AppTheme = 2131492864;
        public static final int SingleActivityStyle = 2131492866;
        public static final int BottomDialog = 2131492867;
        public static final int BottomDialog_Animation = 2131492868;
        public static final int ToastDialog = 2131492869;
        public static final int translucent = 2131492870;
    }
    public static final class styleable {
        /**
		 * Attributes that can be used with a CircleImageView.
		 * <p>Includes the following attributes:</p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr><th>Attribute</th><th>Description</th></tr>
		 * <tr><td><code>{@link #CircleImageView_border_color com.alviren.activity:border_color}</code></td><td></td></tr>
		 * <tr><td><code>{@link #CircleImageView_border_width com.alviren.activity:border_width}</code></td><td></td></tr>
		 * </table>
		 * @see #CircleImageView_border_color
		 * @see #CircleImageView_border_width
		 */
		public static final int[] CircleImageView = {
			2130771990, 2130771991
		};
        /**
		 * <p>This symbol is the offset where the {@link com.alviren.activity.R.attr#border_color}
		 * attribute's value can be found in the {@link #CircleImageView} array.
		 *
		 * @attr name com.alviren.activity:border_color
		 */
		public static final int CircleImageView_border_color = 1;
        /**
		 * <p>This symbol is the offset where the {@link com.alviren.activity.R.attr#border_width}
		 * attribute's value can be found in the {@link #CircleImageView} array.
		 *
		 * @attr name com.alviren.activity:border_width
		 */
		public static final int CircleImageView_border_width = 0;
        /**
		 * Attributes that can be used with a OCRCameraLayout.
		 * <p>Includes the following attributes:</p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr><th>Attribute</th><th>Description</th></tr>
		 * <tr><td><code>{@link #OCRCameraLayout_centerView com.alviren.activity:centerView}</code></td><td></td></tr>
		 * <tr><td><code>{@link #OCRCameraLayout_contentView com.alviren.activity:contentView}</code></td><td></td></tr>
		 * <tr><td><code>{@link #OCRCameraLayout_leftDownView com.alviren.activity:leftDownView}</code></td><td></td></tr>
		 * <tr><td><code>{@link #OCRCameraLayout_rightUpView com.alviren.activity:rightUpView}</code></td><td></td></tr>
		 * </table>
		 * @see #OCRCameraLayout_centerView
		 * @see #OCRCameraLayout_contentView
		 * @see #OCRCameraLayout_leftDownView
		 * @see #OCRCameraLayout_rightUpView
		 */
		public static final int[] OCRCameraLayout = {
			2130771972, 2130771973, 2130771974, 2130771975
		};
        /**
		 * <p>This symbol is the offset where the {@link com.alviren.activity.R.attr#centerView}
		 * attribute's value can be found in the {@link #OCRCameraLayout} array.
		 *
		 * @attr name com.alviren.activity:centerView
		 */
		public static final int OCRCameraLayout_centerView = 1;
        /**
		 * <p>This symbol is the offset where the {@link com.alviren.activity.R.attr#contentView}
		 * attribute's value can be found in the {@link #OCRCameraLayout} array.
		 *
		 * @attr name com.alviren.activity:contentView
		 */
		public static final int OCRCameraLayout_contentView = 0;
        /**
		 * <p>This symbol is the offset where the {@link com.alviren.activity.R.attr#leftDownView}
		 * attribute's value can be found in the {@link #OCRCameraLayout} array.
		 *
		 * @attr name com.alviren.activity:leftDownView
		 */
		public static final int OCRCameraLayout_leftDownView = 2;
        /**
		 * <p>This symbol is the offset where the {@link com.alviren.activity.R.attr#rightUpView}
		 * attribute's value can be found in the {@link #OCRCameraLayout} array.
		 *
		 * @attr name com.alviren.activity:rightUpView
		 */
		public static final int OCRCameraLayout_rightUpView = 3;
        /**
		 * Attributes that can be used with a RecyclerView.
		 * <p>Includes the following attributes:</p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr><th>Attribute</th><th>Description</th></tr>
		 * <tr><td><code>{@link #RecyclerView_android_orientation android:orientation}</code></td><td></td></tr>
		 * <tr><td><code>{@link #RecyclerView_layoutManager com.alviren.activity:layoutManager}</code></td><td></td></tr>
		 * <tr><td><code>{@link #RecyclerView_reverseLayout com.alviren.activity:reverseLayout}</code></td><td></td></tr>
		 * <tr><td><code>{@link #RecyclerView_spanCount com.alviren.activity:spanCount}</code></td><td></td></tr>
		 * <tr><td><code>{@link #RecyclerView_stackFromEnd com.alviren.activity:stackFromEnd}</code></td><td></td></tr>
		 * </table>
		 * @see #RecyclerView_android_orientation
		 * @see #RecyclerView_layoutManager
		 * @see #RecyclerView_reverseLayout
		 * @see #RecyclerView_spanCount
		 * @see #RecyclerView_stackFromEnd
		 */
		public static final int[] RecyclerView = {
			0x010100c4, 2130771968, 2130771969, 2130771970,
			2130771971
		};
        /**
		 * <p>This symbol is the offset where the {@link android.R.attr#orientation}
		 * attribute's value can be found in the {@link #RecyclerView} array.
		 *
		 * @attr name android:orientation
		 */
		public static final int RecyclerView_android_orientation = 0;
        /**
		 * <p>This symbol is the offset where the {@link com.alviren.activity.R.attr#layoutManager}
		 * attribute's value can be found in the {@link #RecyclerView} array.
		 *
		 * @attr name com.alviren.activity:layoutManager
		 */
		public static final int RecyclerView_layoutManager = 1;
        /**
		 * <p>This symbol is the offset where the {@link com.alviren.activity.R.attr#reverseLayout}
		 * attribute's value can be found in the {@link #RecyclerView} array.
		 *
		 * @attr name com.alviren.activity:reverseLayout
		 */
		public static final int RecyclerView_reverseLayout = 3;
        /**
		 * <p>This symbol is the offset where the {@link com.alviren.activity.R.attr#spanCount}
		 * attribute's value can be found in the {@link #RecyclerView} array.
		 *
		 * @attr name com.alviren.activity:spanCount
		 */
		public static final int RecyclerView_spanCount = 2;
        /**
		 * <p>This symbol is the offset where the {@link com.alviren.activity.R.attr#stackFromEnd}
		 * attribute's value can be found in the {@link #RecyclerView} array.
		 *
		 * @attr name com.alviren.activity:stackFromEnd
		 */
		public static final int RecyclerView_stackFromEnd = 4;
        /**
		 * Attributes that can be used with a SelectProgressView.
		 * <p>Includes the following attributes:</p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr><th>Attribute</th><th>Description</th></tr>
		 * <tr><td><code>{@link #SelectProgressView_lineColor com.alviren.activity:lineColor}</code></td><td></td></tr>
		 * <tr><td><code>{@link #SelectProgressView_paddingBottom com.alviren.activity:paddingBottom}</code></td><td></td></tr>
		 * <tr><td><code>{@link #SelectProgressView_paddingLeftAndRight com.alviren.activity:paddingLeftAndRight}</code></td><td></td></tr>
		 * <tr><td><code>{@link #SelectProgressView_spaceScaleCircle com.alviren.activity:spaceScaleCircle}</code></td><td></td></tr>
		 * <tr><td><code>{@link #SelectProgressView_spaceText com.alviren.activity:spaceText}</code></td><td></td></tr>
		 * <tr><td><code>{@link #SelectProgressView_sum com.alviren.activity:sum}</code></td><td></td></tr>
		 * <tr><td><code>{@link #SelectProgressView_textColor com.alviren.activity:textColor}</code></td><td></td></tr>
		 * <tr><td><code>{@link #SelectProgressView_textSize com.alviren.activity:textSize}</code></td><td></td></tr>
		 * </table>
		 * @see #SelectProgressView_lineColor
		 * @see #SelectProgressView_paddingBottom
		 * @see #SelectProgressView_paddingLeftAndRight
		 * @see #SelectProgressView_spaceScaleCircle
		 * @see #SelectProgressView_spaceText
		 * @see #SelectProgressView_sum
		 * @see #SelectProgressView_textColor
		 * @see #SelectProgressView_textSize
		 */
		public static final int[] SelectProgressView = {
			2130772015, 2130772016, 2130772017, 2130772018,
			2130772019, 2130772020, 2130772021, 2130772022
		};
        /**
		 * <p>This symbol is the offset where the {@link com.alviren.activity.R.attr#lineColor}
		 * attribute's value can be found in the {@link #SelectProgressView} array.
		 *
		 * @attr name com.alviren.activity:lineColor
		 */
		public static final int SelectProgressView_lineColor = 6;
        /**
		 * <p>This symbol is the offset where the {@link com.alviren.activity.R.attr#paddingBottom}
		 * attribute's value can be found in the {@link #SelectProgressView} array.
		 *
		 * @attr name com.alviren.activity:paddingBottom
		 */
		public static final int SelectProgressView_paddingBottom = 2;
        /**
		 * <p>This symbol is the offset where the {@link com.alviren.activity.R.attr#paddingLeftAndRight}
		 * attribute's value can be found in the {@link #SelectProgressView} array.
		 *
		 * @attr name com.alviren.activity:paddingLeftAndRight
		 */
		public static final int SelectProgressView_paddingLeftAndRight = 1;
        /**
		 * <p>This symbol is the offset where the {@link com.alviren.activity.R.attr#spaceScaleCircle}
		 * attribute's value can be found in the {@link #SelectProgressView} array.
		 *
		 * @attr name com.alviren.activity:spaceScaleCircle
		 */
		public static final int SelectProgressView_spaceScaleCircle = 3;
        /**
		 * <p>This symbol is the offset where the {@link com.alviren.activity.R.attr#spaceText}
		 * attribute's value can be found in the {@link #SelectProgressView} array.
		 *
		 * @attr name com.alviren.activity:spaceText
		 */
		public static final int SelectProgressView_spaceText = 4;
        /**
		 * <p>This symbol is the offset where the {@link com.alviren.activity.R.attr#sum}
		 * attribute's value can be found in the {@link #SelectProgressView} array.
		 *
		 * @attr name com.alviren.activity:sum
		 */
		public static final int SelectProgressView_sum = 0;
        /**
		 * <p>This symbol is the offset where the {@link com.alviren.activity.R.attr#textColor}
		 * attribute's value can be found in the {@link #SelectProgressView} array.
		 *
		 * @attr name com.alviren.activity:textColor
		 */
		public static final int SelectProgressView_textColor = 7;
        /**
		 * <p>This symbol is the offset where the {@link com.alviren.activity.R.attr#textSize}
		 * attribute's value can be found in the {@link #SelectProgressView} array.
		 *
		 * @attr name com.alviren.activity:textSize
		 */
		public static final int SelectProgressView_textSize = 5;
        /**
		 * Attributes that can be used with a SemicircleProgressView.
		 * <p>Includes the following attributes:</p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr><th>Attribute</th><th>Description</th></tr>
		 * <tr><td><code>{@link #SemicircleProgressView_Color com.alviren.activity:Color}</code></td><td></td></tr>
		 * <tr><td><code>{@link #SemicircleProgressView_IsRound com.alviren.activity:IsRound}</code></td><td></td></tr>
		 * <tr><td><code>{@link #SemicircleProgressView_PointColor com.alviren.activity:PointColor}</code></td><td></td></tr>
		 * <tr><td><code>{@link #SemicircleProgressView_PointRadio com.alviren.activity:PointRadio}</code></td><td></td></tr>
		 * <tr><td><code>{@link #SemicircleProgressView_StartAngle com.alviren.activity:StartAngle}</code></td><td></td></tr>
		 * <tr><td><code>{@link #SemicircleProgressView_StrokeWith com.alviren.activity:StrokeWith}</code></td><td></td></tr>
		 * <tr><td><code>{@link #SemicircleProgressView_ViewAngle com.alviren.activity:ViewAngle}</code></td><td></td></tr>
		 * <tr><td><code>{@link #SemicircleProgressView_ViewPadding com.alviren.activity:ViewPadding}</code></td><td></td></tr>
		 * </table>
		 * @see #SemicircleProgressView_Color
		 * @see #SemicircleProgressView_IsRound
		 * @see #SemicircleProgressView_PointColor
		 * @see #SemicircleProgressView_PointRadio
		 * @see #SemicircleProgressView_StartAngle
		 * @see #SemicircleProgressView_StrokeWith
		 * @see #SemicircleProgressView_ViewAngle
		 * @see #SemicircleProgressView_ViewPadding
		 */
		public static final int[] SemicircleProgressView = {
			2130772007, 2130772008, 2130772009, 2130772010,
			2130772011, 2130772012, 2130772013, 2130772014
		};
        /**
		 * <p>This symbol is the offset where the {@link com.alviren.activity.R.attr#Color}
		 * attribute's value can be found in the {@link #SemicircleProgressView} array.
		 *
		 * @attr name com.alviren.activity:Color
		 */
		public static final int SemicircleProgressView_Color = 0;
        /**
		 * <p>This symbol is the offset where the {@link com.alviren.activity.R.attr#IsRound}
		 * attribute's value can be found in the {@link #SemicircleProgressView} array.
		 *
		 * @attr name com.alviren.activity:IsRound
		 */
		public static final int SemicircleProgressView_IsRound = 5;
        /**
		 * <p>This symbol is the offset where the {@link com.alviren.activity.R.attr#PointColor}
		 * attribute's value can be found in the {@link #SemicircleProgressView} array.
		 *
		 * @attr name com.alviren.activity:PointColor
		 */
		public static final int SemicircleProgressView_PointColor = 6;
        /**
		 * <p>This symbol is the offset where the {@link com.alviren.activity.R.attr#PointRadio}
		 * attribute's value can be found in the {@link #SemicircleProgressView} array.
		 *
		 * @attr name com.alviren.activity:PointRadio
		 */
		public static final int SemicircleProgressView_PointRadio = 7;
        /**
		 * <p>This symbol is the offset where the {@link com.alviren.activity.R.attr#StartAngle}
		 * attribute's value can be found in the {@link #SemicircleProgressView} array.
		 *
		 * @attr name com.alviren.activity:StartAngle
		 */
		public static final int SemicircleProgressView_StartAngle = 2;
        /**
		 * <p>This symbol is the offset where the {@link com.alviren.activity.R.attr#StrokeWith}
		 * attribute's value can be found in the {@link #SemicircleProgressView} array.
		 *
		 * @attr name com.alviren.activity:StrokeWith
		 */
		public static final int SemicircleProgressView_StrokeWith = 4;
        /**
		 * <p>This symbol is the offset where the {@link com.alviren.activity.R.attr#ViewAngle}
		 * attribute's value can be found in the {@link #SemicircleProgressView} array.
		 *
		 * @attr name com.alviren.activity:ViewAngle
		 */
		public static final int SemicircleProgressView_ViewAngle = 1;
        /**
		 * <p>This symbol is the offset where the {@link com.alviren.activity.R.attr#ViewPadding}
		 * attribute's value can be found in the {@link #SemicircleProgressView} array.
		 *
		 * @attr name com.alviren.activity:ViewPadding
		 */
		public static final int SemicircleProgressView_ViewPadding = 3;
        /**
		 * Attributes that can be used with a SlideView.
		 * <p>Includes the following attributes:</p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr><th>Attribute</th><th>Description</th></tr>
		 * <tr><td><code>{@link #SlideView_effectiveLength com.alviren.activity:effectiveLength}</code></td><td></td></tr>
		 * <tr><td><code>{@link #SlideView_effectiveVelocity com.alviren.activity:effectiveVelocity}</code></td><td></td></tr>
		 * <tr><td><code>{@link #SlideView_maskText com.alviren.activity:maskText}</code></td><td></td></tr>
		 * <tr><td><code>{@link #SlideView_maskTextMarginLeft com.alviren.activity:maskTextMarginLeft}</code></td><td></td></tr>
		 * <tr><td><code>{@link #SlideView_maskTextMarginTop com.alviren.activity:maskTextMarginTop}</code></td><td></td></tr>
		 * <tr><td><code>{@link #SlideView_maskTextSize com.alviren.activity:maskTextSize}</code></td><td></td></tr>
		 * <tr><td><code>{@link #SlideView_slidableLength com.alviren.activity:slidableLength}</code></td><td></td></tr>
		 * <tr><td><code>{@link #SlideView_slider com.alviren.activity:slider}</code></td><td></td></tr>
		 * <tr><td><code>{@link #SlideView_sliderMarginLeft com.alviren.activity:sliderMarginLeft}</code></td><td></td></tr>
		 * <tr><td><code>{@link #SlideView_sliderMarginTop com.alviren.activity:sliderMarginTop}</code></td><td></td></tr>
		 * </table>
		 * @see #SlideView_effectiveLength
		 * @see #SlideView_effectiveVelocity
		 * @see #SlideView_maskText
		 * @see #SlideView_maskTextMarginLeft
		 * @see #SlideView_maskTextMarginTop
		 * @see #SlideView_maskTextSize
		 * @see #SlideView_slidableLength
		 * @see #SlideView_slider
		 * @see #SlideView_sliderMarginLeft
		 * @see #SlideView_sliderMarginTop
		 */
		public static final int[] SlideView = {
			2130771992, 2130771993, 2130771994, 2130771995,
			2130771996, 2130771997, 2130771998, 2130771999,
			2130772000, 2130772001
		};
        /**
		 * <p>This symbol is the offset where the {@link com.alviren.activity.R.attr#effectiveLength}
		 * attribute's value can be found in the {@link #SlideView} array.
		 *
		 * @attr name com.alviren.activity:effectiveLength
		 */
		public static final int SlideView_effectiveLength = 8;
        /**
		 * <p>This symbol is the offset where the {@link com.alviren.activity.R.attr#effectiveVelocity}
		 * attribute's value can be found in the {@link #SlideView} array.
		 *
		 * @attr name com.alviren.activity:effectiveVelocity
		 */
		public static final int SlideView_effectiveVelocity = 9;
        /**
		 * <p>This symbol is the offset where the {@link com.alviren.activity.R.attr#maskText}
		 * attribute's value can be found in the {@link #SlideView} array.
		 *
		 * @attr name com.alviren.activity:maskText
		 */
		public static final int SlideView_maskText = 0;
        /**
		 * <p>This symbol is the offset where the {@link com.alviren.activity.R.attr#maskTextMarginLeft}
		 * attribute's value can be found in the {@link #SlideView} array.
		 *
		 * @attr name com.alviren.activity:maskTextMarginLeft
		 */
		public static final int SlideView_maskTextMarginLeft = 2;
        /**
		 * <p>This symbol is the offset where the {@link com.alviren.activity.R.attr#maskTextMarginTop}
		 * attribute's value can be found in the {@link #SlideView} array.
		 *
		 * @attr name com.alviren.activity:maskTextMarginTop
		 */
		public static final int SlideView_maskTextMarginTop = 3;
        /**
		 * <p>This symbol is the offset where the {@link com.alviren.activity.R.attr#maskTextSize}
		 * attribute's value can be found in the {@link #SlideView} array.
		 *
		 * @attr name com.alviren.activity:maskTextSize
		 */
		public static final int SlideView_maskTextSize = 1;
        /**
		 * <p>This symbol is the offset where the {@link com.alviren.activity.R.attr#slidableLength}
		 * attribute's value can be found in the {@link #SlideView} array.
		 *
		 * @attr name com.alviren.activity:slidableLength
		 */
		public static final int SlideView_slidableLength = 7;
        /**
		 * <p>This symbol is the offset where the {@link com.alviren.activity.R.attr#slider}
		 * attribute's value can be found in the {@link #SlideView} array.
		 *
		 * @attr name com.alviren.activity:slider
		 */
		public static final int SlideView_slider = 4;
        /**
		 * <p>This symbol is the offset where the {@link com.alviren.activity.R.attr#sliderMarginLeft}
		 * attribute's value can be found in the {@link #SlideView} array.
		 *
		 * @attr name com.alviren.activity:sliderMarginLeft
		 */
		public static final int SlideView_sliderMarginLeft = 5;
        /**
		 * <p>This symbol is the offset where the {@link com.alviren.activity.R.attr#sliderMarginTop}
		 * attribute's value can be found in the {@link #SlideView} array.
		 *
		 * @attr name com.alviren.activity:sliderMarginTop
		 */
		public static final int SlideView_sliderMarginTop = 6;
        /**
		 * Attributes that can be used with a SlidingMenu.
		 * <p>Includes the following attributes:</p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr><th>Attribute</th><th>Description</th></tr>
		 * <tr><td><code>{@link #SlidingMenu_behindOffset com.alviren.activity:behindOffset}</code></td><td></td></tr>
		 * <tr><td><code>{@link #SlidingMenu_behindScrollScale com.alviren.activity:behindScrollScale}</code></td><td></td></tr>
		 * <tr><td><code>{@link #SlidingMenu_behindWidth com.alviren.activity:behindWidth}</code></td><td></td></tr>
		 * <tr><td><code>{@link #SlidingMenu_fadeDegree com.alviren.activity:fadeDegree}</code></td><td></td></tr>
		 * <tr><td><code>{@link #SlidingMenu_fadeEnabled com.alviren.activity:fadeEnabled}</code></td><td></td></tr>
		 * <tr><td><code>{@link #SlidingMenu_mode com.alviren.activity:mode}</code></td><td></td></tr>
		 * <tr><td><code>{@link #SlidingMenu_selectorDrawable com.alviren.activity:selectorDrawable}</code></td><td></td></tr>
		 * <tr><td><code>{@link #SlidingMenu_selectorEnabled com.alviren.activity:selectorEnabled}</code></td><td></td></tr>
		 * <tr><td><code>{@link #SlidingMenu_shadowDrawable com.alviren.activity:shadowDrawable}</code></td><td></td></tr>
		 * <tr><td><code>{@link #SlidingMenu_shadowWidth com.alviren.activity:shadowWidth}</code></td><td></td></tr>
		 * <tr><td><code>{@link #SlidingMenu_touchModeAbove com.alviren.activity:touchModeAbove}</code></td><td></td></tr>
		 * <tr><td><code>{@link #SlidingMenu_touchModeBehind com.alviren.activity:touchModeBehind}</code></td><td></td></tr>
		 * <tr><td><code>{@link #SlidingMenu_viewAbove com.alviren.activity:viewAbove}</code></td><td></td></tr>
		 * <tr><td><code>{@link #SlidingMenu_viewBehind com.alviren.activity:viewBehind}</code></td><td></td></tr>
		 * </table>
		 * @see #SlidingMenu_behindOffset
		 * @see #SlidingMenu_behindScrollScale
		 * @see #SlidingMenu_behindWidth
		 * @see #SlidingMenu_fadeDegree
		 * @see #SlidingMenu_fadeEnabled
		 * @see #SlidingMenu_mode
		 * @see #SlidingMenu_selectorDrawable
		 * @see #SlidingMenu_selectorEnabled
		 * @see #SlidingMenu_shadowDrawable
		 * @see #SlidingMenu_shadowWidth
		 * @see #SlidingMenu_touchModeAbove
		 * @see #SlidingMenu_touchModeBehind
		 * @see #SlidingMenu_viewAbove
		 * @see #SlidingMenu_viewBehind
		 */
		public static final int[] SlidingMenu = {
			2130771976, 2130771977, 2130771978, 2130771979,
			2130771980, 2130771981, 2130771982, 2130771983,
			2130771984, 2130771985, 2130771986, 2130771987,
			2130771988, 2130771989
		};
        /**
		 * <p>This symbol is the offset where the {@link com.alviren.activity.R.attr#behindOffset}
		 * attribute's value can be found in the {@link #SlidingMenu} array.
		 *
		 * @attr name com.alviren.activity:behindOffset
		 */
		public static final int SlidingMenu_behindOffset = 3;
        /**
		 * <p>This symbol is the offset where the {@link com.alviren.activity.R.attr#behindScrollScale}
		 * attribute's value can be found in the {@link #SlidingMenu} array.
		 *
		 * @attr name com.alviren.activity:behindScrollScale
		 */
		public static final int SlidingMenu_behindScrollScale = 5;
        /**
		 * <p>This symbol is the offset where the {@link com.alviren.activity.R.attr#behindWidth}
		 * attribute's value can be found in the {@link #SlidingMenu} array.
		 *
		 * @attr name com.alviren.activity:behindWidth
		 */
		public static final int SlidingMenu_behindWidth = 4;
        /**
		 * <p>This symbol is the offset where the {@link com.alviren.activity.R.attr#fadeDegree}
		 * attribute's value can be found in the {@link #SlidingMenu} array.
		 *
		 * @attr name com.alviren.activity:fadeDegree
		 */
		public static final int SlidingMenu_fadeDegree = 11;
        /**
		 * <p>This symbol is the offset where the {@link com.alviren.activity.R.attr#fadeEnabled}
		 * attribute's value can be found in the {@link #SlidingMenu} array.
		 *
		 * @attr name com.alviren.activity:fadeEnabled
		 */
		public static final int SlidingMenu_fadeEnabled = 10;
        /**
		 * <p>This symbol is the offset where the {@link com.alviren.activity.R.attr#mode}
		 * attribute's value can be found in the {@link #SlidingMenu} array.
		 *
		 * @attr name com.alviren.activity:mode
		 */
		public static final int SlidingMenu_mode = 0;
        /**
		 * <p>This symbol is the offset where the {@link com.alviren.activity.R.attr#selectorDrawable}
		 * attribute's value can be found in the {@link #SlidingMenu} array.
		 *
		 * @attr name com.alviren.activity:selectorDrawable
		 */
		public static final int SlidingMenu_selectorDrawable = 13;
        /**
		 * <p>This symbol is the offset where the {@link com.alviren.activity.R.attr#selectorEnabled}
		 * attribute's value can be found in the {@link #SlidingMenu} array.
		 *
		 * @attr name com.alviren.activity:selectorEnabled
		 */
		public static final int SlidingMenu_selectorEnabled = 12;
        /**
		 * <p>This symbol is the offset where the {@link com.alviren.activity.R.attr#shadowDrawable}
		 * attribute's value can be found in the {@link #SlidingMenu} array.
		 *
		 * @attr name com.alviren.activity:shadowDrawable
		 */
		public static final int SlidingMenu_shadowDrawable = 8;
        /**
		 * <p>This symbol is the offset where the {@link com.alviren.activity.R.attr#shadowWidth}
		 * attribute's value can be found in the {@link #SlidingMenu} array.
		 *
		 * @attr name com.alviren.activity:shadowWidth
		 */
		public static final int SlidingMenu_shadowWidth = 9;
        /**
		 * <p>This symbol is the offset where the {@link com.alviren.activity.R.attr#touchModeAbove}
		 * attribute's value can be found in the {@link #SlidingMenu} array.
		 *
		 * @attr name com.alviren.activity:touchModeAbove
		 */
		public static final int SlidingMenu_touchModeAbove = 6;
        /**
		 * <p>This symbol is the offset where the {@link com.alviren.activity.R.attr#touchModeBehind}
		 * attribute's value can be found in the {@link #SlidingMenu} array.
		 *
		 * @attr name com.alviren.activity:touchModeBehind
		 */
		public static final int SlidingMenu_touchModeBehind = 7;
        /**
		 * <p>This symbol is the offset where the {@link com.alviren.activity.R.attr#viewAbove}
		 * attribute's value can be found in the {@link #SlidingMenu} array.
		 *
		 * @attr name com.alviren.activity:viewAbove
		 */
		public static final int SlidingMenu_viewAbove = 1;
        /**
		 * <p>This symbol is the offset where the {@link com.alviren.activity.R.attr#viewBehind}
		 * attribute's value can be found in the {@link #SlidingMenu} array.
		 *
		 * @attr name com.alviren.activity:viewBehind
		 */
		public static final int SlidingMenu_viewBehind = 2;
        /**
		 * Attributes that can be used with a TasksCompletedView.
		 * <p>Includes the following attributes:</p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <tr><th>Attribute</th><th>Description</th></tr>
		 * <tr><td><code>{@link #TasksCompletedView_circleColor com.alviren.activity:circleColor}</code></td><td></td></tr>
		 * <tr><td><code>{@link #TasksCompletedView_radius com.alviren.activity:radius}</code></td><td></td></tr>
		 * <tr><td><code>{@link #TasksCompletedView_ringBgColor com.alviren.activity:ringBgColor}</code></td><td></td></tr>
		 * <tr><td><code>{@link #TasksCompletedView_ringColor com.alviren.activity:ringColor}</code></td><td></td></tr>
		 * <tr><td><code>{@link #TasksCompletedView_strokeWidth com.alviren.activity:strokeWidth}</code></td><td></td></tr>
		 * </table>
		 * @see #TasksCompletedView_circleColor
		 * @see #TasksCompletedView_radius
		 * @see #TasksCompletedView_ringBgColor
		 * @see #TasksCompletedView_ringColor
		 * @see #TasksCompletedView_strokeWidth
		 */
		public static final int[] TasksCompletedView = {
			2130772002, 2130772003, 2130772004, 2130772005,
			2130772006
		};
        /**
		 * <p>This symbol is the offset where the {@link com.alviren.activity.R.attr#circleColor}
		 * attribute's value can be found in the {@link #TasksCompletedView} array.
		 *
		 * @attr name com.alviren.activity:circleColor
		 */
		public static final int TasksCompletedView_circleColor = 2;
        /**
		 * <p>This symbol is the offset where the {@link com.alviren.activity.R.attr#radius}
		 * attribute's value can be found in the {@link #TasksCompletedView} array.
		 *
		 * @attr name com.alviren.activity:radius
		 */
		public static final int TasksCompletedView_radius = 0;
        /**
		 * <p>This symbol is the offset where the {@link com.alviren.activity.R.attr#ringBgColor}
		 * attribute's value can be found in the {@link #TasksCompletedView} array.
		 *
		 * @attr name com.alviren.activity:ringBgColor
		 */
		public static final int TasksCompletedView_ringBgColor = 4;
        /**
		 * <p>This symbol is the offset where the {@link com.alviren.activity.R.attr#ringColor}
		 * attribute's value can be found in the {@link #TasksCompletedView} array.
		 *
		 * @attr name com.alviren.activity:ringColor
		 */
		public static final int TasksCompletedView_ringColor = 3;
        /**
		 * <p>This symbol is the offset where the {@link com.alviren.activity.R.attr#strokeWidth}
		 * attribute's value can be found in the {@link #TasksCompletedView} array.
		 *
		 * @attr name com.alviren.activity:strokeWidth
		 */
		public static final int TasksCompletedView_strokeWidth = 1;
    }
    public static final class xml {
        public static final int interpunction = 2131099648;
        public static final int qwerty = 2131099649;
        public static final int symbols = 2131099650;
    }
}
