package unnamed

import com.qihoo.browser.scanner.portrait.room.PortraitJob

/**
 * Stores PortraitJob records: list all or by type, insert, delete.
 */
interface PortraitJobDao {

    fun getAllJobs(): List<PortraitJob>

    fun getJobsByType(type: String): List<PortraitJob>

    fun insertJob(job: PortraitJob)

    fun deleteJob(job: PortraitJob)
}
