/*
 * Binds several hundred public names to fixed int values and does nothing else: there are no
 * methods, no instance fields and no state that changes at run time. Each value is a compile-time
 * constant, so the Java compiler copies the literal number into any class that reads it, and this
 * class needs no setup call or order of use. Values rise strictly from the first declaration,
 * 2131820544, to the last, 2131821189, so no two names share a value, yet the sequence has holes
 * and is not dense.
 */
package com.weldania;

/**
 * Being final, the class cannot be extended, so no subclass can add names alongside these or reach
 * them through a subtype. Each field is a constant variable set from a literal, so reading one
 * does not trigger initialisation of this class, and a changed value reaches other classes only
 * when they are recompiled, since their copies were fixed when they were built.
 */
public final class StringResourceIds {
    /**
     * First and lowest value in the class; the next twenty-nine declarations each add exactly one,
     * so this opening block is dense, ending at action_add_user with 2131820573.
     */
    public static final int abc_action_bar_home_description = 2131820544;
    public static final int abc_action_bar_up_description = 2131820545;
    public static final int abc_action_menu_overflow_description = 2131820546;
    public static final int abc_action_mode_done = 2131820547;
    public static final int abc_activity_chooser_view_see_all = 2131820548;
    public static final int abc_activitychooserview_choose_application = 2131820549;
    public static final int abc_capital_off = 2131820550;
    public static final int abc_capital_on = 2131820551;
    public static final int abc_menu_alt_shortcut_label = 2131820552;
    public static final int abc_menu_ctrl_shortcut_label = 2131820553;
    public static final int abc_menu_delete_shortcut_label = 2131820554;
    public static final int abc_menu_enter_shortcut_label = 2131820555;
    public static final int abc_menu_function_shortcut_label = 2131820556;
    public static final int abc_menu_meta_shortcut_label = 2131820557;
    public static final int abc_menu_shift_shortcut_label = 2131820558;
    public static final int abc_menu_space_shortcut_label = 2131820559;
    public static final int abc_menu_sym_shortcut_label = 2131820560;
    public static final int abc_prepend_shortcut_label = 2131820561;
    public static final int abc_search_hint = 2131820562;
    public static final int abc_searchview_description_clear = 2131820563;
    public static final int abc_searchview_description_query = 2131820564;
    public static final int abc_searchview_description_search = 2131820565;
    public static final int abc_searchview_description_submit = 2131820566;
    public static final int abc_searchview_description_voice = 2131820567;
    public static final int abc_shareactionprovider_share_with = 2131820568;
    public static final int abc_shareactionprovider_share_with_application = 2131820569;
    public static final int abc_toolbar_collapse_description = 2131820570;
    /**
     * action_Ok comes before action_add_participants because upper-case letters sort before
     * lower-case ones in ASCII, and its value, 2131820571, is lower too; declarations keep that
     * name order and the values climb with it.
     */
    public static final int action_Ok = 2131820571;
    public static final int action_add_participants = 2131820572;
    public static final int action_add_user = 2131820573;

    /**
     * After action_add_user at 2131820573 the values resume at 2131820575, so no constant here
     * holds 2131820574; code must not reach action_cancel by adding one to a neighbour, nor assume
     * that every value between two names belongs to some constant.
     */
    public static final int action_cancel = 2131820575;
    public static final int action_choose_gallery = 2131820576;

    public static final int action_contact = 2131820578;
    public static final int action_continue = 2131820579;
    public static final int action_copy = 2131820580;
    public static final int action_copylink = 2131820581;
    public static final int action_create = 2131820582;
    public static final int action_crop_image = 2131820583;
    public static final int action_custom_tone = 2131820584;
    public static final int action_delete = 2131820585;
    public static final int action_delete_broadcast = 2131820586;

