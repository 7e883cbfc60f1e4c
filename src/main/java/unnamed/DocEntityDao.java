/*
 * Declares the reads and writes on HomeRecentFile records. Reads of all records come as an RxJava
 * Flowable, and key lookups as a Single.
 */
package unnamed;

import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.Single;

public interface DocEntityDao {

    long insert(HomeRecentFile docEntity);

    Flowable<List<HomeRecentFile>> getAll();

    Single<List<HomeRecentFile>> queryByKey(String key);

    int update(HomeRecentFile file);

    int deleteByKey(String key);

    int delete(HomeRecentFile file);

}
