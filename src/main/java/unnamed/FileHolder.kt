/*
 * Holds a mutable, nullable File; the public constructor starts it null.
 */
package unnamed

import java.io.File

class FileHolder private constructor(var file: File? = null) {
    constructor() : this(null)
}
