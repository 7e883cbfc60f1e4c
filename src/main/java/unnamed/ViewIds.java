package unnamed;

import com.qihoo.browser.scanner.R;

/**
 * The view-id tables the screens look their views up by; each field is the R.id of the same
 * name, so click handlers can compare them with R.id values.
 */
public final class ViewIds {
    public static final int aiCropView = R.id.aiCropView;
    public static final int ivTitleBack = R.id.ivTitleBack;
    public static final int ivRateButton11 = R.id.ivRateButton11;
    public static final int ivRateButton34 = R.id.ivRateButton34;
    public static final int ivCenterGrid = R.id.ivCenterGrid;
    public static final int vMaskTop = R.id.vMaskTop;
    public static final int vMaskBottom = R.id.vMaskBottom;
    public static final int scaleImageView = R.id.scaleImageView;
    public static final int tvButtonConfirm = R.id.tvButtonConfirm;
    public static final int ivAiCropDebug = R.id.ivAiCropDebug;


    public static final class ViewIdList {
        public static final int src_text = R.id.src_text;
        public static final int trans_text = R.id.trans_text;
        public static final int title_back = R.id.title_back;
        public static final int src_copy = R.id.src_copy;
        public static final int trans_copy = R.id.trans_copy;
        public static final int picture_preview_header = R.id.picture_preview_header;
        public static final int picture_preview_all_rv = R.id.picture_preview_all_rv;
        public static final int picture_preview_select_rv = R.id.picture_preview_select_rv;
        public static final int picture_preview_select_iv = R.id.picture_preview_select_iv;
        public static final int picture_preview_commit = R.id.picture_preview_commit;
        public static final int picture_preview_select_layout = R.id.picture_preview_select_layout;
        public static final int picture_preview_save_layout = R.id.picture_preview_save_layout;
        public static final int picture_preview_back = R.id.picture_preview_back;
        public static final int picture_preview_layout = R.id.picture_preview_layout;
        public static final int picture_preview_select_ll = R.id.picture_preview_select_ll;
        public static final int picture_preview_save = R.id.picture_preview_save;
        public static final int picture_preview_bottom = R.id.picture_preview_bottom;
        public static final int picture_preview_title = R.id.picture_preview_title;
        public static final int activity_ai_image_result_btn_send = R.id.activity_ai_image_result_btn_send;
        public static final int activity_ai_image_result_btn_check = R.id.activity_ai_image_result_btn_check;
        public static final int activity_ai_image_result_title_back = R.id.activity_ai_image_result_title_back;
        public static final int activity_ai_image_result_title_tv = R.id.activity_ai_image_result_title_tv;
        public static final int activity_ai_image_result_image = R.id.activity_ai_image_result_image;
    }
}
