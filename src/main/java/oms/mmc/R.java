package oms.mmc;

public final class R
{
  public static final class anim
  {
    public static final int oms_mmc_popup_in = 2130968589;
    public static final int oms_mmc_popup_out = 2130968590;
  }

  public static final class array
  {
    public static final int oms_mmc_animals = 2131099655;
    public static final int oms_mmc_calendar_month = 2131099649;
    public static final int oms_mmc_date_type = 2131099648;
    public static final int oms_mmc_di_zhi = 2131099653;
    public static final int oms_mmc_jieqi = 2131099661;
    public static final int oms_mmc_leap_month = 2131099652;
    public static final int oms_mmc_lunar_day = 2131099651;
    public static final int oms_mmc_lunar_month = 2131099650;
    public static final int oms_mmc_nannu = 2131099660;
    public static final int oms_mmc_nayin_wuxing = 2131099658;
    public static final int oms_mmc_shishen = 2131099662;
    public static final int oms_mmc_tian_gan = 2131099654;
    public static final int oms_mmc_time = 2131099656;
    public static final int oms_mmc_time2 = 2131099657;
    public static final int oms_mmc_yinyang = 2131099659;
  }

  public static final class attr
  {
    public static final int allowSingleTap = 2130772019;
    public static final int animateOnClick = 2130772020;
    public static final int baseBackground = 2130771968;
    public static final int bottomBarLayoutStyle = 2130771977;
    public static final int bottomBarMoreLayoutStyle = 2130771978;
    public static final int bottomItemButtonStyle = 2130771979;
    public static final int bottomItemMoreButtonStyle = 2130771980;
    public static final int bottomOffset = 2130772017;
    public static final int content = 2130772016;
    public static final int direction = 2130772021;
    public static final int dividerColor = 2130772006;
    public static final int dividerPadding = 2130772009;
    public static final int flowActiveColor = 2130771981;
    public static final int flowActiveType = 2130771988;
    public static final int flowCentered = 2130771985;
    public static final int flowClipPadding = 2130771990;
    public static final int flowCustomTypeface = 2130771999;
    public static final int flowFadeOut = 2130771986;
    public static final int flowFooterColor = 2130771997;
    public static final int flowFooterLineHeight = 2130771996;
    public static final int flowFooterTriangleHeight = 2130771998;
    public static final int flowInactiveColor = 2130771982;
    public static final int flowInactiveType = 2130771987;
    public static final int flowRadius = 2130771983;
    public static final int flowSelectedBold = 2130771992;
    public static final int flowSelectedColor = 2130771991;
    public static final int flowSelectedSize = 2130771993;
    public static final int flowSpacing = 2130771984;
    public static final int flowTextColor = 2130771994;
    public static final int flowTextSize = 2130771995;
    public static final int font = 2130772022;
    public static final int handle = 2130772015;
    public static final int indicatorColor = 2130772004;
    public static final int indicatorHeight = 2130772007;
    public static final int scrollOffset = 2130772011;
    public static final int shouldExpand = 2130772013;
    public static final int tabBackground = 2130772012;
    public static final int tabPaddingLeftRight = 2130772010;
    public static final int textAllCaps = 2130772014;
    public static final int titlePadding = 2130771989;
    public static final int topItemPopupLayoutStyle = 2130771976;
    public static final int topLayoutStyle = 2130771969;
    public static final int topLeftButtonStyle = 2130771972;
    public static final int topLeftLayoutStyle = 2130771970;
    public static final int topOffset = 2130772018;
    public static final int topRightButtonStyle = 2130771973;
    public static final int topRightLayoutStyle = 2130771971;
    public static final int topTittleLayoutStyle = 2130771974;
    public static final int topTittleStyle = 2130771975;
    public static final int transitionDrawable = 2130772000;
    public static final int transitionDrawableLength = 2130772001;
    public static final int transitionTextColorDown = 2130772003;
    public static final int transitionTextColorUp = 2130772002;
    public static final int underlineColor = 2130772005;
    public static final int underlineHeight = 2130772008;
  }

