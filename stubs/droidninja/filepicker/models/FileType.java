// Stand-in for the FilePicker library's models (not served here): a document type by extension.
package droidninja.filepicker.models;

public class FileType {
    public final String title;
    public final String[] extensions;
    public final int drawable;

    public FileType(String title, String[] extensions, int drawable) {
        this.title = title;
        this.extensions = extensions;
        this.drawable = drawable;
    }
}
