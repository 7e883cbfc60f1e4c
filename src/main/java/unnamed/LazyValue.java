/*
 * Builds the value through create on the first get, under the object's lock; a null result is
 * rebuilt on the next call.
 */
package unnamed;

public abstract class LazyValue<T> {

    private T value;

    public final T get() {
        synchronized (this) {
            if (value == null) {
                value = create();
            }
            return value;
        }
    }

    protected abstract T create();

}
