/*
 * Keeps a per-user SQLite database for a chat client behind a lazily created singleton. open()
 * builds the DatabaseHelper that every other method reaches through getWritableDb() or
 * getReadableDb(), so open must run before any query or write. Stored data includes a contact
 * directory (COMPANY, DEPT and USER, replaced together by saveContacts), one message table per
 * conversation with optional "_read" companions, GROUPLIST and RECENTSESSION lists, JPUSH ids and
 * per-user read marks in USERREAD. Most batch and replace-style writes run in a transaction that
 * is committed only when every step finishes and is ended in finally. Most reads map cursor
 * columns by name onto model objects and turn an exception into null or an empty list, depending
 * on the method.
 */
package com.td.cdispirit2017.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.td.cdispirit2017.base.BaseApplication;
import com.td.cdispirit2017.chat.ReadState;
import com.td.cdispirit2017.model.ChatMessage;
import com.td.cdispirit2017.model.RecentSession;
import com.td.cdispirit2017.model.entity.Company;
import com.td.cdispirit2017.model.entity.Dept;
import com.td.cdispirit2017.model.entity.Group;
import com.td.cdispirit2017.model.entity.User;
import com.td.cdispirit2017.module.chat.ChatTableNames;
import com.td.cdispirit2017.util.ToastUtil;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Process-wide access point to the current account's database. close() clears the singleton, so
 * the next getInstance() returns an object whose helper stays null until open() is called again.
 */
public class DbManager {
    /**
     * Set only by open(). getWritableDb() returns null while it is unset, but getReadableDb() and
     * getHelper() callers dereference it directly, so those paths need open() first.
     */
    private DatabaseHelper helper;
    /**
     * Shared singleton, created on first getInstance() and reset to null by close().
     */
    private static DbManager instance;
    private static final String logTag = "a";

    private DbManager() {

    }

    /**
     * Double-checked creation. The outer test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each creating an object.
     */
    public static DbManager getInstance() {

        if (instance == null)
            synchronized (DbManager.class) {
                if (instance == null) {
                    instance = new DbManager();
                }
            }
        return instance;

    }

    /**
     * Exposed so the message and group methods can call createMessageTable and createMessageTables
     * before they insert. Returns null before open().
     */
    public DatabaseHelper getHelper() {
        return helper;
    }

    /**
     * Derives the database name from the account id so each account gets its own file. An empty or
     * null id maps to "default_db_name". Otherwise "_1" is appended and punctuation is replaced,
     * so "alice.w" becomes "alice.w_1" and then "alice_w_1". Calling open again replaces the
     * helper without closing the previous one.
     */
    public void open(Context context, String userId) {
        if (TextUtils.isEmpty(userId)) {
            userId = "default_db_name";
        } else {
            userId = userId + "_1";
        }
        // Covers ASCII and full-width punctuation. Underscore and ASCII hyphen are not in the
        // class, so they survive, and each matched character becomes a single underscore.
        Pattern p = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
        Matcher m = p.matcher(userId);

        helper = new DatabaseHelper(context.getApplicationContext(), m.replaceAll("_").trim());
    }

