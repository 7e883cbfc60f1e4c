/*
 * Defines every scan mode as an enum constant and arranges the modes into a two-level tree of
 * top-level modes and their sub-modes. Each constant carries a numeric code, a name string
 * resource and an icon resource, and overrides methods that report its parent, its position, its
 * label list and a new page fragment. A mode with sub-modes names itself as parent and builds its
 * children list on each call; a sub-mode names its parent and looks itself up in that list. The
 * static map built after the constants lets fromCode turn a stored code back into a mode, and
 * getTopLevelModes fixes the order of the top row.
 */
package unnamed;

import com.qihoo.browser.scanner.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum ScanMode implements ConvertTypeSpec {
    UNIVERSAL(ScanModeCodes.UNIVERSAL, R.string.universal, -1) {
        // Builds a new list on every call, so a caller may change the returned list without
        // affecting the tree, and each child's getIndex builds one too.
        @Override
        public final List<ScanMode> getChildren() {
            List<ScanMode> children = new ArrayList<>();
            children.add(UNIVERSAL_SCAN_BOOK);
            children.add(UNIVERSAL_SCAN_CERTIFICATE);
            children.add(UNIVERSAL_SCAN_FILE);
            children.add(UNIVERSAL_HANDWRITING);
            children.add(UNIVERSAL_RECORD_SCREEN);
            return children;
        }

        @Override
        public final ScanMode getDefaultChild() {
            return UNIVERSAL_SCAN_FILE;
        }

        // A top-level mode is its own parent, while each sub-mode returns another constant.
        @Override
        public final ScanMode getParent() {
            return this;
        }

        @Override
        public final int getIndex() {
            // The top-row position depends on run-time state: with SOLVE_PROBLEM shown the row is
            // SCAN_CODE, TRANSLATE, SOLVE_PROBLEM, UNIVERSAL, so this returns 3, and otherwise it
            // returns 2.
            return getTopLevelModes().indexOf(this);
        }

        @Override
        public final List<String> getLabels() {
            // Holds the same single label as UNIVERSAL_SCAN_FILE, the default child; every parent
            // with a default child repeats that child's labels.
            List<String> labels = new ArrayList<>();
            labels.add("万能扫描-扫描文件");
            return labels;
        }

        @Override
        public final BaseCacheFragment createPage() {
            // Each call returns a new fragment, and the parent mode has its own page type,
            // distinct from those of its children.
            return new GridCacheFragment();
        }
    },
    UNIVERSAL_SCAN_BOOK(ScanModeCodes.UNIVERSAL_SCAN_BOOK, R.string.universal_scan_book,
            R.drawable.scan_book) {
        @Override
        public final ScanMode getParent() {
            return UNIVERSAL;
        }

        @Override
        public final int getIndex() {
            // Looks itself up in a freshly built UNIVERSAL children list, giving 0 here;
            // reordering that list changes the index of every sibling.
            return UNIVERSAL.getChildren().indexOf(this);
        }

        @Override
        public final List<String> getLabels() {
            List<String> labels = new ArrayList<>();
            labels.add("万能扫描-扫描书籍");
            return labels;
        }

        @Override
        public final BaseCacheFragment createPage() {
            return new BookCacheFragment();
        }
    },
    /**
     * UNIVERSAL_SCAN_COMMON_ID and UNIVERSAL_SCAN_ID_CARD name this mode as parent, while its
     * getChildren keeps the base null result, so they appear in no children list.
     */
    UNIVERSAL_SCAN_CERTIFICATE(ScanModeCodes.UNIVERSAL_SCAN_CERTIFICATE,
            R.string.universal_scan_certificate, R.drawable.scan_certificate) {
        @Override
        public final ScanMode getParent() {
            return UNIVERSAL;
        }

        @Override
        public final int getIndex() {
            return UNIVERSAL.getChildren().indexOf(this);
        }

        @Override
        public final List<String> getLabels() {
            List<String> labels = new ArrayList<>();
            labels.add("万能扫描-扫描证件");
            return labels;
        }

        @Override
        public final BaseCacheFragment createPage() {
            return new CertificateCacheFragment();
        }
    },
    /**
     * Default child of UNIVERSAL, at index 2; its code is also the value
     * ScanModeCodes.DEFAULT_MODE copies.
     */
    UNIVERSAL_SCAN_FILE(ScanModeCodes.UNIVERSAL_SCAN_FILE,
            R.string.universal_scan_file, R.drawable.scan_file) {
        @Override
        public final ScanMode getParent() {
            return UNIVERSAL;
        }

        @Override
        public final int getIndex() {
            return UNIVERSAL.getChildren().indexOf(this);
        }

        @Override
        public final List<String> getLabels() {
            List<String> labels = new ArrayList<>();
            labels.add("万能扫描-扫描文件");
            return labels;
        }

        @Override
        public final BaseCacheFragment createPage() {
            return new ScanFileCacheFragment();
        }
    },
    UNIVERSAL_HANDWRITING(ScanModeCodes.UNIVERSAL_HANDWRITING,
            R.string.universal_handwriting, R.drawable.handwriting) {
        @Override
        public final ScanMode getParent() {
            return UNIVERSAL;
        }

        @Override
        public final int getIndex() {
            return UNIVERSAL.getChildren().indexOf(this);
        }

        @Override
        public final List<String> getLabels() {
            List<String> labels = new ArrayList<>();
            labels.add("万能扫描-去手写");
            return labels;
        }

        @Override
        public final BaseCacheFragment createPage() {
            return new HandwritingCacheFragment();
        }
    },
    UNIVERSAL_RECORD_SCREEN(ScanModeCodes.UNIVERSAL_RECORD_SCREEN,
            R.string.universal_record_screen, R.drawable.record_screen) {
        @Override
        public final ScanMode getParent() {
            return UNIVERSAL;
        }

        @Override
        public final int getIndex() {
            // Last of the five UNIVERSAL children, so this returns 4.
            return UNIVERSAL.getChildren().indexOf(this);
        }

        @Override
        public final List<String> getLabels() {
            List<String> labels = new ArrayList<>();
            labels.add("万能扫描-记录屏幕");
            return labels;
        }

        @Override
        public final BaseCacheFragment createPage() {
            return new RecordScreenCacheFragment();
        }
    },
    /**
     * Shares the name resource R.string.extract_text with EXTRACT_TEXT, its default child; the two
     * differ in code and in EXTRACT_TEXT having an icon.
     */
    PARENT_EXTRACT_TEXT(ScanModeCodes.PARENT_EXTRACT_TEXT, R.string.extract_text, -1) {
        @Override
        public final ScanMode getParent() {
            return PARENT_EXTRACT_TEXT;
        }

        @Override
        public final List<ScanMode> getChildren() {
            List<ScanMode> children = new ArrayList<>();
            children.add(EXTRACT_TEXT);
            children.add(EXTRACT_TABLE);
            return children;
        }

        @Override
        public final int getIndex() {
            return getTopLevelModes().indexOf(this);
        }

        @Override
        public final ScanMode getDefaultChild() {
            return EXTRACT_TEXT;
        }

        @Override
        public final List<String> getLabels() {
            List<String> labels = new ArrayList<>();
            labels.add("提取文字");
            return labels;
        }

        @Override
        public final BaseCacheFragment createPage() {
            return new TabCacheFragment();
        }
    },
    EXTRACT_TEXT(ScanModeCodes.EXTRACT_TEXT,
            R.string.extract_text, R.drawable.extract_text) {
        @Override
        public final ScanMode getParent() {
            return PARENT_EXTRACT_TEXT;
        }

        @Override
        public final int getIndex() {
            // First in the PARENT_EXTRACT_TEXT list, so this returns 0, and EXTRACT_TABLE returns
            // 1.
            return PARENT_EXTRACT_TEXT.getChildren().indexOf(this);
        }

        @Override
        public final List<String> getLabels() {
            List<String> labels = new ArrayList<>();
            labels.add("提取文字");
            return labels;
        }

        @Override
        public final BaseCacheFragment createPage() {
            return new ExtractTextCacheFragment();
        }
    },
    EXTRACT_TABLE(ScanModeCodes.EXTRACT_TABLE,
            R.string.extract_table, R.drawable.extract_table) {
        @Override
        public final ScanMode getParent() {
            return PARENT_EXTRACT_TEXT;
        }

        @Override
        public final int getIndex() {
            return PARENT_EXTRACT_TEXT.getChildren().indexOf(this);
        }

        @Override
        public final List<String> getLabels() {
            List<String> labels = new ArrayList<>();
            labels.add("提取表格");
            return labels;
        }

        @Override
        public final BaseCacheFragment createPage() {
            return new ExtractTableCacheFragment();
        }
    },
    /**
     * Top-level counting mode whose default child, COUNT_PERSON, sits third (index 2) among its
     * five children.
     */
    COUNT(ScanModeCodes.COUNT, R.string.count, -1) {
        @Override
        public final ScanMode getParent() {
            return COUNT;
        }

        @Override
        public final List<ScanMode> getChildren() {
            List<ScanMode> children = new ArrayList<>();
            children.add(COUNT_COMMON);
            children.add(COUNT_SIGN);
            children.add(COUNT_PERSON);
            children.add(COUNT_STEEL_PIPE);
            children.add(COUNT_MORE);
            return children;
        }

        @Override
        public final int getIndex() {
            return getTopLevelModes().indexOf(this);
        }

        @Override
        public final ScanMode getDefaultChild() {
            return COUNT_PERSON;
        }

        @Override
        public final List<String> getLabels() {
            // Two labels, equal to those of COUNT_PERSON; each COUNT sub-mode ends with this same
            // second label.
            List<String> labels = new ArrayList<>();
            labels.add("数人");
            labels.add("计数");
            return labels;
        }

        @Override
        public final BaseCacheFragment createPage() {
            return new CountFragment();
        }
    },
    COUNT_COMMON(ScanModeCodes.COUNT_COMMON, R.string.count_common, R.drawable.count_common) {
        @Override
        public final ScanMode getParent() {
            return COUNT;
        }

        @Override
        public final int getIndex() {
            return COUNT.getChildren().indexOf(this);
        }

        @Override
        public final List<String> getLabels() {
            List<String> labels = new ArrayList<>();
            labels.add("通用");
            labels.add("计数");
            return labels;
        }

        @Override
        public final BaseCacheFragment createPage() {
            return new CountCommonFragment();
        }
    },
    COUNT_SIGN(ScanModeCodes.COUNT_SIGN, R.string.count_sign, R.drawable.count_sign) {
        @Override
        public final ScanMode getParent() {
            return COUNT;
        }

        @Override
        public final int getIndex() {
            return COUNT.getChildren().indexOf(this);
        }

        @Override
        public final List<String> getLabels() {
            List<String> labels = new ArrayList<>();
            labels.add("数签子");
            labels.add("计数");
            return labels;
        }

        @Override
        public final BaseCacheFragment createPage() {
            return new CountSignFragment();
        }
    },
    COUNT_PERSON(ScanModeCodes.COUNT_PERSON, R.string.count_person, R.drawable.count_person) {
        @Override
        public final ScanMode getParent() {
            return COUNT;
        }

        @Override
        public final int getIndex() {
            return COUNT.getChildren().indexOf(this);
        }

        @Override
        public final List<String> getLabels() {
            List<String> labels = new ArrayList<>();
            labels.add("数人");
            labels.add("计数");
            return labels;
        }

        @Override
        public final BaseCacheFragment createPage() {
            return new CountPersonFragment();
        }
    },
    COUNT_STEEL_PIPE(ScanModeCodes.COUNT_STEEL_PIPE, R.string.count_steel_pipe, R.drawable.count_steel_pipe) {
        @Override
        public final ScanMode getParent() {
            return COUNT;
        }

        @Override
        public final int getIndex() {
            return COUNT.getChildren().indexOf(this);
        }

        @Override
        public final List<String> getLabels() {
            List<String> labels = new ArrayList<>();
            labels.add("数钢管");
            labels.add("计数");
            return labels;
        }

        @Override
        public final BaseCacheFragment createPage() {
            return new CountSteelPipeFragment();
        }
    },
    /**
     * Has no getChildren override, so it returns null even though COUNT_MORE_BEAN names it as
     * parent.
     */
    COUNT_MORE(ScanModeCodes.COUNT_MORE, R.string.count_more, R.drawable.count_more) {
        @Override
        public final ScanMode getParent() {
            return COUNT;
        }

        @Override
        public final int getIndex() {
            return COUNT.getChildren().indexOf(this);
        }

        @Override
        public final List<String> getLabels() {
            List<String> labels = new ArrayList<>();
            labels.add("更多");
            labels.add("计数");
            return labels;
        }

        @Override
        public final BaseCacheFragment createPage() {
            return new CountMoreFragment();
        }
    },
    /**
     * Takes its code from CountObjectType.BEAN.index rather than from ScanModeCodes, and getIndex
     * returns that same value instead of a list position.
     */
    COUNT_MORE_BEAN(CountObjectType.BEAN.index, R.string.count_more_bean, -1) {
        @Override
        public final ScanMode getParent() {
            return COUNT_MORE;
        }

        @Override
        public final int getIndex() {
            return CountObjectType.BEAN.index;
        }

        @Override
        public final List<String> getLabels() {
            return new ArrayList<>();
        }

        // Returns no page, and the label list is empty, so callers must handle null before showing
        // this mode.
        @Override
        public final BaseCacheFragment createPage() {
            return null;
        }
    },
    SCAN_CODE(ScanModeCodes.SCAN_CODE, R.string.scan_code, -1) {
        @Override
        public final ScanMode getParent() {
            return SCAN_CODE;
        }

        @Override
        public final int getIndex() {
            // Fixed at 0 rather than looked up; it agrees with getTopLevelModes because SCAN_CODE
            // is added first there.
            return 0;
        }

        @Override
        public final List<String> getLabels() {
            List<String> labels = new ArrayList<>();
            labels.add("扫码");
            return labels;
        }


        @Override
        public final BaseCacheFragment createPage() {
            return new ScanCodeFragment();
        }
    },
    /**
     * Both ID sub-modes report index -1, return an empty label list and no page, and appear in no
     * getChildren list.
     */
    UNIVERSAL_SCAN_COMMON_ID(ScanModeCodes.UNIVERSAL_SCAN_COMMON_ID,
            R.string.universal_scan_common_id, -1) {
        @Override
        public final ScanMode getParent() {
            return UNIVERSAL_SCAN_CERTIFICATE;
        }

        @Override
        public final int getIndex() {
            return -1;
        }

        @Override
        public final List<String> getLabels() {
            return new ArrayList<>();
        }

        @Override
        public final BaseCacheFragment createPage() {
            return null;
        }
    },
    UNIVERSAL_SCAN_ID_CARD(ScanModeCodes.UNIVERSAL_SCAN_ID_CARD,
            R.string.universal_scan_id_card, -1) {
        @Override
        public final ScanMode getParent() {
            return UNIVERSAL_SCAN_CERTIFICATE;
        }

        @Override
        public final int getIndex() {
            return -1;
        }

        @Override
        public final List<String> getLabels() {
            return new ArrayList<>();
        }

        @Override
        public final BaseCacheFragment createPage() {
            return null;
        }
    },
    /**
     * Its own parent with a fixed index of 0, but it is not in getTopLevelModes and its label list
     * is empty.
     */
    TAKE_PHOTOS_MEASURE_AREA(ScanModeCodes.TAKE_PHOTOS_MEASURE_AREA,
            R.string.take_photos_measure_area, -1) {
        @Override
        public final ScanMode getParent() {
            return TAKE_PHOTOS_MEASURE_AREA;
        }

        @Override
        public final int getIndex() {
            return 0;
        }

        @Override
        public final List<String> getLabels() {
            return new ArrayList<>();
        }

        @Override
        public final BaseCacheFragment createPage() {
            return new CountCacheFragment();
        }
    },
    TAKE_PHOTOS_MEASURE_HEIGHT(ScanModeCodes.TAKE_PHOTOS_MEASURE_HEIGHT,
            R.string.take_photos_measure_height, -1) {
        @Override
        public final ScanMode getParent() {
            return TAKE_PHOTOS_MEASURE_HEIGHT;
        }

        @Override
        public final int getIndex() {
            return 0;
        }

        @Override
        public final List<String> getLabels() {
            return new ArrayList<>();
        }

        @Override
        public final BaseCacheFragment createPage() {
            return new FileCacheFragment();
        }
    },
    /**
     * Added second in getTopLevelModes, before the conditional entry, so its index is 1 in either
     * state.
     */
    TRANSLATE(ScanModeCodes.TRANSLATE, R.string.translate, -1) {
        @Override
        public final ScanMode getParent() {
            return TRANSLATE;
        }

        @Override
        public final int getIndex() {
            return getTopLevelModes().indexOf(this);
        }

        @Override
        public final List<String> getLabels() {
            List<String> labels = new ArrayList<>();
            labels.add("拍照翻译");
            return labels;
        }

        @Override
        public final BaseCacheFragment createPage() {
            return new TranslateFragment();
        }
    },
    /**
     * Appears in the top row only while AppState.isExportInProgress() is true; at other times its
     * getIndex returns -1 because indexOf finds nothing.
     */
    SOLVE_PROBLEM(ScanModeCodes.SOLVE_PROBLEM, R.string.solve_problem, -1) {
        @Override
        public final ScanMode getParent() {
            return this;
        }

        @Override
        public final List<ScanMode> getChildren() {
            List<ScanMode> children = new ArrayList<>();
            children.add(SINGLE_QUESTION);
            children.add(ENTIRE_PAGE);
            return children;
        }

        @Override
        public final int getIndex() {
            return getTopLevelModes().indexOf(this);
        }

        @Override
        public final ScanMode getDefaultChild() {
            return SINGLE_QUESTION;
        }

        @Override
        public final List<String> getLabels() {
            List<String> labels = new ArrayList<>();
            labels.add("拍照解题-拍单题");
            return labels;
        }

        @Override
        public final BaseCacheFragment createPage() {
            return new ListCacheFragment();
        }
    },
    SINGLE_QUESTION(ScanModeCodes.SINGLE_QUESTION, R.string.single_question, R.drawable.single_question) {
        @Override
        public final ScanMode getParent() {
            return SOLVE_PROBLEM;
        }

        @Override
        public final int getIndex() {
            // First child of SOLVE_PROBLEM and its default, so this returns 0, and ENTIRE_PAGE
            // returns 1.
            return SOLVE_PROBLEM.getChildren().indexOf(this);
        }

        @Override
        public final List<String> getLabels() {
            List<String> labels = new ArrayList<>();
            labels.add("拍照解题-拍单题");
            return labels;
        }

        @Override
        public final BaseCacheFragment createPage() {
            return new SingleQuestionFragment();
        }
    },
    ENTIRE_PAGE(ScanModeCodes.ENTIRE_PAGE, R.string.entire_page, R.drawable.entire_page) {
        @Override
        public final ScanMode getParent() {
            return SOLVE_PROBLEM;
        }

        @Override
        public final int getIndex() {
            return SOLVE_PROBLEM.getChildren().indexOf(this);
        }

        @Override
        public final List<String> getLabels() {
            List<String> labels = new ArrayList<>();
            labels.add("拍照解题-拍整页");
            return labels;
        }

        @Override
        public final BaseCacheFragment createPage() {
            return new EntirePageFragment();
        }
    };

    /**
     * Filled once in the static block below, after all constants exist, and read only by fromCode.
     */
    private static final Map<Integer, ScanMode> modesByCode = new HashMap<>();

    static {
        for (final ScanMode mode : ScanMode.values()) {
            // Of two modes with the same code, fromCode returns the one earlier in values(), so a
            // ScanModeCodes mode is not shadowed by COUNT_MORE_BEAN's object index.
            if (!modesByCode.containsKey(mode.code)) {
                modesByCode.put(mode.code, mode);
            }
        }
    }

    /**
     * Not guaranteed unique across constants, since COUNT_MORE_BEAN takes its code from another
     * numbering, which is why the map keeps only the first mode for each code.
     */
    public final int code;
    /**
     * -1 for every mode outside a children list; each listed sub-mode has a drawable.
     */
    final int iconResId;
    public final int nameResId;

    ScanMode(final int code, final int nameResId, final int iconResId) {
        this.code = code;
        this.nameResId = nameResId;
        this.iconResId = iconResId;
    }

    /**
     * Returns null for a code no mode carries, and for a null argument, so callers must check the
     * result.
     */
    public static ScanMode fromCode(Integer code) {
        return modesByCode.get(code);
    }

    /**
     * Resolves the string on every call through the application context, so AppState must hold a
     * context and the result follows the current resource configuration.
     */
    public final String getName() {
        return AppState.getAppContext().getResources().getString(nameResId);
    }

    public abstract ScanMode getParent();

    /**
     * Position in the parent's children list or in the top row; modes outside both return a fixed
     * value such as 0 or -1.
     */
    public abstract int getIndex();

    /**
     * Only UNIVERSAL, PARENT_EXTRACT_TEXT, COUNT and SOLVE_PROBLEM override this; every other mode
     * returns null.
     */
    public List<ScanMode> getChildren() {
        return null;
    }

    /**
     * The same four parents override this, each naming a member of its own children list.
     */
    public ScanMode getDefaultChild() {
        return null;
    }

    public abstract List<String> getLabels();

    /**
     * Returns a new fragment on each call; COUNT_MORE_BEAN and the two ID modes return null.
     */
    public abstract BaseCacheFragment createPage();

    /**
     * Rebuilds the top row in display order on every call and reads AppState.isExportInProgress()
     * each time, so getIndex results for UNIVERSAL, PARENT_EXTRACT_TEXT, COUNT and SOLVE_PROBLEM
     * can change between calls.
     */
    public static List<ScanMode> getTopLevelModes() {
        List<ScanMode> modes = new ArrayList<>();
        modes.add(SCAN_CODE);
        modes.add(TRANSLATE);
        if (AppState.isExportInProgress()) {
            modes.add(SOLVE_PROBLEM);
        }
        modes.add(UNIVERSAL);
        modes.add(PARENT_EXTRACT_TEXT);
        modes.add(COUNT);
        return modes;
    }
}
