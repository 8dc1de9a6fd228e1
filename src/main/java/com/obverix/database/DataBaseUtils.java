package com.obverix.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * This is a Androids SQLite3 Database helper class.
 * It Helps to create table in database
 * 
 */
public class DataBaseUtils{

	protected static final String TAG =  DataBaseUtils.class.getCanonicalName();

	private  String mDataBaseName;
	private int mDataBaseVersion;
	private Context mContext;
	private DataBaseHelper mDataBaseOpenHelper;
	private SQLiteDatabase mSQLiteDatabase;

	public static String DATABASE_NAME = null;

	public static int DATABASE_VERSION = 2;

	public static final String KEY_ROWID = "_id";

	public static String[][] CreateTableStatement = null;

	public static class VersionUtils
	{
		public static int getVersionCode(Context ctx) throws PackageManager.NameNotFoundException
		{
			PackageManager manager = ctx.getPackageManager() ;
			PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
			return info.versionCode;
		}
	}

	public DataBaseUtils(Context ctx)
	{
		this.mContext =ctx;
	}

	public DataBaseUtils(Context ctx, String dataBaseName, String[][] createTableSt)
	{
		this(ctx);
		try {
			createDatabase(dataBaseName, createTableSt);
		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
		}
	}

	@Override
	protected void finalize() throws Throwable {
		this.close();
		super.finalize();
	}

	public void createDatabase(String dataBaseName, String[][] createTableSt) throws PackageManager.NameNotFoundException
	{
		boolean dbExist = checkDataBase(dataBaseName);
		// Stored statically so open() can build a helper with the same table list when none was
		// made here, since the existing-database branch never builds one.
		CreateTableStatement = createTableSt;
		if (dbExist) {

			open(dataBaseName);
			// tables that already exist make CREATE TABLE fail; those errors are ignored
			for(String[] st : createTableSt)
			{
				try{
					mSQLiteDatabase.execSQL(String.format("CREATE TABLE %s(%s)", st[0], st[1]));
				}
				catch (SQLException e) {
					e.printStackTrace();
				}
				
			}
			this.close();
		} else {

			this.mDataBaseName = dataBaseName;
			// The database version follows the app's versionCode, so every app update raises it
			// and runs onUpgrade, which drops and recreates the listed tables.
			this.mDataBaseVersion = VersionUtils.getVersionCode(mContext);
			DATABASE_NAME = dataBaseName;
			DATABASE_VERSION = mDataBaseVersion;
			// The helper only creates or upgrades the file on the first getWritableDatabase call,
			// so open() is called right away to force onCreate or onUpgrade now, and the handle is
			// closed again.
			mDataBaseOpenHelper = new DataBaseHelper(
					this.mContext,
					this.mDataBaseName,
					this.mDataBaseVersion,
					createTableSt);

			open(dataBaseName);
			this.close();
		}
	}

	/**
	 * Compares against the names from Context.databaseList(), so the name must match the file name
	 * exactly, including case.
	 */
	private boolean checkDataBase(String dataBaseName) {
		boolean exist = false;

		String[] checkDB;
		checkDB = mContext.databaseList();

		for(String name : checkDB){
			if(name.equals(dataBaseName))
			{
				exist = true;
				Log.e(TAG+":checkDatabase", "Database exist");
				break;
			}

		}
		if(!exist)
		{
			Log.e(TAG+":checkDatabase", "Database doesn't exist");
		}
		return exist;
	}

	static class DataBaseHelper extends SQLiteOpenHelper{

		private final String[][] mCreateTableSt;
		boolean mFreshDataBase;

		DataBaseHelper(Context context, String dataBaseName, int dataBaseVersion, String[][] createTableSt)
		{
			super(context, dataBaseName, null, dataBaseVersion);
			mCreateTableSt=createTableSt;
		}

		/**
		 * @return the mFreshDataBase
		 */
		private boolean isFreshDataBase() {
			return mFreshDataBase;
		}