    /**
     * Returns the helper's cached writable database, or null when open() has not run. Callers
     * invoke it again for every step. SQLiteOpenHelper hands back the same open instance, so the
     * transaction begun on one call is the one ended on a later call.
     */
    private SQLiteDatabase getWritableDb() {
        try {
            if (helper != null)
                return helper.getWritableDatabase();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ToastUtil.show("磁盘空间不足，2秒后自动退出", 2000);
                Thread.sleep(2000);
                System.exit(0);
            } catch (InterruptedException e1) {
                System.exit(0);
                e1.printStackTrace();
            }

        }
        return null;
    }

    /**
     * Sets the Chinese locale on every read so that "COLLATE LOCALIZED" in queryAllUsers sorts
     * names by that locale's rules.
     */
    private SQLiteDatabase getReadableDb() {
        SQLiteDatabase db = helper.getReadableDatabase();
        db.setLocale(Locale.CHINA);
        return db;
    }

    /**
     * Bulk-inserts directory users with one compiled statement reused for every row, inside a
     * single transaction that commits only if all inserts finish. Any failure leaves the
     * transaction uncommitted, so none of the rows stay.
     */
    private void insertUsers(List<User> users) {
        try {
            if (getWritableDb() != null) {
                SQLiteStatement stmt = getWritableDb()
                        .compileStatement(
                                "insert into USER (USER_ID,USER_SEX,DEPT_ID,USER_PHONE,USER_UID,USER_NAME,USER_QQ,USER_TELEPHONE,USER_EMAIL,USER_SIGN,USER_AVATAR,USER_FUZHU,USER_FIRST_LETTER) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?)");
                // The statement is compiled before the transaction begins. Both use the same
                // cached connection, so the inserts still belong to the transaction.
                getWritableDb().beginTransaction();
                for (User user : users) {
                    stmt.bindLong(1, user.getUser_id());
                    stmt.bindLong(2, user.getUser_sex());
                    stmt.bindLong(3, user.getDept_id());
                    stmt.bindString(4, user.getUser_phone());
                    stmt.bindString(5, user.getUser_uid());
                    stmt.bindString(6, user.getUser_name());
                    stmt.bindString(7, user.getUser_qq());
                    stmt.bindString(8, user.getUser_telephone());
                    stmt.bindString(9, user.getUser_email());
                    stmt.bindString(10, user.getUser_sign());
                    stmt.bindString(11, user.getUser_avatar());
                    stmt.bindString(12, user.getIsFuZhu());
                    // USER_FIRST_LETTER is filled from getUser_english_name. The search methods
                    // match keywords against this column.
                    stmt.bindString(13, user.getUser_english_name());
                    stmt.executeInsert();
                    // Clears the bound values so that one user's fields cannot leak into the next
                    // user's row.
                    stmt.clearBindings();
                }
                stmt.close();
                getWritableDb().setTransactionSuccessful();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {

            // Ends the transaction whether the loop finished or threw. Without
            // setTransactionSuccessful the inserts are rolled back.
            if (getWritableDb() != null)
                getWritableDb().endTransaction();
        }
    }

    /**
     * Inserts every department in one transaction. Returns false and rolls back all of them on the
     * first exception, and returns true otherwise. An empty list commits nothing and returns true.
     */
    private boolean insertDepts(List<Dept> depts) {
        try {
            getWritableDb().beginTransaction();
            ContentValues values;
            for (Dept dept : depts) {
                values = new ContentValues();
                values.put("DEPT_ID", dept.getDept_id());
                values.put("DEPT_NAME", dept.getDept_name());
                values.put("PARENT_ID", dept.getParent_id());
                getWritableDb().insert("DEPT", "unknown", values);
            }
            getWritableDb().setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            getWritableDb().endTransaction();
        }
        return true;
    }

    /**
     * Writes the single company row inside its own transaction. Returns false on any exception, in
     * which case the row is not kept.
     */
    private boolean insertCompany(Company company) {

        try {
            ContentValues values;
            getWritableDb().beginTransaction();
            values = new ContentValues();
            values.put("COMPANY_ID", company.getCompany_id());
            values.put("COMPANY_NAME", company.getCompany_name());
            getWritableDb().insert("COMPANY", "unknown", values);
            getWritableDb().setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {

            getWritableDb().endTransaction();
        }
        return true;
    }

    /**
     * 保存历史聊天记录
     */
    public boolean saveMessages(String tableName, List<ChatMessage> msgs) {
        // The conversation's table is created, if needed, before the transaction begins. An empty
        // list fails at the get(-1) below, is caught, and returns false.
        try {
            getHelper().createMessageTable(tableName);
            getWritableDb().beginTransaction();
            // The first and last messages bound the range to replace. With an ascending list of
            // ids 100..109, the delete removes stored ids 101..108. Rows equal to either bound
            // stay, and a descending list deletes nothing.
            long endMsgId = msgs.get(msgs.size() - 1).getMsgId();
            long startMsgId = msgs.get(0).getMsgId();

            // Formatted with Locale.CHINA so %d prints plain ASCII digits whatever the device
            // locale is.
            String whereClause = String.format(Locale.CHINA,
                    "MSGID > %d and MSGID < %d", startMsgId, endMsgId);
            getWritableDb().delete(tableName, whereClause, null);
            for (int i = 0; i < msgs.size(); i++) {
                ContentValues values = new ContentValues();
                Log.i(logTag, "DBManager saveMessage msgId->%s,read_flag->%s", msgs.get(i).getMsgId(), "");
                values.put("CONTENT", msgs.get(i).getContent());
                values.put("TIMESTAMP", msgs.get(i).getTimestamp());
                values.put("FILEPATH", msgs.get(i).getFilePath());
                values.put("MSGID", msgs.get(i).getMsgId());
                values.put("PACK_ID", msgs.get(i).getPackId());
                values.put("READ_FLAG", msgs.get(i).getReadFlag());
                // SUBMIT stores 1 for incoming and 0 for outgoing messages. loadMessages reads 0
                // back as outgoing, so both methods must keep this mapping.
                values.put("SUBMIT", !msgs.get(i).isOutgoing() ? 1 : 0);
                values.put("FILEID", msgs.get(i).getFileId());
                values.put("ATTACH_ID", msgs.get(i).getFileId());
                values.put("MSG_TYPE", msgs.get(i).getMsgType());
                // Only the first message of the batch is marked BORDER true. loadMessages turns
                // that into borderFlag 0 and every other row into borderFlag 1.
                if (i == 0) {
                    values.put("BORDER", true);
                } else {
                    values.put("BORDER", false);
                }
                getWritableDb().insert(tableName, "UNKNOWN", values);
            }
            getWritableDb().setTransactionSuccessful();
        } catch (Exception e) {
            return false;
        } finally {
            getWritableDb().endTransaction();
        }
        return true;
    }


    /**
     * 保存单条消息到表中保存成功返回rowid保存失败返回-1
     */
    public int saveMessage(String tableName, ChatMessage msg) {

        // Writes one message outside any transaction and returns the new row id.
        // updateMessageFlags later uses that id as its _id key. SQLiteDatabase.insert reports a
        // failed insert as -1, which matches the -1 returned from the catch.
        int rid;
        try {
            getHelper().createMessageTable(tableName);
            Log.i(logTag, "DBManager saveMessage msgId->%s,read_flag->%s", msg.getMsgId(),
                    msg.getReadFlag());
            ContentValues values = new ContentValues();
            values.put("CONTENT", msg.getContent());
            values.put("TIMESTAMP", msg.getTimestamp());
            values.put("FILEPATH", msg.getFilePath());
            Log.i("abc", "142342342414" + msg.getFilePath());
            values.put("MSGID", msg.getMsgId());
            values.put("PACK_ID", msg.getPackId());
            values.put("READ_FLAG", msg.getReadFlag());
            values.put("SUBMIT", !msg.isOutgoing() ? 1 : 0);
            values.put("FILEID", msg.getFileId());
            // ATTACH_ID and FILEID both take the file id. Here ATTACH_ID is stored as text, while
            // saveMessages stores it as a number.
            values.put("ATTACH_ID", msg.getFileId() + "");
            values.put("MSG_TYPE", msg.getMsgType());
            values.put("BORDER", false);
            // The long row id is narrowed to int. Callers compare the result against -1.
            rid = (int) getWritableDb().insert(tableName, "unknown", values);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        return rid;
    }

    /**
     * 从表中读取10条历史聊天记录
     *
     * @param fromMsgId 读取MSGID小于fromMsgId的记录，为0时从最新记录开始
     */
    public List<ChatMessage> loadMessages(String tableName, long fromMsgId) {
        // Pages backwards through a conversation ten rows at a time, newest first. The caller
        // passes the smallest MSGID it already has to fetch the next older page. On any error the
        // result is an empty list.
        List<ChatMessage> msgs = new ArrayList<ChatMessage>();
        Cursor cursor = null;
        String sql;
        // A fromMsgId of 0 loads the newest page. It only returns rows with a positive MSGID,
        // whereas the paged query also returns rows at or below zero that are under fromMsgId.
        if (fromMsgId == 0) {
            sql = String.format("select * from %s where MSGID >0 order by MSGID desc limit 0,10", tableName);
        } else {
            sql = String.format(Locale.CHINA, "select * from %s where MSGID < %d order by MSGID desc limit 0 ,10", tableName, fromMsgId);
        }

        try {
            getHelper().createMessageTable(tableName);
            cursor = getReadableDb().rawQuery(sql, null);
            while (cursor.moveToNext()) {
                ChatMessage msg = new ChatMessage();

                // Only tables named "USER_<id>" are marked as single chats (category 1). Other
                // tables keep the ChatMessage default category.
                if (tableName.startsWith("USER_")) {
                    msg.setCategory((short) 1);
                }
                msg.setContent(cursor.getString(cursor.getColumnIndex("CONTENT")));
                msg.setMsgId(cursor.getLong(cursor.getColumnIndex("MSGID")));
                msg.setPackId(cursor.getInt(cursor.getColumnIndex("PACK_ID")));
                msg.setMsgType(cursor.getShort(cursor
                        .getColumnIndex("MSG_TYPE")));
                int flag = cursor.getInt(cursor
                        .getColumnIndex("SUBMIT"));
                // Reverses the SUBMIT encoding written by saveMessage and saveMessages: 0 means
                // outgoing.
                msg.setOutgoing(flag == 0);

                // The peer or group id is the text after the first underscore, so "USER_42" gives
                // 42. A suffix that is not a number throws and is caught, so the whole page comes
                // back empty.
                int tableUserId = Integer.valueOf(tableName.substring(tableName.indexOf("_") + 1));

                if (msg.isOutgoing()) {
                    msg.setSenderId(BaseApplication.uid);
                    msg.setReceiverId(tableUserId);
                } else {
                    msg.setSenderId(tableUserId);
                    // A single chat's incoming message is for the local user; a group's is for the group.
                    msg.setReceiverId(msg.getCategory() == 1 ? BaseApplication.uid : tableUserId);
                }
                msg.setReadFlag(cursor.getInt(cursor.getColumnIndex("READ_FLAG")));
                msg.setFilePath(cursor.getString(cursor.getColumnIndex("FILEPATH")));
                msg.setFileId(cursor.getInt(cursor.getColumnIndex("FILEID")));
                msg.setTimestamp(cursor.getInt(cursor.getColumnIndex("TIMESTAMP")));
                // Inverts the stored BORDER: a row saved or marked as a border (1) gets borderFlag
                // 0, and every other row gets borderFlag 1.
                int border = cursor.getInt(cursor.getColumnIndex("BORDER"));
                if (border == 0) {
                    msg.setBorderFlag(1);
                } else {
                    msg.setBorderFlag(0);
                }

                msgs.add(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<ChatMessage>();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
        return msgs;
    }


    /**
     * Finds the conversation table from the message itself and rewrites FILEPATH for the row with
     * that MSGID. The path is bound as an argument, while the table name and id are formatted into
     * the SQL.
     */
    public void updateMessagePath(ChatMessage msg) {
        try {
            String tableName = "";
            // For single chats the table is keyed by the other party: the receiver when the
            // message is outgoing, the sender when it is incoming. Group categories are keyed by
            // the receiver, which is the group.
            if (msg.getCategory() == 1) {
                //单聊
                if (msg.isOutgoing()) {
                    tableName = ChatTableNames.getTableName(msg.getCategory(), msg.getReceiverId());
                } else {
                    tableName = ChatTableNames.getTableName(msg.getCategory(), msg.getSenderId());
                }
            } else {
                tableName = ChatTableNames.getTableName(msg.getCategory(), msg.getReceiverId());
            }
            String sql = String.format(Locale.CHINA, "update %s set FILEPATH=? where MSGID=%d", tableName, msg.getMsgId());
            if (getWritableDb() != null)
                getWritableDb().execSQL(sql, new Object[]{msg.getFilePath()});
            else {

                return;
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // 填写服务器返回的附件ID、消息ID和阅读标记
    public void updateMessageFlags(String tableName, int where_id, long msgId, int attachId, int read_flag) {

        // Fills in server-assigned values on a row found by its local _id, normally the value
        // saveMessage returned. MSGID is overwritten here, so later MSGID-based lookups only find
        // the row after this call.
        try {

            ContentValues values = new ContentValues();
            values.put("MSGID", msgId);
            values.put("ATTACH_ID", attachId);
            values.put("FILEID", attachId);
            values.put("READ_FLAG", read_flag);
            // Errors are logged and swallowed. The caller gets no signal whether a row was
            // changed.
            getWritableDb().update(tableName, values, "_id=?",
                    new String[]{where_id + ""});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询公司信息
     */
    public Company queryCompany() {
        // Reads the COMPANY table. When several rows exist, the last one the cursor returns wins.
        // Returns null when the table is empty or the query fails.
        String[] columns = new String[]{"COMPANY_ID", "COMPANY_NAME"};
        Cursor cursor = null;
        Company company = null;
        try {
            cursor = getReadableDb().query("COMPANY", columns, "",
                    new String[]{}, null, null, null);
            while (cursor.moveToNext()) {
                company = new Company();
                company.setCompany_id(cursor.getInt(cursor
                        .getColumnIndex("COMPANY_ID")));
                company.setCompany_name(cursor.getString(cursor
                        .getColumnIndex("COMPANY_NAME")));

            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) cursor.close();
        }
        return company;

    }

    /**
     * 根据id查询部门
     */
    public Dept queryDept(int dept_id) {
        // Looks up one department by id. Returns null when none matches or on error, and the last
        // row wins if the id is duplicated.
        String[] columns = new String[]{"DEPT_ID", "DEPT_NAME", "PARENT_ID"};
        Cursor cursor = null;
        Dept dept = null;
        try {
            cursor = getReadableDb().query("DEPT", columns, "DEPT_ID=?",
                    new String[]{dept_id + ""}, null, null, null);
            while (cursor.moveToNext()) {
                dept = new Dept();
                dept.setDept_id(cursor.getInt(cursor.getColumnIndex("DEPT_ID")));
                dept.setDept_name(cursor.getString(cursor
                        .getColumnIndex("DEPT_NAME")));
                dept.setParent_id(cursor
                        .getInt(cursor.getColumnIndex("PARENT_ID")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return dept;
    }

    /**
     * 根据pid查询子部门
     */
    public List<Dept> queryChildDepts(int parent_id) {
        // Lists the direct children of a department, one level only. Returns an empty list when
        // there are none or on error.
        List<Dept> depts = new ArrayList<Dept>();
        String[] columns = new String[]{"DEPT_ID", "DEPT_NAME", "PARENT_ID"};
        Cursor cursor = null;
        Dept dept = null;
        try {
            cursor = getReadableDb().query("DEPT", columns, "PARENT_ID=?",
                    new String[]{parent_id + ""}, null, null, null);
            while (cursor.moveToNext()) {
                dept = new Dept();
                dept.setDept_id(cursor.getInt(cursor.getColumnIndex("DEPT_ID")));
                dept.setDept_name(cursor.getString(cursor
                        .getColumnIndex("DEPT_NAME")));
                dept.setParent_id(cursor
                        .getInt(cursor.getColumnIndex("PARENT_ID")));
                depts.add(dept);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<Dept>();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return depts;
    }

    /**
     * 获取所有部门
     */
    public ArrayList<Dept> queryAllDepts() {
        // Returns every department, with id, name and parent, in the order the database yields
        // them. The list is empty on error.
        ArrayList<Dept> depts = new ArrayList<Dept>();
        String[] columns = new String[]{"DEPT_ID", "DEPT_NAME", "PARENT_ID"};
        Cursor cursor = null;
        Dept dept = null;
        try {
            cursor = getReadableDb().query("DEPT", columns, "",
                    new String[]{}, null, null, null);
            while (cursor.moveToNext()) {
                dept = new Dept();
                dept.setDept_id(cursor.getInt(cursor.getColumnIndex("DEPT_ID")));
                dept.setDept_name(cursor.getString(cursor
                        .getColumnIndex("DEPT_NAME")));
                dept.setParent_id(cursor
                        .getInt(cursor.getColumnIndex("PARENT_ID")));
                depts.add(dept);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<Dept>();
        } finally {
            if (cursor != null) cursor.close();

        }
        return depts;
    }

    /**
     * 查询所有用户
     */
    public ArrayList<User> queryAllUsers() {
        long now = System.currentTimeMillis();
        ArrayList<User> users = new ArrayList<User>();
        User user;
        Cursor cursor = null;
        // COLLATE LOCALIZED uses the locale that getReadableDb sets, so names are sorted by
        // Chinese locale rules rather than by raw code points. Only the id and name are filled in
        // on each User.
        String sql = "select USER_ID,USER_NAME from USER ORDER BY USER_NAME COLLATE LOCALIZED ASC";
        try {
            cursor = getReadableDb().rawQuery(sql, null);
            while (cursor.moveToNext()) {
                user = new User();
                user.setUser_id(cursor
                        .getInt(cursor.getColumnIndex("USER_ID")));
                user.setUser_name(cursor.getString(cursor
                        .getColumnIndex("USER_NAME")));
                users.add(user);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<User>();
        } finally {
            if (cursor != null) cursor.close();

        }
        long time = System.currentTimeMillis() - now;
        Log.i(logTag, "查询耗时:->%d", time);
        return users;
    }

    /**
     * 根据id查询用户
     */
    public User queryUser(int user_id) {
        String[] columns = new String[]{"USER_ID", "USER_SEX", "DEPT_ID",
                "USER_PHONE", "USER_UID", "USER_NAME", "USER_QQ",
                "USER_TELEPHONE", "USER_EMAIL", "USER_SIGN", "USER_AVATAR"};
        Cursor cursor = null;
        User user = null;
        try {
            // Fetches the full profile of one user. Returns null when no row matches or on error.
            // USER_FUZHU and USER_FIRST_LETTER are not read.
            cursor = getReadableDb().query("USER", columns, "USER_ID=?",
                    new String[]{user_id + ""}, null, null, null);
            while (cursor.moveToNext()) {
                user = new User();
                user.setUser_id(cursor
                        .getInt(cursor.getColumnIndex("USER_ID")));
                user.setUser_sex(cursor.getInt(cursor
                        .getColumnIndex("USER_SEX")));
                user.setDept_id(cursor
                        .getInt(cursor.getColumnIndex("DEPT_ID")));
                user.setUser_phone(cursor.getString(cursor
                        .getColumnIndex("USER_PHONE")));
                user.setUser_uid(cursor.getString(cursor
                        .getColumnIndex("USER_UID")));
                user.setUser_name(cursor.getString(cursor
                        .getColumnIndex("USER_NAME")));
                user.setUser_qq(cursor.getString(cursor
                        .getColumnIndex("USER_QQ")));
                user.setUser_telephone(cursor.getString(cursor
                        .getColumnIndex("USER_TELEPHONE")));
                user.setUser_email(cursor.getString(cursor
                        .getColumnIndex("USER_EMAIL")));
                user.setUser_sign(cursor.getString(cursor
                        .getColumnIndex("USER_SIGN")));
                user.setUser_avatar(cursor.getString(cursor
                        .getColumnIndex("USER_AVATAR")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;

        } finally {
            if (cursor != null) cursor.close();

        }
        return user;
    }

    // 根据关键词搜索用户，允许列表不为空时只返回其中的用户
    public ArrayList<User> searchUsersFiltered(String keyWork) {
        long time = System.currentTimeMillis();
        User user;
        // Turns the keyword into a subsequence LIKE pattern: "abc" becomes "%a%b%c%", which also
        // matches "aXbYc". An empty keyword gives "%%", which matches every row with a non-null
        // value in a searched column.
        String[] spl = keyWork.split("");
        String result = "";
        for (String ch : spl) {
            result += "%" + ch;
        }
        String filter = result + "%";
        ArrayList<User> users = new ArrayList<User>();
        Cursor cursor = null;

        String sql = "select * from USER where USER_NAME LIKE ? or USER_UID LIKE ? or USER_FIRST_LETTER LIKE ?";

        // The allow list is a string, and a user passes when it contains the user's id in double
        // quotes. For ["12","40"], user 12 matches "\"12\"", and user 1 does not, because "\"1\""
        // is not a substring.
        String allowIds = BaseApplication.getLoginAllowIds();
        try {
            cursor = getReadableDb().rawQuery(sql, new String[]{filter, filter, filter});
            while (cursor.moveToNext()) {
                // An empty allow list or "[]" disables filtering, so every matched row is
                // returned.
                if (TextUtils.isEmpty(allowIds) || "[]".equals(allowIds)) {
                    user = new User();
                    user.setUser_id(cursor
                            .getInt(cursor.getColumnIndex("USER_ID")));
                    user.setUser_sex(cursor.getInt(cursor
                            .getColumnIndex("USER_SEX")));
                    user.setDept_id(cursor
                            .getInt(cursor.getColumnIndex("DEPT_ID")));
                    user.setUser_uid(cursor.getString(cursor
                            .getColumnIndex("USER_UID")));
                    user.setUser_name(cursor.getString(cursor
                            .getColumnIndex("USER_NAME")));
                    user.setUser_avatar(cursor.getString(cursor
                            .getColumnIndex("USER_AVATAR")));
                    users.add(user);
                } else {
                    int userId = cursor.getInt(cursor
                            .getColumnIndex("USER_ID"));
                    if (allowIds.contains("\"" + userId + "\"")) {
                        user = new User();
                        user.setUser_id(userId);
                        user.setUser_sex(cursor.getInt(cursor
                                .getColumnIndex("USER_SEX")));
                        user.setDept_id(cursor
                                .getInt(cursor.getColumnIndex("DEPT_ID")));
                        user.setUser_uid(cursor.getString(cursor
                                .getColumnIndex("USER_UID")));
                        user.setUser_name(cursor.getString(cursor
                                .getColumnIndex("USER_NAME")));
                        user.setUser_avatar(cursor.getString(cursor
                                .getColumnIndex("USER_AVATAR")));
                        users.add(user);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Unlike most list queries here, a failure returns null instead of an empty list, so
            // callers must check for null.
            return null;
        } finally {
            if (cursor != null) cursor.close();

        }
        time = System.currentTimeMillis() - time;
        System.out.println("keyWork耗时->" + time);
        return users;
    }


    /**
     * 根据关键词搜索用户
     */
    public ArrayList<User> searchUsers(String keyWork) {
        // Same subsequence match over name, uid and USER_FIRST_LETTER as searchUsersFiltered,
        // without the allow-list check. Returns null on error.
        long time = System.currentTimeMillis();
        User user;
        String[] spl = keyWork.split("");
        String result = "";
        for (String ch : spl) {
            result += "%" + ch;
        }
        String filter = result + "%";
        ArrayList<User> users = new ArrayList<User>();
        Cursor cursor = null;
        String sql = "select * from USER where USER_NAME LIKE ? or USER_UID LIKE ? or USER_FIRST_LETTER LIKE ?";

        try {
            cursor = getReadableDb().rawQuery(sql, new String[]{filter, filter, filter});
            while (cursor.moveToNext()) {
                user = new User();
                user.setUser_id(cursor
                        .getInt(cursor.getColumnIndex("USER_ID")));
                user.setUser_sex(cursor.getInt(cursor
                        .getColumnIndex("USER_SEX")));
                user.setDept_id(cursor
                        .getInt(cursor.getColumnIndex("DEPT_ID")));
                user.setUser_uid(cursor.getString(cursor
                        .getColumnIndex("USER_UID")));
                user.setUser_name(cursor.getString(cursor
                        .getColumnIndex("USER_NAME")));
                user.setUser_avatar(cursor.getString(cursor
                        .getColumnIndex("USER_AVATAR")));
                users.add(user);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) cursor.close();

        }
        time = System.currentTimeMillis() - time;
        System.out.println("keyWork耗时->" + time);
        return users;
    }

    // 向上最多拼接三级部门名称
    public String getDeptPath(int dept_id) {
        // Builds a path from up to three department names, walking from the given department up
        // through its parents. Each found name is put in front with a trailing slash. Departments
        // 5 "Sales" under 2 "East" under 1 "Corp" give "Corp/East/Sales/".
        StringBuilder deptPath = new StringBuilder();

        int dept = dept_id;

        String[] columns = new String[]{"PARENT_ID", "DEPT_NAME"};
        Cursor cursor = null;
        Dept temp = null;
        // The loop count caps the depth at three levels, so deeper ancestors are left out and a
        // cycle in PARENT_ID cannot loop forever.
        for (int i = 0; i < 3; i++) {
            try {
                cursor = getReadableDb().query("DEPT", columns, "DEPT_ID=?",
                        new String[]{dept + ""}, null, null, null);
                temp = null;
                while (cursor.moveToNext()) {
                    temp = new Dept();
                    temp.setParent_id(cursor.getInt(cursor
                            .getColumnIndex("PARENT_ID")));
                    temp.setDept_name(cursor.getString(cursor
                            .getColumnIndex("DEPT_NAME")));
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                if (cursor != null) cursor.close();
            }

            // A missing department ends the walk early and keeps whatever has been built so far.
            // An unknown starting id yields "".
            if (temp == null) {
                break;
            }
            dept = temp.getParent_id();

            // An empty name stops the walk. Names found earlier are kept, and this level adds
            // nothing.
            if (TextUtils.isEmpty(temp.getDept_name())) {
                return deptPath.toString();
            }
            deptPath.insert(0, "/");
            deptPath.insert(0, temp.getDept_name());
        }

        return deptPath.toString();
    }

    /**
     * 根据关键字查询部门
     */
    public ArrayList<Dept> searchDepts(String keyWork) {
        Dept dept;
        ArrayList<Dept> depts = new ArrayList<Dept>();
        // Same character-by-character LIKE pattern as the user search, applied to DEPT_NAME only.
        // Results carry only the id and name, and the list is empty on error.
        String[] spl = keyWork.split("");
        String result = "";
        for (String ch : spl) {
            result += "%" + ch;
        }
        String filter = result + "%";
        String[] columns = new String[]{"DEPT_ID", "DEPT_NAME"};
        Cursor cursor = null;
        try {
            cursor = getReadableDb().query("DEPT", columns,
                    "DEPT_NAME LIKE ?", new String[]{filter}, null, null,
                    null);
            while (cursor.moveToNext()) {
                dept = new Dept();
                dept.setDept_id(cursor
                        .getInt(cursor.getColumnIndex("DEPT_ID")));
                dept.setDept_name(cursor.getString(cursor
                        .getColumnIndex("DEPT_NAME")));
                depts.add(dept);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<Dept>();
        } finally {
            if (cursor != null) cursor.close();

        }
        return depts;
    }


    /**
     * 根据id查询主账户用户
     */
    public User queryMainUser(int user_id) {
        String[] columns = new String[]{"USER_ID", "USER_SEX", "DEPT_ID",
                "USER_PHONE", "USER_UID", "USER_NAME", "USER_QQ",
                "USER_TELEPHONE", "USER_EMAIL", "USER_SIGN", "USER_AVATAR"};
        Cursor cursor = null;
        User user = null;
        try {
            // Same as queryUser, but only rows whose USER_FUZHU is the text '0' match. That column
            // is written from getIsFuZhu in insertUsers.
            cursor = getReadableDb().query("USER", columns, "USER_ID=? AND USER_FUZHU =\'0\'",
                    new String[]{user_id + ""}, null, null, null);
            while (cursor.moveToNext()) {
                user = new User();
                user.setUser_id(cursor
                        .getInt(cursor.getColumnIndex("USER_ID")));
                user.setUser_sex(cursor.getInt(cursor
                        .getColumnIndex("USER_SEX")));
                user.setDept_id(cursor
                        .getInt(cursor.getColumnIndex("DEPT_ID")));
                user.setUser_phone(cursor.getString(cursor
                        .getColumnIndex("USER_PHONE")));
                user.setUser_uid(cursor.getString(cursor
                        .getColumnIndex("USER_UID")));
                user.setUser_name(cursor.getString(cursor
                        .getColumnIndex("USER_NAME")));
                user.setUser_qq(cursor.getString(cursor
                        .getColumnIndex("USER_QQ")));
                user.setUser_telephone(cursor.getString(cursor
                        .getColumnIndex("USER_TELEPHONE")));
                user.setUser_email(cursor.getString(cursor
                        .getColumnIndex("USER_EMAIL")));
                user.setUser_sign(cursor.getString(cursor
                        .getColumnIndex("USER_SIGN")));
                user.setUser_avatar(cursor.getString(cursor
                        .getColumnIndex("USER_AVATAR")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;

        } finally {
            if (cursor != null) cursor.close();

        }
        return user;
    }

    /**
     * 根据部门id获取用户
     */
    public List<User> queryUsersByDept(int dept_id) {
        // Returns the users of one department with id, sex, name and department only. The list is
        // empty when none match or on error.
        long time = System.currentTimeMillis();
        User user = null;
        String[] columns = new String[]{"USER_ID", "USER_SEX", "USER_NAME",
                "DEPT_ID"};
        List<User> users = new ArrayList<User>();
        Cursor cursor = null;
        try {
            cursor = getReadableDb().query("USER", columns, "DEPT_ID=?",
                    new String[]{dept_id + ""}, null, null, null);
            while (cursor.moveToNext()) {
                user = new User();
                user.setUser_id(cursor
                        .getInt(cursor.getColumnIndex("USER_ID")));
                user.setUser_sex(cursor.getInt(cursor
                        .getColumnIndex("USER_SEX")));
                user.setUser_name(cursor.getString(cursor
                        .getColumnIndex("USER_NAME")));
                user.setDept_id(cursor
                        .getInt(cursor.getColumnIndex("DEPT_ID")));
                users.add(user);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<User>();
        } finally {
            if (cursor != null) cursor.close();

        }
        time = System.currentTimeMillis() - time;
        System.out.println("耗时->" + time + "数据量->" + users.size());
        return users;
    }

    // 允许列表不为空时只返回其中的用户
    public List<User> queryUsersByDeptFiltered(int dept_id) {
        // Applies the same quoted-id allow list as searchUsersFiltered after the department query.
        // An empty allow list or "[]" returns the unfiltered list unchanged.
        List<User> users = queryUsersByDept(dept_id);
        List<User> loginAllowUsers = new ArrayList<User>();
        String allowIds = BaseApplication.getLoginAllowIds();
        if (TextUtils.isEmpty(allowIds) || "[]".equals(allowIds)) {
            return users;
        }
        for (int i = 0; i < users.size(); i++) {
            // Quoting the id makes it match a whole entry. "\"12\"" is found in ["12"], while
            // "\"1\"" is not.
            if (allowIds.contains("\"" + users.get(i).getUser_id() + "\"")) {
                loginAllowUsers.add(users.get(i));
            }
        }
        return loginAllowUsers;
    }

    /**
     * 保存通讯录
     */
    public void saveContacts(Company company, List<Dept> depts, List<User> users) {
        // Replaces the whole directory. The three tables are cleared first, outside any
        // transaction, and then the company, departments and users are inserted in separate
        // transactions. If one insert step fails, the earlier steps stay written, and the boolean
        // results are not checked.
        long start = System.currentTimeMillis();
        // 清除表
        getWritableDb().delete("USER", "", new String[]{});
        getWritableDb().delete("DEPT", "", new String[]{});
        getWritableDb().delete("COMPANY", "", new String[]{});
        // 插入新数据
        insertCompany(company);
        // Insert order matters only for readers: departments are present before users that refer
        // to them by DEPT_ID.
        insertDepts(depts);
        insertUsers(users);
        long end = System.currentTimeMillis();
        System.out.println(String.format(Locale.CHINA,
                "save databse start time ->%d,end time ->%d,time ->%d", start, end, end - start));
    }

    /**
     * Replaces the whole recent-session list in one transaction. Returns false and keeps the
     * existing list when the input is null or empty, when no writable database exists, or when any
     * insert throws.
     */
    public boolean saveRecentSessions(List<RecentSession> sessions) {

        if (sessions == null || sessions.size() <= 0) {

            return false;
        }

        try {
            if (getWritableDb() == null) {

                return false;
            }
            getWritableDb().beginTransaction();
            // The delete runs inside the transaction, so a failure while inserting rolls the old
            // rows back in as well.
            getWritableDb().delete("RECENTSESSION", null, null);
            for (RecentSession recentSession : sessions) {
                ContentValues values = new ContentValues();
                values.put("PACKTYPE", recentSession.getPackType());
                values.put("SESSIONID", recentSession.getSessionId());
                values.put("CONTENT", recentSession.getContent());
                values.put("TIME", recentSession.getTime());
                values.put("UNREADCOUNT", recentSession.getUnreadCount());
                getWritableDb().insert("RECENTSESSION", "UNKNOWN", values);
            }
            getWritableDb().setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {

            if (getWritableDb() != null) {
                getWritableDb().endTransaction();
            }


        }
        return true;
    }

    public List<RecentSession> loadRecentSessions() {
        List<RecentSession> results = new ArrayList<RecentSession>();
        Cursor cursor = null;
        try {
            // Sessions come back newest first by TIME. The list is empty on error.
            cursor = getReadableDb().rawQuery("select * from RECENTSESSION ORDER BY TIME DESC", null);
            while (cursor.moveToNext()) {
                RecentSession recentSession = new RecentSession();
                recentSession.setPackType(cursor.getShort(cursor.getColumnIndex("PACKTYPE")));
                recentSession.setSessionId(cursor.getInt(cursor.getColumnIndex("SESSIONID")));
                recentSession.setContent(cursor.getString(cursor.getColumnIndex("CONTENT")));
                recentSession.setTime(cursor.getInt(cursor.getColumnIndex("TIME")));
                recentSession.setUnreadCount(cursor.getInt(cursor.getColumnIndex("UNREADCOUNT")));
                results.add(recentSession);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<RecentSession>();
        } finally {
            if (cursor != null) cursor.close();

        }
        return results;
    }

    public boolean deleteMessage(String tableName, long msgId) {
        int rows = -1;
        try {
            rows = getWritableDb().delete(tableName, "MSGID=?",
                    new String[]{msgId + ""});

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // True whenever the delete ran, including when no row had that MSGID. Only an exception
        // returns false.
        return rows >= 0;
    }

    /**
     * 保存最近对话，先删除再插入
     */
    public void saveRecentSession(RecentSession s) {
        // An upsert keyed by pack type and session id: any existing row for the pair is deleted
        // and a fresh one is inserted in one transaction, so at most one row per pair is left.
        // Does nothing when no writable database exists.
        String sql = String.format(Locale.CHINA, "delete from RECENTSESSION where PACKTYPE = %d and SESSIONID = %d ", s.getPackType(), s.getSessionId());
        if (getWritableDb() == null) {
            return;
        }
        try {

            getWritableDb().beginTransaction();
            getWritableDb().execSQL(sql);

            ContentValues values = new ContentValues();
            values.put("PACKTYPE", s.getPackType());
            values.put("SESSIONID", s.getSessionId());
            values.put("CONTENT", s.getContent());
            values.put("TIME", s.getTime());
            values.put("UNREADCOUNT", s.getUnreadCount());
            getWritableDb().insert("RECENTSESSION", "UNKNOWN", values);
            getWritableDb().setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (getWritableDb() != null) {

                getWritableDb().endTransaction();
            }
        }
    }

    /**
     * Replaces the whole group list. Any exception, including one from createMessageTables, rolls back
     * and returns false.
     */
    public boolean saveGroups(List<Group> groups) {

        try {
            // Collects one message-table name per group while the list is rewritten, so the group
            // tables exist by the time the transaction commits.
            List<String> commonTableNames = new ArrayList<String>(groups.size());

            getWritableDb().beginTransaction();
            getWritableDb().delete("GROUPLIST", null, null);
            for (Group group : groups) {
                ContentValues values = new ContentValues();
                values.put("GROUP_NAME", group.getGroup_name());
                values.put("GROUP_SUB", group.getGroup_subject());
                values.put("TYPE", group.getType());
                values.put("GROUP_ID", group.getGroup_id());
                values.put("GROUP_NUM", group.getGroup_num());
                values.put("GROUP_UID", group.getGroup_uid());
                values.put("GROUP_USERNAME", group.getGroup_username());
                values.put("GROUP_CREATOR", group.getGroup_creator());
                // A table name is the group's type and id joined by an underscore, for example
                // type "im" and id 7 give "im_7".
                commonTableNames.add(String.format("%s_%s", group.getType(), group.getGroup_id())); // 收集各群聊天记录表名
                getWritableDb().insert("GROUPLIST", "unknown", values);
            }
            getHelper().createMessageTables(commonTableNames);
            getWritableDb().setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            getWritableDb().endTransaction();
        }
        return true;
    }

    public Group queryGroup(String tabelName) {
        String typeValue = "";
        int group_id = 0;
        // Splits a table name such as "IM_12" into type "im" and group id 12. A name without one
        // of the three prefixes queries id 0 with an empty type.
        if (tabelName.startsWith("IM_")) {
            group_id = Integer.valueOf(tabelName.replace("IM_", ""));
            typeValue = "im";
        } else if (tabelName.startsWith("DISC_")) {
            group_id = Integer.valueOf(tabelName.replace("DISC_", ""));
            typeValue = "disc";
        } else if (tabelName.startsWith("DEPT_")) {
            group_id = Integer.valueOf(tabelName.replace("DEPT_", ""));
            typeValue = "dept";
        }
        Group group = null;
        Cursor cursor = null;
        try {
            String sql = String
                    .format("select * from GROUPLIST where GROUP_ID=%s and TYPE='%s'",
                            group_id, typeValue);
            cursor = getReadableDb().rawQuery(sql, null);
            // Only the first matching row is used. Null is returned when nothing matches or on
            // error. GROUP_USERNAME is not read back.
            if (cursor.moveToNext()) {
                group = new Group();
                group.setGroup_id(cursor.getInt(cursor
                        .getColumnIndex("GROUP_ID")));
                group.setGroup_name(cursor.getString(cursor
                        .getColumnIndex("GROUP_NAME")));
                group.setGroup_num(cursor.getInt(cursor
                        .getColumnIndex("GROUP_NUM")));
                group.setGroup_subject(cursor.getString(cursor
                        .getColumnIndex("GROUP_SUB")));
                group.setGroup_uid(cursor.getString(cursor
                        .getColumnIndex("GROUP_UID")));
                group.setType(cursor.getString(cursor
                        .getColumnIndex("TYPE")));
                group.setGroup_creator(cursor.getInt(cursor
                        .getColumnIndex("GROUP_CREATOR")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) cursor.close();
        }
        return group;
    }

    public void close() {
        try {
            if (helper != null) {
                helper.close();
            }
            // Dropping the singleton makes the next getInstance() build a new manager, which has
            // no helper until open() is called.
            instance = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteUserMessage(int msgCategory, int packid, long msgId) {
        String tableName = "";
        // Only single-chat messages (category 1) are deleted, from table "USER_<packid>".
        // Categories 2, 3 and 4 return without changing anything.
        if (msgCategory == 1) {//单聊
            tableName = "USER_" + packid;
        } else if (msgCategory == 2) {
            return;
        } else if (msgCategory == 3) {
            return;
        } else if (msgCategory == 4) {
            return;
        }

        getWritableDb().delete(tableName, "MSGID=?", new String[]{msgId + ""});
    }

    /**
     * 向JPUSH表保存一条IN_ID
     */
    public void saveJpushId(int inid) {
        // Appends one IN_ID row. Duplicates are not checked, so the same id can be stored more
        // than once.
        try {

            getWritableDb().beginTransaction();
            ContentValues values = new ContentValues();
            values.put("IN_ID", inid);
            getWritableDb().insert("JPUSH", "unknown", values);
            getWritableDb().setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            getWritableDb().endTransaction();
        }
    }

    /**
     * 读取JPUSH表中所有IN_ID
     */
    public List<Integer> loadJpushIds() {
        // Returns every stored IN_ID in database order. Unlike the other reads, errors are not
        // caught here.
        List<Integer> inids = new ArrayList<Integer>();
        String sql = "select IN_ID from JPUSH";
        Cursor cursor = getReadableDb().rawQuery(sql, null);
        while (cursor.moveToNext()) {
            inids.add(cursor.getInt(cursor.getColumnIndex("IN_ID")));
        }
        cursor.close();

        return inids;
    }

    /**
     * 清空JPUSH表
     */
    public void clearJpushIds() {
        // Deletes every JPUSH row. An empty where clause matches all rows.
        getWritableDb().delete("JPUSH", "", new String[]{});

    }

    /**
     * 将指定消息标记为分割线
     */
    public void markMessageBorder(String tableName, long msgId) {
        // Sets BORDER to 1 on the row with that MSGID. loadMessages turns it into borderFlag 0,
        // the same value saveMessages gives the first message of a batch.
        try {
            String sql = String.format(Locale.CHINA, "update %s set BORDER= 1 where MSGID= %d", tableName, msgId);

            getWritableDb().execSQL(sql);

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空最近会话中保存的未阅数量
     */
    public void clearUnreadCount(int msgType, int packId) {
        // Zeroes the stored unread count for one session. The same pack type and session id pair
        // identifies the row in saveRecentSession.
        try {

            String sql = String
                    .format(Locale.CHINA,
                            "update RECENTSESSION set UNREADCOUNT=0 where PACKTYPE=%d AND SESSIONID=%d",
                            msgType, packId);
            getWritableDb().execSQL(sql);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void recreateGroupTable() {
        // Drops and rebuilds GROUPLIST with an empty schema. The plain DROP requires the table to
        // exist, and all saved groups are lost until saveGroups runs again.
        getWritableDb().execSQL("drop table GROUPLIST");
        String sql = "CREATE TABLE IF NOT EXISTS GROUPLIST (_id INTEGER PRIMARY KEY AUTOINCREMENT, GROUP_NAME TEXT, GROUP_SUB TEXT, TYPE TEXT, GROUP_ID INTEGER NOT NULL, GROUP_NUM INTEGER , GROUP_UID TEXT , GROUP_USERNAME TEXT, GROUP_CREATOR INTEGER );";
        getWritableDb().execSQL(sql);
    }


    /**
     * Creates USERREAD if missing, with the same columns that saveReadStates uses for its
     * per-table "_read" copies.
     */
    public void createUserReadTable() {
        String sql = "CREATE TABLE IF NOT EXISTS USERREAD(_id INTEGER PRIMARY KEY AUTOINCREMENT,USERID INTEGER,TYPE INTEGER,MAXREADID INTEGER)";
        getWritableDb().execSQL(sql);
    }

    /**
     * 保存用户的最大阅读消息id
     */
    public void saveUserMaxReadId(int userid, long readid) {
        try {
            getWritableDb().beginTransaction();
            // Keeps at most one TYPE 1 row per user: the old row is deleted and the new mark is
            // inserted in one transaction.
            getWritableDb()
                    .delete("USERREAD", "USERID=" + userid + " AND TYPE=1",
                            null);

            ContentValues values = new ContentValues();
            values.put("USERID", userid);
            values.put("MAXREADID", readid);
            values.put("TYPE", 1);
            getWritableDb().insert("USERREAD", "UNKNOW", values);
            getWritableDb().setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            getWritableDb().endTransaction();
        }
    }

    /**
     * 根据userid和type从USERREAD表中查询最大消息阅读id，没有记录时返回0
     */
    public long getUserMaxReadId(int userid, int type) {
        // Returns the first matching MAXREADID. Zero means either no row or a failed query.
        String sql = String.format(Locale.CHINA, "select MAXREADID from USERREAD where USERID=%d and TYPE=%d", userid, type);
        Cursor cursor = null;
        try {
            cursor = getReadableDb().rawQuery(sql, null);
            if (cursor.moveToNext()) {
                return cursor.getLong(cursor.getColumnIndex("MAXREADID"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return 0;
    }

    public void saveReadStates(String tableName, ArrayList<ReadState> states) {
        // Each conversation has its own read table, for example "USER_42" becomes "USER_42_read".
        // It is created if missing and then fully replaced by the given states, all tagged TYPE 0,
        // in one transaction.
        tableName = tableName + "_read";
        String sql = "CREATE TABLE IF NOT EXISTS "
                + tableName
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,USERID INTEGER,TYPE INTEGER,MAXREADID INTEGER)";
        try {
            getWritableDb().beginTransaction();
            getWritableDb().execSQL(sql);
            getWritableDb().delete(tableName, null, null);

            for (ReadState state : states) {
                ContentValues values = new ContentValues();
                values.put("USERID", state.getUserId());
                values.put("TYPE", 0);
                values.put("MAXREADID", state.getMaxReadId());
                getWritableDb().insert(tableName, "UNKNOW", values);
            }
            getWritableDb().setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            getWritableDb().endTransaction();

        }
    }

    /**
     * Plain substring match on GROUP_NAME. Unlike the user and department searches, the keyword is
     * not split into single characters. Returns null on error.
     */
    public ArrayList<Group> searchGroups(String target) {
        ArrayList<Group> groups = new ArrayList<Group>();
        Cursor cursor = null;
        String sql = "select * from GROUPLIST where GROUP_NAME LIKE ?";

        try {
            cursor = getReadableDb().rawQuery(sql, new String[]{"%" + target + "%"});
            while (cursor.moveToNext()) {
                Group group = new Group();
                group.setGroup_name(cursor.getString(cursor.getColumnIndex("GROUP_NAME")));
                group.setType(cursor.getString(cursor
                        .getColumnIndex("TYPE")));
                // Turns the stored type text into a numeric category string: "im" becomes "2", and
                // every other type, including null, becomes "3".
                if ("im".equals(group.getType())) {
                    group.setType("2");
                } else {
                    group.setType("3");
                }
                group.setGroup_id(cursor.getInt(cursor.getColumnIndex("GROUP_ID")));
                groups.add(group);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) cursor.close();

        }
        return groups;
    }
}
