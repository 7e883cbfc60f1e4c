/*
 * Numbers each kind of data operation from 1 to 8 and maps such a number back to its constant.
 */
package unnamed;

public enum OperationType {

    INSERT(1),
    UPDATE(2),
    QUERY(3),
    DELETE(4),
    UPDATE_ALL(5),
    FIRST_INIT(6),
    INSERT_ALL(7),
    DELETE_ALL(8);

    private final int value;

    OperationType(int value) {
        this.value = value;
    }

    /**
     * Checks the value against each constant in turn. Any number outside 1 to 8, such as 0 or 9,
     * returns FIRST_INIT rather than failing.
     */
    public static OperationType fromValue(int value) {
        if (value == INSERT.value) return INSERT;
        else if (value == UPDATE.value) return UPDATE;
        else if (value == QUERY.value) return QUERY;
        else if (value == DELETE.value) return DELETE;
        else if (value == UPDATE_ALL.value) return UPDATE_ALL;
        else if (value == FIRST_INIT.value) return FIRST_INIT;
        else if (value == INSERT_ALL.value) return INSERT_ALL;
        else if (value == DELETE_ALL.value) return DELETE_ALL;
        return FIRST_INIT;
    }
}
