package com.qihoo.browser.scanner.room.models;

/**
 * A tool on the home page, a row of home_tools_list; room_id is the table's id column.
 */
public class ToolListModel {
    public int room_id;
    public String toolName;
    public String toolIcon;
    public String toolAction;
    public String toolType;
    public int version;
}
