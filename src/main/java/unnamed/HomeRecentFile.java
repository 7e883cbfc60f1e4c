/*
 * A recent-file record whose fields, apart from id, carry Gson's @Expose. Two records are equal
 * exactly when their uniqueId values match, and hashCode uses that same field.
 */
package unnamed;

import com.google.gson.annotations.Expose;

import java.util.Objects;

public final class HomeRecentFile extends RecentFileBase {
    @Expose
    public int count;
    @Expose
    public String fileImages;
    @Expose
    public String fileName;
    @Expose
    public int filePageCount;
    public int id;
    @Expose
    public String uniqueId;
    @Expose
    public int fileType;
    @Expose
    public String filePath;
    @Expose
    public String fileSize;
    @Expose
    public long fileUpdateTime;
    @Expose
    public String fileSetType;
    @Expose
    public String fileThumbnail;
    @Expose
    public int orientation;

    public HomeRecentFile() {
        super();
        count = 0;
    }
    @Override
    public boolean equals(Object o) {
        try {
            if (!(o instanceof HomeRecentFile)) return false;
            // A null uniqueId on the argument throws here, and the catch turns that into false.
            if (((HomeRecentFile) o).uniqueId.equals(this.uniqueId))
                return true;
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // For a null uniqueId, Objects.hash gives 31 (31*1 + 0).
        return Objects.hash(this.uniqueId);
    }
}