  public static final class color
  {
    public static final int oms_mmc_alpha_gray = 2131230727;
    public static final int oms_mmc_black = 2131230721;
    public static final int oms_mmc_black_75_transparent = 2131230738;
    public static final int oms_mmc_blue = 2131230722;
    public static final int oms_mmc_dark_gray = 2131230725;
    public static final int oms_mmc_dark_green = 2131230724;
    public static final int oms_mmc_gray = 2131230726;
    public static final int oms_mmc_green = 2131230723;
    public static final int oms_mmc_huise = 2131230734;
    public static final int oms_mmc_light_blue_color = 2131230728;
    public static final int oms_mmc_list_divide_color = 2131230730;
    public static final int oms_mmc_ltgray = 2131230731;
    public static final int oms_mmc_multidialog_title = 2131230741;
    public static final int oms_mmc_orange = 2131230733;
    public static final int oms_mmc_orange_light = 2131230729;
    public static final int oms_mmc_pay_item_text = 2131230772;
    public static final int oms_mmc_qianlan = 2131230735;
    public static final int oms_mmc_red = 2131230732;
    public static final int oms_mmc_search_hint = 2131230740;
    public static final int oms_mmc_transparent = 2131230737;
    public static final int oms_mmc_transparent_background = 2131230736;
    public static final int oms_mmc_white = 2131230720;
    public static final int oms_mmc_white_board_bg = 2131230739;
  }

  public static final class dimen
  {
    public static final int oms_mmc_ad_heigh = 2131296258;
    public static final int oms_mmc_index_text_size = 2131296256;
    public static final int oms_mmc_lunar_date_font_size = 2131296257;
    public static final int oms_mmc_multi_pay_dialog_margin_left = 2131296260;
    public static final int oms_mmc_multi_pay_dialog_margin_top = 2131296259;
  }

  public static final class drawable
  {
    public static final int oms_mmc_layoug_bg = 2130837791;
    public static final int oms_mmc_layout_bg2 = 2130837792;
    public static final int oms_mmc_progressbar_bg = 2130837793;
    public static final int oms_mmc_push_icon = 2130837794;
    public static final int oms_mmc_push_web_progressbar_bg = 2130837795;
    public static final int oms_mmc_wheel_bg = 2130837796;
    public static final int oms_mmc_wheel_val = 2130837797;
  }

  public static final class id
  {
    public static final int action_settings = 2131165428;
    public static final int bottomToTop = 2131165187;
    public static final int center_layout = 2131165352;
    public static final int datePicker = 2131165330;
    public static final int date_text = 2131165332;
    public static final int day = 2131165329;
    public static final int diagrams_layout = 2131165353;
    public static final int fill = 2131165185;
    public static final int layout_webview = 2131165363;
    public static final int leftToRight = 2131165188;
    public static final int lunar_date_confirm_btn = 2131165321;
    public static final int lunar_date_day = 2131165324;
    public static final int lunar_date_lunar_radiobtn = 2131165319;
    public static final int lunar_date_month = 2131165323;
    public static final int lunar_date_radiogroup = 2131165318;
    public static final int lunar_date_solar_radiobtn = 2131165320;
    public static final int lunar_date_time = 2131165325;
    public static final int lunar_date_type = 2131165331;
    public static final int lunar_date_year = 2131165322;
    public static final int lundar_date_picker = 2131165333;
    public static final int luopan_imageview = 2131165351;
    public static final int mm_ad_modul_bottom_item_button = 2131165317;
    public static final int mm_ad_modul_simple_icon = 2131165354;
    public static final int mm_ad_modul_simple_text = 2131165355;
    public static final int mmwidget_dialog_title_text = 2131165334;
    public static final int mmwidget_message_text = 2131165335;
    public static final int mmwidget_multi_pay_button = 2131165337;
    public static final int mmwidget_multi_pay_checkbox = 2131165341;
    public static final int mmwidget_multi_pay_flag_img = 2131165338;
    public static final int mmwidget_multi_pay_list = 2131165336;
    public static final int mmwidget_multi_pay_money_text = 2131165340;
    public static final int mmwidget_multi_pay_title_text = 2131165339;
    public static final int month = 2131165328;
    public static final int notify_icon_img = 2131165342;
    public static final int notify_message_text = 2131165344;
    public static final int notify_percent_text = 2131165347;
    public static final int notify_progressbar = 2131165346;
    public static final int notify_title_text = 2131165343;
    public static final int notify_top_layout = 2131165345;
    public static final int oms_mmc_base_container_layout = 2131165313;
    public static final int oms_mmc_base_layout = 2131165310;
    public static final int oms_mmc_bottom_banner_layout = 2131165316;
    public static final int oms_mmc_bottom_layout = 2131165312;
    public static final int oms_mmc_bottom_mm_adview = 2131165314;
    public static final int oms_mmc_bottom_mmbottombarview = 2131165315;
    public static final int oms_mmc_bottom_mmtopbarview = 2131165311;
    public static final int oms_mmc_top_left_btn = 2131165358;
    public static final int oms_mmc_top_left_layout = 2131165357;
    public static final int oms_mmc_top_right_btn = 2131165362;
    public static final int oms_mmc_top_right_layout = 2131165361;
    public static final int oms_mmc_top_title_layout = 2131165359;
    public static final int oms_mmc_top_title_text = 2131165360;
    public static final int oms_mmc_top_view_layout = 2131165356;
    public static final int pickers = 2131165326;
    public static final int push_remindImage = 2131165348;
    public static final int push_remindText1 = 2131165349;
    public static final int push_remindText2 = 2131165350;
    public static final int rightToLeft = 2131165186;
    public static final int stroke = 2131165184;
    public static final int topToBottom = 2131165189;
    public static final int web_progressbar = 2131165364;
    public static final int year = 2131165327;
  }

