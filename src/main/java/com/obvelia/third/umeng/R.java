package com.obvelia.third.umeng;

public final class R {

    public static final class style {
        public static final int umeng_fb_image_dialog_anim = 2131362050;
        public static final int umeng_fb_speech_dialog_style = 2131362051;
    }

    public static final class string {
        public static final int umeng_fb_back = 2131099677;
        public static final int umeng_fb_change_contact_title = 2131099678;
        public static final int umeng_fb_contact_email = 2131099679;
        public static final int umeng_fb_contact_info = 2131099680;
        public static final int umeng_fb_contact_info_hint = 2131099681;
        public static final int umeng_fb_contact_key_email = 2131099682;
        public static final int umeng_fb_contact_key_other = 2131099683;
        public static final int umeng_fb_contact_key_phone = 2131099684;
        public static final int umeng_fb_contact_key_qq = 2131099685;
        public static final int umeng_fb_contact_other = 2131099686;
        public static final int umeng_fb_contact_phone = 2131099687;
        public static final int umeng_fb_contact_qq = 2131099688;
        public static final int umeng_fb_contact_save = 2131099689;
        public static final int umeng_fb_count_down = 2131099690;
        public static final int umeng_fb_feedback = 2131099691;
        public static final int umeng_fb_no_record_permission = 2131099692;
        public static final int umeng_fb_notification_content_formatter_multiple_msg = 2131099693;
        public static final int umeng_fb_notification_content_formatter_single_msg = 2131099694;
        public static final int umeng_fb_notification_ticker_text = 2131099695;
        public static final int umeng_fb_please_select_picture = 2131099696;
        public static final int umeng_fb_press_speech = 2131099697;
        public static final int umeng_fb_questions_anwser = 2131100518;
        public static final int umeng_fb_questions_question = 2131100519;
        public static final int umeng_fb_record_fail = 2131099698;
        public static final int umeng_fb_record_time_short = 2131099699;
        public static final int umeng_fb_release_cancel = 2131099700;
        public static final int umeng_fb_release_send = 2131099701;
        public static final int umeng_fb_reply_content_default = 2131099702;
        public static final int umeng_fb_send = 2131099703;
        public static final int umeng_fb_send_fail = 2131099704;
        public static final int umeng_fb_sending = 2131099705;
        public static final int umeng_fb_slide_up_cancel = 2131099706;
        public static final int umeng_fb_time_minutes_ago = 2131099707;
        public static final int umeng_fb_time_pre_year_format = 2131099708;
        public static final int umeng_fb_time_right_now = 2131099709;
        public static final int umeng_fb_time_this_year_format = 2131099710;
        public static final int umeng_fb_title = 2131099711;
        public static final int umeng_fb_write_contact_title = 2131099712;
    }

    public static final class layout {
        public static final int umeng_fb_activity_conversation = 2130903235;
        public static final int umeng_fb_activity_help = 2130903236;
        public static final int umeng_fb_audio_dialog = 2130903237;
        public static final int umeng_fb_contact = 2130903238;
        public static final int umeng_fb_contact_spinner = 2130903239;
        public static final int umeng_fb_fragment = 2130903240;
        public static final int umeng_fb_fragment_question = 2130903241;
        public static final int umeng_fb_image_dialog = 2130903242;
        public static final int umeng_fb_input_contact = 2130903243;
        public static final int umeng_fb_input_conversation = 2130903244;
        public static final int umeng_fb_input_conversation_audio = 2130903245;
        public static final int umeng_fb_reply_item_audio = 2130903246;
        public static final int umeng_fb_reply_item_image = 2130903247;
        public static final int umeng_fb_reply_item_text = 2130903248;
        public static final int umeng_fb_welcome_item = 2130903249;
    }