    public static final int action_delete_group = 2131820588;
    public static final int action_done = 2131820589;
    public static final int action_enable = 2131820590;
    public static final int action_exit = 2131820591;
    public static final int action_exit_group = 2131820592;
    /**
     * Because these fields are constant expressions, any of them may label a case in a switch on
     * an int; no two names here share a value, so case labels built from different names of this
     * class never clash as duplicates.
     */
    public static final int action_forward = 2131820593;
    public static final int action_information = 2131820594;
    public static final int action_invite = 2131820595;
    public static final int action_invite_contact = 2131820596;
    public static final int action_location = 2131820597;
    public static final int action_login = 2131820598;
    public static final int action_new_broadcast = 2131820599;
    public static final int action_new_group = 2131820600;
    public static final int action_no = 2131820601;
    public static final int action_notif_clear_all = 2131820602;
    public static final int action_notif_delete_acc = 2131820603;
    public static final int action_off = 2131820604;

    public static final int action_refresh = 2131820606;
    public static final int action_remove = 2131820607;
    public static final int action_remove_photo = 2131820608;

    public static final int action_search = 2131820610;
    public static final int action_select_chat = 2131820611;
    public static final int action_select_contact = 2131820612;
    public static final int action_select_country = 2131820613;
    public static final int action_send = 2131820614;
    public static final int action_send_email = 2131820615;
    public static final int action_send_sms = 2131820616;
    public static final int action_settings = 2131820617;
    public static final int action_share = 2131820618;

    public static final int action_start = 2131820620;
    public static final int action_start_chat = 2131820621;
    public static final int action_take_photo = 2131820622;
    public static final int action_text_notif_clear = 2131820623;
    public static final int action_text_notif_delete_ac = 2131820624;

    /**
     * action_update_continue steps three above action_text_notif_delete_ac, from 2131820624 to
     * 2131820627, the widest step among the action_ names; a range check written as first <= id <=
     * last over this group would accept 2131820625 and 2131820626, which no constant here holds.
     */
    public static final int action_update_continue = 2131820627;
    public static final int action_view_info = 2131820628;
    public static final int action_yes = 2131820629;
    public static final int add_new_group = 2131820630;
    public static final int add_new_group_help = 2131820631;
    /**
     * Names such as api_domain and app_email still carry only an int; the class stores no text at
     * all, so reading api_domain yields 2131820632 and never any domain.
     */
    public static final int api_domain = 2131820632;
    public static final int app_email = 2131820633;
    public static final int app_name = 2131820634;
    public static final int app_provider = 2131820635;
    public static final int appbar_scrolling_view_behavior = 2131820636;

    public static final int bottom_sheet_behavior = 2131820639;
    public static final int broadcast_created = 2131820640;
    public static final int broadcast_created_success_info = 2131820641;

    public static final int channel_description = 2131820644;
    public static final int channel_name = 2131820645;
    public static final int character_counter_content_description = 2131820646;
    public static final int character_counter_pattern = 2131820647;
    public static final int chat_domain_name = 2131820648;
    /**
     * chat_domain_port is 2131820649, far above 65535, the largest value a TCP or UDP port number
     * can take, so this field cannot itself be used as a port.
     */
    public static final int chat_domain_port = 2131820649;
    public static final int chat_text = 2131820650;

    /**
     * The container_ values start at 2131820655, five above chat_text at 2131820650, and the
     * fourteen container_ names then run one apart through 2131820668 with no break.
     */
    public static final int container_chat_audio = 2131820655;
    public static final int container_chat_file = 2131820656;
    public static final int container_chat_image = 2131820657;
    public static final int container_chat_video = 2131820658;
    public static final int container_community_audio = 2131820659;
    public static final int container_community_file = 2131820660;
    public static final int container_community_image = 2131820661;
    public static final int container_community_video = 2131820662;
    public static final int container_forum_audio = 2131820663;
    public static final int container_forum_image = 2131820664;
    public static final int container_forum_video = 2131820665;
    public static final int container_post_audio = 2131820666;
    public static final int container_post_image = 2131820667;
    public static final int container_post_video = 2131820668;
    /**
     * Like its neighbours, core_api_api_key holds only the int 2131820669; nothing in the class
     * pairs it with any string value.
     */
    public static final int core_api_api_key = 2131820669;
    public static final int core_api_app_id = 2131820670;
    public static final int core_api_audience = 2131820671;
    public static final int core_api_domain = 2131820672;
    public static final int country_code = 2131820673;

