/*
 * Pairs an integer code with a text label in two public, mutable fields.
 */
package unnamed;

public final class CodeLabel {

    public int code;

    public String label;

    public CodeLabel(int code, String label) {
        this.code = code;
        this.label = label;
    }
}
