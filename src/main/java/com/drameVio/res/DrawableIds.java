/*
 * Holds a flat table of int identifiers, one public static final field per named drawable, so
 * other code can refer to a drawable by name instead of by raw number. Most fields have a constant
 * initializer, which makes them compile-time constants that the Java compiler copies into each
 * class that reads them. The last three fields are blank finals assigned in the static
 * initializer, so readers load them from this class at run time once it is initialized. There are
 * no methods, and no value changes after class initialization.
 */
package com.drameVio.res;

/**
 * Declared final so no subclass can add or hide fields. It declares no constructor, so Java
 * supplies a default one, but nothing here needs an instance because every member is static.
 */
public final class DrawableIds {
    /**
     * Each initialized field is a constant variable, so code compiled against it holds its own
     * copy of the number. Changing a value here therefore reaches a caller only after that caller
     * is recompiled. Values rise with the alphabetical order of the names, starting from
     * 2131099648 here, but not always by one: 2131099669 at abc_ic_ab_back_material is followed by
     * 2131099671 at the next entry.
     */
    public static final int abc_ab_share_pack_mtrl_alpha=2131099648;
    public static final int abc_action_bar_item_background_material=2131099649;
    public static final int abc_btn_borderless_material=2131099650;
    public static final int abc_btn_check_material=2131099651;
    public static final int abc_btn_check_material_anim=2131099652;
    public static final int abc_btn_check_to_on_mtrl_000=2131099653;
    public static final int abc_btn_check_to_on_mtrl_015=2131099654;
    public static final int abc_btn_colored_material=2131099655;
    public static final int abc_btn_default_mtrl_shape=2131099656;
    public static final int abc_btn_radio_material=2131099657;
    public static final int abc_btn_radio_material_anim=2131099658;
    public static final int abc_btn_radio_to_on_mtrl_000=2131099659;
    public static final int abc_btn_radio_to_on_mtrl_015=2131099660;
    public static final int abc_btn_switch_to_on_mtrl_00001=2131099661;
    public static final int abc_btn_switch_to_on_mtrl_00012=2131099662;
    public static final int abc_cab_background_internal_bg=2131099663;
    public static final int abc_cab_background_top_material=2131099664;
    public static final int abc_cab_background_top_mtrl_alpha=2131099665;
    public static final int abc_control_background_material=2131099666;
    public static final int abc_dialog_material_background=2131099667;
    public static final int abc_edit_text_material=2131099668;
    public static final int abc_ic_ab_back_material=2131099669;
    public static final int abc_ic_arrow_drop_right_black_24dp=2131099671;
    public static final int abc_ic_clear_material=2131099672;
    public static final int abc_ic_commit_search_api_mtrl_alpha=2131099673;
    public static final int abc_ic_go_search_api_material=2131099674;
    public static final int abc_ic_menu_copy_mtrl_am_alpha=2131099675;
    public static final int abc_ic_menu_cut_mtrl_alpha=2131099676;
    public static final int abc_ic_menu_overflow_material=2131099677;
    public static final int abc_ic_menu_paste_mtrl_am_alpha=2131099678;
    public static final int abc_ic_menu_selectall_mtrl_alpha=2131099679;
    public static final int abc_ic_menu_share_mtrl_alpha=2131099680;
    public static final int abc_ic_search_api_material=2131099681;
    public static final int abc_ic_star_black_16dp=2131099682;
    public static final int abc_ic_star_black_36dp=2131099683;
    public static final int abc_ic_star_black_48dp=2131099684;
    public static final int abc_ic_star_half_black_16dp=2131099685;
    public static final int abc_ic_star_half_black_36dp=2131099686;
    public static final int abc_ic_star_half_black_48dp=2131099687;
    public static final int abc_ic_voice_search_api_material=2131099688;
    public static final int abc_item_background_holo_dark=2131099689;
    public static final int abc_item_background_holo_light=2131099690;
    public static final int abc_list_divider_material=2131099691;
    public static final int abc_list_divider_mtrl_alpha=2131099692;
    public static final int abc_list_focused_holo=2131099693;
    public static final int abc_list_longpressed_holo=2131099694;
    public static final int abc_list_pressed_holo_dark=2131099695;
    public static final int abc_list_pressed_holo_light=2131099696;
    public static final int abc_list_selector_background_transition_holo_dark=2131099697;
    public static final int abc_list_selector_background_transition_holo_light=2131099698;
    public static final int abc_list_selector_disabled_holo_dark=2131099699;
    public static final int abc_list_selector_disabled_holo_light=2131099700;
    public static final int abc_list_selector_holo_dark=2131099701;
    public static final int abc_list_selector_holo_light=2131099702;
    public static final int abc_menu_hardkey_panel_mtrl_mult=2131099703;
    public static final int abc_popup_background_mtrl_mult=2131099704;
    public static final int abc_ratingbar_indicator_material=2131099705;
    public static final int abc_ratingbar_material=2131099706;
    public static final int abc_ratingbar_small_material=2131099707;
    public static final int abc_scrubber_control_off_mtrl_alpha=2131099708;
    public static final int abc_scrubber_control_to_pressed_mtrl_000=2131099709;
    public static final int abc_scrubber_control_to_pressed_mtrl_005=2131099710;
    public static final int abc_scrubber_primary_mtrl_alpha=2131099711;
    public static final int abc_scrubber_track_mtrl_alpha=2131099712;
    public static final int abc_seekbar_thumb_material=2131099713;
    public static final int abc_seekbar_tick_mark_material=2131099714;
    public static final int abc_seekbar_track_material=2131099715;
    public static final int abc_spinner_mtrl_am_alpha=2131099716;
    public static final int abc_spinner_textfield_background_material=2131099717;
    public static final int abc_switch_thumb_material=2131099718;
    public static final int abc_switch_track_mtrl_alpha=2131099719;
    public static final int abc_tab_indicator_material=2131099720;
    public static final int abc_tab_indicator_mtrl_alpha=2131099721;
    public static final int abc_text_cursor_material=2131099722;
    public static final int abc_text_select_handle_left_mtrl_dark=2131099723;
    public static final int abc_text_select_handle_left_mtrl_light=2131099724;
    public static final int abc_text_select_handle_middle_mtrl_dark=2131099725;
    public static final int abc_text_select_handle_middle_mtrl_light=2131099726;
    public static final int abc_text_select_handle_right_mtrl_dark=2131099727;
    public static final int abc_text_select_handle_right_mtrl_light=2131099728;
    public static final int abc_textfield_activated_mtrl_alpha=2131099729;
    public static final int abc_textfield_default_mtrl_alpha=2131099730;
    public static final int abc_textfield_search_activated_mtrl_alpha=2131099731;
    public static final int abc_textfield_search_default_mtrl_alpha=2131099732;
    public static final int abc_textfield_search_material=2131099733;
    public static final int abc_vector_test=2131099734;
    /**
     * From here the names no longer share the abc_ prefix, yet the values keep rising in the same
     * single sequence. Both groups therefore draw from one numeric range, and no two fields in the
     * class hold the same value.
     */
    public static final int ap_vigame_close=2131099735;
    public static final int app_icon=2131099736;
    public static final int app_ratingbar_small_layer=2131099737;
    public static final int background_approve=2131099739;
    public static final int bg_edit_txt_bottom_line=2131099745;
    public static final int bg_et_certifi=2131099746;
    public static final int bg_splash_vigame=2131099750;
    public static final int bg_txt_circle_solid_light_blue=2131099753;
    public static final int btn_bg_ok=2131099761;
    public static final int btn_bg_ok_nomal=2131099762;
    public static final int btn_bg_ok_press=2131099763;
    public static final int btn_checkbox_checked_mtrl=2131099764;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation=2131099765;
    public static final int btn_checkbox_unchecked_mtrl=2131099766;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation=2131099767;
    public static final int btn_radio_off_mtrl=2131099768;
    public static final int btn_radio_off_to_on_mtrl_animation=2131099769;
    public static final int btn_radio_on_mtrl=2131099770;
    public static final int btn_radio_on_to_off_mtrl_animation=2131099771;
    public static final int btn_wxzf=2131099773;
    public static final int btn_zfbzf=2131099774;
    public static final int certificate_bg=2131099788;
    public static final int close_3=2131099790;
    public static final int dialog_age_bg=2131099793;
    public static final int dialog_age_btn=2131099794;
    public static final int dialog_shape=2131099798;
    public static final int diye2=2131099799;
    public static final int diye3=2131099800;
    public static final int ex_login_18=2131099801;
    public static final int ex_tourist_login1=2131099802;
    public static final int ex_tourist_login2=2131099803;
    public static final int fast_certificate_btn=2131099804;
    public static final int gdt_bnclose=2131099805;
    public static final int huawei_shape_btn_bg=2131099851;
    public static final int huawei_shape_dialog_auth_bg=2131099852;
    public static final int identify_certificate=2131099872;
    public static final int kuang_d=2131099873;
    public static final int loading=2131099877;
    public static final int login_back=2131099878;
    public static final int login_bg=2131099879;
    public static final int login_btn=2131099880;
    public static final int login_close=2131099881;
    public static final int login_input_bg=2131099882;
    public static final int login_passord=2131099883;
    public static final int login_register=2131099884;
    public static final int mi_close_btn=2131099885;
    public static final int mi_shape_dialog_auth_bk=2131099886;
    public static final int mi_shape_dialog_auth_btn_bg=2131099887;
    public static final int mianf=2131099888;
    public static final int notification_action_background=2131099911;
    public static final int notification_bg=2131099912;
    public static final int notification_bg_low=2131099913;
    public static final int notification_bg_low_normal=2131099914;
    public static final int notification_bg_low_pressed=2131099915;
    public static final int notification_bg_normal=2131099916;
    public static final int notification_bg_normal_pressed=2131099917;
    public static final int notification_icon_background=2131099918;
    public static final int notification_template_icon_bg=2131099919;
    public static final int notification_template_icon_low_bg=2131099920;
    public static final int notification_tile_bg=2131099921;
    public static final int notify_panel_notification_icon_bg=2131099922;
    public static final int notify_style_bg=2131099923;
    public static final int oppo_shape_dialog_auth_bg=2131099924;
    public static final int permissions_des_bg=2131099925;
    public static final int progress_bar=2131099959;
    public static final int progress_bar_bg=2131099960;
    public static final int progress_bar_download=2131099961;
    public static final int progress_small=2131099962;
    public static final int progressbar_color=2131099963;
    public static final int rate_star_small_half=2131099967;
    public static final int rate_star_small_off=2131099968;
    public static final int rate_star_small_on=2131099969;
    public static final int resource_progress_medium=2131099970;
    public static final int reward_toast_background_circle=2131099971;
    public static final int tooltip_frame_dark=2131099979;
    public static final int tooltip_frame_light=2131099980;
    public static final int tubiao_yh=2131099984;
    public static final int tv_tittle_background=2131099985;
    public static final int update_bg=2131099987;
    public static final int update_left_btn_bg=2131099988;
    public static final int update_right_btn_bg=2131099989;
    public static final int user_certificate=2131099994;
    public static final int vivo_shape_btn_bg=2131100008;
    public static final int vivo_shape_dialog_auth_bg=2131100009;
    public static final int yinying=2131100012;
    /**
     * These three fields have no initializer, so they are blank finals, and Java requires each to
     * be assigned exactly once in the static block below. They are not constant expressions, so
     * they cannot serve as switch case labels, and callers read their value from this class at run
     * time rather than a compiled-in copy. Their values, 2131099874 to 2131099876, fill the gap
     * between kuang_d (2131099873) and loading (2131099877), keeping all values in the class
     * distinct.
     */
    public static final int limit_eight;
    public static final int limit_sixteen;
    public static final int limit_twelve;

    static {
        // The static block runs once, when the class is first initialized. Until it finishes,
        // these three fields read as 0 from any code that reaches them during that initialization,
        // for example through a circular static dependency. Removing any of these assignments, or
        // adding a second one for the same field, is a compile error.
        limit_eight=2131099874;
        limit_sixteen=2131099875;
        limit_twelve=2131099876;
    }
}
