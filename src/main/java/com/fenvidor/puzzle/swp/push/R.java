package com.fenvidor.puzzle.swp.push;

public final class R {
    private R() {
    }

    public static final class layout {
        public static int activity_timing_big = 2131558428;

        private layout() {
        }
    }

    public static final class id {
        public static int btn_info = 2131361936;
        public static int info = 2131362512;
        public static int iv_bg = 2131362544;
        public static int iv_btn = 2131362545;
        public static int iv_close = 2131362546;
        public static int iv_logo = 2131362547;

        private id() {
        }
    }
}
