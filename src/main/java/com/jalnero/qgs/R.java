package com.jalnero.qgs;

public final class R {
    private R() {
    }

    public static final class color {
        public static int app_theme = 2131034141;
        public static int app_theme_light = 2131034142;
        public static int black = 2131034147;
        public static int design_default_color_primary_dark = 2131034196;
        public static int edit_text_background = 2131034215;
        public static int edit_text_border = 2131034216;
        public static int ic_launcher_background = 2131034223;
        public static int ic_logout_launcher_background = 2131034224;
        public static int purple_200 = 2131034859;
        public static int purple_500 = 2131034860;
        public static int purple_700 = 2131034861;
        public static int teal_200 = 2131034874;
        public static int teal_700 = 2131034875;
        public static int white = 2131034880;

        private color() {
        }
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 2131099729;
        public static int activity_vertical_margin = 2131099730;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int baseline_email_24 = 2131165306;
        public static int baseline_lock_24 = 2131165307;
        public static int button_orange_radius = 2131165316;
        public static int button_theme_radius = 2131165317;
        public static int edit_text_background = 2131165342;
        public static int ic_action_name = 2131165345;
        public static int ic_launcher_background = 2131165356;
        public static int ic_launcher_foreground = 2131165357;
        public static int ic_logout_launcher_foreground = 2131165358;

        private drawable() {
        }
    }

    public static final class id {
        public static int btnEnter = 2131230821;
        public static int btnLogout = 2131230822;
        public static int btnOut = 2131230823;
        public static int btn_sing_in = 2131230824;
        public static int cardView = 2131230829;
        public static int edit_email = 2131230902;
        public static int edit_password = 2131230903;
        public static int guideline = 2131230940;
        public static int guideline2 = 2131230941;
        public static int imageView = 2131230957;
        public static int materialCardView = 2131230986;
        public static int progressBar = 2131231096;
        public static int textView = 2131231192;
        public static int textView2 = 2131231193;
        public static int textView3 = 2131231194;
        public static int textView4 = 2131231195;
        public static int textView5 = 2131231196;
        public static int textView6 = 2131231197;
        public static int txtLatitude = 2131231223;
        public static int txtLogitude = 2131231224;
        public static int txtMessageV = 2131231225;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_home = 2131427356;
        public static int activity_main = 2131427357;
        public static int dl_loading_layout_sa = 2131427374;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_banner = 2131558400;
        public static int ic_banner_foreground = 2131558401;
        public static int ic_launcher = 2131558402;
        public static int ic_launcher_foreground = 2131558403;
        public static int ic_launcher_round = 2131558404;
        public static int ic_logout_launcher = 2131558405;
        public static int ic_logout_launcher_round = 2131558406;

        private mipmap() {
        }
    }

    public static final class string {
        public static int action_sign_in = 2131689499;
        public static int action_sign_in_short = 2131689500;
        public static int add = 2131689501;
        public static int api_serve = 2131689503;
        public static int app_name = 2131689504;
        public static int don_t_have_an_account = 2131689547;
        public static int email = 2131689549;
        public static int entrada = 2131689550;
        public static int forgot_password = 2131689557;
        public static int hello_blank_fragment = 2131689558;
        public static int invalid_password = 2131689563;
        public static int invalid_username = 2131689564;
        public static int latitude = 2131689566;
        public static int login_failed = 2131689567;
        public static int longitude = 2131689568;
        public static int name = 2131689669;
        public static int password = 2131689674;
        public static int prompt_email = 2131689680;
        public static int prompt_password = 2131689681;
        public static int quality_group_services = 2131689682;
        public static int salida = 2131689685;
        public static int sing_in = 2131689693;
        public static int sing_up = 2131689694;
        public static int title_activity_login = 2131689699;
        public static int titlehome = 2131689700;
        public static int welcome = 2131689701;
        public static int welcomeBack = 2131689702;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_QGS = 2131755636;
        public static int buttonPrimary = 2131756127;
        public static int custom_card_view = 2131756128;
        public static int custom_card_view_style = 2131756129;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2131886080;
        public static int data_extraction_rules = 2131886081;

        private xml() {
        }
    }
}