    public static final class id {
        public static final int fb_reply_item_view_line = 2131559251;
        public static final int fb_reply_item_view_tag = 2131559250;
        public static final int umeng_fb_action_collapse = 2131559235;
        public static final int umeng_fb_audio_dialog_count_down_tag_tv = 2131559233;
        public static final int umeng_fb_audio_dialog_count_down_tv = 2131559231;
        public static final int umeng_fb_audio_dialog_count_tv = 2131559232;
        public static final int umeng_fb_audio_dialog_layout = 2131559230;
        public static final int umeng_fb_contact_spinner = 2131559245;
        public static final int umeng_fb_contact_title = 2131559234;
        public static final int umeng_fb_container = 2131559227;
        public static final int umeng_fb_help_pager = 2131559229;
        public static final int umeng_fb_help_tabs = 2131559228;
        public static final int umeng_fb_image_detail_imageview = 2131559241;
        public static final int umeng_fb_input_layout = 2131559242;
        public static final int umeng_fb_keyboard_tag_btn = 2131559252;
        public static final int umeng_fb_plus_btn = 2131559249;
        public static final int umeng_fb_question = 2131559240;
        public static final int umeng_fb_record_btn = 2131559253;
        public static final int umeng_fb_record_tag_btn = 2131559248;
        public static final int umeng_fb_reply_audio_duration = 2131559257;
        public static final int umeng_fb_reply_audio_layout = 2131559255;
        public static final int umeng_fb_reply_audio_play_anim = 2131559256;
        public static final int umeng_fb_reply_content = 2131559260;
        public static final int umeng_fb_reply_content_layout = 2131559254;
        public static final int umeng_fb_reply_date = 2131559258;
        public static final int umeng_fb_reply_image = 2131559261;
        public static final int umeng_fb_reply_item_view_line = 2131559244;
        public static final int umeng_fb_reply_item_view_tag = 2131559243;
        public static final int umeng_fb_reply_list = 2131559239;
        public static final int umeng_fb_resend = 2131559259;
        public static final int umeng_fb_send_btn = 2131559246;
        public static final int umeng_fb_send_content = 2131559247;
        public static final int umeng_fb_send_layout = 2131559237;
        public static final int umeng_fb_spinnerTarget = 2131559236;
        public static final int umeng_fb_swipe_container = 2131559238;
        public static final int umeng_fb_welcome_info = 2131559262;
    }

    public static final class drawable {
        public static final int umeng_fb_action_replay = 2130838127;
        public static final int umeng_fb_arrow_right = 2130838128;
        public static final int umeng_fb_audio_dialog_cancel = 2130838129;
        public static final int umeng_fb_audio_dialog_content = 2130838130;
        public static final int umeng_fb_audio_play_01 = 2130838131;
        public static final int umeng_fb_audio_play_02 = 2130838132;
        public static final int umeng_fb_audio_play_03 = 2130838133;
        public static final int umeng_fb_audio_play_bg = 2130838134;
        public static final int umeng_fb_help_tab_bg = 2130838135;
        public static final int umeng_fb_keyboard = 2130838136;
        public static final int umeng_fb_plus = 2130838137;
        public static final int umeng_fb_record = 2130838138;
        public static final int umeng_fb_round_white_bg = 2130838139;
    }

    public static final class dimen {
        public static final int umeng_fb_item_content_size = 2131230785;
        public static final int umeng_fb_item_height = 2131230786;
        public static final int umeng_fb_item_line_height = 2131230787;
        public static final int umeng_fb_item_time_size = 2131230788;
        public static final int umeng_fb_normal_size = 2131230789;
        public static final int umeng_fb_record_btn_text_size = 2131230790;
        public static final int umeng_fb_spinner_padding_left = 2131230791;
    }

    public static final class color {
        public static final int umeng_fb_audo_dialog_bg = 2131493027;
        public static final int umeng_fb_background = 2131493028;
        public static final int umeng_fb_gray = 2131493029;
        public static final int umeng_fb_lightblue = 2131493030;
        public static final int umeng_fb_line = 2131493031;
        public static final int umeng_fb_secondary_text_light = 2131493032;
        public static final int umeng_fb_tab_bg_pressed = 2131493033;
        public static final int umeng_fb_white = 2131493034;
    }

    public static final class array {
        public static final int umeng_fb_contact_key_array = 2131427328;
        public static final int umeng_fb_contact_type_array = 2131427329;
        public static final int umeng_fb_tabs_title = 2131427330;
    }

    public static final class anim {
        public static final int umeng_fb_audio_play_anim = 2130968604;
        public static final int umeng_fb_dialog_enter_anim = 2130968605;
        public static final int umeng_fb_dialog_exit_anim = 2130968606;
    }
}
