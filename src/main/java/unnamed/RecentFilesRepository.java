package unnamed;

import java.util.List;

public final class RecentFilesRepository {
    public DocEntityDao dao;

    public RecentFilesRepository(DocEntityDao dao) {
        this.dao = dao;
    }

    /**
     * A null uniqueId yields an empty list, since SQL = NULL matches nothing.
     */
    public final bpg<List<HomeRecentFile>> findByUniqueId(String uniqueId) {
        return dao.queryByKey(uniqueId);
    }
}
