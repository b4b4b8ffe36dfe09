package com.norvofen.union.core.ext;

/**
 * Permission模块资源引用类
 */
public final class R {
    private R() {
    }

    public static final class attr {
        public static final int font = 0x7f010000;
        public static final int fontProviderAuthority = 0x7f010001;
        public static final int fontProviderCerts = 0x7f010002;
        public static final int fontProviderFetchStrategy = 0x7f010003;
        public static final int fontProviderFetchTimeout = 0x7f010004;
        public static final int fontProviderPackage = 0x7f010005;
        public static final int fontProviderQuery = 0x7f010006;
        public static final int fontStyle = 0x7f010007;
        public static final int fontWeight = 0x7f010008;

        private attr() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 0x7f020000;

        private bool() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 0x7f030000;
        public static final int notification_icon_bg_color = 0x7f030001;
        public static final int ripple_material_light = 0x7f030004;
        public static final int secondary_text_default_material_light = 0x7f030006;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 0x7f040000;
        public static final int compat_button_inset_vertical_material = 0x7f040001;
        public static final int compat_button_padding_horizontal_material = 0x7f040002;
        public static final int compat_button_padding_vertical_material = 0x7f040003;
        public static final int compat_control_corner_material = 0x7f040004;
        public static final int notification_action_icon_size = 0x7f040005;
        public static final int notification_action_text_size = 0x7f040006;
        public static final int notification_big_circle_margin = 0x7f040007;
        public static final int notification_content_margin_start = 0x7f040008;
        public static final int notification_large_icon_height = 0x7f040009;
        public static final int notification_large_icon_width = 0x7f04000a;
        public static final int notification_main_column_padding_top = 0x7f04000b;
        public static final int notification_media_narrow_margin = 0x7f04000c;
        public static final int notification_right_icon_size = 0x7f04000d;
        public static final int notification_right_side_padding_top = 0x7f04000e;
        public static final int notification_small_icon_background_padding = 0x7f04000f;
        public static final int notification_small_icon_size_as_large = 0x7f040010;
        public static final int notification_subtext_size = 0x7f040011;
        public static final int notification_top_pad = 0x7f040012;
        public static final int notification_top_pad_large_text = 0x7f040013;
        public static final int permission_dp_10 = 0x7f040014;
        public static final int permission_dp_15 = 0x7f040015;
        public static final int permission_dp_20 = 0x7f040016;
        public static final int permission_dp_25 = 0x7f040017;
        public static final int permission_dp_3 = 0x7f040018;
        public static final int permission_dp_30 = 0x7f040019;
        public static final int permission_dp_35 = 0x7f04001a;
        public static final int permission_dp_40 = 0x7f04001b;
        public static final int permission_dp_5 = 0x7f04001c;
        public static final int permission_sp_12 = 0x7f04001d;
        public static final int permission_sp_14 = 0x7f04001e;
        public static final int permission_sp_16 = 0x7f04001f;
        public static final int permission_sp_18 = 0x7f040020;
        public static final int permission_sp_20 = 0x7f040021;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int norvofen_wait_load01 = 0x7f050001;
        public static final int norvofen_wait_load02 = 0x7f050002;
        public static final int norvofen_wait_load03 = 0x7f050003;
        public static final int norvofen_wait_load04 = 0x7f050004;
        public static final int norvofen_wait_load05 = 0x7f050005;
        public static final int norvofen_wait_load06 = 0x7f050006;
        public static final int norvofen_wait_load07 = 0x7f050007;
        public static final int norvofen_wait_load08 = 0x7f050008;
        public static final int norvofen_wait_loadbg = 0x7f050009;
        public static final int norvofen_wait_loading = 0x7f05000a;
        public static final int notification_action_background = 0x7f05000b;
        public static final int notification_bg = 0x7f05000c;
        public static final int notification_bg_low = 0x7f05000d;
        public static final int notification_bg_low_normal = 0x7f05000e;
        public static final int notification_bg_low_pressed = 0x7f05000f;
        public static final int notification_bg_normal = 0x7f050010;
        public static final int notification_bg_normal_pressed = 0x7f050011;
        public static final int notification_icon_background = 0x7f050012;
        public static final int notification_template_icon_bg = 0x7f050013;
        public static final int notification_template_icon_low_bg = 0x7f050014;
        public static final int notification_tile_bg = 0x7f050015;
        public static final int notify_panel_notification_icon_bg = 0x7f050016;
        public static final int permission_shape_wait_background = 0x7f050017;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action_container = 0x7f060001;
        public static final int action_divider = 0x7f060002;
        public static final int action_image = 0x7f060003;
        public static final int action_text = 0x7f060004;
        public static final int actions = 0x7f060005;
        public static final int async = 0x7f060006;
        public static final int blocking = 0x7f060007;
        public static final int chronometer = 0x7f060009;
        public static final int forever = 0x7f06000b;
        public static final int icon = 0x7f06000c;
        public static final int icon_group = 0x7f06000d;
        public static final int info = 0x7f06000e;
        public static final int italic = 0x7f06000f;
        public static final int line1 = 0x7f060010;
        public static final int line3 = 0x7f060011;
        public static final int norvofen_wait_img_loading = 0x7f060012;
        public static final int normal = 0x7f060015;
        public static final int notification_background = 0x7f060016;
        public static final int notification_main_column = 0x7f060017;
        public static final int notification_main_column_container = 0x7f060018;
        public static final int right_icon = 0x7f06001a;
        public static final int right_side = 0x7f06001b;
        public static final int text = 0x7f060027;
        public static final int text2 = 0x7f060028;
        public static final int time = 0x7f060029;
        public static final int title = 0x7f06002a;