  public static final class integer
  {
    public static final int oms_mmc_push_language = 2131427328;
  }

  public static final class layout
  {
    public static final int oms_mmc_base_layout = 2130903063;
    public static final int oms_mmc_bottom_bar_view = 2130903064;
    public static final int oms_mmc_bottom_item_button = 2130903065;
    public static final int oms_mmc_bottom_item_layout = 2130903066;
    public static final int oms_mmc_bottom_item_more_button = 2130903067;
    public static final int oms_mmc_bottom_more_layout = 2130903068;
    public static final int oms_mmc_date_time_layout = 2130903069;
    public static final int oms_mmc_date_wheel = 2130903070;
    public static final int oms_mmc_date_wheel_picker_dialog = 2130903071;
    public static final int oms_mmc_lunar_date_layout = 2130903072;
    public static final int oms_mmc_lunar_date_layout_item = 2130903073;
    public static final int oms_mmc_lunar_date_picker_dialog = 2130903074;
    public static final int oms_mmc_multi_pay_layout = 2130903075;
    public static final int oms_mmc_multi_pay_layout_item = 2130903076;
    public static final int oms_mmc_push_download_notify_layout = 2130903077;
    public static final int oms_mmc_push_remind_info = 2130903078;
    public static final int oms_mmc_rotation_layout = 2130903079;
    public static final int oms_mmc_simple_top_popup_item = 2130903080;
    public static final int oms_mmc_single_pay_layout = 2130903081;
    public static final int oms_mmc_top_popup_layout = 2130903082;
    public static final int oms_mmc_top_view = 2130903083;
    public static final int oms_mmc_webbrowser = 2130903084;
  }

  public static final class menu
  {
    public static final int oms_mmc_main = 2131558401;
  }

  public static final class string
  {
    public static final int oms_mmc_alipay_check_sign_failed = 2131361813;
    public static final int oms_mmc_alipay_confirm_install = 2131361816;
    public static final int oms_mmc_alipay_confirm_install_hint = 2131361812;
    public static final int oms_mmc_alipay_remote_call_failed = 2131361814;
    public static final int oms_mmc_back = 2131361802;
    public static final int oms_mmc_cancel = 2131361804;
    public static final int oms_mmc_confirm = 2131361803;
    public static final int oms_mmc_date_calendar_format = 2131361795;
    public static final int oms_mmc_date_calendar_format2 = 2131361796;
    public static final int oms_mmc_date_confirm = 2131361794;
    public static final int oms_mmc_date_lunar = 2131361792;
    public static final int oms_mmc_date_lunar_format = 2131361797;
    public static final int oms_mmc_date_solar = 2131361793;
    public static final int oms_mmc_day = 2131361800;
    public static final int oms_mmc_gm_googlepay_dialogtips = 2131361810;
    public static final int oms_mmc_gm_pay_cannot_connect_message = 2131361811;
    public static final int oms_mmc_gm_pay_cannot_connect_title = 2131361809;
    public static final int oms_mmc_gm_pinfen_dialogtext = 2131361808;
    public static final int oms_mmc_gm_shareurl = 2131361815;
    public static final int oms_mmc_hour = 2131361801;
    public static final int oms_mmc_month = 2131361799;
    public static final int oms_mmc_more_function = 2131361806;
    public static final int oms_mmc_network_error = 2131361820;
    public static final int oms_mmc_network_wait = 2131361821;
    public static final int oms_mmc_notfoundweixin = 2131361819;
    public static final int oms_mmc_pay_dialog_confirm = 2131361818;
    public static final int oms_mmc_pay_dialog_item_pay = 2131361817;
    public static final int oms_mmc_push_app_name = 2131361822;
    public static final int oms_mmc_push_download_install = 2131361823;
    public static final int oms_mmc_push_download_tip_task_added = 2131361825;
    public static final int oms_mmc_push_download_tip_task_exist = 2131361826;
    public static final int oms_mmc_push_download_tip_wait = 2131361824;
    public static final int oms_mmc_push_message_error_networkabort = 2131361833;
    public static final int oms_mmc_push_message_error_nonetwork = 2131361830;
    public static final int oms_mmc_push_message_error_nospace = 2131361832;
    public static final int oms_mmc_push_message_error_package = 2131361834;
    public static final int oms_mmc_push_message_error_timeout = 2131361831;
    public static final int oms_mmc_push_message_info_downloaded = 2131361827;
    public static final int oms_mmc_push_message_info_stoped = 2131361828;
    public static final int oms_mmc_push_message_info_stopping = 2131361829;
    public static final int oms_mmc_quit = 2131361807;
    public static final int oms_mmc_tips = 2131361805;
    public static final int oms_mmc_year = 2131361798;
  }

