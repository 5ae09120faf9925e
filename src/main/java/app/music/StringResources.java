/*
 * Holds named int constants that other code reads by name; the class has no methods or instance
 * state, only values. Every field is public static final int, and all but no_musicplater are set
 * from literals, which makes them compile-time constants that javac copies into each class that
 * reads them, so changing a number here does not reach callers until they are recompiled.
 * no_musicplater is instead a blank final filled in by the static initializer at the end. All
 * values lie between 2131886080 and 2131886999, and the order of the lines often differs from the
 * order of the values.
 */
package app.music;

/**
 * Being final, the class cannot be subclassed, so the names are reached as StringResources.name or
 * through a static import. The compiler does not check that the values are distinct, so two names
 * given the same number would compare equal in any == test or switch. Adding two of these values
 * overflows int: 2131886080 + 2131886081 is 4263772161, well past 2147483647.
 */
public final class StringResources {
    /**
     * Java identifiers are case-sensitive, so Corrected here and corrected further down are two
     * separate fields with different values, 2131886080 and 2131886308, and using one where the
     * other was meant still compiles without complaint.
     */
    public static final int Corrected=2131886080;
    /**
     * The capital D keeps this name apart from the reserved word default, which could not be
     * declared as a field.
     */
    public static final int Default =2131886081;
    /**
     * continue is a reserved word in Java, so this identifier cannot drop its leading underscore
     * and still compile.
     */
    public static final int _continue=2131886082;
    /**
     * From here through abc_toolbar_collapse_description the values climb by exactly one per line,
     * 2131886083 up to 2131886109, matching the alphabetical order of these names.
     */
    public static final int abc_action_bar_home_description=2131886083;
    public static final int abc_action_bar_up_description=2131886084;
    public static final int abc_action_menu_overflow_description=2131886085;
    public static final int abc_action_mode_done=2131886086;
    public static final int abc_activity_chooser_view_see_all=2131886087;
    public static final int abc_activitychooserview_choose_application=2131886088;
    public static final int abc_capital_off=2131886089;
    public static final int abc_capital_on=2131886090;
    public static final int abc_menu_alt_shortcut_label=2131886091;
    public static final int abc_menu_ctrl_shortcut_label=2131886092;
    public static final int abc_menu_delete_shortcut_label=2131886093;
    public static final int abc_menu_enter_shortcut_label=2131886094;
    public static final int abc_menu_function_shortcut_label=2131886095;
    public static final int abc_menu_meta_shortcut_label=2131886096;
    public static final int abc_menu_shift_shortcut_label=2131886097;
    public static final int abc_menu_space_shortcut_label=2131886098;
    public static final int abc_menu_sym_shortcut_label=2131886099;
    public static final int abc_prepend_shortcut_label=2131886100;
    public static final int abc_search_hint=2131886101;
    public static final int abc_searchview_description_clear=2131886102;
    public static final int abc_searchview_description_query=2131886103;
    public static final int abc_searchview_description_search=2131886104;
    public static final int abc_searchview_description_submit=2131886105;
    public static final int abc_searchview_description_voice=2131886106;
    public static final int abc_shareactionprovider_share_with=2131886107;
    public static final int abc_shareactionprovider_share_with_application=2131886108;
    public static final int abc_toolbar_collapse_description=2131886109;
    /**
     * about_autogenre through additionalinfos carry on the same one-step climb, 2131886110 to
     * 2131886127; the next line's value is far higher, so line order alone does not give the next
     * free number.
     */
    public static final int about_autogenre=2131886110;
    public static final int about_check_otherapp=2131886111;
    public static final int about_email=2131886112;
    public static final int about_sendmail=2131886113;
    public static final int accept=2131886114;
    public static final int account_delete=2131886115;
    public static final int account_delete_msg=2131886116;
    public static final int action_search=2131886117;
    public static final int action_settings=2131886118;
    public static final int ad_error=2131886119;
    public static final int add=2131886120;
    public static final int add_eq=2131886121;
    public static final int add_fail=2131886122;
    public static final int add_hp=2131886123;
    public static final int add_hp_err=2131886124;
    public static final int add_neweq=2131886125;
    public static final int add_success=2131886126;
    public static final int additionalinfos=2131886127;
    /**
     * artists, genres and playlists sit here beside albums, all and all_songs, yet their values
     * (2131886231, 2131886393, 2131886705) belong with names far from here, while albums, all and
     * all_songs run 2131886182 to 2131886184. Position in the file carries no meaning, so a
     * neighbour's value plus one is not a safe pick for a new name.
     */
    public static final int artists=2131886231;
    public static final int albums=2131886182;
    public static final int all=2131886183;
    public static final int all_songs=2131886184;
    public static final int genres=2131886393;
    public static final int playlists=2131886705;
    /**
     * already_linked_to_system resumes at 2131886185, straight after all_songs at 2131886184, and
     * the run goes on one step at a time to and at 2131886190.
     */
    public static final int already_linked_to_system=2131886185;
    public static final int already_registered_email=2131886186;
    public static final int alredycalibalert=2131886187;
    public static final int amplification=2131886188;
    public static final int amplifier=2131886189;
    public static final int and=2131886190;
    /**
     * Here the sequence jumps from 2131886190 to 2131886193, and apply on the next line jumps
     * again to 2131886227; before giving a new name a number from such a jump, search the whole
     * class for it.
     */
    public static final int appbar_scrolling_view_behavior=2131886193;
    public static final int apply=2131886227;
    public static final int applyeq=2131886228;
    public static final int artist_disabled=2131886229;
    public static final int artist_enabled=2131886230;
    /**
     * ask_question is 2131886232, two above artist_enabled; the number between them, 2131886231,
     * is held by artists near the top of the class, so the values have no hole even though this
     * line seems to skip one.
     */
    public static final int ask_question=2131886232;
    public static final int audio_tune=2131886233;
    public static final int auto_genre=2131886234;
    public static final int auto_genre_msg=2131886235;
    public static final int auto_genre_title=2131886236;
    public static final int autobound_msg=2131886237;
    public static final int autobound_tit=2131886238;
    public static final int autocorr_att=2131886239;
    public static final int autocorrect=2131886240;
    public static final int autogenre_perm=2131886241;
    public static final int autogenre_perm_disable=2131886242;
    public static final int back=2131886243;
    public static final int bass=2131886244;
    public static final int bassboost=2131886245;
    public static final int bottom_sheet_behavior=2131886246;
    public static final int bottomsheet_action_collapse=2131886247;
    public static final int bottomsheet_action_expand=2131886248;
    public static final int bottomsheet_action_expand_halfway=2131886249;
    public static final int bottomsheet_drag_handle_clicked=2131886250;
    public static final int bottomsheet_drag_handle_content_description=2131886251;
    public static final int brand=2131886252;
    public static final int calib_error=2131886253;
    public static final int calibrproc1=2131886254;
    public static final int calibrproc2=2131886255;
    public static final int cancel=2131886256;
    public static final int cannot_unistall=2131886257;
    public static final int cant_complete=2131886258;
    /**
     * change_username (2131886260) is listed before change_password (2131886259) although its
     * value is one higher; code that relies on declaration order rather than value would see these
     * two reversed.
     */
    public static final int change_username=2131886260;
    public static final int change_password=2131886259;
    public static final int changeeq=2131886261;
    public static final int character_counter_content_description=2131886262;
    public static final int character_counter_overflowed_content_description=2131886263;
    public static final int character_counter_pattern=2131886264;
    public static final int check_conn=2131886265;
    public static final int check_mail_delete=2131886266;
    public static final int choose_color=2131886267;
    /**
     * gb_headphones is listed among the choose_ names, but its value 2131886390 sits directly
     * after gb_cellphones at 2131886389, which is declared much further down.
     */
    public static final int gb_headphones=2131886390;
    public static final int choose_headphone=2131886268;
    public static final int choose_item=2131886269;
    public static final int choosebackup=2131886270;
    public static final int chooseimportmode=2131886271;
    public static final int chooseimportmode_msg=2131886272;
    public static final int clear_text_end_icon_content_description=2131886273;
    public static final int clearall=2131886274;
    public static final int close=2131886275;
    public static final int closing=2131886276;
    /**
     * compatibility_notwork is 2131886296 and connecting is 2131886298; the number between them,
     * 2131886297, belongs to congrats near the end of the class.
     */
    public static final int compatibility_notwork=2131886296;
    public static final int connecting=2131886298;
    public static final int connections_1=2131886299;
    public static final int connections_2=2131886300;