		/**
		 * Stops at the first CREATE TABLE that fails and returns false; tables earlier in the list
		 * stay created. mFreshDataBase is set before any statement runs, so it is true even when
		 * creation fails.
		 */
		private boolean createDataBase(SQLiteDatabase db)
		{
			mFreshDataBase = true;
			if(mCreateTableSt!=null)
			{
				Log.v(TAG, "mCreateTableSt not null");
				for(String[] st : mCreateTableSt)
				{
					try{
						db.execSQL(String.format("CREATE TABLE %s(%s)", st[0], st[1]));
					}
					catch (SQLException e) {
						e.printStackTrace();
						return false;
					}
				}
			}
			return true;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			Log.d(TAG, DataBaseHelper.class.getSimpleName()+"."+"onCreate()");
			createDataBase(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");
			if(mCreateTableSt!=null)
				for(String[] st : mCreateTableSt)
				{
					try{
						db.execSQL(String.format("DROP TABLE IF EXISTS %s", st[0]));
					}
					catch (SQLException e) {
						e.printStackTrace();
					}
				}
			// Tables are recreated after dropping, so an upgrade keeps the schema but loses all
			// stored rows.
			createDataBase(db);
		}

	}

	/**
	 * Reuses an existing helper; otherwise a new one is built from the static
	 * CreateTableStatement, which is null if createDatabase has never run, and then onCreate
	 * creates no tables.
	 */
	public DataBaseUtils open(String databaseName) throws SQLException, PackageManager.NameNotFoundException{

		if(mDataBaseOpenHelper == null){
			mDataBaseOpenHelper = new DataBaseHelper(mContext, databaseName, VersionUtils.getVersionCode(mContext), CreateTableStatement);
		}
		mSQLiteDatabase = this.mDataBaseOpenHelper.getWritableDatabase();

		return this;
	}