    /**
     * db_name at 2131820682 sits nine above country_code at 2131820673, so the eight values from
     * 2131820674 to 2131820681 belong to no constant in this class.
     */
    public static final int db_name = 2131820682;
    public static final int default_busy_status = 2131820683;
    public static final int default_status = 2131820684;

    public static final int delete_status = 2131820686;


    /**
     * domain_name at 2131820702 lies sixteen above delete_status at 2131820686; a check that an id
     * falls between these two names would count the fifteen values in between, none of which a
     * constant here holds.
     */
    public static final int domain_name = 2131820702;
    public static final int dummyString = 2131820703;
    /**
     * The ef_ names form one unbroken run of seventeen values, 2131820704 to 2131820720, so within
     * this run alone, and nowhere past it, stepping by one visits each ef_ constant in turn.
     */
    public static final int ef_camera = 2131820704;
    public static final int ef_done = 2131820705;
    public static final int ef_error_create_image_file = 2131820706;
    public static final int ef_error_no_camera = 2131820707;
    public static final int ef_error_null_cursor = 2131820708;
    public static final int ef_image_directory = 2131820709;
    public static final int ef_ltitle_permission_denied = 2131820710;
    public static final int ef_msg_empty_images = 2131820711;
    public static final int ef_msg_limit_images = 2131820712;
    public static final int ef_msg_no_camera_permission = 2131820713;
    public static final int ef_msg_no_write_external_permission = 2131820714;
    public static final int ef_ok = 2131820715;
    public static final int ef_permission_write_external_rationale = 2131820716;
    public static final int ef_selected = 2131820717;
    public static final int ef_selected_with_limit = 2131820718;
    public static final int ef_title_folder = 2131820719;
    public static final int ef_title_select_image = 2131820720;
    public static final int email_chat = 2131820721;
    public static final int empty_conversation = 2131820722;


    public static final int error_cannot_connect_to_play_services = 2131820726;
    public static final int error_cannot_find_location = 2131820727;

    public static final int error_download_failed = 2131820729;
    public static final int error_enter_valid_name = 2131820730;

    public static final int error_location_selection = 2131820732;
    /**
     * error_msg_unauthorized_login is 2131820734, two above error_location_selection at
     * 2131820732, though the two declarations sit on adjacent lines; adjacency in the source says
     * nothing about adjacency of values.
     */
    public static final int error_msg_unauthorized_login = 2131820734;
    public static final int error_no_contacts = 2131820735;
    public static final int error_no_countries_found = 2131820736;
    public static final int error_no_mobile_nos = 2131820737;
    public static final int error_no_sim = 2131820738;
    public static final int error_occured = 2131820739;
    public static final int error_permission_denied = 2131820740;
    public static final int error_retry = 2131820741;
    public static final int error_select_atleast_one = 2131820742;
    public static final int error_status_not_empty = 2131820743;
    public static final int fab_transformation_scrim_behavior = 2131820744;
    public static final int fab_transformation_sheet_behavior = 2131820745;

    /**
     * font_ values begin at 2131820763, eighteen above fab_transformation_sheet_behavior at
     * 2131820745, the largest step between neighbouring declarations anywhere in the class.
     */
    public static final int font_roboto_bold = 2131820763;
    public static final int font_roboto_light = 2131820764;
    public static final int font_roboto_medium = 2131820765;
    public static final int font_roboto_regular = 2131820766;
    public static final int frame_rate = 2131820770;


