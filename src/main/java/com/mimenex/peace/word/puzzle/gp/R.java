package com.mimenex.peace.word.puzzle.gp;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static int abc_action_bar_down_description = 2131951622;
        public static int app_name = 2131951663;
        public static int game_view_content_description = 2131951870;
        public static int gcm_defaultSenderId = 2131951871;
        public static int google_api_key = 2131951872;
        public static int google_app_id = 2131951873;
        public static int google_crash_reporting_api_key = 2131951874;
        public static int google_storage_bucket = 2131951875;
        public static int project_id = 2131952084;
    }

    public static final class raw {
        private raw() {
        }

        public static int puzzleswp = 2131886094;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int app_icon = 2131755008;
        public static int app_icon_round = 2131755009;
    }

    public static final class style {
        private style() {
        }

        public static int UnityThemeSelector = 2132017985;
    }
}
