package unnamed;

import com.qihoo.browser.scanner.R;

/**
 * The view-id tables the screens look their views up by; each field is the R.id of the same
 * name, so click handlers can compare them with R.id values.
 */
public final class ViewIds {

    public static final class ViewIdList {
        public static final int src_text = R.id.src_text;
        public static final int trans_text = R.id.trans_text;
        public static final int title_back = R.id.title_back;
        public static final int src_copy = R.id.src_copy;
        public static final int trans_copy = R.id.trans_copy;
    }
}
