/*
 * Plain holder for one history row as HistoryDao reads it; toString prints text as qrData and
 * details as des, and leaves out id and secInfo.
 */
package unnamed;

import org.json.JSONObject;

public final class HistoryItem {

  public String label;

  public String details;

  public String icon;

  public JSONObject secInfo;

  public String text;

  public String format;

  public int id;

  @Override
  public String toString() {
    return "ScanHistoryItemVo{" +
        "label='" + label + '\'' +
        ", des='" + details + '\'' +
        ", icon='" + icon + '\'' +
        ", qrData='" + text + '\'' +
        ", format='" + format + '\'' +
        '}';
  }
}