    public static final int copy=2131886303;
    public static final int copyright=2131886305;
    public static final int correct=2131886306;
    public static final int correct_for_hp=2131886307;
    public static final int corrected=2131886308;
    public static final int could_not_launch_search=2131886309;
    public static final int crash_report=2131886310;
    /**
     * currentEqualization jumps to 2131886319 from crash_report's 2131886310 on the line above.
     */
    public static final int currentEqualization=2131886319;
    public static final int currentName=2131886320;
    /**
     * delete through equalizer_off form an unbroken one-step run from 2131886321 to 2131886357, so
     * any name in it equals 2131886321 plus its distance below delete; for example deleting, nine
     * names down, is 2131886330.
     */
    public static final int delete=2131886321;
    public static final int delete_account=2131886322;
    public static final int delete_all=2131886323;
    public static final int delete_all_msg=2131886324;
    public static final int delete_fail=2131886325;
    public static final int delete_item_msg=2131886326;
    public static final int delete_item_title=2131886327;
    public static final int delete_success=2131886328;
    public static final int deleted=2131886329;
    public static final int deleting=2131886330;
    public static final int discard=2131886331;
    public static final int discardchanges=2131886332;
    public static final int discardchangestitle=2131886333;
    public static final int discardnewhp=2131886334;
    public static final int done=2131886335;
    public static final int download=2131886336;
    public static final int download_hp=2131886337;
    public static final int download_hp_no_same_model=2131886338;
    public static final int duplicate_item=2131886339;
    public static final int edit=2131886340;
    public static final int edit_default_eq=2131886341;
    public static final int edit_eq=2131886342;
    public static final int edit_hp=2131886343;
    public static final int edithp_default=2131886344;
    public static final int email=2131886345;
    public static final int enable_conn=2131886346;
    public static final int end=2131886347;
    public static final int engraving=2131886348;
    public static final int eq_control_check_msg=2131886349;
    public static final int eq_control_check_title=2131886350;
    public static final int eq_paused=2131886351;
    public static final int eq_running=2131886352;
    public static final int eqservice=2131886353;
    public static final int equalization=2131886354;
    public static final int equalizations=2131886355;
    public static final int equalizer=2131886356;
    public static final int equalizer_off=2131886357;
    /**
     * error is 2131886359, skipping 2131886358, which is eqview_cat declared near the end of the
     * class, between equalizer_off and this line in value.
     */
    public static final int error=2131886359;
    public static final int error_a11y_label=2131886360;
    public static final int error_deleting=2131886361;
    public static final int error_icon_content_description=2131886362;
    public static final int error_loading_videoad=2131886363;
    public static final int error_setting_img=2131886364;
    public static final int expand_button_title=2131886366;
    public static final int export_fail=2131886367;
    public static final int export_success=2131886368;
    public static final int exporting=2131886369;
    public static final int exposed_dropdown_menu_content_description=2131886370;
    public static final int fab_transformation_scrim_behavior=2131886371;
    public static final int fab_transformation_sheet_behavior=2131886372;
    public static final int faq=2131886376;
    public static final int fewmoredetails=2131886378;
    public static final int filterdevice=2131886379;
    public static final int fishyalert=2131886380;
    public static final int flag=2131886381;
    public static final int flag_error=2131886382;
    public static final int flag_item_message=2131886383;
    public static final int flag_item_title=2131886384;
    public static final int flagged=2131886385;
    public static final int flat=2131886386;
    /**
     * for is a reserved word, so the trailing underscore is required for this name to compile.
     */
    public static final int for_=2131886387;
    public static final int forgot_pw=2131886388;
    public static final int gb_cellphones=2131886389;
    public static final int generic_premium_msg=2131886392;
    public static final int getbgnoise=2131886394;
    public static final int getdata=2131886395;
    public static final int getfreq=2131886396;
    public static final int getfreqin=2131886397;
    public static final int getmaxop=2131886398;
    public static final int getmaxopin=2131886399;
    public static final int go_back=2131886400;
    public static final int go_back_lose=2131886401;
    public static final int go_to_playstore=2131886402;
    public static final int google_plus_login_error=2131886406;
    public static final int got_it=2131886408;
    public static final int got_it_remember=2131886409;
    public static final int got_it_reshow=2131886410;
    /**
     * headphone is 2131886414, four above got_it_reshow; the three numbers between belong to
     * grant_file_permission (2131886411), grant_permissions (2131886412) and grant_rec_permission
     * (2131886413) at the end of the class, where grant_permissions is listed first despite having
     * the middle value.
     */
    public static final int headphone=2131886414;
    public static final int headphone_burnin=2131886415;
    public static final int headphoneprofileeq=2131886416;
    public static final int headphoneprofileeqexplain=2131886417;
    public static final int headphones=2131886418;
    public static final int headphones_burned=2131886419;
    public static final int hello=2131886420;
    public static final int hello_world=2131886421;
    public static final int hide_bottom_view_on_scroll_behavior=2131886422;
    /**
     * hp_eq_online (2131886424) is declared before hp_earned (2131886423), the reverse of their
     * value order.
     */
    public static final int hp_eq_online=2131886424;
    public static final int hp_earned=2131886423;
    /**
     * The hp_tyeps_ values follow text ordering of the suffixes, where 10 sorts right after 1:
     * hp_tyeps_1 is 2131886425, hp_tyeps_10 is 2131886426 and hp_tyeps_2 is 2131886427. Computing
     * hp_tyeps_n as 2131886424 plus n is therefore only right for n equal to 1; hp_tyeps_2 would
     * come out as 2131886426, which is hp_tyeps_10.
     */
    public static final int hp_tyeps_1=2131886425;
    public static final int hp_tyeps_10=2131886426;
    public static final int hp_tyeps_2=2131886427;
    public static final int hp_tyeps_3=2131886428;
    public static final int hp_tyeps_4=2131886429;
    public static final int hp_tyeps_5=2131886430;
    public static final int hp_tyeps_6=2131886431;
    public static final int hp_tyeps_7=2131886432;
    public static final int hp_tyeps_8=2131886433;
    public static final int hp_tyeps_9=2131886434;
    /**
     * icon_content_description is 2131886436, one above hpeq_app_name at the end of the class, and
     * from here a one-step run continues without a break to material_slider_range_start at
     * 2131886496.
     */
    public static final int icon_content_description=2131886436;
    public static final int impedance=2131886437;
    public static final int import_fail=2131886438;
    public static final int import_success=2131886439;
    public static final int importing=2131886440;
    public static final int invalid_brand=2131886441;
    public static final int invalid_credentials=2131886442;
    public static final int invalid_eq=2131886443;
    public static final int invalid_file=2131886444;
    public static final int invalid_mail=2131886445;
    public static final int invalid_model=2131886446;
    public static final int invalid_name=2131886447;
    public static final int invalid_password=2131886448;
    public static final int invalideq_name=2131886449;
    public static final int invalidfreq=2131886450;
    public static final int invalidmodel=2131886451;
    public static final int item_updated=2131886452;
    public static final int item_view_role_description=2131886453;
    public static final int join=2131886454;
    public static final int libraries=2131886455;
    public static final int lic_error_msg=2131886456;
    public static final int lic_error_title=2131886457;
    public static final int lice_service_error=2131886458;
    public static final int link_tosystemaudio=2131886459;
    public static final int link_tosystemaudio_tit=2131886460;
    public static final int linking_to_player=2131886461;
    public static final int loading=2131886462;
    public static final int loading_ad=2131886463;
    public static final int loading_video=2131886464;
    public static final int local_service_started=2131886465;
    public static final int log_out=2131886466;
    public static final int log_out_msg=2131886467;
    public static final int login=2131886468;
    public static final int logout=2131886469;
    public static final int lost_pw=2131886470;
    public static final int lost_pw_msg=2131886471;
    public static final int loundness=2131886472;
    public static final int m3_sys_motion_easing_emphasized=2131886473;
    public static final int m3_sys_motion_easing_emphasized_accelerate=2131886474;
    public static final int m3_sys_motion_easing_emphasized_decelerate=2131886475;
    public static final int m3_sys_motion_easing_emphasized_path_data=2131886476;
    public static final int m3_sys_motion_easing_legacy=2131886477;
    public static final int m3_sys_motion_easing_legacy_accelerate=2131886478;
    public static final int m3_sys_motion_easing_legacy_decelerate=2131886479;
    public static final int m3_sys_motion_easing_linear=2131886480;
    public static final int m3_sys_motion_easing_standard=2131886481;
    public static final int m3_sys_motion_easing_standard_accelerate=2131886482;
    public static final int m3_sys_motion_easing_standard_decelerate=2131886483;
    public static final int material_clock_display_divider=2131886484;
    public static final int material_clock_toggle_content_description=2131886485;
    public static final int material_hour_selection=2131886486;
    public static final int material_hour_suffix=2131886487;
    public static final int material_minute_selection=2131886488;
    public static final int material_minute_suffix=2131886489;
    public static final int material_motion_easing_accelerated=2131886490;
    public static final int material_motion_easing_decelerated=2131886491;
    public static final int material_motion_easing_emphasized=2131886492;
    public static final int material_motion_easing_linear=2131886493;
    public static final int material_motion_easing_standard=2131886494;
    public static final int material_slider_range_end=2131886495;
    public static final int material_slider_range_start=2131886496;
    /**
     * medium jumps to 2131886512; the numbers 2131886497 to 2131886503 belong to the
     * material_timepicker names grouped further down.
     */
    public static final int medium=2131886512;
    public static final int model=2131886513;
    public static final int modified=2131886514;
    public static final int mtrl_badge_numberless_content_description=2131886515;
    public static final int mtrl_checkbox_button_icon_path_checked=2131886516;
    public static final int mtrl_checkbox_button_icon_path_group_name=2131886517;
    public static final int mtrl_checkbox_button_icon_path_indeterminate=2131886518;
    public static final int mtrl_checkbox_button_icon_path_name=2131886519;
    public static final int mtrl_checkbox_button_path_checked=2131886520;
    public static final int mtrl_checkbox_button_path_group_name=2131886521;
    public static final int mtrl_checkbox_button_path_name=2131886522;
    public static final int mtrl_checkbox_button_path_unchecked=2131886523;
    /**
     * mtrl_chip_close_icon_content_description is 2131886527; the three values between it and
     * mtrl_checkbox_button_path_unchecked are the mtrl_checkbox_state_description names declared
     * further down.
     */
    public static final int mtrl_chip_close_icon_content_description=2131886527;
    public static final int mtrl_exceed_max_badge_number_content_description=2131886528;
    public static final int mtrl_exceed_max_badge_number_suffix=2131886529;
    /**
     * music is 2131886571, the number right after mtrl_timepicker_confirm; music_info_error,
     * declared far below, fills 2131886574 between music_control_cat and music_player.
     */
    public static final int music=2131886571;
    public static final int music_control=2131886572;
    public static final int music_control_cat=2131886573;
    public static final int music_player=2131886575;
    public static final int my=2131886576;
    public static final int my_cloud=2131886577;
    public static final int my_profile=2131886578;
    public static final int newPw=2131886583;
    public static final int newPwConf=2131886584;
    public static final int new_username=2131886586;
    public static final int new_version=2131886587;
    public static final int new_version_msg=2131886588;
    public static final int neweq_alert=2131886589;
    public static final int nextEq=2131886590;
    public static final int nextstep=2131886591;
    public static final int no=2131886592;
    public static final int noHp=2131886593;
    public static final int no_bb_found_msg=2131886594;
    public static final int no_bb_found_title=2131886595;
    public static final int no_bio_found=2131886596;
    public static final int no_brand=2131886597;
    public static final int no_browser=2131886598;
    public static final int no_conn=2131886599;
    public static final int no_conn_genre=2131886600;
    public static final int no_conn_msg=2131886601;
    public static final int no_default_eqs_msg=2131886602;
    public static final int no_default_eqs_title=2131886603;
    public static final int no_eq_found_msg=2131886604;
    public static final int no_eq_found_title=2131886605;
    public static final int no_item_selected=2131886606;
    public static final int no_items=2131886607;
    public static final int no_items_oncloud=2131886608;
    public static final int no_loud_found_msg=2131886609;
    public static final int no_loud_found_title=2131886610;
    public static final int no_mail_app=2131886611;
    /**
     * No value is given here, so this is a blank final that the static initializer at the end of
     * the class must assign exactly once; removing that assignment, or adding a second, is a
     * compile error. Without an initializer on the declaration it is not a constant expression, so
     * it cannot serve as a case label in a switch, and readers fetch it from this class at run
     * time rather than having the number copied in.
     */
    public static final int no_musicplater;
    public static final int no_perm=2131886613;
    public static final int no_powermanagment=2131886614;
    public static final int no_same_device_msg=2131886615;
    public static final int no_same_device_title=2131886616;
    public static final int no_song=2131886617;
    public static final int no_suit_app=2131886618;
    public static final int no_upload_elements=2131886619;
    public static final int no_upload_elements_msg=2131886620;
    public static final int no_virt_found_msg=2131886621;
    public static final int no_virt_found_title=2131886622;
    public static final int noeq=2131886623;
    public static final int normalizer=2131886624;
    public static final int not_set=2131886625;
    public static final int notification=2131886626;
    public static final int notification_channel=2131886627;
    public static final int null_headphones=2131886631;
    public static final int off=2131886632;
    public static final int ohm=2131886640;
    public static final int oldpw=2131886641;
    public static final int on=2131886642;
    /**
     * on is not a reserved word, so the trailing underscore is only what separates on_
     * (2131886643) from on (2131886642) on the line above.
     */
    public static final int on_=2131886643;
    public static final int on_amazon=2131886644;
    public static final int on_device=2131886645;
    public static final int online_db=2131886646;
    public static final int online_db_tit=2131886647;
    public static final int only_not_downloaded_eq=2131886648;
    public static final int only_not_downloaded_hp=2131886649;
    public static final int or=2131886650;
    public static final int other_eqs=2131886651;
    public static final int password=2131886652;
    public static final int password_change_confirm=2131886653;
    public static final int password_change_error=2131886654;
    public static final int password_change_error_pw=2131886655;
    public static final int password_faq=2131886656;
    public static final int password_mismatch=2131886657;
    public static final int password_toggle_content_description=2131886658;
    public static final int passwordconfirm=2131886659;
    public static final int path_password_eye=2131886660;
    public static final int path_password_eye_mask_strike_through=2131886661;
    public static final int path_password_eye_mask_visible=2131886662;
    public static final int path_password_strike_through=2131886663;
    public static final int pause=2131886664;
    /**
     * pinknoise jumps to 2131886701; playListCntxMenu_1, playListCntxMenu_2 and play_store follow
     * at 2131886702 to 2131886704, and 2131886705 is playlists near the top of the class.
     */
    public static final int pinknoise=2131886701;
    public static final int playListCntxMenu_1=2131886702;
    public static final int playListCntxMenu_2=2131886703;
    public static final int play_store=2131886704;
    public static final int playlists_removed=2131886706;
    public static final int please_accept=2131886707;
    public static final int please_wait=2131886708;
    public static final int plus=2131886709;
    public static final int power_management_explain=2131886710;
    public static final int power_management_title=2131886711;
    /**
     * pref_share and pref_share_sum are listed ahead of the pre_app_color names, but their values
     * 2131886770 and 2131886771 fall between pref_screenon (2131886769) and pref_spectrum
     * (2131886772).
     */
    public static final int pref_share=2131886770;
    public static final int pref_share_sum=2131886771;
    /**
     * From pre_app_color_sum at 2131886712 through pref_screenon at 2131886769 the values rise by
     * one per line; pref_onboot, 44 names down, is 2131886712 + 44 = 2131886756.
     */
    public static final int pre_app_color_sum=2131886712;
    public static final int pre_app_color_title=2131886713;
    public static final int pref_about=2131886714;
    public static final int pref_app_color_reset_title=2131886715;
    public static final int pref_appearance=2131886716;
    public static final int pref_artist_infos=2131886717;
    public static final int pref_artist_infos_tit=2131886718;
    public static final int pref_bound_sum=2131886719;
    public static final int pref_bound_tit=2131886720;
    public static final int pref_clear_all=2131886721;
    public static final int pref_compatibility=2131886722;
    public static final int pref_compatibility_previus_sum=2131886723;
    public static final int pref_compatibility_previus_tit=2131886724;
    public static final int pref_compatibility_sum=2131886725;
    public static final int pref_compatibility_tit=2131886726;
    public static final int pref_compatibility_v2_tit=2131886727;
    public static final int pref_databasehandling=2131886728;
    public static final int pref_disableonhplug_sum=2131886729;
    public static final int pref_drawartist=2131886730;
    public static final int pref_drawcorr=2131886731;
    public static final int pref_draweq=2131886732;
    public static final int pref_drawprofile=2131886733;
    public static final int pref_enableonhplug=2131886734;
    public static final int pref_eqaspect=2131886735;
    public static final int pref_eqaspect_entries_1=2131886736;
    public static final int pref_eqaspect_entries_2=2131886737;
    public static final int pref_eqaspect_sum=2131886738;
    public static final int pref_exportdatabase=2131886739;
    public static final int pref_exportdatabase_sum=2131886740;
    public static final int pref_faq_sum=2131886741;
    public static final int pref_faq_tit=2131886742;
    public static final int pref_followmusic_sum=2131886743;
    public static final int pref_followmusic_tit=2131886744;
    public static final int pref_gb_headphones=2131886745;
    public static final int pref_gb_smartphones=2131886746;
    public static final int pref_importdatabase=2131886747;
    public static final int pref_importdatabase_sum=2131886748;
    public static final int pref_interface=2131886749;
    public static final int pref_notif_icon=2131886750;
    public static final int pref_notif_icon_sum=2131886751;
    public static final int pref_notification=2131886752;
    public static final int pref_notification_sum=2131886753;
    public static final int pref_oldstyle_notif_sum=2131886754;
    public static final int pref_oldstyle_notif_tit=2131886755;
    public static final int pref_onboot=2131886756;
    public static final int pref_onboot_sum=2131886757;
    public static final int pref_onhplug=2131886758;
    public static final int pref_onhplug_startapp=2131886759;
    public static final int pref_onhpplug_auto_enab_disab=2131886760;
    public static final int pref_onhpplug_auto_enab_disab_sum=2131886761;
    public static final int pref_onhpplug_sum=2131886762;
    public static final int pref_onlaunch_sum=2131886763;
    public static final int pref_other=2131886764;
    public static final int pref_premium_sum=2131886765;
    public static final int pref_premium_title=2131886766;
    public static final int pref_rate=2131886767;
    public static final int pref_rate_sum=2131886768;
    public static final int pref_screenon=2131886769;
    /**
     * pref_spectrum picks up at 2131886772, right after pref_share_sum, and the run continues by
     * ones to press_to_hide at 2131886788.
     */
    public static final int pref_spectrum=2131886772;
    public static final int pref_start_disabled=2131886773;
    public static final int pref_start_disabled_sum=2131886774;
    public static final int pref_startatlaunch=2131886775;
    public static final int pref_translate=2131886776;
    public static final int pref_translate_sum=2131886777;
    public static final int pref_trasp_notif_sum=2131886778;
    public static final int pref_trasp_notif_tit=2131886779;
    public static final int preference_copied=2131886780;
    public static final int prem_addhp=2131886781;
    public static final int prem_autogenre=2131886782;
    public static final int prem_customeq=2131886783;
    public static final int prem_edits=2131886784;
    public static final int premium_congrat=2131886785;
    public static final int premiumcontent=2131886786;
    public static final int preparing_upload=2131886787;
    public static final int press_to_hide=2131886788;