    public static final int group_created = 2131820774;
    public static final int group_created_success_info = 2131820775;
    public static final int hide_bottom_view_on_scroll_behavior = 2131820776;
    public static final int landscape_aspect_ratio = 2131820779;
    public static final int landscape_frame_size = 2131820780;
    /**
     * mStrCmd sorts before make_group_admin because the upper-case S precedes the lower-case a in
     * ASCII; its value, 2131820796, is sixteen above landscape_frame_size at 2131820780.
     */
    public static final int mStrCmd = 2131820796;
    public static final int make_group_admin = 2131820797;
    /**
     * From message_call_cofirm at 2131820798 the values climb by one per line through 2131820821,
     * twenty-four in a row, before the next step skips 2131820822.
     */
    public static final int message_call_cofirm = 2131820798;
    public static final int message_cannot_launch_location_settings = 2131820799;
    public static final int message_type_notify = 2131820800;
    public static final int missed_call = 2131820801;
    public static final int msg_access_fine_location_permission_rationale = 2131820802;
    public static final int msg_add_busy_status = 2131820803;
    public static final int msg_add_new_status = 2131820804;
    public static final int msg_add_two_scontacts = 2131820805;
    public static final int msg_agree_continue = 2131820806;
    public static final int msg_already_logged_in = 2131820807;
    public static final int msg_are_you_sure_delete = 2131820808;
    public static final int msg_are_you_sure_delete_broadcast = 2131820809;
    public static final int msg_are_you_sure_delete_message = 2131820810;
    public static final int msg_are_you_sure_delete_messages = 2131820811;
    public static final int msg_are_you_sure_exit = 2131820812;
    public static final int msg_are_you_sure_make_admin = 2131820813;
    public static final int msg_are_you_sure_remove = 2131820814;
    public static final int msg_are_you_sure_remove_admin = 2131820815;
    public static final int msg_are_you_sure_remove_group_photo = 2131820816;
    public static final int msg_are_you_sure_you_want_to_clear = 2131820817;
    public static final int msg_are_you_sure_you_want_to_clear_all = 2131820818;
    public static final int msg_are_you_sure_you_want_to_delete_ac = 2131820819;
    public static final int msg_are_you_sure_you_want_to_forward = 2131820820;
    public static final int msg_are_you_sure_you_want_to_remove_photo = 2131820821;

    public static final int msg_audio_incoming_call = 2131820823;
    public static final int msg_audio_outgoing_call = 2131820824;
    public static final int msg_busy_status_notification = 2131820825;
    public static final int msg_camera_permission_rationale = 2131820826;

    /**
     * msg_chat_msg_deleted at 2131820831 is five above msg_camera_permission_rationale at
     * 2131820826, so the msg_ block is itself split into several dense runs rather than one.
     */
    public static final int msg_chat_msg_deleted = 2131820831;
    public static final int msg_chooser_complete_action_using = 2131820832;

    public static final int msg_confirm_logout = 2131820836;
    public static final int msg_contacts_permission_rationale = 2131820837;
    public static final int msg_conversation_with = 2131820838;

    public static final int msg_delete_chat_multiple_conversation = 2131820840;
    public static final int msg_delete_chat_single_conversation = 2131820841;
    public static final int msg_disable_busy_status = 2131820842;
    public static final int msg_enable_write_setting = 2131820843;
    public static final int msg_enter_mail = 2131820844;
    public static final int msg_enter_mobile = 2131820845;
    public static final int msg_enter_mobile_no = 2131820846;
    public static final int msg_enter_mobile_or_email = 2131820847;
    public static final int msg_enter_name = 2131820848;

    public static final int msg_enter_valid_mail = 2131820850;
    public static final int msg_enter_valid_mobile = 2131820851;

    public static final int msg_enter_your_mail = 2131820853;
    public static final int msg_enter_your_name = 2131820854;

    public static final int msg_external_storage_permission_rationale = 2131820857;

