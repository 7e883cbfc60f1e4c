// Stand-in for the FilePicker library's models (not served here): a picked document.
package droidninja.filepicker.models;

import android.net.Uri;

public class Document extends BaseFile {
    public Document(long id, String name, Uri path) {
        super(id, name, path);
    }
}