    /**
     * These 31 mtrl_picker names use each value from 2131886530 to 2131886560 exactly once, but
     * the lines are not in value order, so the numbers cannot be reconstructed from position.
     */
    public static final int mtrl_picker_announce_current_selection=2131886532;
    public static final int mtrl_picker_cancel=2131886533;
    public static final int mtrl_picker_confirm=2131886534;
    public static final int mtrl_picker_date_header_title=2131886536;
    public static final int mtrl_picker_date_header_unselected=2131886537;
    /**
     * mtrl_picker_date_header_selected is 2131886535, one below the title and unselected names
     * listed above it.
     */
    public static final int mtrl_picker_date_header_selected=2131886535;
    public static final int mtrl_picker_range_header_title=2131886548;
    public static final int mtrl_picker_range_header_selected=2131886547;
    public static final int mtrl_picker_range_header_unselected=2131886549;
    public static final int mtrl_picker_range_header_only_end_selected=2131886545;
    public static final int mtrl_picker_range_header_only_start_selected=2131886546;
    public static final int mtrl_picker_invalid_format=2131886539;
    public static final int mtrl_picker_invalid_format_example=2131886540;
    public static final int mtrl_picker_invalid_format_use=2131886541;
    public static final int mtrl_picker_invalid_range=2131886542;
    public static final int mtrl_picker_out_of_range=2131886544;
    public static final int mtrl_picker_save=2131886550;
    public static final int mtrl_picker_text_input_date_hint=2131886551;
    public static final int mtrl_picker_text_input_date_range_end_hint=2131886552;
    public static final int mtrl_picker_text_input_date_range_start_hint=2131886553;
    public static final int mtrl_picker_text_input_day_abbr=2131886554;
    public static final int mtrl_picker_text_input_month_abbr=2131886555;
    public static final int mtrl_picker_text_input_year_abbr=2131886556;
    /**
     * The two a11y names hold the lowest values of the picker group, 2131886530 and 2131886531,
     * although they are listed near its end.
     */
    public static final int mtrl_picker_a11y_next_month=2131886530;
    public static final int mtrl_picker_a11y_prev_month=2131886531;
    public static final int mtrl_picker_toggle_to_calendar_input_mode=2131886557;
    public static final int mtrl_picker_toggle_to_day_selection=2131886558;
    public static final int mtrl_picker_toggle_to_text_input_mode=2131886559;
    public static final int mtrl_picker_toggle_to_year_selection=2131886560;
    public static final int mtrl_picker_day_of_week_column_header=2131886538;
    public static final int mtrl_picker_navigate_to_year_description=2131886543;

