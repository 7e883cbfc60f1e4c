/*
 * Holds a DocEntityDao and passes the id unchanged to its queryByKey, returning that Single as is.
 */
package unnamed;

import java.util.List;

import io.reactivex.Single;

public final class RecentFilesRepository {
    public DocEntityDao dao;

    public RecentFilesRepository(DocEntityDao dao) {
        this.dao = dao;
    }

    public final Single<List<HomeRecentFile>> findByUniqueId(String uniqueId) {
        return dao.queryByKey(uniqueId);
    }
}
