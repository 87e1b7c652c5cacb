package com.fenvidor.puzzle.swp;

public final class R {
    private R() {
    }

    public static final class layout {
        public static int layout_splash = 2131558671;

        private layout() {
        }
    }

    public static final class anim {
        public static int fade_in_logo = 2130772000;
        public static int fade_out_logo = 2130772001;
        public static int fade_out_view = 2130772002;

        private anim() {
        }
    }

    public static final class drawable {
        public static int bg_splash = 2131230924;
        public static int logo_splash = 2131231308;

        private drawable() {
        }
    }

    public static final class string {
        public static int abc_action_bar_down_description = 2131951622;

        private string() {
        }
    }

    public static final class id {
        public static int imageView2 = 2131362286;
        public static int splash_logo = 2131362965;

        private id() {
        }
    }
}
