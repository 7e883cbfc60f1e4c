// Stand-in for the FilePicker library's models (not served here): a picked file.
package droidninja.filepicker.models;

import android.net.Uri;

public class BaseFile {
    public final long id;
    public final String name;
    public final Uri path;

    public BaseFile(long id, String name, Uri path) {
        this.id = id;
        this.name = name;
        this.path = path;
    }

    public Uri getPath() {
        return path;
    }
}
