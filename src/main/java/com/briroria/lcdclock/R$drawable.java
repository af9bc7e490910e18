/*
 * Holds 216 int constants, one per drawable name, and nothing else: no methods, no instance state.
 * Read in the order shown, their values rise by one from 0x7f080006 at the first name to
 * 0x7f0800dd at the last. The names sit in plain string order, so the position of a name in the
 * list fixes its value. Each field is a compile-time constant, so javac copies its value into
 * every class that reads it. A changed value therefore reaches a caller only after that caller is
 * recompiled.
 */
package com.briroria.lcdclock;

/**
 * The class is final, so it cannot be subclassed. It declares no constructor, so Java gives it a
 * public no-argument one, but callers need no instance because every member is static.
 */
public final class R$drawable {
    /**
     * The names with the abc_ prefix run from here to abc_vector_test, 83 entries with values
     * 0x7f080006 through 0x7f080058. They come first because "abc_" sorts ahead of every other
     * prefix in this list.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080006;
    public static final int abc_action_bar_item_background_material = 0x7f080007;
    public static final int abc_btn_borderless_material = 0x7f080008;
    /**
     * abc_btn_check_material comes before abc_btn_check_to_on_mtrl_000 because at the first
     * differing character 'm' sorts before 't'. Names that share a stem are ordered by the rest of
     * the name, not by meaning.
     */
    public static final int abc_btn_check_material = 0x7f080009;
    /**
     * The numeric suffixes 000 and 015 are compared as text. Here that agrees with numeric order
     * only because both have the same number of digits.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000a;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000b;
    public static final int abc_btn_colored_material = 0x7f08000c;
    public static final int abc_btn_default_mtrl_shape = 0x7f08000d;
    public static final int abc_btn_radio_material = 0x7f08000e;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08000f;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080010;
    /**
     * The five-digit suffixes 00001 and 00012 keep their numeric order for the same reason: they
     * have equal width.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080011;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080012;
    public static final int abc_cab_background_internal_bg = 0x7f080013;
    public static final int abc_cab_background_top_material = 0x7f080014;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080015;
    public static final int abc_control_background_material = 0x7f080016;
    public static final int abc_dialog_material_background = 0x7f080017;
    public static final int abc_edit_text_material = 0x7f080018;
    public static final int abc_ic_ab_back_material = 0x7f080019;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001a;
    public static final int abc_ic_clear_material = 0x7f08001b;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001c;
    public static final int abc_ic_go_search_api_material = 0x7f08001d;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08001e;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08001f;
    public static final int abc_ic_menu_overflow_material = 0x7f080020;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080021;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080022;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080023;
    public static final int abc_ic_search_api_material = 0x7f080024;
    public static final int abc_ic_star_black_16dp = 0x7f080025;
    public static final int abc_ic_star_black_36dp = 0x7f080026;
    public static final int abc_ic_star_black_48dp = 0x7f080027;
    public static final int abc_ic_star_half_black_16dp = 0x7f080028;
    public static final int abc_ic_star_half_black_36dp = 0x7f080029;
    public static final int abc_ic_star_half_black_48dp = 0x7f08002a;
    public static final int abc_ic_voice_search_api_material = 0x7f08002b;
    public static final int abc_item_background_holo_dark = 0x7f08002c;
    public static final int abc_item_background_holo_light = 0x7f08002d;
    public static final int abc_list_divider_mtrl_alpha = 0x7f08002e;
    public static final int abc_list_focused_holo = 0x7f08002f;
    public static final int abc_list_longpressed_holo = 0x7f080030;
    public static final int abc_list_pressed_holo_dark = 0x7f080031;
    public static final int abc_list_pressed_holo_light = 0x7f080032;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080033;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080034;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f080035;
    public static final int abc_list_selector_disabled_holo_light = 0x7f080036;
    public static final int abc_list_selector_holo_dark = 0x7f080037;
    public static final int abc_list_selector_holo_light = 0x7f080038;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080039;
    public static final int abc_popup_background_mtrl_mult = 0x7f08003a;
    public static final int abc_ratingbar_indicator_material = 0x7f08003b;
    public static final int abc_ratingbar_material = 0x7f08003c;
    public static final int abc_ratingbar_small_material = 0x7f08003d;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08003e;
    /**
     * The abc_scrubber_control_to_pressed pair, suffixes 000 and 005, sits between
     * abc_scrubber_control_off_mtrl_alpha and abc_scrubber_primary_mtrl_alpha. At those points 'o'
     * sorts before 't', and "control" sorts before "primary".
     */
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08003f;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080040;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080041;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080042;
    public static final int abc_seekbar_thumb_material = 0x7f080043;
    public static final int abc_seekbar_tick_mark_material = 0x7f080044;
    public static final int abc_seekbar_track_material = 0x7f080045;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f080046;
    public static final int abc_spinner_textfield_background_material = 0x7f080047;
    public static final int abc_switch_thumb_material = 0x7f080048;
    public static final int abc_switch_track_mtrl_alpha = 0x7f080049;
    public static final int abc_tab_indicator_material = 0x7f08004a;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004b;
    public static final int abc_text_cursor_material = 0x7f08004c;
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f08004d;
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f08004e;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f08004f;
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080050;
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080051;
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f080052;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080053;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f080054;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080055;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080056;
    public static final int abc_textfield_search_material = 0x7f080057;
    public static final int abc_vector_test = 0x7f080058;
    /**
     * The names without the abc_ prefix continue the same sequence with no gap. alarmclock takes
     * 0x7f080059, one above abc_vector_test. It precedes alarmclock_add because a name that is a
     * prefix of another sorts first.
     */
    public static final int alarmclock = 0x7f080059;
    public static final int alarmclock_add = 0x7f08005a;
    public static final int alarmclock_add_next = 0x7f08005b;
    public static final int alarmclock_add_repeat = 0x7f08005c;
    public static final int alarmclock_add_repeatselected = 0x7f08005d;
    public static final int alarmclock_delete = 0x7f08005e;
    public static final int alarmclock_ok = 0x7f08005f;
    public static final int alarmclock_remind = 0x7f080060;
    public static final int avd_hide_password = 0x7f080061;
    public static final int avd_show_password = 0x7f080062;
    public static final int back = 0x7f080063;
    public static final int background_notify_button = 0x7f080064;
    public static final int background_skin_item = 0x7f080065;
    public static final int common_full_open_on_phone = 0x7f080066;
    /**
     * The common_google_signin_btn_ names form 18 consecutive entries, 0x7f080067 through
     * 0x7f080078. All icon_ variants come before all text_ variants, and within each set dark
     * comes before disabled, which comes before light, by string order.
     */
    public static final int common_google_signin_btn_icon_dark = 0x7f080067;
    public static final int common_google_signin_btn_icon_dark_focused = 0x7f080068;
    public static final int common_google_signin_btn_icon_dark_normal = 0x7f080069;
    public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f08006a;
    public static final int common_google_signin_btn_icon_disabled = 0x7f08006b;
    public static final int common_google_signin_btn_icon_light = 0x7f08006c;
    public static final int common_google_signin_btn_icon_light_focused = 0x7f08006d;
    public static final int common_google_signin_btn_icon_light_normal = 0x7f08006e;
    public static final int common_google_signin_btn_icon_light_normal_background = 0x7f08006f;
    public static final int common_google_signin_btn_text_dark = 0x7f080070;
    public static final int common_google_signin_btn_text_dark_focused = 0x7f080071;
    public static final int common_google_signin_btn_text_dark_normal = 0x7f080072;
    public static final int common_google_signin_btn_text_dark_normal_background = 0x7f080073;
    public static final int common_google_signin_btn_text_disabled = 0x7f080074;
    public static final int common_google_signin_btn_text_light = 0x7f080075;
    public static final int common_google_signin_btn_text_light_focused = 0x7f080076;
    public static final int common_google_signin_btn_text_light_normal = 0x7f080077;
    public static final int common_google_signin_btn_text_light_normal_background = 0x7f080078;
    public static final int count_down = 0x7f080079;
    /**
     * The six design_ names occupy 0x7f08007a through 0x7f08007f, between count_down and drag.
     */
    public static final int design_bottom_navigation_item_background = 0x7f08007a;
    public static final int design_fab_background = 0x7f08007b;
    public static final int design_ic_visibility = 0x7f08007c;
    public static final int design_ic_visibility_off = 0x7f08007d;
    public static final int design_password_eye = 0x7f08007e;
    public static final int design_snackbar_background = 0x7f08007f;
    public static final int drag = 0x7f080080;
    public static final int edit = 0x7f080081;
    public static final int googleg_disabled_color_18 = 0x7f080082;
    public static final int googleg_standard_color_18 = 0x7f080083;
    public static final int launch_background = 0x7f080084;
    public static final int navigation_empty_icon = 0x7f080085;
    /**
     * The notification_ names run to notification_tile_bg at 0x7f080090.
     * notify_panel_notification_icon_bg follows them because "notify" sorts after "notification"
     * at the fifth letter, 'y' after 'i'.
     */
    public static final int notification_action_background = 0x7f080086;
    public static final int notification_bg = 0x7f080087;
    public static final int notification_bg_low = 0x7f080088;
    public static final int notification_bg_low_normal = 0x7f080089;
    public static final int notification_bg_low_pressed = 0x7f08008a;
    public static final int notification_bg_normal = 0x7f08008b;
    public static final int notification_bg_normal_pressed = 0x7f08008c;
    public static final int notification_icon_background = 0x7f08008d;
    public static final int notification_template_icon_bg = 0x7f08008e;
    public static final int notification_template_icon_low_bg = 0x7f08008f;
    public static final int notification_tile_bg = 0x7f080090;
    public static final int notify_panel_notification_icon_bg = 0x7f080091;
    public static final int occupy_bitmap = 0x7f080092;
    public static final int purchase_close = 0x7f080093;
    public static final int purchase_remove_ad = 0x7f080094;
    public static final int purchase_skin = 0x7f080095;
    public static final int retrogression = 0x7f080096;
    public static final int ring_lock = 0x7f080097;
    public static final int sample_footer_loading = 0x7f080098;
    public static final int sample_footer_loading_progress = 0x7f080099;
    public static final int seekbar_stop_watch = 0x7f08009a;
    public static final int setting = 0x7f08009b;
    public static final int setting_display = 0x7f08009c;
    public static final int setting_display_sliding = 0x7f08009d;
    public static final int setting_pro = 0x7f08009e;
    public static final int setting_support = 0x7f08009f;
    public static final int shape_round_btn_unlock = 0x7f0800a0;
    public static final int shape_round_view_unlock = 0x7f0800a1;
    public static final int skin = 0x7f0800a2;
    public static final int skin_analog = 0x7f0800a3;
    public static final int skin_digital_default = 0x7f0800a4;
    public static final int skin_lock = 0x7f0800a5;
    public static final int skin_vip = 0x7f0800a6;
    public static final int start = 0x7f0800a7;
    public static final int suspend = 0x7f0800a8;
    public static final int swipeup = 0x7f0800a9;
    public static final int tooltip_frame_dark = 0x7f0800aa;
    public static final int tooltip_frame_light = 0x7f0800ab;
    public static final int unlock = 0x7f0800ac;
    /**
     * weather_cloudy precedes the weather_icon_ block because 'c' sorts before 'i'.
     */
    public static final int weather_cloudy = 0x7f0800ad;
    /**
     * The weather_icon_ names span 48 entries with suffixes 0 to 47, at values 0x7f0800ae through
     * 0x7f0800dd. The suffixes are ordered as strings, so weather_icon_10 follows weather_icon_1
     * directly. For the same reason an icon's value is not weather_icon_0 plus its suffix. For
     * example, 0x7f0800ae + 2 = 0x7f0800b0 is weather_icon_10, not weather_icon_2. Code that turns
     * a number into one of these fields must name each field explicitly.
     */
    public static final int weather_icon_0 = 0x7f0800ae;
    public static final int weather_icon_1 = 0x7f0800af;
    /**
     * weather_icon_10 through weather_icon_19 take the ten values 0x7f0800b0 to 0x7f0800b9, ahead
     * of weather_icon_2.
     */
    public static final int weather_icon_10 = 0x7f0800b0;
    public static final int weather_icon_11 = 0x7f0800b1;
    public static final int weather_icon_12 = 0x7f0800b2;
    public static final int weather_icon_13 = 0x7f0800b3;
    public static final int weather_icon_14 = 0x7f0800b4;
    public static final int weather_icon_15 = 0x7f0800b5;
    public static final int weather_icon_16 = 0x7f0800b6;
    public static final int weather_icon_17 = 0x7f0800b7;
    public static final int weather_icon_18 = 0x7f0800b8;
    public static final int weather_icon_19 = 0x7f0800b9;
    /**
     * weather_icon_2 lands at 0x7f0800ba, after weather_icon_19 at 0x7f0800b9. Its value is eleven
     * above weather_icon_0's value, not two.
     */
    public static final int weather_icon_2 = 0x7f0800ba;
    public static final int weather_icon_20 = 0x7f0800bb;
    public static final int weather_icon_21 = 0x7f0800bc;
    public static final int weather_icon_22 = 0x7f0800bd;
    public static final int weather_icon_23 = 0x7f0800be;
    public static final int weather_icon_24 = 0x7f0800bf;
    public static final int weather_icon_25 = 0x7f0800c0;
    public static final int weather_icon_26 = 0x7f0800c1;
    public static final int weather_icon_27 = 0x7f0800c2;
    public static final int weather_icon_28 = 0x7f0800c3;
    public static final int weather_icon_29 = 0x7f0800c4;
    /**
     * weather_icon_3 follows weather_icon_29 at 0x7f0800c4 and so takes 0x7f0800c5. Its tens,
     * weather_icon_30 to weather_icon_39, come after it.
     */
    public static final int weather_icon_3 = 0x7f0800c5;
    public static final int weather_icon_30 = 0x7f0800c6;
    public static final int weather_icon_31 = 0x7f0800c7;
    public static final int weather_icon_32 = 0x7f0800c8;
    public static final int weather_icon_33 = 0x7f0800c9;
    public static final int weather_icon_34 = 0x7f0800ca;
    public static final int weather_icon_35 = 0x7f0800cb;
    public static final int weather_icon_36 = 0x7f0800cc;
    public static final int weather_icon_37 = 0x7f0800cd;
    public static final int weather_icon_38 = 0x7f0800ce;
    public static final int weather_icon_39 = 0x7f0800cf;
    /**
     * weather_icon_4 is at 0x7f0800d0. The tens that follow it stop at weather_icon_47, because 47
     * is the highest suffix present.
     */
    public static final int weather_icon_4 = 0x7f0800d0;
    public static final int weather_icon_40 = 0x7f0800d1;
    public static final int weather_icon_41 = 0x7f0800d2;
    public static final int weather_icon_42 = 0x7f0800d3;
    public static final int weather_icon_43 = 0x7f0800d4;
    public static final int weather_icon_44 = 0x7f0800d5;
    public static final int weather_icon_45 = 0x7f0800d6;
    public static final int weather_icon_46 = 0x7f0800d7;
    public static final int weather_icon_47 = 0x7f0800d8;
    /**
     * weather_icon_5 takes 0x7f0800d9, one above weather_icon_47. From here to the end, each
     * suffix from 5 to 9 has no two-digit names after it.
     */
    public static final int weather_icon_5 = 0x7f0800d9;
    public static final int weather_icon_6 = 0x7f0800da;
    public static final int weather_icon_7 = 0x7f0800db;
    public static final int weather_icon_8 = 0x7f0800dc;
    /**
     * This is the last and highest value, 0x7f0800dd. No name in this list sorts after
     * weather_icon_9, since '9' is the largest character in the final position.
     */
    public static final int weather_icon_9 = 0x7f0800dd;
}
