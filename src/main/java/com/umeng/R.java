package com.umeng;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int umeng_socialize_menu_default = 2131231199;
        public static final int umeng_socialize_back_icon = 2131231191;
        public static final int umeng_socialize_copy = 2131231193;
        public static final int umeng_socialize_copyurl = 2131231194;
        public static final int umeng_socialize_delete = 2131231195;
        public static final int umeng_socialize_edit_bg = 2131231196;
        public static final int umeng_socialize_share_music = 2131231207;
        public static final int umeng_socialize_more = 2131231200;
        public static final int umeng_socialize_btn_bg = 2131231192;
        public static final int umeng_socialize_share_video = 2131231208;
        public static final int umeng_socialize_share_web = 2131231209;

        private drawable() {
        }
    }


    public static final class id {
        public static final int root = 2131296848;
        public static final int webView = 2131297135;
        public static final int umeng_socialize_share_word_num = 2131297111;
        public static final int umeng_socialize_share_titlebar = 2131297110;
        public static final int umeng_socialize_share_bottom_area = 2131297108;
        public static final int umeng_socialize_share_edittext = 2131297109;
        public static final int umeng_socialize_titlebar = 2131297112;
        public static final int umeng_socialize_follow = 2131297106;
        public static final int umeng_socialize_follow_check = 2131297107;
        public static final int umeng_share_btn = 2131297104;
        public static final int socialize_text_view = 2131296905;
        public static final int socialize_image_view = 2131296904;
        public static final int progress_bar_parent = 2131296791;
        public static final int umeng_image_edge = 2131297103;
        public static final int umeng_title = 2131297113;
        public static final int umeng_back = 2131297101;
        public static final int umeng_del = 2131297102;
        public static final int umeng_share_icon = 2131297105;
        public static final int umeng_web_title = 2131297114;

        private id() {
        }
    }


    public static final class layout {

        public static final int umeng_socialize_share = 2131493103;
        public static final int umeng_socialize_oauth_dialog = 2131493102;
        public static final int socialize_share_menu_item = 2131493071;

        private layout() {
        }
    }


    public static final class string {
        public final static int umeng_socialize_sharetodouban = 2131820848;
        public final static int umeng_socialize_sharetolinkin = 2131820849;
        public final static int umeng_socialize_sharetosina = 2131820851;
        public final static int umeng_socialize_sharetotencent = 2131820852;
        public final static int umeng_socialize_sharetotwitter = 2131820853;
        public final static int umeng_socialize_sharetorenren = 2131820850;

        public static final int app_name = 2131820574;

        private string() {
        }
    }


    public static final class style {
        public static final int Theme_UMDefault = 2131886573;
        public static final int umeng_socialize_popup_dialog = 2131886864;

        private style() {
        }
    }

}
