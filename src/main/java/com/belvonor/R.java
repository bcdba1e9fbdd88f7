package com.belvonor;

public final class R {

    public static final class anim {
        public static final int alpha = 2130968576;
        public static final int translate = 2130968577;

        public anim() {
        }
    }

    public static final class array {
        public static final int nav_drawer_icons = 2131230721;
        public static final int nav_drawer_items = 2131230720;

        public array() {
        }
    }

    public static final class attr {
        public attr() {
        }
    }

    public static final class color {
        public static final int background_blue = 2131099660;
        public static final int black = 2131099655;
        public static final int blue_color = 2131099661;
        public static final int blue_color1 = 2131099662;
        public static final int counter_text_bg = 2131099652;
        public static final int counter_text_color = 2131099653;
        public static final int cream_color = 2131099663;
        public static final int dark_blue_color = 2131099665;
        public static final int green = 2131099657;
        public static final int grey = 2131099658;
        public static final int light_blue_color = 2131099664;
        public static final int light_grey = 2131099659;
        public static final int list_background = 2131099649;
        public static final int list_background_pressed = 2131099650;
        public static final int list_divider = 2131099651;
        public static final int list_item_title = 2131099648;
        public static final int red = 2131099656;
        public static final int white = 2131099654;

        public color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165184;
        public static final int activity_vertical_margin = 2131165185;

        public dimen() {
        }
    }

    public static final class drawable {
        public static final int action_item_btn = 2130837504;
        public static final int action_item_selected = 2130837505;
        public static final int admin_logout = 2130837506;
        public static final int arrest_normal = 2130837507;
        public static final int arrow_up = 2130837508;
        public static final int asd = 2130837509;
        public static final int back = 2130837510;
        public static final int break_normal = 2130837511;
        public static final int button_border = 2130837512;
        public static final int button_greyout = 2130837513;
        public static final int calendar = 2130837514;
        public static final int calendar_icon = 2130837515;
        public static final int camera_icon = 2130837516;
        public static final int cancel_button_border = 2130837517;
        public static final int checkpoint_normal = 2130837518;
        public static final int clock_icon = 2130837519;
        public static final int clockinout_normal = 2130837520;
        public static final int counter_bg = 2130837521;
        public static final int delete_icon = 2130837522;
        public static final int deter_normal = 2130837523;
        public static final int dropdown_icon = 2130837524;
        public static final int email_icon = 2130837525;
        public static final int gallery_icon = 2130837526;
        public static final int home_normal = 2130837527;
        public static final int ic_drawer = 2130837528;
        public static final int ic_launcher = 2130837529;
        public static final int image_border = 2130837530;
        public static final int incident_normal = 2130837531;
        public static final int left_arrow_disable = 2130837532;
        public static final int left_arrow_enable = 2130837533;
        public static final int list_item_bg_normal = 2130837534;
        public static final int list_item_bg_pressed = 2130837535;
        public static final int list_selector = 2130837536;
        public static final int login_button_border = 2130837537;
        public static final int login_edittext_border = 2130837538;
        public static final int logout = 2130837539;
        public static final int logout_button_border = 2130837540;
        public static final int manage_checkpoint = 2130837541;
        public static final int managecheckpoint = 2130837542;
        public static final int mark_watch_security_logo = 2130837543;
        public static final int password = 2130837544;
        public static final int popup = 2130837545;
        public static final int radialback = 2130837546;
        public static final int register_checkpoinnt = 2130837547;
        public static final int registercheckpoinnt = 2130837548;
        public static final int right_arrow = 2130837549;
        public static final int right_arrow_disable = 2130837550;
        public static final int right_arrow_enable = 2130837551;
        public static final int save_button_border = 2130837552;
        public static final int search_icon = 2130837553;
        public static final int searchicon = 2130837554;
        public static final int site_configuration_icon = 2130837555;
        public static final int siteconfigurationicon = 2130837556;
        public static final int slidemenu_icon1 = 2130837557;
        public static final int splash_screen_image = 2130837558;
        public static final int userid = 2130837559;

        public drawable() {
        }
    }

