/*
 * SQLiteOpenHelper at schema version 4. On first open it creates the app's fixed tables in one
 * transaction. On demand it creates per-conversation message tables, each paired with a "maxid_"
 * table. An upgrade drops and recreates only USER, so other tables keep their rows. Message table
 * names are spliced directly into SQL, so callers must pass valid identifiers.
 */
package com.td.cdispirit2017.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String tag = "b";

    public DatabaseHelper(Context context, String name) {
        // Raising this version number makes the framework call onUpgrade on existing databases. A
        // null factory selects the default cursor.
        super(context, name, null, 4);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // If any CREATE throws, setTransactionSuccessful is skipped and endTransaction in
            // finally rolls back every table created here.
            db.beginTransaction();
            // Inserts must supply every NOT NULL column: USER_ID, USER_SEX, DEPT_ID, USER_UID and
            // USER_NAME.
            db.execSQL("CREATE TABLE  IF NOT EXISTS USER (_id INTEGER PRIMARY KEY AUTOINCREMENT "
                    + ",USER_ID INTEGER NOT NULL "
                    + ",USER_SEX INTEGER NOT NULL "
                    + ",DEPT_ID INTEGER NOT NULL "
                    + ",USER_UID TEXT NOT NULL "
                    + ",USER_NAME TEXT NOT NULL "
                    + ",USER_QQ TEXT"
                    + ",USER_PHONE TEXT"
                    + ",USER_TELEPHONE TEXT"
                    + ",USER_EMAIL TEXT"
                    + ",USER_SIGN TEXT"
                    + ",USER_AVATAR TEXT"
                    + ",USER_FUZHU TEXT"
                    + ",USER_FIRST_LETTER TEXT);");
            db.execSQL("CREATE TABLE IF NOT EXISTS COMPANY (_id INTEGER PRIMARY KEY AUTOINCREMENT "
                    + ",COMPANY_ID INTEGER NOT NULL "
                    + ",COMPANY_NAME TEXT NOT NULL );");
            db.execSQL("CREATE TABLE IF NOT EXISTS DEPT (_id INTEGER PRIMARY KEY AUTOINCREMENT "
                    + ",DEPT_ID INTEGER NOT NULL "
                    + ",DEPT_NAME TEXT NOT NULL "
                    + ",PARENT_ID INTEGER NOT NULL );");
            // No column here is NOT NULL or UNIQUE, so duplicate rows per SESSIONID are accepted.
            db.execSQL("CREATE TABLE IF NOT EXISTS "
                    + "RECENTSESSION "
                    + "(_id INTEGER PRIMARY KEY AUTOINCREMENT "
                    + ",PACKTYPE "
                    + "INTEGER, SESSIONID "
                    + "INTEGER, CONTENT "
                    + "TEXT, "
                    +"TIME INTEGER , "
                    + "UNREADCOUNT "
                    + "INTEGER  "
                    + ");");

            // GROUP_ID is the only required column; the other columns may be null.
            db.execSQL("CREATE TABLE IF NOT EXISTS "
                     + "GROUPLIST "
                     + "(_id INTEGER PRIMARY KEY AUTOINCREMENT"
                     + ", GROUP_NAME "	//组名
                     + "TEXT, GROUP_SUB "//副标题
                     + "TEXT, TYPE "		//类型
                     + "TEXT, "
                     + "GROUP_ID "
                     + "INTEGER NOT NULL, "
                     + "GROUP_NUM "
                     + "INTEGER , "
                     + "GROUP_UID "
                     + "TEXT , "
                     + "GROUP_USERNAME "
                     + "TEXT, "
                     + "GROUP_CREATOR "
                     + "INTEGER );");

            // Neither this table nor JPUSH has a uniqueness constraint apart from _ID.
            db.execSQL("CREATE TABLE IF NOT EXISTS SYNCMESSAGE(_ID INTEGER PRIMARY KEY AUTOINCREMENT, UID INTEGER, TYPE TEXT, MSGID INTEGER);");

            db.execSQL("CREATE TABLE IF NOT EXISTS JPUSH(_ID INTEGER PRIMARY KEY AUTOINCREMENT, IN_ID INTEGER);");

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            db.endTransaction();
        }
    }

    /**
     * For "chat_5" this creates "chat_5" and "maxid_chat_5". IF NOT EXISTS makes repeat calls
     * succeed but leaves an existing table's columns unchanged. It returns false on SQLException,
     * in which case the first table may already exist.
     */
    public boolean createMessageTable(String table) {
        try {
            // The first getWritableDatabase call may run onCreate or onUpgrade. The UNIQUE
            // constraint on MSGID rejects a second row with the same message id.
            getWritableDatabase().execSQL("create table IF NOT EXISTS "
                    + table
                    + " "
                    + "(_id INTEGER PRIMARY KEY AUTOINCREMENT"
                    + ",SUBMIT INTEGER default 0"
                    + ",UPDATETIME TEXT"
                    + ",CONTENT TEXT"
                    + ",TIMESTAMP TEXT"
                    + ",MSGID INTEGER UNIQUE"
                    + ",AVATAR TEXT default 0"
                    + ",PACK_ID INTEGER default 0"
                    + ",READ_FLAG INTEGER default 0"
                    + ",SMSID INTEGER default 0"
                    + ",FILEPATH TEXT"
                    + ", BORDER INTEGER"
                    + ", UNREADLIST TEXT"
                    + ",ATTACH_ID TEXT"
                    + ",FILEID INTEGER default 0"
                    + ",MSG_TYPE INTEGER default 0"+");");

            String maxIdTable = "maxid_" + table;
            getWritableDatabase().execSQL("create table IF NOT EXISTS "
                    + maxIdTable + " "
                    + "(_id INTEGER PRIMARY KEY AUTOINCREMENT" + ","
                    + "USER_ID INTEGER default 0" + ", "
                    + "MSG_ID INTEGER default 0"+");");
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Uses the same schema as createMessageTable, so the two must be changed together. It stops at
     * the first failure, keeping tables already made, and catches any Exception. An empty list
     * returns true and does nothing.
     */
    public boolean createMessageTables(List<String> tables) {
        try {
            for (String table : tables) {
                getWritableDatabase().execSQL(
                        "create table IF NOT EXISTS "
                                + table
                                + " "
                                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT"
                                + ",SUBMIT INTEGER default 0"
                                + ",UPDATETIME TEXT"
                                + ",CONTENT TEXT"
                                + ",TIMESTAMP TEXT"
                                + ",MSGID INTEGER UNIQUE"
                                + ",AVATAR TEXT default 0"
                                + ",PACK_ID INTEGER default 0"
                                + ",READ_FLAG INTEGER default 0"
                                + ", SMSID INTEGER default 0"
                                + ",FILEPATH TEXT"
                                + ", BORDER INTEGER"
                                + ", UNREADLIST TEXT"
                                + ",ATTACH_ID TEXT"
                                + ",FILEID INTEGER default 0"
                                + ",MSG_TYPE INTEGER default 0"+");");
                String maxIdTable = "maxid_" + table;
                getWritableDatabase().execSQL("create table IF NOT EXISTS "
                        + maxIdTable + " "
                        + "(_id INTEGER PRIMARY KEY AUTOINCREMENT" + ","
                        + "USER_ID INTEGER default 0" + ","
                        + "MSG_ID INTEGER default 0"+");");
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Going from version 3 to 4 drops USER and all its rows, then rebuilds it empty. The other
        // tables are left as they are.
        if (newVersion>oldVersion) {
            db.beginTransaction();
            db.execSQL("drop table USER");
            db.execSQL("CREATE TABLE  IF NOT EXISTS USER (_id INTEGER PRIMARY KEY AUTOINCREMENT "
                    + ",USER_ID INTEGER NOT NULL "
                    + ",USER_SEX INTEGER NOT NULL "
                    + ",DEPT_ID INTEGER NOT NULL "
                    + ",USER_UID TEXT NOT NULL "
                    + ",USER_NAME TEXT NOT NULL "
                    + ",USER_QQ TEXT"
                    + ",USER_PHONE TEXT"
                    + ",USER_TELEPHONE TEXT"
                    + ",USER_EMAIL TEXT"
                    + ",USER_SIGN TEXT"
                    + ",USER_AVATAR TEXT"
                    + ",USER_FUZHU TEXT"
                    + ",USER_FIRST_LETTER TEXT);");

            db.setTransactionSuccessful();
            // This commits, since the transaction was marked successful just before.
            db.endTransaction();
        }
    }

}
