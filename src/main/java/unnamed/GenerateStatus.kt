/*
 * Maps the numeric generation statuses 1 to 4 (queuing, generating, finished, failed) to Chinese
 * display labels, and any other value to an unknown label.
 */
package unnamed

object GenerateStatus {

    val queuingStatus = 1

    val generatingStatus = 2

    val finishedStatus = 3

    val failedStatus = 4

    fun getStatusText(status: Int): String {
        return when (status) {
            queuingStatus -> "排队中"
            generatingStatus -> "生成中"
            finishedStatus -> "生成完成"
            failedStatus -> "生成失败"
            else -> "未知"
        }
    }
}
