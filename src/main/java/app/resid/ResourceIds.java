/*
 * Republishes ids from R.id as public static final int constants of a final class. Each constant
 * has the same name as the R.id field it copies, so any id can be read as ResourceIds plus that
 * name. The class holds no logic and no state beyond these values, which are set once when the
 * class is initialized. Five ids come first on their own, and the rest follow in ascending string
 * order of their names.
 */
package app.resid;

/**
 * Each initializer names its R.id field directly, so renaming or removing a field of R.id stops
 * this class from compiling. If those fields are compile-time constants, these are too, and code
 * that reads them keeps the old value until it is recompiled.
 */
public final class ResourceIds {
    /**
     * These five sit apart from the sorted block below. For example, name order would put fl_root
     * after fl_mediaViewContainer, so a search of the sorted block will not find ids added here.
     */
    public static final int fl_root = R.id.fl_root;
    public static final int img_back = R.id.img_back;
    public static final int img_close = R.id.img_close;
    public static final int tv_tittle = R.id.tv_tittle;
    public static final int webViewContainer = R.id.webViewContainer;


    /**
     * The sorted block starts here and is ordered by plain string comparison of names. That is why
     * accessibility_custom_action_10 through _19 sit between _1 and _2, and why _2 is followed by
     * _20. A new id belongs where that comparison puts it, not where its number would.
     */
    public static final int accessibility_action_clickable_span = R.id.accessibility_action_clickable_span;
    /**
     * The custom action ids run from 0 to 31, 32 constants in all. No array or lookup is kept
     * here, so code that picks one by number has to name the matching field itself.
     */
    public static final int accessibility_custom_action_0 = R.id.accessibility_custom_action_0;
    public static final int accessibility_custom_action_1 = R.id.accessibility_custom_action_1;
    public static final int accessibility_custom_action_10 = R.id.accessibility_custom_action_10;
    public static final int accessibility_custom_action_11 = R.id.accessibility_custom_action_11;
    public static final int accessibility_custom_action_12 = R.id.accessibility_custom_action_12;
    public static final int accessibility_custom_action_13 = R.id.accessibility_custom_action_13;
    public static final int accessibility_custom_action_14 = R.id.accessibility_custom_action_14;
    public static final int accessibility_custom_action_15 = R.id.accessibility_custom_action_15;
    public static final int accessibility_custom_action_16 = R.id.accessibility_custom_action_16;
    public static final int accessibility_custom_action_17 = R.id.accessibility_custom_action_17;
    public static final int accessibility_custom_action_18 = R.id.accessibility_custom_action_18;
    public static final int accessibility_custom_action_19 = R.id.accessibility_custom_action_19;
    public static final int accessibility_custom_action_2 = R.id.accessibility_custom_action_2;
    public static final int accessibility_custom_action_20 = R.id.accessibility_custom_action_20;
    public static final int accessibility_custom_action_21 = R.id.accessibility_custom_action_21;
    public static final int accessibility_custom_action_22 = R.id.accessibility_custom_action_22;
    public static final int accessibility_custom_action_23 = R.id.accessibility_custom_action_23;
    public static final int accessibility_custom_action_24 = R.id.accessibility_custom_action_24;
    public static final int accessibility_custom_action_25 = R.id.accessibility_custom_action_25;
    public static final int accessibility_custom_action_26 = R.id.accessibility_custom_action_26;
    public static final int accessibility_custom_action_27 = R.id.accessibility_custom_action_27;
    public static final int accessibility_custom_action_28 = R.id.accessibility_custom_action_28;
    public static final int accessibility_custom_action_29 = R.id.accessibility_custom_action_29;
    public static final int accessibility_custom_action_3 = R.id.accessibility_custom_action_3;
    public static final int accessibility_custom_action_30 = R.id.accessibility_custom_action_30;
    public static final int accessibility_custom_action_31 = R.id.accessibility_custom_action_31;
    public static final int accessibility_custom_action_4 = R.id.accessibility_custom_action_4;
    public static final int accessibility_custom_action_5 = R.id.accessibility_custom_action_5;
    public static final int accessibility_custom_action_6 = R.id.accessibility_custom_action_6;
    public static final int accessibility_custom_action_7 = R.id.accessibility_custom_action_7;
    public static final int accessibility_custom_action_8 = R.id.accessibility_custom_action_8;
    public static final int accessibility_custom_action_9 = R.id.accessibility_custom_action_9;
    /**
     * action0 comes before action_bar because the digit 0 compares lower than the underscore.
     */
    public static final int action0 = R.id.action0;
    public static final int action_bar = R.id.action_bar;
    public static final int action_bar_activity_content = R.id.action_bar_activity_content;
    public static final int action_bar_container = R.id.action_bar_container;
    public static final int action_bar_root = R.id.action_bar_root;
    public static final int action_bar_spinner = R.id.action_bar_spinner;
    public static final int action_bar_subtitle = R.id.action_bar_subtitle;
    public static final int action_bar_title = R.id.action_bar_title;
    public static final int action_container = R.id.action_container;
    public static final int action_context_bar = R.id.action_context_bar;
    public static final int action_divider = R.id.action_divider;
    public static final int action_image = R.id.action_image;
    public static final int action_menu_divider = R.id.action_menu_divider;
    public static final int action_menu_presenter = R.id.action_menu_presenter;
    public static final int action_mode_bar = R.id.action_mode_bar;
    public static final int action_mode_bar_stub = R.id.action_mode_bar_stub;
    public static final int action_mode_close_button = R.id.action_mode_close_button;
    public static final int action_text = R.id.action_text;
    public static final int actions = R.id.actions;
    public static final int activity_chooser_view_content = R.id.activity_chooser_view_content;
    public static final int add = R.id.add;
    public static final int alertTitle = R.id.alertTitle;
    public static final int asd = R.id.asd;
    public static final int async = R.id.async;
    public static final int blocking = R.id.blocking;
    public static final int bottom = R.id.bottom;
    public static final int buttonPanel = R.id.buttonPanel;
    public static final int cancel_action = R.id.cancel_action;
    public static final int checkbox = R.id.checkbox;
    public static final int checked = R.id.checked;
    public static final int chronometer = R.id.chronometer;
    public static final int comments_progress = R.id.comments_progress;
    public static final int content = R.id.content;
    public static final int contentPanel = R.id.contentPanel;
    public static final int custom = R.id.custom;
    public static final int customPanel = R.id.customPanel;
    public static final int decor_content_parent = R.id.decor_content_parent;
    public static final int default_activity_button = R.id.default_activity_button;
    public static final int dialog_btn_freeget = R.id.dialog_btn_freeget;
    public static final int dialog_button = R.id.dialog_button;
    public static final int dialog_close = R.id.dialog_close;
    public static final int dialog_loading = R.id.dialog_loading;
    public static final int dialog_title = R.id.dialog_title;
    public static final int dialog_webview = R.id.dialog_webview;
    /**
     * The dn_id_ names keep their mixed case, as in dn_id_msg_Bottom. Java names are case
     * sensitive, so each one has to match its R.id field letter for letter.
     */
    public static final int dn_id_banner = R.id.dn_id_banner;
    public static final int dn_id_icon_chouj = R.id.dn_id_icon_chouj;
    public static final int dn_id_icon_mini_video = R.id.dn_id_icon_mini_video;
    public static final int dn_id_msg_Bottom = R.id.dn_id_msg_Bottom;
    public static final int dn_id_msg_FullScreen = R.id.dn_id_msg_FullScreen;
    public static final int dn_id_msg_MainPicture = R.id.dn_id_msg_MainPicture;
    public static final int dn_id_msg_RightBottom = R.id.dn_id_msg_RightBottom;
    public static final int edit_query = R.id.edit_query;
    public static final int end = R.id.end;
    public static final int end_padder = R.id.end_padder;
    public static final int expand_activities_button = R.id.expand_activities_button;
    public static final int expanded_menu = R.id.expanded_menu;
    public static final int fl_mediaViewContainer = R.id.fl_mediaViewContainer;
    public static final int forever = R.id.forever;
    public static final int framelayout1 = R.id.framelayout1;
    public static final int gif_border = R.id.gif_border;
    public static final int group_divider = R.id.group_divider;
    public static final int home = R.id.home;
    public static final int icon = R.id.icon;
    public static final int icon_group = R.id.icon_group;
    public static final int image = R.id.image;
    public static final int img_appIcon = R.id.img_appIcon;
    public static final int img_big = R.id.img_big;
    public static final int img_icon = R.id.img_icon;
    public static final int img_logo = R.id.img_logo;
    public static final int info = R.id.info;
    public static final int italic = R.id.italic;
    public static final int iv_n = R.id.iv_n;
    public static final int iv_red = R.id.iv_red;
    public static final int left = R.id.left;
    public static final int line1 = R.id.line1;
    public static final int line3 = R.id.line3;
    public static final int listMode = R.id.listMode;
    public static final int list_item = R.id.list_item;
    public static final int ll_headline = R.id.ll_headline;
    /**
     * ll_tittle, like tv_tittle and rl_head_tittle, uses the spelling of its R.id field. Changing
     * the spelling here alone would break the initializer.
     */
    public static final int ll_tittle = R.id.ll_tittle;
    public static final int loading_text_id = R.id.loading_text_id;
    public static final int media_actions = R.id.media_actions;
    public static final int media_container = R.id.media_container;
    public static final int message = R.id.message;
    public static final int multiply = R.id.multiply;
    public static final int native_ad_container = R.id.native_ad_container;
    public static final int none = R.id.none;
    public static final int normal = R.id.normal;
    public static final int notice_close = R.id.notice_close;
    public static final int notice_loading = R.id.notice_loading;
    public static final int notice_webview = R.id.notice_webview;
    /**
     * The seven notification_ ids are contiguous only because they share a prefix. Nothing in this
     * class links them to each other.
     */
    public static final int notification_background = R.id.notification_background;
    public static final int notification_main_column = R.id.notification_main_column;
    public static final int notification_main_column_container = R.id.notification_main_column_container;
    public static final int notification_style_bar = R.id.notification_style_bar;
    public static final int notification_style_icon = R.id.notification_style_icon;
    public static final int notification_style_subtitle = R.id.notification_style_subtitle;
    public static final int notification_style_title = R.id.notification_style_title;
    public static final int off = R.id.off;
    public static final int on = R.id.on;
    public static final int parentPanel = R.id.parentPanel;
    public static final int pb_load = R.id.pb_load;
    public static final int plaque_linear_head = R.id.plaque_linear_head;
    public static final int plaque_video_container = R.id.plaque_video_container;
    public static final int progress_circular = R.id.progress_circular;
    public static final int progress_horizontal = R.id.progress_horizontal;
    public static final int radio = R.id.radio;
    public static final int right = R.id.right;
    public static final int right_icon = R.id.right_icon;
    public static final int right_side = R.id.right_side;
    public static final int rl_adContent = R.id.rl_adContent;
    public static final int rl_head_tittle = R.id.rl_head_tittle;
    public static final int rl_middle = R.id.rl_middle;
    public static final int rl_native_msg_container = R.id.rl_native_msg_container;
    public static final int rl_plaque_container = R.id.rl_plaque_container;
    public static final int rl_tv_action = R.id.rl_tv_action;
    public static final int screen = R.id.screen;
    public static final int scrollIndicatorDown = R.id.scrollIndicatorDown;
    public static final int scrollIndicatorUp = R.id.scrollIndicatorUp;
    public static final int scrollView = R.id.scrollView;
    /**
     * The ten search_ ids follow one another in string order. search_badge, search_bar and
     * search_button come first because a, b and u order that way after the shared search_b.
     */
    public static final int search_badge = R.id.search_badge;
    public static final int search_bar = R.id.search_bar;
    public static final int search_button = R.id.search_button;
    public static final int search_close_btn = R.id.search_close_btn;
    public static final int search_edit_frame = R.id.search_edit_frame;
    public static final int search_go_btn = R.id.search_go_btn;
    public static final int search_mag_icon = R.id.search_mag_icon;
    public static final int search_plate = R.id.search_plate;
    public static final int search_src_text = R.id.search_src_text;
    public static final int search_voice_btn = R.id.search_voice_btn;
    public static final int select_dialog_listview = R.id.select_dialog_listview;
    public static final int shortcut = R.id.shortcut;
    public static final int spacer = R.id.spacer;
    public static final int split_action_bar = R.id.split_action_bar;
    public static final int src_atop = R.id.src_atop;
    public static final int src_in = R.id.src_in;
    public static final int src_over = R.id.src_over;
    public static final int start = R.id.start;
    public static final int status_bar_latest_event_content = R.id.status_bar_latest_event_content;
    public static final int submenuarrow = R.id.submenuarrow;
    public static final int submit_area = R.id.submit_area;
    public static final int tabMode = R.id.tabMode;
    /**
     * The eight tag_ ids are plain copies like every other field here. tag_screen_reader_focusable
     * and tag_transition_group fall between the tag_accessibility_ ids and the tag_unhandled_ ids.
     */
    public static final int tag_accessibility_actions = R.id.tag_accessibility_actions;
    public static final int tag_accessibility_clickable_spans = R.id.tag_accessibility_clickable_spans;
    public static final int tag_accessibility_heading = R.id.tag_accessibility_heading;
    public static final int tag_accessibility_pane_title = R.id.tag_accessibility_pane_title;
    public static final int tag_screen_reader_focusable = R.id.tag_screen_reader_focusable;
    public static final int tag_transition_group = R.id.tag_transition_group;
    public static final int tag_unhandled_key_event_manager = R.id.tag_unhandled_key_event_manager;
    public static final int tag_unhandled_key_listeners = R.id.tag_unhandled_key_listeners;
    public static final int text = R.id.text;
    public static final int text2 = R.id.text2;
    public static final int textSpacerNoButtons = R.id.textSpacerNoButtons;
    public static final int textSpacerNoTitle = R.id.textSpacerNoTitle;
    public static final int time = R.id.time;
    public static final int title = R.id.title;
    public static final int titleDividerNoCustom = R.id.titleDividerNoCustom;
    public static final int title_template = R.id.title_template;
    public static final int top = R.id.top;
    public static final int topPanel = R.id.topPanel;
    public static final int tv_bar = R.id.tv_bar;
    public static final int tv_btn = R.id.tv_btn;
    public static final int tv_desc = R.id.tv_desc;
    public static final int tv_left_bottom = R.id.tv_left_bottom;
    public static final int tv_left_btn = R.id.tv_left_btn;
    public static final int tv_load_dialog = R.id.tv_load_dialog;
    public static final int tv_right_btn = R.id.tv_right_btn;
    public static final int tv_tip = R.id.tv_tip;
    public static final int unchecked = R.id.unchecked;
    public static final int uniform = R.id.uniform;
    public static final int up = R.id.up;
    /**
     * wrap_content closes the list as the last name in string order. The fields are independent,
     * so removing one affects only code that reads it by name.
     */
    public static final int wrap_content = R.id.wrap_content;
}
