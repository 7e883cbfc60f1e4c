package unnamed

import com.qihoo.browser.scanner.portrait.room.PortraitJob

/**
 * Stores PortraitJob records: list all or by session, insert, update.
 */
interface PortraitJobDao {

    fun getAllJobs(): List<PortraitJob>

    fun getJobsBySessionId(sessionId: String?): List<PortraitJob>

    fun insertJob(job: PortraitJob)

    fun updateJob(job: PortraitJob)
}
