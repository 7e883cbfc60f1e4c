/*
 * Reads all RecentShootQuestion records and inserts new ones.
 */
package unnamed

interface ToolsDao {

    fun getAllQuestions(): List<RecentShootQuestion>

    fun insertQuestion(question: RecentShootQuestion)
}
