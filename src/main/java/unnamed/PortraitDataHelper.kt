package unnamed

import com.qihoo.browser.scanner.room.database.DocRoomDatabase

/**
 * The pictures of the stored AI portrait jobs (the `jobs` table), by job type. A job keeps its
 * pictures in `images`, "&&"-joined as the plug-in joins a record's images. Views read them as
 * they are built, on the main thread, which Room's DAOs refuse: this reads the table itself.
 */
class PortraitDataHelper {

    /** Up to [count] pictures of the jobs of [type], the latest job's first. */
    fun getItems(type: String, count: Int): ArrayList<String> {
        val items = ArrayList<String>()
        DocRoomDatabase.getInstance(AppState.getAppContext()).openHelper.readableDatabase
            .query("SELECT images FROM jobs WHERE type = ? ORDER BY id DESC", arrayOf(type)).use {
                while (it.moveToNext()) it.getString(0)?.split("&&")?.filterTo(items) { image -> image.isNotEmpty() }
            }
        return ArrayList(items.take(count))
    }
}
