package unnamed

import io.reactivex.schedulers.Schedulers

/** The store of scan records (home_recent_files) that PdfFileManager writes through. */
class FileRecordManager private constructor() {
    private val repository: RecentFilesRepository
        get() = DocDaoFactory.createDocHistoryDao(AppState.getAppContext())

    fun insert(record: HomeRecentFile) = repository.dao.insert(record)

    fun update(record: HomeRecentFile) = repository.dao.update(record)

    fun deleteById(uniqueId: String?) = repository.dao.deleteByKey(uniqueId)

    /** The records with [uniqueId], read off the calling thread and handed to [callback]. */
    fun query(uniqueId: String, callback: ResultCallback<HomeRecentFile>) {
        repository.findByUniqueId(uniqueId).subscribeOn(Schedulers.io())
            .subscribe({ callback.onResult(it) }, { it.printStackTrace() })
    }

    companion object {
        val instance = FileRecordManager()
    }
}
