/*
 * Receives a whole list of results of type T in one call.
 */
package unnamed;

import java.util.List;

public interface ResultCallback<T> {
    void onResult(List<T> result);
}
