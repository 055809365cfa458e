/*
 * Wraps the push-message SQLite table for insert, delete, update, count and query. The constructor
 * opens the database only when the file already exists as a regular file, ensures the table and
 * begins one transaction. Every method except query marks that transaction successful after its
 * work and ends it in a finally block. queryAll and queryByCondition also close the cursor and the
 * database, so this instance has no database after either. Failures are caught and become false, 0
 * or an empty or partial list instead of exceptions.
 */
package com.belretra.lizard.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.belretra.lizard.R;
import com.belretra.lizard.activity.bean.PushMessageBean;
import com.belretra.lizard.common.ConfigOptions;
import com.belretra.lizard.utils.DateUtils;
import com.belretra.lizard.utils.PushUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * MessageExternalDBManager ,本地数据库sql操作
 */
public class MessageExternalDBManager {
	/**
	 * Stays null if the file is absent or opening fails; queryAll and queryByCondition then return
	 * an empty list, and the write and count methods return false or 0.
	 */
	private SQLiteDatabase db;
	/**
	 * Holds the cursor from the most recent query; queryAll and queryByCondition close it, while
	 * query hands it to the caller.
	 */
	private Cursor cursor;

	public MessageExternalDBManager(Context context) {
		File file = null;
		try {
			file = PushUtils.CreateSubStorageFile(context,
					context.getString(R.string.sdcard_db_dir),
					ConfigOptions.getInstance().getMessageDbName(context));
			// Only an existing regular file is opened, so this class does not create the database
			// file; MessageExternalDBHelper.initDBManager opens or creates it.
			if (file != null && file.exists() && !file.isDirectory()) {
				db = SQLiteDatabase.openOrCreateDatabase(PushUtils
						.CreateSubStorageFile(context, context
								.getString(R.string.sdcard_db_dir), ConfigOptions
								.getInstance().getMessageDbName(context)), null);
				if (db != null) {
					MessageExternalDBHelper.onCreate(db);
				}
				// Begins the transaction that the next method marks successful and ends; ending
				// without the successful mark rolls the work back.
				db.beginTransaction();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * @param m_pushmessageBean
	 *            数据源
	 * @param nullColumnHack
	 *            当插入的数据为空时，空字段名的添加操作
	 * */
	public boolean insert(final PushMessageBean m_pushmessageBean,
			String nullColumnHack) {
		try {
			ContentValues values = new ContentValues();
			values.put("title", m_pushmessageBean.getTitle());
			values.put("description", m_pushmessageBean.getDescription());
			values.put("type", m_pushmessageBean.getType());
			values.put("pushType", m_pushmessageBean.getPushType());
			values.put("pushDate", m_pushmessageBean.getPushDate());
			values.put("storageTime", m_pushmessageBean.getStorageTime());
			values.put("isRead", m_pushmessageBean.getIsRead());
			values.put("isRead", m_pushmessageBean.getIsRead());
			// SQLiteDatabase.insert returns the new row id or -1 on error, so a positive id counts
			// as success.
			boolean insterFalg = (db.insert(MessageExternalDBHelper.TABLE_NAME,
					nullColumnHack, values) > 0);
			// Reached only when insert did not throw, so the finally block commits the row.
			db.setTransactionSuccessful();
			return insterFalg;
		} catch (Exception e) {
			return false;
		} finally {
			// Runs on both paths; if an exception skipped setTransactionSuccessful, the insert is
			// rolled back.
			this.endTransaction();
		}
	}

	/**
	 * @param whereClause
	 *            删除条件（如：条件为"id=?"，那么这个字符串里面若不带"id="，就会报错）
	 * @param whereArgs
	 *            删除条件对应值
	 * */
	public boolean delete(String whereClause, String[] whereArgs) {

		try {
			// whereClause and whereArgs pass straight through; a null clause deletes every row,
			// and the returned count of removed rows decides the result.
			int i = db.delete(MessageExternalDBHelper.TABLE_NAME, whereClause,
					whereArgs);
			boolean deleteFalg = (i > 0);
			db.setTransactionSuccessful();
			return deleteFalg;
		} catch (Exception e) {
			return false;
		} finally {
			this.endTransaction();
		}
	}

	/**
	 * @param m_pushmessageBean
	 *            ：更新数据
	 * @param updateWhere
	 *            更新条件
	 * @param whereArgs
	 *            更新条件对应值
	 * */
	public boolean update(final PushMessageBean m_pushmessageBean,
			String updateWhere, String[] whereArgs) {
		try {
			ContentValues values = new ContentValues();
			values.put("title", m_pushmessageBean.getTitle());
			values.put("description", m_pushmessageBean.getDescription());
			values.put("type", m_pushmessageBean.getType());
			values.put("pushType", m_pushmessageBean.getPushType());
			values.put("pushDate", m_pushmessageBean.getPushDate());
			values.put("isRead", m_pushmessageBean.getIsRead());
			values.put("storageTime", m_pushmessageBean.getStorageTime());
			int i = db.update(MessageExternalDBHelper.TABLE_NAME, values,
					updateWhere, whereArgs);
			// False both when no row matched and when an exception occurred.
			boolean upFalg = (i > 0);
			db.setTransactionSuccessful();

			return upFalg;
		} catch (Exception e) {
			return false;
		} finally {
			this.endTransaction();
		}
	}

	/**
	 * @param distinct
	 *            表示是否去除复查询数据（即是否查询出来的数据每行都需要唯一，即不含相同行）
	 * @param columns
	 *            查询字段
	 * @param selection
	 *            查询条件
	 * @param selectionArgs
	 *            查询条件对应值
	 * @param groupBy
	 *            分组条件，这里可查询分组数据
	 * @param having
	 *            在数据使用groupBy进行分组后，添加一个条件筛选，去掉不符合条件的分组数据，与where有些像
	 * @param orderBy
	 *            排序字段
	 * @param limit
	 *            分页查询
	 * */
	public Cursor query(boolean distinct, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit) {

		// No transaction handling or exception catch here; the caller owns the returned cursor,
		// which is also stored in the cursor field.
		cursor = db.query(distinct, MessageExternalDBHelper.TABLE_NAME,
				columns, selection, selectionArgs, groupBy, having, orderBy,
				limit);

		return cursor;
	}

	/**
	 * @param select
	 *            列名
	 * @param data
	 *            匹配值
	 */
	public int queryNoticeNumber(String select, String data) {
		int number = 0;
		try {
			// The column name is inserted as text and only the value is bound, e.g. select
			// "isRead" and data "0" give the selection isRead=? with argument "0".
			cursor = db.query(false,
					MessageExternalDBHelper.TABLE_NAME,
					null,
					new StringBuilder().append(select).append("=?").toString(),
					new String[] { data }, null, null, null, null);
			// The number of matching rows is the result; 0 is returned if anything throws first.
			number = cursor.getCount();
			db.setTransactionSuccessful();
			return number;
		} catch (Exception e) {
			return number;
		} finally {
			this.endTransaction();
		}

	}
	
	/**
	 * @category 删除指定天数之前存储的数据
	 * @param someDay 天数
	 */
	public boolean deleteBeforeSomeDayData(int someDay){
		try {
			Log.e("deleteBeforeTheLastWeekTimeData", "now:"+DateUtils.getTimeBeforeSomeDay(someDay));
			// The cutoff from DateUtils.getTimeBeforeSomeDay is bound as a string and compared
			// with storageTime; the result is true only when at least one row was removed.
			int i = db.delete(MessageExternalDBHelper.TABLE_NAME,
					"storageTime < ?",
					new String[]{String.valueOf(DateUtils.getTimeBeforeSomeDay(someDay))});
			boolean deleteFalg=(i>0);
			db.setTransactionSuccessful();
			return deleteFalg;
		} catch (Exception e) {
			return false;
		}finally{
			this.endTransaction();
		}
	}
	
	/**
	 * @category 查询全部
	 * @return
	 */
	public ArrayList<PushMessageBean> queryAll() {
		ArrayList<PushMessageBean> mPushMessagesList = new ArrayList<PushMessageBean>();
		try {
			// With no database the try block ends at once, and the empty list is returned after
			// the finally block.
			if(db!=null){
				String	sql = "select * from "+ MessageExternalDBHelper.TABLE_NAME;
			cursor = db.rawQuery(sql, null);
				int len = cursor.getColumnCount();
				PushMessageBean m_memberBean = null;
				// Each row becomes one bean; columns are matched by name, so their order does not
				// matter and unmatched ones such as _id are skipped.
				while (cursor.moveToNext()) {
					String title = null,description = null, type=null, pushType=null,pushDate=null,isRead=null,storageTime=null;
					for (int i = 0; i < len; i++) {
						String cols_name = cursor.getColumnName(i);
						String cols_values = cursor.getString(cursor
								.getColumnIndex(cols_name));
						Log.e("--->", cols_name +":"+cols_values);
						if(cols_name.equals("title")){
							title = cols_values;
						}
						if(cols_name.equals("description")){
							description = cols_values;
						}
						if(cols_name.equals("type")){
							type = cols_values;
						}
						if(cols_name.equals("pushType")){
							pushType = cols_values;
						}
						if(cols_name.equals("pushDate")){
							pushDate = cols_values;
						}
						if(cols_name.equals("isRead")){
							isRead = cols_values;
						}
						if(cols_name.equals("storageTime")){
							storageTime = cols_values;
						}
					}
					m_memberBean = new PushMessageBean(title,description,type,pushType,pushDate,isRead,storageTime);
					mPushMessagesList.add(m_memberBean);
				}
				db.setTransactionSuccessful();
				return mPushMessagesList;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return mPushMessagesList;
		} finally {
			// Ends the transaction, closes the cursor, then closes the database and nulls db, so
			// later calls on this instance find no database.
			this.endTransaction();
			this.clscursor(cursor);
			this.closedb();
		}
		return mPushMessagesList;
	}	
		
	/**
	 * @category 依据条件查询
	 * @return
	 */
	public ArrayList<PushMessageBean> queryByCondition(String name,
			String slectByWord) {
		ArrayList<PushMessageBean> mPushMessagesList = new ArrayList<PushMessageBean>();
		try {
			// name is placed into the SQL as a column, while the search word is bound and wrapped
			// in % for a substring match, e.g. "title" and "sale" give title like '%sale%'.
			String sql = "select * from "+ MessageExternalDBHelper.TABLE_NAME+" where "+name+" like ?";
			cursor = db.rawQuery(sql, new String[] { "%" + slectByWord + "%" });
			int len = cursor.getColumnCount();
			PushMessageBean m_PushMessageBean = null;
			while (cursor.moveToNext()) {
				String title = null,description = null, type=null, pushType=null,pushDate=null,isRead=null,storageTime=null;
				for (int i = 0; i < len; i++) {
					String cols_name = cursor.getColumnName(i);
					String cols_values = cursor.getString(cursor
							.getColumnIndex(cols_name));
					Log.e("--->", cols_name +":"+cols_values);
					if(cols_name.equals("title")){
						title = cols_values;
					}
					if(cols_name.equals("description")){
						description = cols_values;
					}
					if(cols_name.equals("type")){
						type = cols_values;
					}
					if(cols_name.equals("pushType")){
						pushType = cols_values;
					}
					if(cols_name.equals("pushDate")){
						pushDate = cols_values;
					}
					if(cols_name.equals("isRead")){
						isRead = cols_values;
					}
					if(cols_name.equals("storageTime")){
						storageTime = cols_values;
					}
				}
				m_PushMessageBean = new PushMessageBean(title,description,type,pushType,pushDate,isRead,storageTime);
				mPushMessagesList.add(m_PushMessageBean);
			}
			db.setTransactionSuccessful();
			return mPushMessagesList;
		} catch (Exception e) {
			e.printStackTrace();
			return mPushMessagesList;
		} finally {
			this.endTransaction();
			this.clscursor(cursor);
			this.closedb();
		}
	}

	/**
	 * @category 结束事务
	 * */
	public void endTransaction() {
		// The null check lets every method reach its finally block even when opening failed.
		if (db != null) {
			db.endTransaction();
		}
	}

	/**
	 * @category 关闭数据库
	 * */
	public void closedb() {
		if (db != null) {
			db.close();
			// Clearing db makes later endTransaction and closedb calls do nothing.
			db = null;
		}
	}

	/**
	 * @category 关闭游标
	 * */
	public void clscursor(Cursor... cursor) {
		// Varargs allow several cursors to be closed in one call; null entries are skipped.
		for (Cursor c : cursor) {
			if (c != null) {
				c.close();
			}
		}
	}
}
