/*
 * Callback contract for start, result and completion notifications.
 */
package unnamed;

public interface Listener {

    void onResult(ActionResult result);

    void onStart();

    void onComplete();

}