    public static final int msg_getting_data = 2131820859;
    public static final int msg_group_msg = 2131820860;

    public static final int msg_info = 2131820862;
    public static final int msg_invalid_otp = 2131820863;
    public static final int msg_link_copied = 2131820864;
    public static final int msg_loading = 2131820865;
    public static final int msg_location_disabled = 2131820866;
    public static final int msg_map_disabled = 2131820867;
    public static final int msg_map_view = 2131820868;

    public static final int msg_missed_call = 2131820870;
    public static final int msg_mobile_no_short = 2131820871;

    public static final int msg_no_answer = 2131820873;

    public static final int msg_no_broadcast_participant = 2131820875;
    public static final int msg_no_chats = 2131820876;
    public static final int msg_no_comments = 2131820877;
    public static final int msg_no_internet = 2131820880;

    public static final int msg_no_replies = 2131820883;
    public static final int msg_no_results = 2131820884;
    public static final int msg_no_update = 2131820885;
    public static final int msg_not_participant = 2131820886;
    public static final int msg_notif_newmsg = 2131820887;
    public static final int msg_notif_sound = 2131820888;

    public static final int msg_profile_image_removed = 2131820892;
    public static final int msg_profile_updated = 2131820893;

    public static final int msg_record_audio_permission_rationale = 2131820895;
    public static final int msg_remove_from_broadcast = 2131820896;
    public static final int msg_remove_from_group = 2131820897;

    public static final int msg_select_busy_status = 2131820899;
    public static final int msg_select_status = 2131820900;

    public static final int msg_status_delete = 2131820902;
    public static final int msg_success_register = 2131820903;
    public static final int msg_system_draw_permission = 2131820904;
    public static final int msg_tap_select = 2131820905;

    public static final int msg_typing = 2131820907;

    public static final int msg_upload_internal_file = 2131820911;

    public static final int msg_user_name_short = 2131820913;
    public static final int msg_user_status = 2131820914;

    public static final int msg_vib_type = 2131820916;
    public static final int msg_video_incoming_call = 2131820917;
    public static final int msg_video_outgoing_call = 2131820918;
    public static final int mtrl_chip_close_icon_content_description = 2131820919;
    public static final int name_not_available = 2131820920;
    public static final int notification_access_class = 2131820921;
    public static final int notify_broadcast_name_change = 2131820922;
    public static final int notify_broadcast_user_added = 2131820923;
    public static final int notify_broadcast_user_removed = 2131820924;
    public static final int notify_group_icon_change = 2131820925;
    public static final int notify_group_name_change = 2131820926;
    public static final int notify_group_now_admin = 2131820927;
    public static final int notify_group_status_change = 2131820928;
    public static final int notify_group_user_added = 2131820929;
    public static final int notify_group_user_exit = 2131820930;
    public static final int notify_group_user_is = 2131820931;
    public static final int notify_group_user_removed = 2131820932;
    public static final int password_toggle_content_description = 2131820933;
    public static final int path_password_eye = 2131820934;
    public static final int path_password_eye_mask_strike_through = 2131820935;
    public static final int path_password_eye_mask_visible = 2131820936;
    public static final int path_password_strike_through = 2131820937;
    /**
     * landscape_aspect_ratio at 2131820779 and portrait_aspect_ratio at 2131820941 are
     * identifiers, not proportions; dividing or comparing them as ratios would give numbers with
     * no meaning for width or height.
     */
    public static final int portrait_aspect_ratio = 2131820941;
    public static final int portrait_frame_size = 2131820942;

    public static final int sample_domain = 2131820949;
    public static final int search_menu_title = 2131820950;
    public static final int selected_image = 2131820951;
    public static final int selected_images = 2131820952;

    public static final int shipped_ffmpeg_version = 2131820954;
    public static final int single_chat_receiver_recall = 2131820955;
    public static final int single_chat_sender_recall = 2131820956;
    public static final int status_bar_notification_info_overflow = 2131820957;
    public static final int status_last_seen = 2131820958;
    public static final int status_msg_null = 2131820959;
    public static final int string_cancel = 2131820960;
    public static final int string_okay = 2131820961;

