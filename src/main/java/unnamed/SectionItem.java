/*
 * Entry that is either a section header with a title and no content, or a plain item with content
 * and no title, depending on which constructor built it.
 */
package unnamed;

import java.io.Serializable;

public abstract class SectionItem<T> implements Serializable {
    public boolean isHeader;
    public String title;
    public T content;

    public SectionItem(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.title = header;
        this.content = null;
    }

    public SectionItem(T obj) {
        isHeader = false;
        title = null;
        this.content = obj;
    }
}
