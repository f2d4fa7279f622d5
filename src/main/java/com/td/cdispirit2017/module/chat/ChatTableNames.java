/*
 * Maps a conversation category and id to its message table name; for example, category 3 with id
 * 42 gives "DISC_42", and any category outside 1 to 4 gives an empty string.
 */
package com.td.cdispirit2017.module.chat;

/**
 * Names the local table that holds a conversation's messages: category 1 (single chat) is
 * "USER_" plus the other party's id; 2, 3 and 4 are the group kinds im, disc and dept.
 */
public class ChatTableNames {

    public static String getTableName(int category, int id) {
        switch (category) {
            case 1:
                return "USER_" + id;
            case 2:
                return "IM_" + id;
            case 3:
                return "DISC_" + id;
            case 4:
                return "DEPT_" + id;
            default:
                return "";
        }
    }
}
