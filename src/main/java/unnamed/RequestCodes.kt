/*
 * Keeps screen request and result codes as private fields of a singleton. Only five values can be
 * read, through getters, and no setters exist, so nothing outside the object can change any of
 * them.
 */
package unnamed

object RequestCodes {
    /**
     * Request codes for the scan modes run from 1001 to 1010, one per mode above this base; the
     * action-scan code 501 sits outside that run.
     */
    private var requestCodeBase: Int = 1000;

    //H5 扫描动态激活
    private var requestActionScan: Int = 501;

    //名片单页
    private var requestCardSingle: Int = 1001;

    //名片双页
    private var requestCardDouble: Int = 1002;

    //图片识别
    private var requestPictureRecognize: Int = 1003;

    //完美文档扫描
    private var requestPerfectDocumentScan: Int = 1004;

    //学生证单页
    private var requestStudentCardSingle: Int = 1005;

    //学生证双页
    private var requestStudentCardDouble: Int = 1006;

    private var requestCardXCQB: Int = 1007;

    private var requestCardYB: Int = 1008;

    /*通用单页*/
    private var requestCodeGeneralSingle: Int = 1009;

    /*通用双页*/
    private var requestCodeGeneralDouble: Int = 1010;

    //处理后页面的code
    private var resultCodeBase: Int = 1200
    /**
     * Each result code in the 1001 to 1010 run is its request code plus 201; for example, 1004
     * maps to 1205. Action scan's 501 pairs with 1201.
     */
    private var resultCodeActionScan: Int = 1201
    private var resultCodeCardSingle: Int = 1202
    private var resultCodeCardDouble: Int = 1203
    private var resultCodePictureRecognize: Int = 1204
    private var resultCodePerfectDocumentScan: Int = 1205
    private var resultCodeStudentCardSingle: Int = 1206
    private var resultCodeStudentCardDouble: Int = 1207
    private var resultCodeCardXCQB: Int = 1208
    private var resultCodeCardYB: Int = 1209
    private var resultCodeGeneralSingle: Int = 1210
    private var resultCodeGeneralDouble: Int = 1211

    //选中的
    private var selectedCode: Int = 0

    fun getSelectedCode(): Int {
        return selectedCode
    }

    fun getRequestCodeBase(): Int {
        return requestCodeBase
    }

    fun getRequestActionScan(): Int {
        return requestActionScan
    }

    fun getRequestCardSingle(): Int {
        return requestCardSingle
    }
    fun getRequestCardYB(): Int {
        return requestCardYB
    }

}
