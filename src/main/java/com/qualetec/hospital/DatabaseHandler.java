/*
 * Keeps a local SQLite store of contacts and of chat messages between a user and a doctor.
 * SQLiteOpenHelper creates both tables on the first open through onCreate, and each public method
 * then opens the database itself and runs one insert, update, query or delete. Most methods close
 * the database before returning. Contact rows hold name, phone number, email and an invitation
 * flag. Chat rows hold file, message, sender, date and time data plus a user id and a doctor id,
 * and getChatHistory filters on those two ids. Every method reassigns the shared db field before
 * using it.
 */
package com.qualetec.hospital;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bean.ContactlistBean;
import com.bean.VideoChatBean;

import java.util.ArrayList;

public class DatabaseHandler extends SQLiteOpenHelper
{
	/**
	 * Database file name and schema version passed to SQLiteOpenHelper; raising the version makes
	 * onUpgrade run on the next open.
	 */
	private static final String DATABASE_NAME = "OyeHelpcontactsManager";
	
	private static final int DATABASE_VERSION = 1;
	
	// Table names
	private static final String TABLE_CONTACTS = "OyeHelpcontactsList";
	private static final String TABLE_ChatHistory = "QualeTecChatHistory";
	
	// Table Columns names
	private static final String KEY_ID = "id";
	private static final String KEY_NAME = "name";
	private static final String KEY_PH_NO = "phone_number";
	private static final String KEY_Email = "email";
	private static final String KEY_isSendInvitation = "issendinvitation";
	/**
	 * Chat-history column names; they are instance fields, not constants, but nothing here assigns
	 * them again.
	 */
	private String KEY_FileName = "filename";
	private String KEY_Time = "time";
	private String KEY_date = "date";
	private String KEY_type = "type";
	private String KEY_Message = "chatmessage";
	private String KEY_filePath = "filepath";
	private String KEY_FileType = "filetype";
	private String KEY_MessageSenderName = "messagesendername";
	private String KEY_SendReportCheck = "sendreportcheck";
	private String KEY_ChatMessageType = "chatmessagetype";
	private String KEY_firstTimeSendImage = "firsttimesendimage";
	private String KEY_UserId = "userid";
	private String KEY_DoctorId = "doctorid";
	/**
	 * Reassigned by each method from getWritableDatabase or getReadableDatabase, and also set in
	 * onCreate.
	 */
	private SQLiteDatabase db;
	
