package unnamed;

/** A row of a SectionAdapter: a section header, or an item of its own view type. */
public abstract class MultiItemEntity {
    public boolean isHeader;

    public abstract int getItemType();
}
