package unnamed;

/** An interface crossing a messenger channel without @Keep. */
public class KeepViolationException extends RuntimeException {
    public KeepViolationException(String message) {
        super(message);
    }
}
