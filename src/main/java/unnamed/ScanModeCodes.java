/*
 * Holds the numeric codes that identify scan modes, plus default and alias fields copied from
 * them, a request code and an empty text value. Every field is public static and not final, so
 * ScanMode reads the values when its constants are created and any of them can be reassigned at
 * run time. Each alias field copies its value once at class initialization and does not follow
 * later changes to its source.
 */
package unnamed;

public final class ScanModeCodes {

    public static int MEASURE_ANGLE = 27;

    public static int MEASURE_DISTANCE = 28;

    public static int MEASURE_DOCUMENT = 29;

    public static int ROTATE_IMAGE = 30;

    public static int CROP_IMAGE = 31;

    public static int PARENT_EXTRACT_TEXT = 32;

    public static int EXTRACT_TABLE = 33;

    public static int SCAN_ROTATE = 34;

    public static int SCAN_PERSON_REVIEW = 35;

    public static int COUNT_STEEL = 36;

    public static int ERASE = 40;

    public static int TRANSLATE = 41;

    public static int FORMULA = 42;

    public static int WORD_SEARCH = 43;

    public static int COUNT_COMMON = 44;

    public static int COUNT_STEEL_PIPE = 45;

    public static int COUNT_MORE = 46;

    public static int ENHANCE_IMAGE = 47;

    public static int SOLVE_PROBLEM = 48;

    public static int SINGLE_QUESTION = 49;

    public static int ENTIRE_PAGE = 50;

    /**
     * The base codes in this class are all distinct, so the ScanMode constants built from them do
     * not share a code with each other.
     */
    public static int UNIVERSAL = 1;

    public static int UNIVERSAL_SCAN_BOOK = 2;

    public static int UNIVERSAL_SCAN_CERTIFICATE = 3;

    public static int UNIVERSAL_SCAN_FILE = 4;

    public static int UNIVERSAL_HANDWRITING = 5;

    public static int UNIVERSAL_RECORD_SCREEN = 6;

    public static int EXTRACT_TEXT = 7;

    public static int COUNT = 8;

    public static int DOCUMENT_SCAN = 9;

    public static int COUNT_SIGN = 10;

    public static int COUNT_PERSON = 11;

    public static int UNIVERSAL_SCAN_COMMON_ID = 12;

    public static int UNIVERSAL_SCAN_ID_CARD = 13;

    public static int SCAN_ID_CARD_FRONT = 14;

    public static int SCAN_FOLDER = 15;

    public static int SCAN_ID_CARD_BACK = 16;

    public static int SCAN_QR = 17;

    public static int SCAN_CODE = 18;

    public static int TRANSLATE_PHOTO = 19;

    public static int EXTRACT_FORMULA = 20;

    public static int PARENT_CODE = 21;

    public static int SIGN_GATHER = 22;

    public static int EXTRACT_HANDWRITING = 23;

    public static int RECORD_VIDEO = 24;

    public static int TAKE_PHOTOS_MEASURE_AREA = 25;

    public static int TAKE_PHOTOS_MEASURE_HEIGHT = 26;

    /**
     * Aliases must stay below the fields they copy, since Java rejects a simple-name forward
     * reference in a field initializer; DEFAULT_MODE takes 4 from UNIVERSAL_SCAN_FILE, and
     * SCAN_FILE_DEFAULT takes 4 from it in turn.
     */
    public static int DEFAULT_MODE = UNIVERSAL_SCAN_FILE;

    public static int SCAN_FILE_DEFAULT = DEFAULT_MODE;

    public static int COUNT_SIGN_DEFAULT = COUNT_SIGN;

    public static int PRIMARY_QR = SCAN_QR;

    /**
     * Chains through PRIMARY_QR, so both fields end up as 17, copied from SCAN_QR.
     */
    public static int SECONDARY_QR = PRIMARY_QR;

    public static int TRANSLATE_PHOTO_DEFAULT = TRANSLATE_PHOTO;

    public static int PARENT_DEFAULT = PARENT_CODE;

    public static int EXTRACT_HANDWRITING_DEFAULT = EXTRACT_HANDWRITING;

    public static int SCAN_ROTATE_DEFAULT = SCAN_ROTATE;

    public static int MEASURE_ANGLE_DEFAULT = MEASURE_ANGLE;

    public static int MEASURE_DOCUMENT_DEFAULT = MEASURE_DOCUMENT;

    public static int FORMULA_DEFAULT = FORMULA;

    public static int PERMISSION_REQUEST_CODE = 1041;

    public static String EMPTY_TEXT = "";
}