	public DatabaseHandler(Context context) 
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		// The contacts table has the autoincrement id in column 0, then name, phone number, email
		// and invitation flag in columns 1 to 4. getContaclist reads by these positions, so the
		// column order must not change.
		String CREATE_CONTACTS_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_CONTACTS + "("
				+ KEY_ID + " integer primary key autoincrement ," + KEY_NAME + " varchar(110)," + KEY_PH_NO + " varchar(18),"
				+ KEY_Email + " varchar(100),"
				+ KEY_isSendInvitation + " varchar(5)"+ ")";
		db.execSQL(CREATE_CONTACTS_TABLE);
		// Chat rows store the two boolean flags as integer 0 or 1 and the message type as an
		// integer. The user and doctor ids are text columns, so getChatHistory compares them as
		// strings.
		String CREATE_ChatINdividual_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_ChatHistory + "("	+ KEY_ID + " integer primary key autoincrement ," + KEY_UserId + " varchar(10)," 
				+ KEY_DoctorId + " varchar(10)," +  KEY_ChatMessageType + " integer," + KEY_firstTimeSendImage + " integer," + KEY_SendReportCheck + " integer," + KEY_MessageSenderName + " varchar(100)," +  KEY_FileType + " varchar(10)," + KEY_filePath + " text,"
				+ KEY_Message + " text," + KEY_type + " varchar(10)," + KEY_date+ " text," + KEY_Time+ " varchar(10)," + KEY_FileName + " text" + ")";
				
		
		db.execSQL(CREATE_ChatINdividual_TABLE);
		this.db = db;
	}

	/**
	 * Drops the contacts table and reruns onCreate; because of CREATE IF NOT EXISTS, the chat
	 * table is left as it is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACTS);

		// Create tables again
		onCreate(db);
	}
	
	/**
	 * Inserts one contact, leaving out a null name, number or email so those columns stay NULL;
	 * the invitation flag is always put. An insert that fails or is ignored returns -1 instead of
	 * throwing, so the result is false then and true for any new row id above 0.
	 */
	@SuppressLint({ "DefaultLocale", "SdCardPath" }) public boolean insertContactList(ContactlistBean bean)
	{
		boolean saveinfo = true;
		long result = 0;
		ContentValues values = null;
		db = this.getWritableDatabase();
		values = new ContentValues();
		if (bean.getContactName() != null) 
		{
			values.put(KEY_NAME, bean.getContactName());
		}
		if (bean.getContactNumber() != null) 
		{
			values.put(KEY_PH_NO, bean.getContactNumber());
		}
		if (bean.geteMailId() != null) 
		{
			values.put(KEY_Email, bean.geteMailId());
		}

		values.put(KEY_isSendInvitation, bean.getSnedInvitation());

		result = db.insertWithOnConflict(TABLE_CONTACTS, null, values,SQLiteDatabase.CONFLICT_IGNORE);

		db.close();

		if (result > 0)
			saveinfo = true;
		else
			saveinfo = false;

		return saveinfo;
	}
	
	/**
	 * Reads every contact row and maps columns 1 to 4 into beans, skipping the id. An empty table
	 * gives an empty list, never null.
	 */
	@SuppressLint({ "DefaultLocale", "SdCardPath" }) 
	public ArrayList<ContactlistBean> getContaclist()
	{
		ArrayList<ContactlistBean> viwedreportArray = new ArrayList<ContactlistBean>();

		Cursor cursor = null;
		ContactlistBean beanalarm = null;
		
		db = this.getReadableDatabase();
		
		String qdate = "SELECT * FROM " + TABLE_CONTACTS ;
		
		cursor = db.rawQuery(qdate, null);
		
		while (cursor.moveToNext()) 
		{
			beanalarm = new ContactlistBean();
			beanalarm.setContactName(cursor.getString(1));
			beanalarm.setContactNumber(cursor.getString(2));
			beanalarm.seteMailId(cursor.getString(3));
			beanalarm.setSnedInvitation(cursor.getString(4));
			
			viwedreportArray.add(beanalarm);
		}
		
		cursor.close();

		db.close();
		
		return viwedreportArray;
		
	}
	
	/**
	 * Overwrites every row whose phone number equals the bean's number with the bean's non-null
	 * fields and its invitation flag. Returns true however many rows db.update matched, zero
	 * included.
	 */
	@SuppressLint({ "DefaultLocale", "SdCardPath" }) public boolean updateContactDetailFounNumber(ContactlistBean beanprofiledetail)
	{
		ContentValues values = null;

		db = this.getReadableDatabase();

		values = new ContentValues();
		if (beanprofiledetail.getContactName() != null) 
		{
			values.put(KEY_NAME, beanprofiledetail.getContactName());
		}
		if (beanprofiledetail.getContactNumber() != null) 
		{
			values.put(KEY_PH_NO, beanprofiledetail.getContactNumber());
		}
		if (beanprofiledetail.geteMailId() != null) 
		{
			values.put(KEY_Email, beanprofiledetail.geteMailId());
		}

		values.put(KEY_isSendInvitation, beanprofiledetail.getSnedInvitation());
		
		db.update(TABLE_CONTACTS, values,KEY_PH_NO + "= ? ",new String[] { beanprofiledetail.getContactNumber() });
		
		return true;
	}
	
	/**
	 * Same as the phone-number update, but matches rows by the bean's email, so this is the path
	 * that can change a stored phone number.
	 */
	@SuppressLint({ "DefaultLocale", "SdCardPath" }) public boolean updateContactDetailFounEmail(ContactlistBean beanprofiledetail)
	{
		ContentValues values = null;

		db = this.getReadableDatabase();

		values = new ContentValues();
		if (beanprofiledetail.getContactName() != null) 
		{
			values.put(KEY_NAME, beanprofiledetail.getContactName());
		}
		if (beanprofiledetail.getContactNumber() != null) 
		{
			values.put(KEY_PH_NO, beanprofiledetail.getContactNumber());
		}
		if (beanprofiledetail.geteMailId() != null) 
		{
			values.put(KEY_Email, beanprofiledetail.geteMailId());
		}

		values.put(KEY_isSendInvitation, beanprofiledetail.getSnedInvitation());
		
		db.update(TABLE_CONTACTS, values,KEY_Email + "= ? ",new String[] { beanprofiledetail.geteMailId() });
		
		return true;
	}
	
	/**
	 * Inserts the contact only if no row already has its phone number. For example, saving
	 * 555-0100 twice stores one row, and the second call returns false. True means the number was
	 * new and the insert was issued.
	 */
	public boolean saveUser(ContactlistBean bean)
	{
		Cursor cursor = null;
		
		db = this.getWritableDatabase();
		
		String searchQuery = "SELECT * FROM " + TABLE_CONTACTS + " WHERE " + KEY_PH_NO + " = ?";
		
		cursor = db.rawQuery(searchQuery, new String[] {bean.getContactNumber()});
		
		// A cursor with a first row means the number is already stored.
		if( cursor!= null && cursor.moveToFirst())
		{
			// Number already stored
			cursor.close();
			db.close();
			return false;
		}
		else
		{
			ContentValues values = new ContentValues();
			
			if (bean.getContactName() != null) 
			{
				values.put(KEY_NAME, bean.getContactName());
			}
			if (bean.getContactNumber() != null) 
			{
				values.put(KEY_PH_NO, bean.getContactNumber());
			}
			if (bean.geteMailId() != null) 
			{
				values.put(KEY_Email, bean.geteMailId());
			}

			values.put(KEY_isSendInvitation, bean.getSnedInvitation());
			
			
			
			db.insert(TABLE_CONTACTS, null,values);
			
			cursor.close();

			db.close();
			
			return true;
		}
		
		
		
	}
	
	/**
	 * Empties the contacts table; the chat history is not touched.
	 */
	@SuppressLint({ "DefaultLocale", "SdCardPath" }) 
	public void deleteall()
	{
		db = this.getWritableDatabase();
		String temp = "delete from " + TABLE_CONTACTS;
		db.execSQL(temp);
		db.close();
	}
	
	/**
	 * Writes one chat row. Null text fields stay NULL, the two boolean flags become 1 or 0, and
	 * the message type is stored as given. Returns true when db.insert gives a row id above 0 and
	 * false on its -1 error result.
	 */
	@SuppressLint({ "DefaultLocale", "SdCardPath" }) public boolean insertChatMessage(VideoChatBean bean)
	{
		boolean saveinfo = true;
		long result = 0;
		ContentValues values = null;
		
		db = this.getWritableDatabase();
		values = new ContentValues();
		
		if (bean.getFileName() != null) 
		{
			values.put(KEY_FileName, bean.getFileName());
		}
		if (bean.getTime() != null) 
		{
			values.put(KEY_Time, bean.getTime());
		}
		
		if (bean.getDate() != null) 
		{
			values.put(KEY_date, bean.getDate());
		}
		
		if (bean.getType() != null) 
		{
			values.put(KEY_type, bean.getType());
		}
		
		if (bean.getMessage() != null) 
		{
			values.put(KEY_Message, bean.getMessage());
		}
		
		if (bean.getFilePath() != null) 
		{
			values.put(KEY_filePath, bean.getFilePath());
		}
		
		if (bean.getFileType() != null) 
		{
			values.put(KEY_FileType, bean.getFileType());
		}
		
		if (bean.getMessageSenderName() != null) 
		{
			values.put(KEY_MessageSenderName, bean.getMessageSenderName());
		}
		
		if (bean.isSendReportCheck()) 
		{
			values.put(KEY_SendReportCheck, 1);
		} 
		else 
		{
			values.put(KEY_SendReportCheck, 0);
		}
		
		values.put(KEY_ChatMessageType, bean.getChatMessageType());

		if (bean.isFirstTimeSendImage()) 
		{
			values.put(KEY_firstTimeSendImage, 1);
		} 
		else 
		{
			values.put(KEY_firstTimeSendImage, 0);
		}
		
		// User and doctor ids are stored for every row, as getChatHistory filters on them.
		if (bean.getUserId() != null) 
		{
			values.put(KEY_UserId, bean.getUserId());
		}
		if (bean.getDoctorId() != null) 
		{
			values.put(KEY_DoctorId, bean.getDoctorId());
		}

		result = db.insert(TABLE_ChatHistory, null, values);

		db.close();

		if (result > 0)
			saveinfo = true;
		else
			saveinfo = false;

		return saveinfo;
	}
	
	/**
	 * Returns the messages stored for one user and doctor pair, in whatever order SQLite yields
	 * them since no ORDER BY is given. A pair with no rows gives an empty list.
	 */
	@SuppressLint({ "DefaultLocale", "SdCardPath" }) 
	public ArrayList<VideoChatBean> getChatHistory(String userid, String doctorid)
	{
		String where_condition[] = { userid, doctorid};
		ArrayList<VideoChatBean> viwedreportArray = new ArrayList<VideoChatBean>();

		Cursor cursor = null;
		VideoChatBean beanalarm = null;
		
		db = this.getReadableDatabase();
		
		// This column order fixes the cursor indexes used below: id is 0 and skipped, and user id
		// at 1 through file name at 13 follow. A column added in the middle would shift every
		// later index.
		String[] columns = new String[] {"id",KEY_UserId,KEY_DoctorId,KEY_ChatMessageType,KEY_firstTimeSendImage,KEY_SendReportCheck,KEY_MessageSenderName,KEY_FileType,
				KEY_filePath,KEY_Message,KEY_type,KEY_date,KEY_Time,KEY_FileName};
		String selection = KEY_UserId + "=? AND " + KEY_DoctorId + "=?";
		
		String[] selectionArgs = where_condition;
		
		cursor = db.query(TABLE_ChatHistory, columns, selection, selectionArgs, null, null, null);
		
		while (cursor.moveToNext()) 
		{
			beanalarm = new VideoChatBean();

			beanalarm.setUserId(cursor.getString(1));
			beanalarm.setDoctorId(cursor.getString(2));
			beanalarm.setChatMessageType(cursor.getInt(3));

			// Any stored value other than 1 reads as false, so 0 and NULL, which getInt returns as
			// 0, both map to false.
			if(cursor.getInt(4) == 1)
			{
				beanalarm.setFirstTimeSendImage(true);
			}
			else
			{
				beanalarm.setFirstTimeSendImage(false);
			}
			
			if(cursor.getInt(5) == 1)
			{
				beanalarm.setSendReportCheck(true);
			}
			else
			{
				beanalarm.setSendReportCheck(false);
			}

			beanalarm.setMessageSenderName(cursor.getString(6));
			beanalarm.setFileType(cursor.getString(7));
			beanalarm.setFilePath(cursor.getString(8));
			beanalarm.setMessage(cursor.getString(9));
			beanalarm.setType(cursor.getString(10));
			beanalarm.setDate(cursor.getString(11));
			beanalarm.setTime(cursor.getString(12));
			beanalarm.setFileName(cursor.getString(13));

			viwedreportArray.add(beanalarm);
		}
		
		cursor.close();

		db.close();
		
		return viwedreportArray;
		
	}
}
