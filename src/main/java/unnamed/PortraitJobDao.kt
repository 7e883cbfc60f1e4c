package unnamed

import com.qihoo.browser.scanner.portrait.room.PortraitJob

/**
 * Stores PortraitJob records: list all, by type or by session, insert, update, delete.
 */
interface PortraitJobDao {

    fun getAllJobs(): List<PortraitJob>

    fun getJobsByType(type: String): List<PortraitJob>

    fun getJobsBySessionId(sessionId: String?): List<PortraitJob>

    fun insertJob(job: PortraitJob)

    fun updateJob(job: PortraitJob)

    fun deleteJob(job: PortraitJob)
}
