/*
 * Opens BachatList.sqlite through SQLiteOpenHelper. On first use it seeds the database by copying
 * a prebuilt file of the same name from the app's assets into the app's databases folder.
 * getInstance keeps one shared helper but builds a new one when called with a different Context.
 * The version passed on is the app's versionCode, or 1 if the package lookup fails. onCreate and
 * onUpgrade do nothing, so schema and data come only from the copied file.
 */
package com.obverix.database;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "BachatList.sqlite";
	private static DBHelper instance;
	private static String TAG = "DBHelper";
	private static boolean DEBUG = true;
	private Context mContext;
	private static String PKG;

	public static DBHelper getInstance(Context ctx) {
		int mVersionNumber = 1;
		try {
			String pkg = ctx.getPackageName();
			// versionCode becomes the helper's database version, so a build with a higher code
			// triggers onUpgrade, which leaves the database unchanged.
			mVersionNumber = ctx.getPackageManager().getPackageInfo(pkg, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) { }
		// Contexts are compared with equals, so a call from a different Activity replaces the
		// shared helper. The constructor's copy step then runs its existence check again.
		if(instance == null || !ctx.equals(instance.mContext)){
			 instance = new DBHelper(ctx,mVersionNumber);
		}
		return instance;
	}

	 private DBHelper(Context context , int version) {
		 super(context, DB_NAME, null, version);
	
		 mContext = context;
		 PKG = context.getPackageName();
		 File file = new File("/data/data/"+PKG+"/databases/"+DB_NAME);
		 // Copying happens only when this file is absent, so an existing database is never
		 // overwritten by the asset, even after an app update.
		 if(file.exists()){
			 // nothing to do database already exists
		 }else{
			 // time to copy database
			 if(DEBUG){
				 Log.i(TAG, "COPYING DATABASE TO PRIVATE FOLDER");
			 }
	         try {
		            InputStream iStream = context.getAssets().open(DB_NAME);
		            new File("/data/data/"+PKG+"/databases").mkdirs();
		            FileOutputStream fos = new FileOutputStream(file);
		            // Copies in 1024-byte chunks and writes only the count read each time, so a
		            // final partial chunk is written at its true length.
		            byte [] bte = new byte[1024];
		            int read;
		            while((read = iStream.read(bte))!=-1){
		            	fos.write(bte, 0, read);
		            }
		            iStream.close();
		            fos.close();
		            if(DEBUG){
						 Log.e(TAG, "DATABASE SUCCESSFULLY COPIED TO PRIVATE FOLDER");
		            }
	         } catch (IOException e) {
	        	 // a partly copied file would pass the exists check above on every later start
	        	 file.delete();
	        	 if(DEBUG){
					 Log.e(TAG, "ERROR COPYING THE DATABASE");
	        	 }
	         }
		 }
		
	 }
	 @Override
	 public void onCreate(SQLiteDatabase db) {
		 
	 }

	 @Override
	 public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	 {
		 
	 }
}
