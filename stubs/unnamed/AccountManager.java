// Stand-in for the host browser's account task manager, which MediaScanHelper asks whether any
// task is still running; this host runs none, so the list is empty.
package unnamed;

import java.util.Collection;
import java.util.Collections;

public final class AccountManager {

    public static void init() {
    }

    public static Collection<Object> getPendingTasks() {
        return Collections.emptyList();
    }
}