  public static final class style
  {
    public static final int OMSMMCBottomBarLayout = 2131492871;
    public static final int OMSMMCBottomBarMoreLayout = 2131492878;
    public static final int OMSMMCBottomItemButton = 2131492880;
    public static final int OMSMMCBottomItemMoreButton = 2131492881;
    public static final int OMSMMCDefaultTheme = 2131492897;
    public static final int OMSMMCLunarDateTimeViewButton = 2131492869;
    public static final int OMSMMCLunarDateTimeViewButtonLayout = 2131492867;
    public static final int OMSMMCLunarDateTimeViewLayout = 2131492865;
    public static final int OMSMMCLunarDateTimeViewRadioButton = 2131492868;
    public static final int OMSMMCLunarDateTimeViewWheelLayout = 2131492866;
    public static final int OMSMMCPayDialogConfirmBtn = 2131492885;
    public static final int OMSMMCPayDialogLayout = 2131492886;
    public static final int OMSMMCPayDialogMessageText = 2131492884;
    public static final int OMSMMCPayDialogTitleText = 2131492883;
    public static final int OMSMMCPayItemCheckBoxStyle = 2131492887;
    public static final int OMSMMCPopupWindowAnimalStyle = 2131492864;
    public static final int OMSMMCTheme = 2131492888;
    public static final int OMSMMCTheme_Black = 2131492891;
    public static final int OMSMMCTheme_Black_NoTitleBar = 2131492892;
    public static final int OMSMMCTheme_Black_NoTitleBar_Fullscreen = 2131492893;
    public static final int OMSMMCTheme_Holo = 2131492898;
    public static final int OMSMMCTheme_Light = 2131492894;
    public static final int OMSMMCTheme_Light_NoTitleBar = 2131492895;
    public static final int OMSMMCTheme_Light_NoTitleBar_Fullscreen = 2131492896;
    public static final int OMSMMCTheme_NoTitleBar = 2131492889;
    public static final int OMSMMCTheme_NoTitleBar_Fullscreen = 2131492890;
    public static final int OMSMMCTopItemPopupLayout = 2131492879;
    public static final int OMSMMCTopLayout = 2131492870;
    public static final int OMSMMCTopLeftButton = 2131492874;
    public static final int OMSMMCTopLeftLayout = 2131492872;
    public static final int OMSMMCTopRightButton = 2131492875;
    public static final int OMSMMCTopRightLayout = 2131492873;
    public static final int OMSMMCTopTittle = 2131492877;
    public static final int OMSMMCTopTittleLayout = 2131492876;
    public static final int OMSMMCTransparentDialog = 2131492882;
  }

