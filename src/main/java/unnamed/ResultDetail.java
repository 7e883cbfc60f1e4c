/*
 * Serializable notice data for one result; the constructor ignores its argument.
 */
package unnamed;

import java.io.Serializable;

public final class ResultDetail implements Serializable {

  public int level;

  public String description;

  public String text;

  public String iconName;

  public int flags = 0;

  public ResultDetail(int i) {
  }
}
