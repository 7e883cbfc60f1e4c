package unnamed

/**
 * Stores RecentShootQuestion entries: read all or insert one.
 */
interface ToolsDao {

    fun getAllTools(): List<RecentShootQuestion>

    fun insertTool(tool: RecentShootQuestion)
}