	/**
	 * Returns true when there is no open handle as well; false only if close threw.
	 */
	public boolean close()
	{
		boolean isClosedFlag = false;
		try
		{
			if(this.mSQLiteDatabase!=null)
			{
				this.mSQLiteDatabase.close();
				this.mSQLiteDatabase=null;
			}
			isClosedFlag = true;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return isClosedFlag;
	}

	/**
	 * All query methods need an open database; checkColumns runs first and throws
	 * IllegalArgumentException for a projection column missing from the table.
	 */
	public Cursor query(String tableName, String []projection, String selection, String [] selectionArgs, String sortOrder) {
		// sqliteQuryBuilder uses for select query
		SQLiteQueryBuilder qb=new SQLiteQueryBuilder();	
		// to check whether provided columns belongs to provided table
		checkColumns(tableName, projection);
		// it sets table name in query
		qb.setTables(tableName);
		// to execute query; groupBy and having are not used
		return qb.query(
				mSQLiteDatabase,	
				projection,	
				selection, 
				selectionArgs,			
				null,			
				null,			
				sortOrder);				
	}
	
	public Cursor query(String tableName, String []projection, String selection, String [] selectionArgs, String sortOrder, boolean setDistinct) {
		// sqliteQuryBuilder uses for select query
		SQLiteQueryBuilder qb=new SQLiteQueryBuilder();	
		// to check whether provided columns belongs to provided table
		checkColumns(tableName, projection);
		// it sets table name in query
		qb.setTables(tableName);
		
		qb.setDistinct(setDistinct);
		// to execute query; groupBy and having are not used
		return qb.query(
				mSQLiteDatabase,	
				projection,	
				selection, 
				selectionArgs,			
				null,			
				null,			
				sortOrder);				
	}

	public Cursor rawQuery(String tableName, String sql, String [] selectionArgs){

		return mSQLiteDatabase.rawQuery(sql, selectionArgs);
	}


	public long insert(String tableName, String nullColumnHack, ContentValues values) {
		return mSQLiteDatabase.insert(tableName, nullColumnHack, values);
	}

	/**
	 * @return the mFreshDataBase
	 */
	public boolean isFreshDataBase() {
		return mDataBaseOpenHelper.isFreshDataBase();
	}

	public SQLiteDatabase getSQLiteDatabase(){
		return mSQLiteDatabase;
	}

	/**
	 * Returns -1 when the delete throws; otherwise the number of rows removed.
	 */
	public int delete(String tableName, String whereClause, String[] whereArgs){
		int delete=-1;
		
		try {
			delete= mSQLiteDatabase.delete(tableName, whereClause, whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return delete;
	}

	/**
	 * rowId is concatenated into the clause, so with whereClause {"_id=5 and (" + whereClause + ")"}
	 * whereArgs bind only the placeholders of whereClause; with no clause, whereArgs are ignored.
	 */
	public int deleteRow(String tableName, long rowId, String whereClause,
			String[] whereArgs) {
		int rows;

		if (whereClause != null && !TextUtils.isEmpty(whereClause)) {
			rows = mSQLiteDatabase.delete(tableName,
					KEY_ROWID + '=' + rowId + " and (" + whereClause + ")",
					whereArgs);
		} else {
			rows = mSQLiteDatabase.delete(tableName, KEY_ROWID + '=' + rowId, null);
		}

		return rows;
	}

	/**
	 * With a null where clause SQLite deletes every row and returns the count.
	 */
	public int deleteAll(String tableName){
		return delete(tableName, null, null);
	}

	public int update(String tableName, ContentValues values, String whereClause, String[] whereArgs){
		return mSQLiteDatabase.update(tableName, values, whereClause, whereArgs);
	}

	/**
	 * Same clause building as deleteRow: the row id is always a condition and whereArgs are passed
	 * only with a non-empty whereClause.
	 */
	public int updateRow(String tableName, long rowId, ContentValues values, String whereClause,
			String[] whereArgs) {
		int rows;

		if (whereClause != null && !TextUtils.isEmpty(whereClause)) {
			rows = mSQLiteDatabase.update(tableName, values,
					KEY_ROWID + '=' + rowId + " and (" + whereClause + ")",
					whereArgs);
		} else {
			rows = mSQLiteDatabase.update(tableName, values,
					KEY_ROWID + '=' + rowId, null);
		}

		return rows;
	}
	/**
	 * to check whether provided columns belongs to provided table 
	 * 
	 * @param tableName
	 * @param projection
	 * 
	 * @throws IllegalArgumentException if not found
	 */
	private void checkColumns(String tableName, String[] projection) 
	{
		List<String>listMatchingColumns=null;
		Cursor cursor=null;
		try 
		{
			// query to select all columns from provided table tableName 
			cursor= mSQLiteDatabase.rawQuery("select * from "+tableName+" limit 1", null);
			if(cursor!=null)
			{
				//converts all columns name of provided table in string list 
				listMatchingColumns=new ArrayList<String>(Arrays.asList(cursor.getColumnNames()));
			}
		} 
		catch (Exception e)
		{
			Log.v(tableName, e.getMessage(), e);
			e.printStackTrace();
		}
		finally
		{
			if(cursor!=null)
				cursor.close();
		}

		// A null projection means all columns and skips the check.
		if (projection != null) 
		{
			// converts provided projection array in string set
			HashSet<String> requestedColumns = new HashSet<String>(Arrays.asList(projection));
			// converts DB matching columns name in string set
			HashSet<String> availableColumns = new HashSet<String>(listMatchingColumns);
			// Check if all columns which are requested are available
			if (!availableColumns.containsAll(requestedColumns)) 
			{
				// if not found throw IllegalArgumentException
				throw new IllegalArgumentException("Unknown columns in projection");
			}
		}
	}

	public static void copyDatabaseIntoApplication(Context ctx){
		// to check if DB is already exist inside App. then don't open it otherwise 
		// to assign DB in App
		DBHelper.getInstance(ctx);
	}
	
	public boolean createTable(String Sql)
	{
		boolean isSuccess = false;
		try{
			mSQLiteDatabase.execSQL(Sql);
			isSuccess = true;
		}
		catch (SQLException e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	public boolean insertData(String Sql)
	{
		boolean isSuccess = false;
		try{
			mSQLiteDatabase.execSQL(Sql);
			isSuccess = true;
		}
		catch (SQLException e) {
			e.printStackTrace();
		}
		return isSuccess;
	}
}
