/*
 * Opens or creates the push-message database file at the storage path built from a resource
 * directory and the configured database name, then makes sure the pushmessage table exists.
 * onCreate is static so MessageExternalDBManager reuses the same schema.
 */
package com.belretra.lizard.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.belretra.lizard.R;
import com.belretra.lizard.common.ConfigOptions;
import com.belretra.lizard.utils.PushUtils;

/**
 * MessageExternalDBHelper ,推送消息数据库建表
 */
public class MessageExternalDBHelper {
	private SQLiteDatabase database;
	public static final String TABLE_NAME = "pushmessage";

	/**
	 * Any failure while opening or creating is swallowed, and database then keeps its previous
	 * value.
	 */
	public void initDBManager(Context mContext,String userid) {
		// 创建或者打开数据库文件(若不存在则新建)
		try {
			database = SQLiteDatabase.openOrCreateDatabase(
					PushUtils.CreateSubStorageFile(
							mContext,
							mContext.getString(R.string.sdcard_db_dir),
							ConfigOptions.getInstance()
									.getMessageDbName(mContext)), null);
			onCreate(database);
		} catch (Exception e) {
		}
	}

	public static void onCreate(SQLiteDatabase db) {
		StringBuffer sql = new StringBuffer();
		// "if not exists" makes repeated calls harmless; _id is an integer primary key, so SQLite
		// assigns it when an insert omits it.
		sql.append("create table if not exists ").append(TABLE_NAME)
				.append("(").append("_id integer primary key , ")
				.append("title varchar(20),").append("description varchar(10000),")
				.append("type varchar(20),").append("pushType varchar(20),")
				.append("isRead varchar(20),")
				.append("storageTime varchar(20),").append("pushDate datatime").append(")");
		db.execSQL(sql.toString());
	}
}