    public static final class id {
        public static final int Button05 = 2131427358;
        public static final int Button0a5 = 2131427362;
        public static final int Button0asd5 = 2131427366;
        public static final int LinearLayout01 = 2131427377;
        public static final int LinearLayout02 = 2131427334;
        public static final int LinearLayout03 = 2131427384;
        public static final int LinearLayout0a2 = 2131427360;
        public static final int LinearLayout0aa2 = 2131427364;
        public static final int action_data = 2131427396;
        public static final int action_edittext = 2131427434;
        public static final int action_settings = 2131427470;
        public static final int action_textview = 2131427395;
        public static final int add_attachment_textview = 2131427436;
        public static final int address = 2131427345;
        public static final int address_colon = 2131427461;
        public static final int address_data = 2131427462;
        public static final int address_textview = 2131427460;
        public static final int arrests_button = 2131427429;
        public static final int back_textview = 2131427330;
        public static final int body = 2131427333;
        public static final int breakin_button = 2131427408;
        public static final int breakout_button = 2131427409;
        public static final int camera_imageview = 2131427437;
        public static final int cancel_button = 2131427375;
        public static final int cancel_textview = 2131427371;
        public static final int cancelbutton = 2131427468;
        public static final int checkpoint_button = 2131427411;
        public static final int checkpoint_text_textview = 2131427410;
        public static final int clockin_button = 2131427412;
        public static final int clockout_button = 2131427414;
        public static final int confirmbutton = 2131427466;
        public static final int counter = 2131427353;
        public static final int customer_listview = 2131427341;
        public static final int customer_name_colon = 2131427336;
        public static final int customer_name_data = 2131427337;
        public static final int customer_name_textview = 2131427335;
        public static final int dellete_imageview = 2131427440;
        public static final int description_data = 2131427388;
        public static final int description_edittext = 2131427433;
        public static final int description_textview = 2131427369;
        public static final int deter_date_button = 2131427415;
        public static final int deters_button = 2131427430;
        public static final int dialog_heading = 2131427442;
        public static final int doa_data = 2131427402;
        public static final int doa_textview = 2131427401;
        public static final int dob_data = 2131427400;
        public static final int dob_textview = 2131427399;
        public static final int drawer_layout = 2131427348;
        public static final int emergency_number_button = 2131427445;
        public static final int enteremailedittext = 2131427373;
        public static final int enteremailtextview = 2131427372;
        public static final int favoritetextview = 2131427464;
        public static final int favoritetextview1 = 2131427465;
        public static final int female_radiobutton = 2131427392;
        public static final int footer = 2131427331;
        public static final int forgot_password_button = 2131427451;
        public static final int frame_container = 2131427349;
        public static final int gallery_imageview = 2131427438;
        public static final int garda_data = 2131427406;
        public static final int garda_textview = 2131427405;
        public static final int gender_radioGroup = 2131427389;
        public static final int group_radiobutton = 2131427394;
        public static final int header = 2131427328;
        public static final int heading = 2131427355;
        public static final int heading_textview = 2131427340;
        public static final int home_textview = 2131427329;
        public static final int icon = 2131427351;
        public static final int imageView1 = 2131427367;
        public static final int imagetaken_imageview = 2131427439;
        public static final int latitude_colon = 2131427455;
        public static final int latitude_data = 2131427456;
        public static final int latitude_textview = 2131427454;
        public static final int layout = 2131427343;
        public static final int layout1 = 2131427356;
        public static final int layout2 = 2131427359;
        public static final int layout3 = 2131427363;
        public static final int lin_lay = 2131427469;
        public static final int list_slidermenu = 2131427350;
        public static final int listbox_data_listview = 2131427444;
        public static final int location_colon = 2131427379;
        public static final int location_data = 2131427380;
        public static final int location_textview = 2131427378;
        public static final int login_button = 2131427452;
        public static final int logintime_colon = 2131427427;
        public static final int logintime_data = 2131427428;
        public static final int logintime_textview = 2131427426;
        public static final int logo = 2131427447;
        public static final int logout_textview = 2131427332;
        public static final int longitude_colon = 2131427458;
        public static final int longitude_data = 2131427459;
        public static final int longitude_textview = 2131427457;
        public static final int male_radiobutton = 2131427391;
        public static final int manage_textview = 2131427339;
        public static final int mf_radiobutton = 2131427393;
        public static final int no_data_textview = 2131427443;
        public static final int nodata_textview = 2131427342;
        public static final int number_of_deters_editext = 2131427417;
        public static final int ok_textview = 2131427370;
        public static final int password_edittext = 2131427449;
        public static final int radiobutton_title = 2131427390;
        public static final int relativeLayout1 = 2131427441;
        public static final int result_data = 2131427398;
        public static final int result_edittext = 2131427435;
        public static final int result_textview = 2131427397;
        public static final int save_button = 2131427407;
        public static final int scroll = 2131427376;
        public static final int scrollableContents = 2131427446;
        public static final int security_colon = 2131427386;
        public static final int security_data = 2131427387;
        public static final int security_textview = 2131427385;
        public static final int sendemail_button = 2131427374;
        public static final int site_button = 2131427453;
        public static final int site_colon = 2131427382;
        public static final int site_config_textview = 2131427338;
        public static final int site_data = 2131427383;
        public static final int site_textview = 2131427381;
        public static final int siteid_colon = 2131427421;
        public static final int siteid_data = 2131427422;
        public static final int siteid_textview = 2131427420;
        public static final int sitename_colon = 2131427424;
        public static final int sitename_data = 2131427425;
        public static final int sitename_textview = 2131427423;
        public static final int submit_button = 2131427463;
        public static final int swipe1 = 2131427419;
        public static final int textView1 = 2131427344;
        public static final int textView2 = 2131427346;
        public static final int textView4 = 2131427347;
        public static final int textview = 2131427413;
        public static final int textview1 = 2131427357;
        public static final int textview2 = 2131427361;
        public static final int textview3 = 2131427365;
        public static final int title = 2131427352;
        public static final int title_textview = 2131427368;
        public static final int toa_button = 2131427404;
        public static final int toa_textview = 2131427403;
        public static final int toast_layout_root = 2131427354;
        public static final int tod_button = 2131427416;
        public static final int toi_button = 2131427432;
        public static final int toi_textview = 2131427431;
        public static final int username_edittext = 2131427448;
        public static final int usertype_button = 2131427450;
        public static final int value_edittext = 2131427418;
        public static final int view1 = 2131427467;

