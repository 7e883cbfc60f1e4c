package unnamed;

import com.qihoo.browser.scanner.R;

/** The scanner's second resource table: each id is the R id of the same name. */
public final class R2 {

    public static final class DrawableIds {
        public static final int barcode_scan_cursor = R.drawable.barcode_scan_cursor;
        public static final int corner_left_bottom = R.drawable.corner_left_bottom;
        public static final int corner_left_top = R.drawable.corner_left_top;
        public static final int corner_right_bottom = R.drawable.corner_right_bottom;
        public static final int corner_right_top = R.drawable.corner_right_top;
        public static final int icon_barcode = R.drawable.icon_barcode;
        public static final int icon_contact = R.drawable.icon_contact;
        public static final int icon_notice = R.drawable.icon_notice;
        public static final int icon_sms = R.drawable.icon_sms;
        public static final int icon_text_content = R.drawable.icon_text_content;
        public static final int icon_url = R.drawable.icon_url;
        public static final int icon_wifi = R.drawable.icon_wifi;
        public static final int outof_network = R.drawable.outof_network;
    }

    public static final class StringIds {
        public static final int default_inform_select_str = R.string.default_inform_select_str;
        public static final int qr_doubt_inform = R.string.qr_doubt_inform;
        public static final int qr_error_inform = R.string.qr_error_inform;
        public static final int qr_scan_tip = R.string.qr_scan_tip;
        public static final int qr_scan_unknown_qr = R.string.qr_scan_unknown_qr;
    }

    public static final class DimenIds {
        public static final int scan_hint_textsize = R.dimen.scan_hint_textsize;
    }

    public static final class drawable {
        public static final int btn_selectable_inform_bg = R.drawable.btn_selectable_inform_bg;
        public static final int btn_selectable_inform_selected_bg = R.drawable.btn_selectable_inform_selected_bg;
    }

    public static final class id {
        public static final int alert_close_btn = R.id.alert_close_btn;
        public static final int alert_submit_btn = R.id.alert_submit_btn;
        public static final int appeal_close_btn = R.id.appeal_close_btn;
        public static final int appeal_submit_btn = R.id.appeal_submit_btn;
        public static final int inform_btn_container = R.id.inform_btn_container;
        public static final int inform_close_btn = R.id.inform_close_btn;
        public static final int inform_submit_btn = R.id.inform_submit_btn;
        public static final int inform_submit_info_txt = R.id.inform_submit_info_txt;
    }

    public static final class layout {
        public static final int appeal_layout = R.layout.appeal_layout;
        public static final int inform_layout = R.layout.inform_layout;
    }
}
