/*
 * Holds a flat table of public static final int values, one per name, with no logic and no
 * instance state. Most fields get their value where they are declared, which makes them
 * compile-time constants that the compiler copies straight into any class that reads them. The
 * rest are declared without a value and are assigned in the static initializer near the end, so
 * readers load them from this class at run time, and the first such read runs that initializer. No
 * field reads another, so no assignment order matters beyond the rule that the static block
 * finishes before any outside code sees those blank fields.
 */
package com.evbeto.android.camera;

/**
 * Declared final, so it cannot be subclassed, and every field is static, so callers use the class
 * name and never need an instance. The dollar sign is an ordinary identifier character here, so
 * other sources must spell the class exactly as R$string.
 */
public final class R$string
{
    /**
     * Separate from storage_location_dcim_camera further down despite the similar wording. This
     * one is 2131165667 and that one is 2131165438, so using one name in place of the other passes
     * a different int.
     */
    public static final int STORAGE_LOCATION_DCIM_CAMERA_STRING = 2131165667;
    /**
     * Initialized in place, so this is a constant variable. Every class that reads about_text gets
     * 2131165205 baked in when it is compiled. Changing the value here without recompiling those
     * readers leaves them using the old number.
     */
    public static final int about_text = 2131165205;
    public static final int about_title = 2131165206;
    /**
     * At 2131165184 this is the smallest value in the table, yet it is declared after about_text
     * (2131165205). Declaration order says nothing about value order, so code must not take a
     * field's position as a guide to its number or its neighbours.
     */
    public static final int abc_action_bar_home_description = 2131165184;
    public static final int abc_action_bar_home_description_format = 2131165185;
    public static final int abc_action_bar_home_subtitle_description_format = 2131165186;
    public static final int abc_action_bar_up_description = 2131165187;
    public static final int abc_action_menu_overflow_description = 2131165188;
    public static final int abc_action_mode_done = 2131165189;
    public static final int abc_activity_chooser_view_see_all = 2131165190;
    public static final int abc_activitychooserview_choose_application = 2131165191;
    public static final int abc_capital_off = 2131165192;
    public static final int abc_capital_on = 2131165193;
    /**
     * This abc_font_family run climbs by one from 2131165668 to 2131165679. The abc_action and
     * abc_searchview entries above sit near 2131165184, so fields that share a prefix do not share
     * a numeric block.
     */
    public static final int abc_font_family_body_1_material = 2131165668;
    public static final int abc_font_family_body_2_material = 2131165669;
    public static final int abc_font_family_button_material = 2131165670;
    public static final int abc_font_family_caption_material = 2131165671;
    public static final int abc_font_family_display_1_material = 2131165672;
    public static final int abc_font_family_display_2_material = 2131165673;
    public static final int abc_font_family_display_3_material = 2131165674;
    public static final int abc_font_family_display_4_material = 2131165675;
    public static final int abc_font_family_headline_material = 2131165676;
    public static final int abc_font_family_menu_material = 2131165677;
    public static final int abc_font_family_subhead_material = 2131165678;
    public static final int abc_font_family_title_material = 2131165679;
    public static final int abc_search_hint = 2131165194;
    public static final int abc_searchview_description_clear = 2131165195;
    public static final int abc_searchview_description_query = 2131165196;
    public static final int abc_searchview_description_search = 2131165197;
    public static final int abc_searchview_description_submit = 2131165198;
    public static final int abc_searchview_description_voice = 2131165199;
    public static final int abc_shareactionprovider_share_with = 2131165200;
    public static final int abc_shareactionprovider_share_with_application = 2131165201;
    public static final int abc_toolbar_collapse_description = 2131165202;
    public static final int acessibility_recurrence_choose_end_date_description = 2131165467;
    public static final int adjust_image_saturation_contrast_and_sharpness = 2131165207;
    public static final int adjust_overlays_and_button_disposition = 2131165208;
    public static final int ae_l_awb_l_is_not_supported = 2131165526;
    public static final int allow_taking_a_photo_without_focus = 2131165209;
    /**
     * Typed int like every neighbour and holding only 2131165680. Nothing fractional is stored in
     * this field, and no arithmetic in this class uses it.
     */
    public static final int ampm_circle_radius_multiplier = 2131165680;
    public static final int antibanding = 2131165210;
    public static final int antibanding_50hz = 2131165211;
    public static final int antibanding_60hz = 2131165212;
    public static final int antibanding_automatic = 2131165213;
    public static final int antibanding_disable = 2131165214;
    public static final int aperture_exposure_time_and_iso_value = 2131165215;
    public static final int aperture_priority = 2131165527;
    /**
     * The first blank final. It has no initializer and gets 2131165217 in the static block.
     * Because it is not a constant expression, it cannot be a switch case label or an annotation
     * value, and the first read of it triggers class initialization instead of being inlined.
     */
    public static final int application_to_send_camera_parameters;
    public static final int app_name = 2131165216;
    public static final int auto = 2131165681;
    public static final int avoid_energy_saving_by_turning_screen_off_while_camera_operates = 2131165218;
    public static final int basic_settings = 2131165528;
    public static final int brk_pause_duration_long = 2131165219;
    public static final int brk_pause_duration_short = 2131165220;
    /**
     * This field and burst_mode_enabled end up as 2131165529 and 2131165530, one apart. Nothing
     * here links the two, so code should name each field rather than compute one from the other by
     * adding or subtracting one.
     */
    public static final int burst_mode_disabled;
    public static final int burst_mode_enabled;
    public static final int buy_pro_version = 2131165221;
    public static final int camera_fv_5_at_facebook = 2131165222;
    public static final int camera_fv_5_at_twitter = 2131165223;
    public static final int camera_fv_5_at_youtube = 2131165224;
    public static final int camera_fv_5_settings = 2131165225;
    /**
     * The plain and _en variants are distinct fields with unrelated values, 2131165226 and
     * 2131165682. Both are blank here and assigned in the static block, so choosing between them
     * is a run-time read of two separate numbers.
     */
    public static final int camera_information_text;
    public static final int camera_information_text_en;
    public static final int camera_information_title;
    public static final int camera_parameters_of = 2131165228;
    /**
     * A blank final assigned 2131165683 in the static block. The similarly named
     * camera_parameters_of on the line above is a compile-time constant with 2131165228, so one is
     * inlined and the other is read at run time.
     */
    public static final int camera_parameters_of_en;
    public static final int camera_settings = 2131165229;
    public static final int camera_sound_volume = 2131165230;
    public static final int camera_sound_volume_high = 2131165231;
    public static final int camera_sound_volume_low = 2131165232;
    public static final int camera_sound_volume_medium = 2131165233;
    /**
     * Assigned 2131165234 in the static block, which falls between camera_sound_volume_medium
     * (2131165233) and cannot_set_such_a_long_exposure_time (2131165235). Blank and
     * constant-initialized fields therefore draw from the same numeric sequence, and whether a
     * field is blank tells nothing about its value.
     */
    public static final int cancel;
    public static final int cannot_set_such_a_long_exposure_time;
    public static final int check_this_if_brk_produces_photos_with_the_same_exposure = 2131165236;
    public static final int check_this_if_you_get_out_of_focus_photos_in_brk = 2131165237;
    public static final int cinema_fv_5_on_google_play;
    public static final int cinema_fv_5_was_not_found_on_the_phone_do_you_want_to_use_another_camera_application;
    public static final int circle_radius_multiplier = 2131165684;
    public static final int circle_radius_multiplier_24HourMode = 2131165685;
    public static final int close = 2131165533;
    public static final int collaboration_message = 2131165238;
    public static final int color_channels = 2131165239;
    public static final int color_channels_luminance = 2131165240;
    public static final int color_channels_rgb = 2131165241;
    public static final int compatibility = 2131165242;
    public static final int composition_grid = 2131165243;
    public static final int connect_with_camera_fv_5 = 2131165244;
    /**
     * The trailing underscore is part of the identifier. saturation_ and sharpness_ follow the
     * same shape, so references must include it.
     */
    public static final int contrast_ = 2131165245;
    public static final int controlled_exposure = 2131165246;
    public static final int counter_options = 2131165534;
    public static final int crop_guide_3_to_2 = 2131165247;
    public static final int crop_guide_cinema = 2131165248;
    public static final int crop_guide_none = 2131165249;
    public static final int crop_guide_square = 2131165250;
    public static final int crop_guide_widescreen = 2131165251;
    public static final int crop_guide_widescreen_lower = 2131165252;
    public static final int crop_guide_widescreen_multiformat_16_to_9 = 2131165253;
    public static final int crop_guide_widescreen_multiformat_cinema = 2131165254;
    public static final int crop_guide_widescreen_upper = 2131165255;
    public static final int crop_guides = 2131165256;
    public static final int custom = 2131165257;
    public static final int custom_photo_name_information = 2131165258;
    public static final int custom_photo_name_with_patterns = 2131165259;
    public static final int custom_photo_prefix = 2131165260;
    public static final int custom_photo_prefix_dialog_message = 2131165261;
    public static final int custom_storage_folder = 2131165262;
    public static final int day_c = 2131165468;
    public static final int day_of_week_label_typeface = 2131165692;
    public static final int day_picker_description = 2131165469;
    public static final int delete = 2131165535;
    public static final int deleted_key = 2131165470;
    public static final int displays_updated_exposure_and_iso_readings_after_parameter_changes = 2131165536;
    public static final int displays_useful_camera_internal_parameters = 2131165263;
    /**
     * Blank here and set to 2131165537 in the static block. Like every blank final, it cannot be
     * reassigned anywhere else, because the language allows exactly one assignment and that one
     * lives in the initializer.
     */
    public static final int dnsa_kitkat_storage_information_message;
    public static final int do_not_show_again = 2131165538;
    public static final int do_not_turn_screen_off = 2131165264;
    public static final int do_you_want_to_do_this_always;
    public static final int done;
    /**
     * Not the same field as done, which is blank and later set to 2131165265. done_label carries
     * 2131165471, so mixing the two up yields a different id.
     */
    public static final int done_label = 2131165471;
    public static final int double_back_key_message = 2131165540;
    public static final int edit_photo = 2131165541;
    public static final int ektacam_promo_description = 2131165542;
    public static final int ektacam_promo_title = 2131165543;
    public static final int embed_metadata = 2131165266;
    public static final int embed_thumbnail_in_jpeg = 2131165267;
    public static final int enable_dng_raw_capture = 2131165544;
    public static final int endByDate = 2131165472;
    /**
     * A blank final assigned 2131165268 later. Any class reading error forces this class to
     * initialize first, which runs the static block once for every blank field together.
     */
    public static final int error;
    public static final int error_memory_unmounted_message;
    public static final int error_not_enough_storage_message;
    public static final int error_opening_camera_driver_a_device_restart_might_me_required = 2131165269;
    public static final int error_storage_media_not_present;
    public static final int every_weekday = 2131165473;
    public static final int execute_self_test = 2131165547;
    /**
     * The numeric suffix is only part of the name. The value 2131165693 is not computed from
     * 33434, and the exif_tag run instead climbs by one per line from 2131165693 up to 2131165732
     * in declaration order.
     */
    public static final int exif_tag_33434 = 2131165693;
    public static final int exif_tag_33437 = 2131165694;
    public static final int exif_tag_34850 = 2131165695;
    public static final int exif_tag_34852 = 2131165696;
    public static final int exif_tag_34855 = 2131165697;
    public static final int exif_tag_34856 = 2131165698;
    public static final int exif_tag_37377 = 2131165699;
    public static final int exif_tag_37378 = 2131165700;
    public static final int exif_tag_37379 = 2131165701;
    public static final int exif_tag_37380 = 2131165702;
    public static final int exif_tag_37381 = 2131165703;
    public static final int exif_tag_37382 = 2131165704;
    public static final int exif_tag_37383 = 2131165705;
    public static final int exif_tag_37384 = 2131165706;
    public static final int exif_tag_37385 = 2131165707;
    public static final int exif_tag_37386 = 2131165708;
    public static final int exif_tag_37396 = 2131165709;
    public static final int exif_tag_41483 = 2131165710;
    public static final int exif_tag_41484 = 2131165711;
    public static final int exif_tag_41486 = 2131165712;
    public static final int exif_tag_41487 = 2131165713;
    public static final int exif_tag_41488 = 2131165714;
    public static final int exif_tag_41492 = 2131165715;
    public static final int exif_tag_41493 = 2131165716;
    public static final int exif_tag_41495 = 2131165717;
    public static final int exif_tag_41728 = 2131165718;
    public static final int exif_tag_41729 = 2131165719;
    public static final int exif_tag_41730 = 2131165720;
    public static final int exif_tag_41985 = 2131165721;
    public static final int exif_tag_41986 = 2131165722;
    public static final int exif_tag_41987 = 2131165723;
    public static final int exif_tag_41988 = 2131165724;
    public static final int exif_tag_41989 = 2131165725;
    public static final int exif_tag_41990 = 2131165726;
    public static final int exif_tag_41991 = 2131165727;
    public static final int exif_tag_41992 = 2131165728;
    public static final int exif_tag_41993 = 2131165729;
    public static final int exif_tag_41994 = 2131165730;
    public static final int exif_tag_41995 = 2131165731;
    public static final int exif_tag_41996 = 2131165732;
    public static final int expiration_picker_seperator = 2131165474;
    public static final int exposure = 2131165271;
    public static final int exposure_bracketing_brk = 2131165272;
    public static final int exposure_compensation_ev = 2131165273;
    public static final int exposure_time_seconds = 2131165274;
    public static final int facebook = 2131165275;
    public static final int faq_description = 2131165548;
    public static final int faq_title = 2131165549;
    public static final int file_format = 2131165276;
    public static final int fileexplorer_cancel = 2131165550;
    public static final int fileexplorer_cant_read_folder = 2131165551;
    public static final int fileexplorer_create = 2131165552;
    public static final int fileexplorer_err = 2131165553;
    public static final int fileexplorer_file_name = 2131165554;
    public static final int fileexplorer_location = 2131165555;
    public static final int fileexplorer_new = 2131165556;
    public static final int fileexplorer_no_data = 2131165557;
    public static final int fileexplorer_select = 2131165558;
    /**
     * five_seconds (2131165733), one_second (2131165741) and two_seconds (2131165752) are not
     * ordered by the durations their names mention. Sorting these ids by value does not sort them
     * by time.
     */
    public static final int five_seconds = 2131165733;
    public static final int flash_mode = 2131165277;
    public static final int focus_assist = 2131165559;
    public static final int focus_assist_description = 2131165560;
    public static final int focus_assist_enable = 2131165561;
    public static final int focus_before_capturing = 2131165278;
    public static final int focus_failure_message;
    public static final int focus_locked = 2131165279;
    public static final int focus_mode = 2131165280;
    public static final int force_usage_of_legacy_camera_driver = 2131165563;
    /**
     * The four format_ fields are all blank and receive the consecutive values 2131165734 to
     * 2131165737 in the static block. Each is read at run time, never inlined.
     */
    public static final int format_jpeg;
    public static final int format_jpeg_dng;
    public static final int format_png;
    public static final int format_png_dng;
    public static final int gallery_no_images = 2131165564;
    public static final int general_camera_settings = 2131165281;
    public static final int general_camera_settings_summary = 2131165282;
    public static final int geotagging = 2131165283;
    public static final int geotagging_coarse = 2131165284;
    public static final int geotagging_gps_only = 2131165285;
    public static final int geotagging_gps_or_coarse = 2131165286;
    public static final int geotagging_none = 2131165287;
    public static final int given_a_widescreen_display_preview_image_will_adjust_screen_width = 2131165288;
    public static final int grid_crosshair = 2131165289;
    public static final int grid_golden_spiral_bl = 2131165290;
    public static final int grid_golden_spiral_br = 2131165291;
    public static final int grid_golden_spiral_tl = 2131165292;
    public static final int grid_golden_spiral_tr = 2131165293;
    /**
     * A compile-time constant, 2131165294, that sits among the grid_ constants numbered from
     * 2131165289 to 2131165302. Case labels in a switch may use it directly because its
     * initializer is a constant expression.
     */
    public static final int grid_none = 2131165294;
    public static final int grid_quarter = 2131165295;
    public static final int grid_thickness = 2131165296;
    public static final int grid_thickness_thick = 2131165297;
    public static final int grid_thickness_thicker = 2131165298;
    public static final int grid_thickness_thin = 2131165299;
    public static final int grid_thirds = 2131165300;
    public static final int grid_triangles_bl_tr = 2131165301;
    public static final int grid_triangles_tl_br = 2131165302;
    public static final int hardware_controls = 2131165303;
    public static final int help_autofocus = 2131165304;
    public static final int help_camera_parameters = 2131165305;
    public static final int help_camera_parameters_text = 2131165306;
    public static final int help_camera_settings = 2131165307;
    public static final int help_camera_settings_text = 2131165308;
    public static final int help_done = 2131165309;
    public static final int help_exposure_compensation = 2131165310;
    public static final int help_focus_mode = 2131165311;
    public static final int help_iso = 2131165312;
    public static final int help_main_controls = 2131165313;
    public static final int help_metering_mode = 2131165314;
    public static final int help_picture_capturing = 2131165315;
    public static final int help_raw_capture = 2131165565;
    public static final int help_raw_capture_text = 2131165566;
    public static final int help_shooting_menu = 2131165316;
    public static final int help_shooting_menu_text1 = 2131165317;
    public static final int help_shooting_menu_text2 = 2131165318;
    public static final int help_shooting_menu_text3 = 2131165319;
    public static final int help_skip_tutorial = 2131165320;
    public static final int help_virtual_shutter_button = 2131165321;
    public static final int help_welcome_text = 2131165322;
    public static final int help_welcome_to_camera_fv_5 = 2131165323;
    public static final int help_white_balance = 2131165324;
    public static final int help_zoom = 2131165325;
    public static final int hides_the_shadow_behind_the_bottom_parameters_bar = 2131165326;
    public static final int hint_time_zone_search = 2131165475;
    public static final int histogram_size = 2131165327;
    public static final int histogram_size_mini = 2131165328;
    public static final int histogram_size_normal = 2131165329;
    public static final int histogram_style = 2131165330;
    public static final int histogram_style_solid = 2131165331;
    public static final int histogram_style_transparent = 2131165332;
    public static final int histogram_type = 2131165333;
    public static final int histogram_type_luminance = 2131165334;
    public static final int histogram_type_rgb = 2131165335;
    public static final int hms_picker_hours_label = 2131165476;
    public static final int hms_picker_minutes_label = 2131165477;
    public static final int hms_picker_seconds_label = 2131165478;
    public static final int hour_picker_description = 2131165479;
    public static final int hours_label = 2131165480;
    public static final int hours_label_description = 2131165481;
    public static final int if_disabled_photo_capturing_will_be_cancelled_if_focus_failed = 2131165336;
    public static final int if_focus_is_not_acquired_focus_the_picture_before_taking_a_photo = 2131165337;
    public static final int image_parameters = 2131165338;
    public static final int image_resolution = 2131165339;
    public static final int immersive_mode_message;
    public static final int include_orientation_tag_on_jpeg_photos = 2131165340;
    public static final int interchange_volume_keys_assigned_function = 2131165341;
    public static final int intervalometer = 2131165342;
    public static final int intervalometer_cancel = 2131165343;
    public static final int intervalometer_end_time = 2131165568;
    /**
     * The four intervalometer_format_ fields are blank, while intervalometer_interval a few lines
     * below is a constant (2131165573). A switch that mixes these fields as case labels would
     * compile only for the constant ones.
     */
    public static final int intervalometer_format_interval;
    public static final int intervalometer_format_playback_duration;
    public static final int intervalometer_format_shooting_duration;
    public static final int intervalometer_format_total_shots;
    public static final int intervalometer_interval = 2131165573;
    public static final int intervalometer_mode_interval_playback_duration = 2131165574;
    public static final int intervalometer_mode_interval_shooting_duration = 2131165575;
    public static final int intervalometer_mode_interval_total_shots = 2131165576;
    public static final int intervalometer_mode_shooting_duration_total_shots = 2131165577;
    public static final int intervalometer_mode_shooting_playback_duration = 2131165578;
    public static final int intervalometer_pause = 2131165344;
    public static final int intervalometer_playback_time = 2131165579;
    public static final int intervalometer_remaining = 2131165345;
    public static final int intervalometer_seconds_between_shots = 2131165346;
    public static final int intervalometer_set_fps = 2131165580;
    public static final int intervalometer_shooting_mode = 2131165581;
    public static final int intervalometer_start_now = 2131165347;
    public static final int intervalometer_status = 2131165348;
    public static final int intervalometer_stop = 2131165349;
    public static final int intervalometer_total_shots = 2131165350;
    public static final int intervalometer_total_shots_2 = 2131165582;
    public static final int intervalometer_total_size = 2131165583;
    /**
     * The three intervalometer_unit_ fields are blank and later get 2131165584, 2131165585 and
     * 2131165586. Their constant neighbour intervalometer_total_size holds 2131165583, so blank
     * and constant fields interleave within one run of numbers.
     */
    public static final int intervalometer_unit_fps;
    public static final int intervalometer_unit_photos;
    public static final int intervalometer_unit_seconds;
    public static final int intro_1_title = 2131165587;
    public static final int intro_2_title = 2131165588;
    public static final int intro_3_title = 2131165589;
    public static final int intro_4_title = 2131165590;
    public static final int intro_5_title = 2131165591;
    public static final int intro_6_title = 2131165592;
    public static final int intro_7_title = 2131165593;
    public static final int invert_volume_keys = 2131165351;
    public static final int iso_not_supported_message;
    public static final int item_is_selected = 2131165482;
    public static final int jpeg_quality_basic = 2131165352;
    public static final int jpeg_quality_best = 2131165353;
    public static final int jpeg_quality_draft = 2131165354;
    public static final int jpeg_quality_fine = 2131165355;
    public static final int jpeg_quality_level = 2131165356;
    public static final int jpeg_quality_superfine = 2131165357;
    public static final int jpeg_thumbnail_quality_level = 2131165358;
    public static final int keep_ae_l_awb_l_after_focus_and_shoots = 2131165359;
    /**
     * largest (2131165595), longest (2131165598), shortest (2131165632) and smallest (2131165636)
     * are independent constants. No comparison between these ints carries any meaning of size.
     */
    public static final int largest = 2131165595;
    public static final int live_exposure_and_iso_metering = 2131165596;
    public static final int live_histogram = 2131165360;
    public static final int liveview_resolution = 2131165361;
    public static final int long_exposure_not_finished_message;
    public static final int long_extra = 2131165362;
    public static final int longest = 2131165598;
    public static final int main_description = 2131165599;
    public static final int manual_exposure = 2131165600;
    public static final int manual_focus_information = 2131165601;
    public static final int manual_focus_not_supported = 2131165602;
    /**
     * max_error, min_error and min_max_error hold 2131165483, 2131165484 and 2131165485.
     * max_time_error and min_time_error hold 2131165522 and 2131165523, a separate pair.
     */
    public static final int max_error = 2131165483;
    public static final int max_time_error = 2131165522;
    public static final int maximize_screen_brightness = 2131165363;
    public static final int metadata = 2131165364;
    public static final int metadata_exif_only = 2131165365;
    public static final int metadata_exif_plus_xmp_xmp = 2131165366;
    public static final int metadata_exif_xmp = 2131165367;
    public static final int metadata_mode = 2131165603;
    public static final int metering_mode = 2131165368;
    public static final int min_error = 2131165484;
    public static final int min_max_error = 2131165485;
    public static final int min_time_error = 2131165523;
    public static final int minute_picker_description = 2131165486;
    public static final int minutes_label = 2131165487;
    public static final int minutes_label_description = 2131165488;
    public static final int month_c = 2131165489;
    public static final int monthly = 2131165490;
    public static final int next = 2131165604;
    public static final int no_image_viewer_found_message;
    public static final int no_results_found = 2131165491;
    public static final int no_thanks = 2131165369;
    public static final int not_enough_memory_cannot_save_the_picture;
    public static final int not_enough_memory_to_create_the_exposure_try_lowering_the_resolution;
    public static final int number_delete = 2131165492;
    public static final int number_picker_minus_label = 2131165493;
    public static final int number_picker_plus_minus = 2131165494;
    public static final int number_picker_seperator = 2131165495;
    public static final int numbers_radius_multiplier_inner = 2131165738;
    public static final int numbers_radius_multiplier_normal = 2131165739;
    public static final int numbers_radius_multiplier_outer = 2131165740;
    /**
     * Blank until the static block sets it to 2131165372. cancel is handled the same way, so both
     * of these common ids are fetched from this class at run time.
     */
    public static final int ok;
    public static final int one_second = 2131165741;
    public static final int open_email_application = 2131165373;
    public static final int open_external_gallery_error;
    public static final int open_focus_settings;
    public static final int open_shutter = 2131165374;
    public static final int other = 2131165608;
    public static final int overlays = 2131165375;
    public static final int override_brightness_preferences_during_camera_operation = 2131165376;
    public static final int palestine_display_name = 2131165496;
    public static final int pause_between_exposures = 2131165377;
    public static final int pause_duration = 2131165378;
    public static final int photo_encoding_settings = 2131165379;
    public static final int photo_encoding_settings_summary = 2131165380;
    public static final int photo_file_format = 2131165381;
    public static final int photo_not_taken_focus_failure_message;
    public static final int photo_numbering_custom_pattern = 2131165382;
    public static final int photo_numbering_custom_prefix = 2131165383;
    public static final int photo_numbering_dsc = 2131165384;
    public static final int photo_numbering_dsc0 = 2131165385;
    public static final int photo_numbering_img = 2131165386;
    public static final int photo_numbering_pattern = 2131165387;
    public static final int photo_numbering_pict = 2131165388;
    public static final int photo_storage_and_numbering = 2131165389;
    public static final int photos_will_now_be_taken_even_without_focus_confirmation;
    public static final int picker_cancel = 2131165497;
    public static final int picker_set = 2131165498;
    public static final int picture_orientation = 2131165390;
    /**
     * The placeholder_ constants run by one from 2131165611 to 2131165622 in declaration order.
     * The digits in names such as counter2 or year4 do not feed into the values.
     */
    public static final int placeholder_counter2 = 2131165611;
    public static final int placeholder_counter4 = 2131165612;
    public static final int placeholder_counter6 = 2131165613;
    public static final int placeholder_date = 2131165614;
    public static final int placeholder_day = 2131165615;
    public static final int placeholder_hour = 2131165616;
    public static final int placeholder_minute = 2131165617;
    public static final int placeholder_month = 2131165618;
    public static final int placeholder_second = 2131165619;
    public static final int placeholder_time = 2131165620;
    public static final int placeholder_year2 = 2131165621;
    public static final int placeholder_year4 = 2131165622;
    public static final int play_camera_sounds = 2131165391;
    public static final int play_shutter_and_focus_confirmation_error_sounds = 2131165392;
    public static final int prefer_external_applications = 2131165623;
    public static final int privacy_policy_link = 2131165624;
    public static final int program_mode = 2131165393;
    public static final int radial_numbers_typeface = 2131165742;
    public static final int raw_requires_android_5;
    public static final int recurrence_end_continously = 2131165499;
    public static final int recurrence_end_count_label = 2131165500;
    public static final int recurrence_end_date = 2131165501;
    public static final int recurrence_end_date_label = 2131165502;
    public static final int recurrence_month_pattern_by_day = 2131165503;
    public static final int refocus_before_every_shot = 2131165394;
    public static final int registered_copy = 2131165743;
    public static final int replay_the_introductory_camera_interface_tutorial = 2131165395;
    public static final int requires_pressing_the_back_key_twice_to_exit_the_application_to_avoid_accidentally_closing_the_application = 2131165626;
    public static final int reset_counter = 2131165627;
    public static final int retry = 2131165396;
    public static final int review_image_error_message = 2131165628;
    public static final int review_last_photo = 2131165397;
    public static final int review_time = 2131165398;
    /**
     * review_time_10s is 2131165399 and review_time_1s is 2131165400. Ordering these ids by value
     * puts 10s before 1s, so code should not sort or step through them numerically to get time
     * order.
     */
    public static final int review_time_10s = 2131165399;
    public static final int review_time_1s = 2131165400;
    public static final int review_time_2s = 2131165401;
    public static final int review_time_3s = 2131165402;
    public static final int review_time_5s = 2131165403;
    public static final int reviews_the_last_photo_taken_on_screen_before_continuing = 2131165404;
    public static final int rotate_pictures = 2131165405;
    public static final int rotation_correction = 2131165406;
    public static final int rotation_correction_180 = 2131165407;
    public static final int rotation_correction_180_portrait = 2131165408;
    public static final int rotation_correction_90_ccw = 2131165409;
    public static final int rotation_correction_90_cw = 2131165410;
    public static final int rotation_correction_none = 2131165411;
    public static final int runs_a_self_test_for_diagnosis = 2131165629;
    public static final int sans_serif = 2131165744;
    public static final int saturation_ = 2131165412;
    public static final int save_label = 2131165504;
    public static final int search_menu_title = 2131165203;
    public static final int searchview_description_clear = 2131165505;
    public static final int seconds_label = 2131165506;
    public static final int seconds_label_description = 2131165507;
    public static final int select_day = 2131165508;
    public static final int select_hours = 2131165509;
    public static final int select_minutes = 2131165510;
    public static final int select_year = 2131165511;
    public static final int selection_radius_multiplier = 2131165745;
    /**
     * A blank final assigned 2131165630. execute_self_test (2131165547) and
     * runs_a_self_test_for_diagnosis (2131165629) are separate constants with their own values.
     */
    public static final int self_test;
    public static final int self_timer = 2131165413;
    public static final int send_via_email;
    public static final int sensor_sensitivity_iso = 2131165415;
    public static final int set_image_parameters = 2131165416;
    public static final int set_intervalometer_seconds_between_shots = 2131165417;
    public static final int set_intervalometer_total_shots = 2131165418;
    public static final int settings = 2131165419;
    public static final int share = 2131165631;
    public static final int sharpness_ = 2131165420;
    public static final int shooting_utilities = 2131165421;
    public static final int shortest = 2131165632;
    public static final int show_a_live_histogram_over_the_viewfinder = 2131165422;
    public static final int show_a_live_rgb_histogram = 2131165423;
    public static final int show_battery_indicator = 2131165424;
    public static final int show_camera_information = 2131165425;
    public static final int show_camera_parameters = 2131165426;
    public static final int show_exposure_compensation_and_bracketing_settings = 2131165427;
    public static final int show_histogram = 2131165428;
    public static final int show_number_of_photos_pending_to_be_writen_to_the_memory_card = 2131165429;
    public static final int show_parameters_bar_transparent = 2131165430;
    public static final int show_photos_in_buffer = 2131165431;
    public static final int show_stops_display = 2131165432;
    public static final int show_tutorial = 2131165433;
    public static final int shutter_sound_deactivation_message;
    public static final int shutter_sound_style = 2131165634;
    public static final int shutter_speed_priority = 2131165635;
    public static final int smallest = 2131165636;
    public static final int sound = 2131165434;
    public static final int status_bar_notification_info_overflow = 2131165204;
    public static final int storage_location = 2131165435;
    public static final int storage_location_custom = 2131165436;
    public static final int storage_location_dcim = 2131165437;
    public static final int storage_location_dcim_camera = 2131165438;
    public static final int support = 2131165439;
    /**
     * switch_off and switch_on are constants one apart, 2131165520 and 2131165521. As with the
     * burst and tap pairs, that spacing is a fact of these literals only, not something the class
     * enforces.
     */
    public static final int switch_off = 2131165520;
    public static final int switch_on = 2131165521;
    public static final int switch_to_selfie_camera_info;
    public static final int take_photos_although_focus_fails;
    /**
     * tap_to_shoot_disabled, tap_to_shoot_enabled and tap_to_shoot_information are blank and get
     * 2131165639, 2131165640 and 2131165641.
     */
    public static final int tap_to_shoot_disabled;
    public static final int tap_to_shoot_enabled;
    public static final int tap_to_shoot_information;
    public static final int text_size_multiplier_inner = 2131165746;
    public static final int text_size_multiplier_normal = 2131165747;
    public static final int text_size_multiplier_outer = 2131165748;
    public static final int the_camera_counter_will_be_reset_to_1 = 2131165642;
    public static final int the_current_camera_counter_value_is = 2131165643;
    /**
     * Blank and set to 2131165440, well below the 2131165644 to 2131165650 run given to the blank
     * the_selected_ and this_device_ fields that follow.
     */
    public static final int the_custom_file_name_is_not_valid;
    public static final int the_licence_could_not_be_verified_check_network_connection_and_try_again_the_licence_only_needs_to_be_verified_once = 2131165441;
    public static final int the_selected_storage_folder_is_not_available_or_does_not_exist_reverting_to_default_storage_folder;
    public static final int the_selected_storage_folder_is_not_writable_reverting_to_default_storage_folder;
    public static final int the_test_code_does_not_belong_to_any_test;
    public static final int the_test_has_finished;
    public static final int this_copy_of_camera_fv_5_has_been_upgraded_to_pro_in_this_device_check_photo_resolution_in_settings_general_camera_settings = 2131165749;
    public static final int this_device_does_not_support_custom_storage_folder;
    public static final int this_device_does_not_support_raw_capture;
    public static final int this_device_supports_raw_capture_but_it_is_not_available_on_the_lite_version;
    public static final int time_picker_00_label = 2131165512;
    public static final int time_picker_30_label = 2131165513;
    public static final int time_picker_ampm_label = 2131165514;
    public static final int time_picker_time_seperator = 2131165515;
    public static final int time_placeholder = 2131165750;
    public static final int time_separator = 2131165751;
    public static final int timer_delete = 2131165516;
    public static final int to_enable_raw_capture = 2131165651;
    public static final int to_unlock_all_your_device_resolutions = 2131165442;
    public static final int touch_and_hold_the_metering_region = 2131165652;
    public static final int touch_metering_is_not_supported = 2131165653;
    public static final int twitter = 2131165443;
    public static final int two_seconds = 2131165752;
    public static final int type_absolute_folder_path_to_write_photos_to = 2131165444;
    public static final int type_the_name_of_the_photos_without_extension = 2131165445;
    public static final int type_the_self_test_code_you_want_to_execute;
    public static final int ui_orientation = 2131165655;
    public static final int ui_orientation_automatic = 2131165656;
    public static final int ui_orientation_landscape = 2131165657;
    public static final int unlock_the_device_to_access_the_apps_settings;
    public static final int update_title = 2131165446;
    public static final int use_double_back_key_press_mechanism = 2131165659;
    public static final int use_external_applications_instead_of_internal_equivalent_ones = 2131165660;
    public static final int use_lowercase_extension = 2131165447;
    public static final int user_manual_description = 2131165661;
    public static final int user_manual_title = 2131165662;
    /**
     * At 2131165754, v7_preference_on is the largest value in the table. Every value lies between
     * 2131165184 and 2131165754, comfortably under Integer.MAX_VALUE, so all of them are positive
     * ints.
     */
    public static final int v7_preference_off = 2131165753;
    public static final int v7_preference_on = 2131165754;
    public static final int viewfinder = 2131165448;
    public static final int viewfinder_overlays = 2131165449;
    public static final int viewfinder_settings = 2131165450;
    public static final int viewfinder_tools = 2131165663;
    public static final int volume_keys_function = 2131165451;
    public static final int volume_keys_function_bkt_frames = 2131165452;
    public static final int volume_keys_function_bkt_step = 2131165453;
    public static final int volume_keys_function_crop_guides = 2131165524;
    public static final int volume_keys_function_ev = 2131165454;
    public static final int volume_keys_function_grid = 2131165525;
    public static final int volume_keys_function_iso = 2131165455;
    public static final int volume_keys_function_none = 2131165456;
    public static final int volume_keys_function_raw_jpeg = 2131165664;
    public static final int volume_keys_function_raw_jpeg_switch = 2131165665;
    public static final int volume_keys_function_shutter_focus = 2131165457;
    public static final int volume_keys_function_wb = 2131165458;
    public static final int volume_keys_function_zoom = 2131165459;
    public static final int white_balance = 2131165460;
    public static final int widescreen_viewfinder = 2131165461;
    /**
     * wlong is 2131165462 and wshort is 2131165464, with writing_buffer_to_memory_card taking
     * 2131165463 between them. These values follow a numbering that differs from the declaration
     * order.
     */
    public static final int wlong = 2131165462;
    public static final int writing_buffer_to_memory_card = 2131165463;
    public static final int wshort = 2131165464;
    public static final int year_c = 2131165517;
    public static final int year_picker_description = 2131165518;
    public static final int yearly_plain = 2131165519;
    public static final int youtube = 2131165465;
    public static final int zoom = 2131165466;
    public static final int zoom_on_next_face = 2131165666;