  public static final class styleable
  {
    public static final int[] OMSMMCCircleFlowIndicator = { 2130771981, 2130771982, 2130771983, 2130771984,
        2130771985, 2130771986, 2130771987, 2130771988 };
    public static final int OMSMMCCircleFlowIndicator_flowActiveColor = 0;
    public static final int OMSMMCCircleFlowIndicator_flowActiveType = 7;
    public static final int OMSMMCCircleFlowIndicator_flowCentered = 4;
    public static final int OMSMMCCircleFlowIndicator_flowFadeOut = 5;
    public static final int OMSMMCCircleFlowIndicator_flowInactiveColor = 1;
    public static final int OMSMMCCircleFlowIndicator_flowInactiveType = 6;
    public static final int OMSMMCCircleFlowIndicator_flowRadius = 2;
    public static final int OMSMMCCircleFlowIndicator_flowSpacing = 3;
    public static final int[] OMSMMCFontText = { 2130772022 };
    public static final int OMSMMCFontText_font = 0;
    public static final int[] OMSMMCMultiDirectionSlidingDrawer = { 2130772015, 2130772016, 2130772017, 2130772018,
        2130772019, 2130772020, 2130772021 };
    public static final int OMSMMCMultiDirectionSlidingDrawer_allowSingleTap = 4;
    public static final int OMSMMCMultiDirectionSlidingDrawer_animateOnClick = 5;
    public static final int OMSMMCMultiDirectionSlidingDrawer_bottomOffset = 2;
    public static final int OMSMMCMultiDirectionSlidingDrawer_content = 1;
    public static final int OMSMMCMultiDirectionSlidingDrawer_direction = 6;
    public static final int OMSMMCMultiDirectionSlidingDrawer_handle = 0;
    public static final int OMSMMCMultiDirectionSlidingDrawer_topOffset = 3;
    public static final int[] OMSMMCPagerSlidingTabStrip = { 2130772004, 2130772005, 2130772006, 2130772007,
        2130772008, 2130772009, 2130772010, 2130772011, 2130772012, 2130772013, 2130772014 };
    public static final int OMSMMCPagerSlidingTabStrip_dividerColor = 2;
    public static final int OMSMMCPagerSlidingTabStrip_dividerPadding = 5;
    public static final int OMSMMCPagerSlidingTabStrip_indicatorColor = 0;
    public static final int OMSMMCPagerSlidingTabStrip_indicatorHeight = 3;
    public static final int OMSMMCPagerSlidingTabStrip_scrollOffset = 7;
    public static final int OMSMMCPagerSlidingTabStrip_shouldExpand = 9;
    public static final int OMSMMCPagerSlidingTabStrip_tabBackground = 8;
    public static final int OMSMMCPagerSlidingTabStrip_tabPaddingLeftRight = 6;
    public static final int OMSMMCPagerSlidingTabStrip_textAllCaps = 10;
    public static final int OMSMMCPagerSlidingTabStrip_underlineColor = 1;
    public static final int OMSMMCPagerSlidingTabStrip_underlineHeight = 4;
    public static final int[] OMSMMCSmoothButton = { 2130772000, 2130772001, 2130772002, 2130772003 };
    public static final int OMSMMCSmoothButton_transitionDrawable = 0;
    public static final int OMSMMCSmoothButton_transitionDrawableLength = 1;
    public static final int OMSMMCSmoothButton_transitionTextColorDown = 3;
    public static final int OMSMMCSmoothButton_transitionTextColorUp = 2;
    public static final int[] OMSMMCTheme = { 2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973,
        2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980 };
    public static final int OMSMMCTheme_baseBackground = 0;
    public static final int OMSMMCTheme_bottomBarLayoutStyle = 9;
    public static final int OMSMMCTheme_bottomBarMoreLayoutStyle = 10;
    public static final int OMSMMCTheme_bottomItemButtonStyle = 11;
    public static final int OMSMMCTheme_bottomItemMoreButtonStyle = 12;
    public static final int OMSMMCTheme_topItemPopupLayoutStyle = 8;
    public static final int OMSMMCTheme_topLayoutStyle = 1;
    public static final int OMSMMCTheme_topLeftButtonStyle = 4;
    public static final int OMSMMCTheme_topLeftLayoutStyle = 2;
    public static final int OMSMMCTheme_topRightButtonStyle = 5;
    public static final int OMSMMCTheme_topRightLayoutStyle = 3;
    public static final int OMSMMCTheme_topTittleLayoutStyle = 6;
    public static final int OMSMMCTheme_topTittleStyle = 7;
    public static final int[] OMSMMCTitleFlowIndicator = { 2130771989, 2130771990, 2130771991, 2130771992,
        2130771993, 2130771994, 2130771995, 2130771996, 2130771997, 2130771998, 2130771999 };
    public static final int OMSMMCTitleFlowIndicator_flowClipPadding = 1;
    public static final int OMSMMCTitleFlowIndicator_flowCustomTypeface = 10;
    public static final int OMSMMCTitleFlowIndicator_flowFooterColor = 8;
    public static final int OMSMMCTitleFlowIndicator_flowFooterLineHeight = 7;
    public static final int OMSMMCTitleFlowIndicator_flowFooterTriangleHeight = 9;
    public static final int OMSMMCTitleFlowIndicator_flowSelectedBold = 3;
    public static final int OMSMMCTitleFlowIndicator_flowSelectedColor = 2;
    public static final int OMSMMCTitleFlowIndicator_flowSelectedSize = 4;
    public static final int OMSMMCTitleFlowIndicator_flowTextColor = 5;
    public static final int OMSMMCTitleFlowIndicator_flowTextSize = 6;
    public static final int OMSMMCTitleFlowIndicator_titlePadding = 0;
  }
}