    /**
     * The seven material_timepicker names cover 2131886497 to 2131886503 once each, in shuffled
     * order; material_timepicker_am holds the lowest and
     * material_timepicker_text_input_mode_description the highest.
     */
    public static final int material_timepicker_select_time=2131886502;
    public static final int material_timepicker_clock_mode_description=2131886498;
    public static final int material_timepicker_text_input_mode_description=2131886503;
    public static final int material_timepicker_hour=2131886499;
    public static final int material_timepicker_minute=2131886500;
    public static final int material_timepicker_am=2131886497;
    public static final int material_timepicker_pm=2131886501;

    /**
     * These three fill 2131886524 to 2131886526, the values between
     * mtrl_checkbox_button_path_unchecked and mtrl_chip_close_icon_content_description; checked is
     * listed second but holds the lowest.
     */
    public static final int mtrl_checkbox_state_description_indeterminate=2131886525;
    public static final int mtrl_checkbox_state_description_checked=2131886524;
    public static final int mtrl_checkbox_state_description_unchecked=2131886526;
    /**
     * The switch names run by ones from 2131886561, right after the picker group's 2131886560, and
     * the two mtrl_timepicker names below carry the sequence to 2131886570, so 2131886530 through
     * 2131886571 are all in use.
     */
    public static final int mtrl_switch_thumb_group_name=2131886561;
    public static final int mtrl_switch_thumb_path_checked=2131886562;
    public static final int mtrl_switch_thumb_path_morphing=2131886563;
    public static final int mtrl_switch_thumb_path_name=2131886564;
    public static final int mtrl_switch_thumb_path_pressed=2131886565;
    public static final int mtrl_switch_thumb_path_unchecked=2131886566;
    public static final int mtrl_switch_track_decoration_path=2131886567;
    public static final int mtrl_switch_track_path=2131886568;
    public static final int mtrl_timepicker_cancel =2131886569;
    public static final int mtrl_timepicker_confirm=2131886570;
    public static final int music_info_error=2131886574;
    /**
     * prevEq (2131886789) continues from press_to_hide; proceed (2131886791) and processing
     * (2131886792) are listed after profile_options but fall between previousstep and profile in
     * value.
     */
    public static final int prevEq=2131886789;
    public static final int previousstep=2131886790;
    public static final int profile=2131886793;
    public static final int profile_options=2131886794;
    public static final int proceed=2131886791;
    public static final int processing=2131886792;
    public static final int purch_error_mgs=2131886796;
    public static final int purchase_error=2131886797;
    public static final int pw_reset_error=2131886798;
    public static final int pw_reset_success=2131886799;
    public static final int rate=2131886800;
    public static final int rate_msg=2131886804;
    public static final int readingbackups=2131886808;
    public static final int readingbackups_fail=2131886809;
    /**
     * remind through reviewend rise by one per line, 2131886810 to 2131886844; reprofile, 20 names
     * down, is 2131886830.
     */
    public static final int remind=2131886810;
    public static final int remote=2131886811;
    public static final int remotecontrolservice=2131886812;
    public static final int remove=2131886813;
    public static final int remove_fail=2131886814;
    public static final int remove_other_eqs=2131886815;
    public static final int remove_playlist_title=2131886816;
    public static final int remove_playlist_txt=2131886817;
    public static final int remove_success=2131886818;
    public static final int removedb=2131886819;
    public static final int removedb_msg=2131886820;
    public static final int removeeq=2131886821;
    public static final int removeeqconfirm=2131886822;
    public static final int removeeqdefault=2131886823;
    public static final int removehp=2131886824;
    public static final int removehp_default=2131886825;
    public static final int removehpconfirm=2131886826;
    public static final int replace=2131886827;
    public static final int replace_autogenre=2131886828;
    public static final int report_sent=2131886829;
    public static final int reprofile=2131886830;
    public static final int reset_calib=2131886831;
    public static final int reset_calib_no_stop=2131886832;
    public static final int reset_eq=2131886833;
    public static final int reset_pw=2131886834;
    public static final int reset_settings=2131886835;
    public static final int reset_tut=2131886836;
    public static final int reset_tut_sum=2131886837;
    public static final int resetallmsg=2131886838;
    public static final int resetting_safe_volume=2131886839;
    public static final int restart=2131886840;
    public static final int retrieving_bio=2131886841;
    public static final int retry=2131886842;
    public static final int review=2131886843;
    public static final int reviewend=2131886844;
    public static final int save=2131886853;
    public static final int savehp=2131886854;
    public static final int saving=2131886855;
    public static final int search_menu_title=2131886856;
    /**
     * send_report (2131886858) is listed before send (2131886857), and below, set_pl_name
     * (2131886864) comes before set_new_eq_name (2131886863); both pairs are reversed relative to
     * their values.
     */
    public static final int send_report=2131886858;
    public static final int send=2131886857;
    public static final int sending=2131886860;
    public static final int sent_by=2131886861;
    public static final int set_logo=2131886862;
    public static final int set_pl_name=2131886864;
    public static final int set_new_eq_name=2131886863;
    /**
     * settings through skipstep form a one-step run from 2131886865 to 2131886878.
     */
    public static final int settings=2131886865;
    public static final int settings_customer_support=2131886866;
    public static final int settings_personalized_ads=2131886867;
    public static final int settings_privacy_policy=2131886868;
    public static final int settings_rate_us=2131886869;
    public static final int settings_remove_ads=2131886870;
    public static final int settings_share_app=2131886871;
    public static final int settings_terms_and_conditions=2131886872;
    public static final int settings_vip_customer_support=2131886873;
    public static final int showprofile=2131886874;
    public static final int signup=2131886875;
    public static final int signup_login=2131886876;
    public static final int signup_msg=2131886877;
    public static final int skipstep=2131886878;
    /**
     * spectrum_an_incompatible jumps to 2131886893 and the values climb by one to
     * summary_collapsed_preference_list at 2131886901, then jump to 2131886903.
     */
    public static final int spectrum_an_incompatible=2131886893;
    public static final int spectrum_error=2131886894;
    public static final int start=2131886895;
    public static final int start_music_player=2131886896;
    public static final int startcalibration=2131886897;
    public static final int status_bar_notification_info_overflow=2131886898;
    public static final int stay=2131886899;
    public static final int stop=2131886900;
    public static final int summary_collapsed_preference_list=2131886901;
    public static final int system_audio=2131886903;
    /**
     * terms_cb_msg starts an unbroken one-step run from 2131886904 to watch_video at 2131886960;
     * tut_knobs_msg, 22 names down, is 2131886926.
     */
    public static final int terms_cb_msg=2131886904;
    public static final int terms_tit=2131886905;
    public static final int test=2131886906;
    public static final int title_activity_burn_in=2131886907;
    public static final int tologin=2131886908;
    public static final int tools=2131886909;
    public static final int toomuchnoise=2131886910;
    public static final int tosignup=2131886911;
    public static final int tracks=2131886912;
    public static final int translate_credits=2131886913;
    public static final int translate_credits_title=2131886914;
    public static final int treble=2131886915;
    public static final int tut_add_newheaphone_msg=2131886916;
    public static final int tut_add_newheaphone_title=2131886917;
    public static final int tut_correction_msg=2131886918;
    public static final int tut_correction_title=2131886919;
    public static final int tut_drawer_msg=2131886920;
    public static final int tut_drawer_title=2131886921;
    public static final int tut_eqswitch_longpress_msg=2131886922;
    public static final int tut_eqswitch_msg=2131886923;
    public static final int tut_eqswitch_title=2131886924;
    public static final int tut_hpdropdown=2131886925;
    public static final int tut_knobs_msg=2131886926;
    public static final int tut_knobs_title=2131886927;
    public static final int tut_music_control_msg=2131886928;
    public static final int tut_music_control_title=2131886929;
    public static final int tut_reset_eq=2131886930;
    public static final int tut_reset_switch=2131886931;
    public static final int tut_tools_msg=2131886932;
    public static final int tut_tools_title=2131886933;
    public static final int ui_load_error=2131886934;
    public static final int under=2131886935;
    public static final int unlock=2131886936;
    public static final int unlock_premium_msg=2131886937;
    public static final int unlock_premium_title=2131886938;
    public static final int upload=2131886939;
    public static final int upload_complete=2131886940;
    public static final int upload_error=2131886941;
    public static final int upload_new_item=2131886942;
    public static final int uploading=2131886943;
    public static final int use_autogenre=2131886944;
    public static final int use_volume_keys=2131886945;
    public static final int user=2131886946;
    public static final int user_headphones=2131886947;
    public static final int user_profile_tit=2131886948;
    public static final int user_settings=2131886949;
    public static final int username_change_confirm=2131886950;
    public static final int username_change_error=2131886951;
    public static final int v7_preference_off=2131886952;
    public static final int v7_preference_on=2131886953;
    public static final int virtualizer=2131886954;
    public static final int voidhp=2131886955;
    public static final int vol_warning=2131886956;
    public static final int volume=2131886957;
    public static final int warning=2131886958;
    public static final int watch_full_video=2131886959;
    public static final int watch_video=2131886960;
    /**
     * welcome jumps to 2131886962, skipping one after watch_video, and the next three names
     * continue by ones to with at 2131886965.
     */
    public static final int welcome=2131886962;
    public static final int welcome_back=2131886963;
    public static final int whitenoise=2131886964;
    public static final int with=2131886965;
    /**
     * yes holds 2131886999, the largest value in the class, 34 above with on the line before.
     */
    public static final int yes=2131886999;
    /**
     * congrats fills 2131886297, the value between compatibility_notwork and connecting near the
     * top.
     */
    public static final int congrats=2131886297;
    public static final int grant_permissions=2131886412;
    public static final int grant_file_permission=2131886411;
    public static final int grant_rec_permission=2131886413;
    /**
     * hpeq_app_name fills 2131886435, between hp_tyeps_9 (2131886434) and icon_content_description
     * (2131886436).
     */
    public static final int hpeq_app_name =2131886435;

    /**
     * Unlike hp_tyeps, these suffixes are single digits, so value order matches number order:
     * ph_feature_n is 2131886669 + n, for example ph_feature_4 is 2131886673.
     */
    public static final int ph_feature_1=2131886670;
    public static final int ph_feature_2=2131886671;
    public static final int ph_feature_3=2131886672;
    public static final int ph_feature_4=2131886673;
    public static final int ph_feature_5=2131886674;

    /**
     * eqview_cat fills 2131886358, between equalizer_off and error.
     */
    public static final int eqview_cat=2131886358;

    static {
        // This is the one assignment the blank final no_musicplater receives, and it runs once
        // when the class is initialized, which the first read of that field from outside triggers.
        // The value 2131886612 sits between no_mail_app (2131886611) and no_perm (2131886613).
        no_musicplater = 2131886612;
    }
}