    /**
     * Runs once, when the class is first initialized, and gives each blank final its only value.
     * The compiler rejects the class if any blank field is left unassigned here or is assigned
     * twice. The assignments follow the declaration order, but none reads another, so reordering
     * them changes nothing.
     */
    static
    {
        // Once class initialization finishes, the language makes these writes visible to every
        // thread that later reads the fields. No synchronization is needed around reads.
        application_to_send_camera_parameters = 2131165217;

        burst_mode_disabled = 2131165529;

        burst_mode_enabled = 2131165530;

        camera_information_text = 2131165226;

        camera_information_text_en = 2131165682;

        camera_information_title = 2131165227;

        camera_parameters_of_en = 2131165683;

        // Reading cancel from another class goes through this assignment at run time. Changing
        // this literal takes effect for all readers without recompiling them, unlike changing a
        // constant declared with its value.
        cancel = 2131165234;

        cannot_set_such_a_long_exposure_time = 2131165235;

        cinema_fv_5_on_google_play = 2131165531;

        cinema_fv_5_was_not_found_on_the_phone_do_you_want_to_use_another_camera_application = 2131165532;

        dnsa_kitkat_storage_information_message = 2131165537;

        do_you_want_to_do_this_always = 2131165539;

        // done gets 2131165265 here, which differs from done_label (2131165471) declared with a
        // value above. Only this field depends on the static block.
        done = 2131165265;

        error = 2131165268;

        error_memory_unmounted_message = 2131165545;

        error_not_enough_storage_message = 2131165546;

        error_storage_media_not_present = 2131165270;

        focus_failure_message = 2131165562;

        format_jpeg = 2131165734;

        format_jpeg_dng = 2131165735;

        format_png = 2131165736;

        format_png_dng = 2131165737;

        immersive_mode_message = 2131165567;

        intervalometer_format_interval = 2131165569;

        intervalometer_format_playback_duration = 2131165570;

        intervalometer_format_shooting_duration = 2131165571;

        intervalometer_format_total_shots = 2131165572;

        intervalometer_unit_fps = 2131165584;

        intervalometer_unit_photos = 2131165585;

        intervalometer_unit_seconds = 2131165586;

        iso_not_supported_message = 2131165594;

        long_exposure_not_finished_message = 2131165597;

        no_image_viewer_found_message = 2131165605;

        not_enough_memory_cannot_save_the_picture = 2131165370;

        not_enough_memory_to_create_the_exposure_try_lowering_the_resolution = 2131165371;

        // ok receives 2131165372, next to
        // not_enough_memory_to_create_the_exposure_try_lowering_the_resolution at 2131165371 just
        // above.
        ok = 2131165372;

        open_external_gallery_error = 2131165606;

        open_focus_settings = 2131165607;

        photo_not_taken_focus_failure_message = 2131165609;

        photos_will_now_be_taken_even_without_focus_confirmation = 2131165610;

        // Like the other assignments, this is a plain int literal store that cannot throw. The
        // initializer therefore always completes once it starts.
        raw_requires_android_5 = 2131165625;

        self_test = 2131165630;

        send_via_email = 2131165414;

        shutter_sound_deactivation_message = 2131165633;

        switch_to_selfie_camera_info = 2131165637;

        take_photos_although_focus_fails = 2131165638;

        tap_to_shoot_disabled = 2131165639;

        tap_to_shoot_enabled = 2131165640;

        tap_to_shoot_information = 2131165641;

        // the_custom_file_name_is_not_valid gets 2131165440. The lines after it jump to
        // 2131165644, so the block's values are not monotonic.
        the_custom_file_name_is_not_valid = 2131165440;

        the_selected_storage_folder_is_not_available_or_does_not_exist_reverting_to_default_storage_folder = 2131165644;

        the_selected_storage_folder_is_not_writable_reverting_to_default_storage_folder = 2131165645;

        the_test_code_does_not_belong_to_any_test = 2131165646;

        the_test_has_finished = 2131165647;

        this_device_does_not_support_custom_storage_folder = 2131165648;

        this_device_does_not_support_raw_capture = 2131165649;

        this_device_supports_raw_capture_but_it_is_not_available_on_the_lite_version = 2131165650;

        type_the_self_test_code_you_want_to_execute = 2131165654;

        // The last blank field. After this store, every field declared without a value holds its
        // number, and the class is fully initialized.
        unlock_the_device_to_access_the_apps_settings = 2131165658;
    }

    /**
     * A public no-argument constructor with an empty body. There are no instance fields to set,
     * and an instance would expose nothing not already reachable through the class name.
     */
    public R$string()
    {
    }
}
