/*
 * Base fragment for pickers that gives subclasses a coroutine scope on the main thread and a
 * shared argument key.
 */
package unnamed

import android.support.v4.app.Fragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

abstract class BaseFilePickerFragment : Fragment() {
    protected val scope: CoroutineScope = CoroutineScope(Dispatchers.Main)

    companion object {
        val fileTypeKey: String = "FILE_TYPE"
    }
}
