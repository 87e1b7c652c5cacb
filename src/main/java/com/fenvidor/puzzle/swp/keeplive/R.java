package com.fenvidor.puzzle.swp.keeplive;

public final class R {
    private R() {
    }

    public static final class xml {
        public static int authenticator = 2132148227;
        public static int sync_adapter = 2132148231;

        private xml() {
        }
    }

    public static final class string {
        public static int account_type = 2131951650;
        public static int app_name = 2131951663;
        public static int game_view_content_description = 2131951870;

        private string() {
        }
    }

    public static final class mipmap {
        public static int app_icon = 2131755008;
        public static int app_icon_round = 2131755009;

        private mipmap() {
        }
    }
}