        public id() {
        }
    }

    public static final class layout {
        public static final int admin_dashboard_activity = 2130903040;
        public static final int customer_activity = 2130903041;
        public static final int customer_list_data = 2130903042;
        public static final int dashboard_activity = 2130903043;
        public static final int drawer_list_item = 2130903044;
        public static final int emergency_dialog = 2130903045;
        public static final int error_dialog = 2130903046;
        public static final int forgotpassword_dialog = 2130903047;
        public static final int fragment_arrest = 2130903048;
        public static final int fragment_break = 2130903049;
        public static final int fragment_checkpoint = 2130903050;
        public static final int fragment_clock_in_out = 2130903051;
        public static final int fragment_deter = 2130903052;
        public static final int fragment_home = 2130903053;
        public static final int fragment_incident = 2130903054;
        public static final int listbox_dialog = 2130903055;
        public static final int login_activity = 2130903056;
        public static final int logout_activity = 2130903057;
        public static final int manage_checkpoint_activity = 2130903058;
        public static final int network_error_dialog = 2130903059;
        public static final int site_configuration_activity = 2130903060;
        public static final int splashscreen_activity = 2130903061;
        public static final int user_types_dialog = 2130903062;

        public layout() {
        }
    }

    public static final class menu {
        public static final int main = 2131361792;

        public menu() {
        }
    }

    public static final class string {
        public static final int action = 2131034154;
        public static final int action_settings = 2131034113;
        public static final int add_attachment = 2131034156;
        public static final int admin = 2131034123;
        public static final int already_account = 2131034121;
        public static final int app_name = 2131034112;
        public static final int arrests = 2131034142;
        public static final int breakin = 2131034149;
        public static final int breakout = 2131034150;
        public static final int cancel = 2131034119;
        public static final int checkpoint = 2131034145;
        public static final int checkpoint_text = 2131034147;
        public static final int clockin = 2131034144;
        public static final int clockout = 2131034148;
        public static final int customer_name = 2131034132;
        public static final int customers_list = 2131034131;
        public static final int desc_list_item_icon = 2131034160;
        public static final int description = 2131034151;
        public static final int deters = 2131034143;
        public static final int drawer_close = 2131034116;
        public static final int drawer_open = 2131034115;
        public static final int emergency_nos = 2131034117;
        public static final int forgot_password = 2131034118;
        public static final int hello_world = 2131034114;
        public static final int home = 2131034125;
        public static final int latitude = 2131034133;
        public static final int location = 2131034140;
        public static final int login = 2131034137;
        public static final int logintime = 2131034141;
        public static final int logout = 2131034124;
        public static final int longitude = 2131034134;
        public static final int manage_checkpoint = 2131034128;
        public static final int mark_watch_security_webservice_url = 2131034138;
        public static final int no_data = 2131034129;
        public static final int normal_user = 2131034122;
        public static final int password = 2131034136;
        public static final int register_checkpoint = 2131034127;
        public static final int result = 2131034155;
        public static final int save = 2131034120;
        public static final int scan = 2131034146;
        public static final int search_customers = 2131034130;
        public static final int select_checkpoint = 2131034159;
        public static final int select_site = 2131034158;
        public static final int site_config = 2131034126;
        public static final int sitename = 2131034139;
        public static final int toa = 2131034153;
        public static final int toi = 2131034152;
        public static final int user_type = 2131034157;
        public static final int username = 2131034135;

        public string() {
        }
    }

    public static final class style {
        public static final int AppBaseTheme = 2131296257;
        public static final int AppTheme = 2131296256;

        public style() {
        }
    }

    public R() {
    }
}
