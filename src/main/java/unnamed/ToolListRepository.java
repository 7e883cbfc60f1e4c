/*
 * Keeps a ToolListDao in a public field and adds no behavior of its own.
 */
package unnamed;

public final class ToolListRepository {
    public ToolListDao dao;

    public ToolListRepository(ToolListDao dao) {
        this.dao = dao;
    }
}