    /**
     * Each terms_ title has a _content partner exactly one value higher, for example
     * terms_of_service at 2131820972 and terms_of_service_content at 2131820973; code that derives
     * one from the other by adding one depends on that pairing, which no declaration here
     * enforces.
     */
    public static final int terms_illegal_distribution = 2131820970;
    public static final int terms_illegal_distribution_content = 2131820971;
    public static final int terms_of_service = 2131820972;
    public static final int terms_of_service_content = 2131820973;
    public static final int terms_post_sales_support = 2131820974;
    public static final int terms_post_sales_support_content = 2131820975;
    public static final int terms_prohibited_use = 2131820976;
    public static final int terms_prohibited_use_content = 2131820977;

    public static final int text_bcast_msg = 2131820979;
    public static final int text_bcast_msg_hint = 2131820980;
    public static final int text_broadcast_name_empty = 2131820981;
    public static final int text_change_number = 2131820982;

    public static final int text_content_discription = 2131820985;

    public static final int text_delivered_to = 2131820992;

    public static final int text_enter_mobile_no = 2131820994;

    /**
     * text_media_duration is the first value past 2131821000; all values here are positive and at
     * most 2131821189, which leaves 15662458 below Integer.MAX_VALUE, so int arithmetic adding a
     * larger offset to one of them would wrap to a negative number.
     */
    public static final int text_media_duration = 2131821000;
    public static final int text_media_duration_with_hour = 2131821001;
    public static final int text_media_not_available = 2131821002;

    public static final int text_msg_info = 2131821005;
    public static final int text_new_broadcast = 2131821006;
    public static final int text_new_group_name = 2131821007;
    public static final int text_next = 2131821008;

    public static final int text_otp = 2131821011;

    public static final int text_read_by = 2131821014;

    /**
     * text_resend_code at 2131821019 is five above text_read_by at 2131821014; adding, removing or
     * reordering a declaration never shifts another constant's value, because each value is an
     * explicit literal and not a count of position.
     */
    public static final int text_resend_code = 2131821019;

    public static final int text_update_picture = 2131821023;
    public static final int text_upload = 2131821024;
    public static final int text_user_location = 2131821025;
    public static final int text_verify_no_hint = 2131821026;
    public static final int text_view_medias = 2131821027;

    public static final int text_wrong_extension = 2131821029;
    public static final int title_about_us = 2131821031;

    public static final int title_admin = 2131821033;
    public static final int title_app = 2131821034;
    public static final int title_app_name = 2131821035;
    public static final int title_audio = 2131821036;


    public static final int title_busy = 2131821038;
    public static final int title_busy_status_msg = 2131821039;
    public static final int title_call = 2131821040;
    public static final int title_call_no_one = 2131821041;
    public static final int title_call_no_two = 2131821042;


    public static final int title_chats = 2131821045;


    public static final int title_clear_conversation = 2131821048;


    public static final int title_contact_msg = 2131821051;
    public static final int title_contact_msg_time = 2131821052;
    public static final int title_contact_supp = 2131821053;
    public static final int title_contact_us = 2131821054;
    public static final int title_contacts = 2131821055;

    public static final int title_content_discription = 2131821057;
    public static final int title_conversation_sound = 2131821058;
    public static final int title_corporate = 2131821059;


    public static final int title_current_status = 2131821062;
    public static final int title_default = 2131821063;
    public static final int title_delete_chat = 2131821064;
    public static final int title_delivered = 2131821065;
    public static final int title_delivered_to = 2131821066;
    public static final int title_drop_mail_to = 2131821067;
    public static final int title_edit = 2131821068;


    public static final int title_email_conversation = 2131821070;
    public static final int title_faq = 2131821071;
    public static final int title_faq_msg = 2131821072;

