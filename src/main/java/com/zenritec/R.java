package com.zenritec;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static int black = 2131034145;
        public static int purple_200 = 2131034880;
        public static int purple_500 = 2131034881;
        public static int purple_700 = 2131034882;
        public static int teal_200 = 2131034895;
        public static int teal_700 = 2131034896;
        public static int white = 2131034901;
    }

    public static final class dimen {
        private dimen() {}

        public static int fab_margin = 2131099792;
    }

    public static final class drawable {
        private drawable() {}

        public static int add_24px = 2131165304;
        public static int bg_black_rounded = 2131165307;
        public static int contiaccesslogo = 2131165335;
        public static int ic_launcher_background = 2131165353;
        public static int ic_launcher_foreground = 2131165354;
        public static int icon_arrow_back_ios = 2131165363;
        public static int icon_arrow_right = 2131165364;
        public static int lock_24px = 2131165365;
        public static int lock_open_right_24px = 2131165366;
        public static int settings_24px = 2131165439;
    }

    public static final class id {
        private id() {}

        public static int btnAL = 2131230822;
        public static int btnDot = 2131230823;
        public static int btnEight = 2131230824;
        public static int btnFive = 2131230825;
        public static int btnFour = 2131230826;
        public static int btnLock = 2131230827;
        public static int btnNine = 2131230828;
        public static int btnOne = 2131230829;
        public static int btnSeven = 2131230830;
        public static int btnSix = 2131230831;
        public static int btnThree = 2131230832;
        public static int btnTwo = 2131230833;
        public static int btnUnlock = 2131230834;
        public static int btnZero = 2131230835;
        public static int buttonAdd = 2131230836;
        public static int buttonBack = 2131230837;
        public static int buttonCredential = 2131230838;
        public static int buttonEmail = 2131230839;
        public static int buttonImport = 2131230840;
        public static int buttonKeypad = 2131230841;
        public static int buttonSave = 2131230843;
        public static int buttonToggle = 2131230844;
        public static int buttonUnlock = 2131230845;
        public static int layoutMenu = 2131230990;
        public static int linearLayoutControls = 2131230998;
        public static int linearLayoutTopBar = 2131230999;
        public static int lockBroadcastId = 2131231003;
        public static int lockPassword = 2131231004;
        public static int optionAsciiPassword = 2131231103;
        public static int optionBadge = 2131231104;
        public static int optionCredentialType = 2131231105;
        public static int progressBar = 2131231126;
        public static int recyclerView = 2131231132;
        public static int recycler_view = 2131231133;
        public static int textBroadcastId = 2131231222;
        public static int textConnectionStatus = 2131231223;
        public static int textCredentialName = 2131231224;
        public static int textCredentials = 2131231225;
        public static int textLockStatus = 2131231227;
        public static int textRSSI = 2131231228;
        public static int title = 2131231243;
        public static int titleTextView = 2131231245;
    }

    public static final class layout {
        private layout() {}

        public static int activity_credential_create_new = 2131427356;
        public static int activity_credentials = 2131427357;
        public static int activity_credentials_import = 2131427358;
        public static int activity_keypad = 2131427359;
        public static int activity_main = 2131427360;
        public static int activity_toggle = 2131427361;
        public static int activity_unlock = 2131427362;
        public static int bottom_sheet_lock_list = 2131427363;
        public static int item_lock = 2131427382;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131558400;
        public static int ic_launcher_foreground = 2131558401;
        public static int ic_launcher_round = 2131558402;
    }

    public static final class string {
        private string() {}

        public static int add_new_credential = 2131689499;
        public static int app_name = 2131689501;
        public static int credential = 2131689540;
        public static int credentials = 2131689541;
        public static int email_log = 2131689546;
        public static int ilocksdk = 2131689554;
        public static int keypad = 2131689558;
        public static int locks = 2131689559;
        public static int not_connected = 2131689719;
        public static int toggle = 2131689741;
        public static int unlock = 2131689744;
    }

    public static final class style {
        private style() {}

        public static int Base_Theme_MyLockBLE = 2131755128;
        public static int Theme_MyLockBLE = 2131755637;
    }

    public static final class xml {
        private xml() {}

        public static int backup_rules = 2131886080;
        public static int data_extraction_rules = 2131886081;
    }
}