        private id() {
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 0x7f070001;

        private integer() {
        }
    }

    public static final class layout {
        public static final int norvofen_wait_view_loading = 0x7f080001;
        public static final int notification_action = 0x7f080002;
        public static final int notification_action_tombstone = 0x7f080003;
        public static final int notification_template_custom_big = 0x7f08000a;
        public static final int notification_template_icon_group = 0x7f08000b;
        public static final int notification_template_part_chronometer = 0x7f08000f;
        public static final int notification_template_part_time = 0x7f080010;
        public static final int permission_dialog_wait = 0x7f080011;

        private layout() {
        }
    }

    public static final class string {
        public static final int message_error_storage = 0x7f090001;
        public static final int message_install_always_failed = 0x7f090002;
        public static final int message_install_cancel = 0x7f090003;
        public static final int message_install_setting = 0x7f090004;
        public static final int message_install_storage_failed = 0x7f090005;
        public static final int message_install_title_dialog = 0x7f090006;
        public static final int message_overlay_always_failed = 0x7f090007;
        public static final int message_overlay_cancel = 0x7f090008;
        public static final int message_overlay_setting = 0x7f090009;
        public static final int message_overlay_title_dialog = 0x7f09000a;
        public static final int message_permission_always_deined = 0x7f09000b;
        public static final int message_permission_always_failed = 0x7f09000c;
        public static final int message_permission_cancel = 0x7f09000d;
        public static final int message_permission_exit = 0x7f09000e;
        public static final int message_permission_necessary_miss = 0x7f09000f;
        public static final int message_permission_rationale = 0x7f090010;
        public static final int message_permission_resume = 0x7f090011;
        public static final int message_permission_setting = 0x7f090012;
        public static final int message_permission_title_dialog = 0x7f090013;
        public static final int permission_name_activity_recognition = 0x7f090014;
        public static final int permission_name_calendar = 0x7f090015;
        public static final int permission_name_call_log = 0x7f090016;
        public static final int permission_name_camera = 0x7f090017;
        public static final int permission_name_contacts = 0x7f090018;
        public static final int permission_name_location = 0x7f090019;
        public static final int permission_name_microphone = 0x7f09001a;
        public static final int permission_name_phone = 0x7f09001b;
        public static final int permission_name_sensors = 0x7f09001c;
        public static final int permission_name_sms = 0x7f09001d;
        public static final int permission_name_storage = 0x7f09001e;
        public static final int permission_requesting = 0x7f09001f;
        public static final int status_bar_notification_info_overflow = 0x7f090020;

        private string() {
        }
    }

    public static final class style {
        public static final int Permission = 0x7f0a0000;
        public static final int Permission_MatchParent = 0x7f0a0001;
        public static final int Permission_Theme = 0x7f0a0002;
        public static final int Permission_Theme_Activity = 0x7f0a0003;
        public static final int Permission_Theme_Activity_Transparent = 0x7f0a0004;
        public static final int Permission_Theme_Dialog = 0x7f0a0005;
        public static final int Permission_Theme_Dialog_Transparent = 0x7f0a0006;
        public static final int Permission_Theme_Dialog_Wait = 0x7f0a0007;
        public static final int Permission_Widget = 0x7f0a0008;
        public static final int Permission_Widget_Progress = 0x7f0a0009;
        public static final int Permission_Widget_Progress_Wait = 0x7f0a000a;
        public static final int Permission_WrapContent = 0x7f0a000b;
        public static final int TextAppearance_Compat_Notification = 0x7f0a000c;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f0a000d;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0a000f;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f0a0012;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f0a0014;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f0a0016;
        public static final int Widget_Compat_NotificationActionText = 0x7f0a0017;
        public static final int norvofen_wait_style_loading = 0x7f0a0018;

        private style() {
        }
    }

    public static final class styleable {
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int FontFamilyFont_font = 0;
        public static final int FontFamilyFont_fontStyle = 1;
        public static final int FontFamilyFont_fontWeight = 2;
        public static final int[] FontFamily = {0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006};
        public static final int[] FontFamilyFont = {0x7f010000, 0x7f010007, 0x7f010008};

        private styleable() {
        }
    }

    public static final class xml {
        public static final int netsdk_file_paths = 0x7f0b0000;
        public static final int permission_file_paths = 0x7f0b0001;

        private xml() {
        }
    }
}
