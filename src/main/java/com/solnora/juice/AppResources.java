/*
 * Holds integer resource identifiers grouped by resource type, with one nested holder class per
 * type, so code can refer to colors, drawables, layouts, strings and other resources by field
 * name. Each holder has only static fields and a private constructor, so callers read the fields
 * directly and never create instances from outside.
 */
package com.solnora.juice;

public final class AppResources {
    private AppResources() {
    }

    /**
     * These fields are static but not final, so their values are not compile-time constants. Each
     * read goes through the field at runtime, and the fields cannot be used as switch case labels.
     */
    public static final class color {
        public static int ic_launcher_background = 2130903059;
        public static int juice_container = 2130903060;
        public static int juice_primary = 2130903061;
        public static int juice_surface = 2130903062;

        /**
         * Each nested holder repeats this private constructor, so none of them can be created from
         * outside the class.
         */
        private color() {
        }
    }

    /**
     * w_bg_0 through w_bg_4 hold consecutive values, each one above the previous.
     */
    public static final class drawable {
        public static int ic_launcher_background = 2131034139;
        public static int ic_launcher_foreground = 2131034140;
        public static int ic_stat_juice = 2131034144;
        public static int w_bg_0 = 2131034158;
        public static int w_bg_1 = 2131034159;
        public static int w_bg_2 = 2131034160;
        public static int w_bg_3 = 2131034161;
        public static int w_bg_4 = 2131034162;
        public static int w_bg_loading = 2131034163;
        public static int w_bolt = 2131034164;
        public static int w_open = 2131034165;
        public static int w_phone = 2131034166;
        public static int w_top_bg = 2131034167;
        public static int w_watch = 2131034168;
        public static int widget_preview_devices = 2131034169;
        public static int widget_preview_ring = 2131034170;
        public static int widget_preview_stats = 2131034171;

        private drawable() {
        }
    }

    /**
     * The only font identifier. Nothing here loads the font; the field only names it.
     */
    public static final class font {
        public static int google_sans_flex = 2131099648;

        private font() {
        }
    }

    /**
     * View identifiers. The top_row, top_name and top_pct entries come in numbered sets of three.
     */
    public static final class id {
        public static int bg = 2131165234;
        public static int c = 2131165242;
        public static int content = 2131165247;
        public static int root = 2131165283;
        public static int top_name1 = 2131165309;
        public static int top_name2 = 2131165310;
        public static int top_name3 = 2131165311;
        public static int top_note = 2131165312;
        public static int top_pct1 = 2131165313;
        public static int top_pct2 = 2131165314;
        public static int top_pct3 = 2131165315;
        public static int top_root = 2131165316;
        public static int top_row1 = 2131165317;
        public static int top_row2 = 2131165318;
        public static int top_row3 = 2131165319;
        public static int top_title = 2131165320;

        private id() {
        }
    }

    /**
     * Layout identifiers, mostly in sets of five sharing the suffixes mm, mw, wh, wv and ww under
     * the prefixes w_b, w_h, w_t, w_ts and w_v, plus standalone layouts such as w_root, w_img and
     * w_loading.
     */
    public static final class layout {
        public static int w_b_mm = 2131296267;
        public static int w_b_mw = 2131296268;
        public static int w_b_wh = 2131296269;
        public static int w_b_wv = 2131296270;
        public static int w_b_ww = 2131296271;
        public static int w_h_mm = 2131296272;
        public static int w_h_mw = 2131296273;
        public static int w_h_wh = 2131296274;
        public static int w_h_wv = 2131296275;
        public static int w_h_ww = 2131296276;
        public static int w_img = 2131296277;
        public static int w_loading = 2131296278;
        public static int w_root = 2131296279;
        public static int w_t_mm = 2131296280;
        public static int w_t_mw = 2131296281;
        public static int w_t_wh = 2131296282;
        public static int w_t_wv = 2131296283;
        public static int w_t_ww = 2131296284;
        public static int w_top_apps = 2131296285;
        public static int w_ts_mm = 2131296286;
        public static int w_ts_mw = 2131296287;
        public static int w_ts_wh = 2131296288;
        public static int w_ts_wv = 2131296289;
        public static int w_ts_ww = 2131296290;
        public static int w_v_mm = 2131296291;
        public static int w_v_mw = 2131296292;
        public static int w_v_wh = 2131296293;
        public static int w_v_wv = 2131296294;
        public static int w_v_ww = 2131296295;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131361792;

        private mipmap() {
        }
    }

    /**
     * String identifiers. The values are resource ids; the text they refer to lives in the app's
     * resources, not in this class.
     */
    public static final class string {
        public static int app_name = 2131492869;
        public static int gcm_defaultSenderId = 2131492904;
        public static int google_api_key = 2131492905;
        public static int google_app_id = 2131492906;
        public static int google_crash_reporting_api_key = 2131492907;
        public static int google_storage_bucket = 2131492908;
        public static int project_id = 2131492984;
        public static int widget_devices = 2131492998;
        public static int widget_devices_desc = 2131492999;
        public static int widget_ring = 2131493000;
        public static int widget_ring_desc = 2131493001;
        public static int widget_stats = 2131493002;
        public static int widget_stats_desc = 2131493003;
        public static int widget_top = 2131493004;
        public static int widget_top_desc = 2131493005;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_Juice = 2131558410;

        private style() {
        }
    }

    /**
     * XML resource identifiers. widget_devices, widget_ring and widget_stats also appear as names
     * under string, but each group holds its own value for them.
     */
    public static final class xml {
        public static int update_paths = 2131689473;
        public static int widget_devices = 2131689474;
        public static int widget_ring = 2131689475;
        public static int widget_stats = 2131689476;
        public static int widget_top_apps = 2131689477;

        private xml() {
        }
    }
}
