/*
 * Declares bulk insert returning generated ids, a full wipe, and an observable list of all
 * ToolListModel rows.
 */
package unnamed;

import com.qihoo.browser.scanner.room.models.ToolListModel;

import java.util.List;

import io.reactivex.Flowable;

public interface ToolListDao {
    public abstract List<Long> insertAll(List<ToolListModel> list) ;

    public abstract int deleteAll();

    public abstract Flowable<List<ToolListModel>> getAll() ;
}
