/*
 * Wraps Android Log and writes nothing unless DEBUG is true. Each message starts with the thread
 * id and the calling method's name and line, followed by every argument's toString, or "null",
 * each with a trailing space.
 */
package unnamed;

import android.util.Log;

public final class Logger2 {
  public static String TAG = "camera-tag";
  public static boolean DEBUG = false;

  public static void logDebug(String tag, Object... objects) {
    if (DEBUG) {
      Log.d(tag, buildMessage(objects));
    }
  }

  public static void logInfo(String tag, Object... objects) {
    if (DEBUG) {
      Log.i(tag, buildMessage(objects));
    }
  }

  public static void logError(String tag, Object... objects) {
    if (DEBUG) {
      Log.e(tag, buildMessage(objects));
    }
  }

  public static void logWarn(String tag, Object... objects) {
    if (DEBUG) {
      Log.w(tag, buildMessage(objects));
    }
  }

  /**
   * For example, arguments ("a", null, 3) add "a null 3 " after the caller prefix.
   */
  private static String buildMessage(Object[] objects) {
    StringBuilder sbMsg = new StringBuilder();
    sbMsg.append(callerPrefix());
    for (Object m : objects) {
      if (m == null) {
        sbMsg.append("null");
      } else {
        sbMsg.append(m.toString());
      }
      sbMsg.append(" ");
    }
    return sbMsg.toString();
  }

  private static String callerPrefix() {
    StackTraceElement[] elements = new Exception().getStackTrace();
    // Index 0 is callerPrefix, 1 is buildMessage and 2 is the logX method, so index 3 is the code
    // that called logX; this holds only when callerPrefix is reached through those two levels.
    StackTraceElement caller = elements[3];
    String threadPrefix = "[thread-" + Thread.currentThread().getId() + "] ";
    return threadPrefix + caller.getMethodName() + "(" + caller.getLineNumber() + "):";
  }
}