    public static final int title_file = 2131821074;


    public static final int title_hint_caption = 2131821081;
    public static final int title_hint_msg = 2131821082;
    public static final int title_image = 2131821083;
    public static final int title_invite_friend = 2131821084;

    public static final int title_kb = 2131821086;

    public static final int title_long = 2131821091;
    public static final int title_mail_id = 2131821092;
    public static final int title_mb = 2131821093;
    public static final int title_media_auto_download = 2131821094;
    public static final int title_msg_notify = 2131821095;


    public static final int title_name_set = 2131821098;
    public static final int title_new_chat = 2131821099;

    public static final int title_notif_messages = 2131821102;
    public static final int title_notif_tone = 2131821103;
    public static final int title_notification = 2131821104;


    public static final int title_participants = 2131821110;

    public static final int title_permission_req = 2131821112;
    public static final int title_profile = 2131821113;
    public static final int title_profile_photos = 2131821114;


    public static final int title_read = 2131821118;
    public static final int title_register = 2131821119;


    public static final int title_select_folder = 2131821124;
    public static final int title_select_option = 2131821125;


    public static final int title_settings = 2131821127;
    public static final int title_short = 2131821128;
    public static final int title_signin_end = 2131821129;
    public static final int title_signin_start = 2131821130;
    public static final int title_status = 2131821131;


    public static final int title_support = 2131821134;
    public static final int title_support_msg = 2131821135;
    public static final int title_terms_and_conditions = 2131821136;
    public static final int title_text_msg_notification = 2131821137;


    public static final int title_unknown = 2131821140;
    public static final int title_user_busy_status = 2131821141;
    public static final int title_user_mail = 2131821142;
    public static final int title_user_name = 2131821143;

    public static final int title_version = 2131821145;
    public static final int title_version_no = 2131821146;
    public static final int title_vibarate = 2131821147;
    public static final int title_video = 2131821148;

    public static final int title_welcome_to_youbo = 2131821150;
    public static final int title_you = 2131821152;
    public static final int title_you_are = 2131821153;



    /**
     * twenty_five holds 2131821160, not 25; code that needs the number twenty-five must not take
     * it from this field.
     */
    public static final int twenty_five = 2131821160;

    public static final int txt_current_status = 2131821162;
    public static final int txt_email_chat = 2131821163;
    public static final int txt_enter_valid_busy_status = 2131821164;
    public static final int txt_enter_valid_mail = 2131821165;
    public static final int txt_enter_valid_name = 2131821166;
    public static final int txt_get_otp = 2131821167;
    public static final int txt_mobile_no_chat = 2131821168;
    public static final int txt_mute = 2131821169;
    public static final int txt_mute_all_conversation = 2131821170;
    public static final int txt_remaining = 2131821171;

    public static final int txt_update = 2131821173;
    public static final int txt_verify = 2131821174;
    /**
     * Singular and plural forms are separate constants, 2131821175 and 2131821176; nothing in this
     * class picks between them by count, so any such choice has to be made where they are used.
     */
    public static final int unread_message = 2131821175;
    public static final int unread_messages = 2131821176;
    public static final int unseen_message = 2131821177;
    public static final int update_description = 2131821178;
    public static final int update_playstore = 2131821179;
    public static final int update_title = 2131821180;
    public static final int update_website = 2131821181;
    public static final int user_account_deleted = 2131821182;
    public static final int user_logged_out = 2131821183;
    public static final int user_name = 2131821184;
    public static final int user_status = 2131821185;
    public static final int username_null = 2131821186;
    public static final int video_file_provider = 2131821187;
    /**
     * yesterday_upper, 2131821189, is the largest value; it sits two above video_file_provider at
     * 2131821187, so 2131821188 has no constant here, and a table indexed by value minus
     * 2131820544 would need 646 slots with such holes left empty.
     */
    public static final int yesterday_upper = 2131821189;
}
