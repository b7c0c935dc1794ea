/*
 * Stores in SQLite the package-name lists (blackdoor, blackdooropen, whitedoor), named folders
 * (blackdoordir), an alluser table with icon blobs and iis/lszd text flags, a size-capped
 * title-and-icon cache (appcache) and a logcat table. The add and delete methods change a list
 * table and then copy that table's name, or "", into the matching alluser row's iis column.
 * alluser is rebuilt in a fixed order: del_alluser marks every row lszd "ls", savenewtoalluser
 * sets each package it is given back to "lszd", and Delallnouser removes the rows still marked
 * "ls". Icons are stored as PNG bytes from getIconData and decoded with BitmapFactory when read.
 */
package com.example.bwappdoor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * onUpgrade only acts when the old version is 1 or 101, so raising this value creates nothing
	 * new unless onUpgrade gets a matching branch.
	 */
	private static final int DATABASE_VERSION = 102;
	private static final String DATABASE_NAME = "bwappdoor.db";

	DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	
	/**
	 * Each table has an autoincrementing id; addblackdoor and newdir later copy that id into
	 * indexid.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql; 
		sql="CREATE TABLE blackdoor (id INTEGER DEFAULT '1' NOT NULL PRIMARY KEY AUTOINCREMENT,packagename TEXT  NOT NULL,parentdir INTEGER,indexid INTEGER)";
		db.execSQL(sql);
		
		sql="CREATE TABLE blackdooropen (id INTEGER DEFAULT '1' NOT NULL PRIMARY KEY AUTOINCREMENT,packagename TEXT  NOT NULL,parentdir INTEGER,indexid INTEGER)";
		db.execSQL(sql);
		
		sql="CREATE TABLE blackdoordir (id INTEGER DEFAULT '1' NOT NULL PRIMARY KEY AUTOINCREMENT,dirname TEXT  NOT NULL,dirkey INTEGER,indexid INTEGER)";
		db.execSQL(sql);
		sql="CREATE TABLE whitedoor (id INTEGER DEFAULT '1' NOT NULL PRIMARY KEY AUTOINCREMENT,packagename TEXT  NOT NULL,parentdir INTEGER,indexid INTEGER)";
		db.execSQL(sql);
		sql="CREATE TABLE alluser (id INTEGER DEFAULT '1' NOT NULL PRIMARY KEY AUTOINCREMENT,title TEXT,packagename TEXT  NOT NULL,icon BLOB,iis TEXT DEFAULT '',lszd TEXT DEFAULT '',parentdir INTEGER,indexid INTEGER)";
		db.execSQL(sql);
		sql="CREATE TABLE appcache (id INTEGER DEFAULT '1' NOT NULL PRIMARY KEY AUTOINCREMENT,packagename TEXT,title TEXT,icon BLOB)";
		db.execSQL(sql);
		// This index serves the per-package lookups in read_cache and write_appcache.
		sql="CREATE INDEX packagename_index ON appcache (packagename)";
		db.execSQL(sql);
	}
	/**
	 * Creates only the logcat table; onUpgrade calls it for databases at old version 1 or 101.
	 */
	public void onCreate101(SQLiteDatabase db) {
		String sql;
		sql = "CREATE TABLE logcat (id INTEGER DEFAULT '1' NOT NULL PRIMARY KEY AUTOINCREMENT,logname TEXT,logtext TEXT,logtime DATETIME NOT NULL)";
		db.execSQL(sql);
	}

	@Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Old version 1 gets every table plus logcat, 101 gets only logcat, and any other old
		// version is left unchanged.
		if(oldVersion==1){
			onCreate(db);
			onCreate101(db);
		}
		if(oldVersion==101){
			onCreate101(db);
		}
	}
	public void add_log(String logname,String logtext){
	}

	public void add_log2(String logname,String logtext){
	}
	public void del_log(){
	}
	/**
	 * Inserts a folder, then sets dirkey and indexid to id on every row whose indexid is still
	 * null, so a folder given id 7 gets dirkey 7 and indexid 7. Always returns true.
	 */
	public boolean newdir(String dirname){
		SQLiteDatabase db=getWritableDatabase();
		ContentValues cv=new ContentValues();
		cv.put("dirname", dirname);
		db.insert("blackdoordir", null, cv);
		do_execsql("update blackdoordir set dirkey=id,indexid=id where indexid is null");
		return true;
	}
	/**
	 * Runs sqltext as given, with no arguments, and collects the first column as strings, dropping
	 * nulls; no rows gives an empty list.
	 */
	public List<String> getlistfromSql(String sqltext){
		List<String> res=new ArrayList<String>();
		SQLiteDatabase db=getReadableDatabase();
		Cursor cursor = db.rawQuery(sqltext, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			String packagename = cursor.getString(0);
			if(packagename!=null)
			res.add(packagename);
			cursor.moveToNext();
		}
		cursor.close();
		return res;
	}
	/**
	 * A null or empty where or orderstring leaves out that clause. Only the first selected column
	 * is read, and null values are skipped. args fill the ? marks in where.
	 */
	public List<String> getfilelist(String tablename,String filename,String where,String orderstring,String... args){
		if(orderstring==null)orderstring="";
		if(where==null)where="";
		String whereis=where;
		if(!where.equals("")){
			whereis=" WHERE "+where;
		}
		// Example: table blackdoor, column packagename, where "parentdir=?" and orderstring
		// "indexid" build "SELECT packagename FROM blackdoor WHERE parentdir=? ORDER BY indexid".
		if(!orderstring.equals("")){
			whereis=whereis+" ORDER BY "+orderstring;
		}
		List<String> res=new ArrayList<String>();
		SQLiteDatabase db=getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT "+filename+" FROM "+tablename+whereis, args);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			String packagename = cursor.getString(0);
			if(packagename!=null)
			res.add(packagename);
			cursor.moveToNext();
		}
		cursor.close();
		return res;
	}
	/**
	 * where must be non-null, and "" selects every row; null packagename values are added to the
	 * list as null.
	 */
	public List<String> getpackagenames(String tablename,String where){
		String whereis=where;
		if(!where.equals("")){
			whereis=" WHERE "+where;
		}
		List<String> res=new ArrayList<String>();
		SQLiteDatabase db=getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT packagename FROM "+tablename+whereis, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			String packagename = cursor.getString(0);
			res.add(packagename);
			cursor.moveToNext();
		}
		cursor.close();
		return res;
	}
	/**
	 * where must not be null; "" counts every row. count(*) always returns exactly one row. args
	 * fill the ? marks in where.
	 */
	public int getcount(String tablename,String where,String... args){
		String whereis=where;
		if(!where.equals("")){
			whereis=" WHERE "+where;
		}
		SQLiteDatabase db=getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT count(*) FROM "+tablename+whereis, args);
		cursor.moveToFirst();
		int res=cursor.getInt(0);
		cursor.close();
		return res;
	}
	/**
	 * Returns null when appcache has no row for packagename; otherwise fills title and icon from
	 * the first match. Any exception while reading or decoding the blob leaves icon null, and a
	 * failing title read gives "".
	 */
	public ApplicationInfo2 read_cache(String packagename){
		ApplicationInfo2 res=new ApplicationInfo2();
		res.packagename=packagename;
		SQLiteDatabase db=getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT title,icon FROM appcache where packagename=?", new String[]{packagename});
		if(cursor.getCount()!=0){
			cursor.moveToFirst();
			try{
	    		byte[] in=cursor.getBlob(1);
	    		Bitmap bmpout=BitmapFactory.decodeByteArray(in, 0, in.length); 
	        BitmapDrawable bd= new BitmapDrawable(bmpout);
	        	res.icon=bd;
	    	}catch(Exception ex){
	    		res.icon=null;
	    	}
			
			try{
				res.title=cursor.getString(0);
			}catch(Exception ex){
				res.title="";
			}
			
    	}else{
    		res=null;
	    }
		cursor.close();
		return res;
	}
	/**
	 * Inserts a row when none matches packagename, otherwise overwrites icon and title.
	 * newone.icon must be a BitmapDrawable, because it is cast before being turned into PNG bytes.
	 */
	public void write_appcache(ApplicationInfo2 newone){
		SQLiteDatabase db=getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT packagename FROM appcache where packagename=?", new String[]{newone.packagename});
		if(cursor.getCount()==0){
			cursor.close();
			db=getWritableDatabase();
			ContentValues cv=new ContentValues();
			cv.put("icon", getIconData(((BitmapDrawable) newone.icon).getBitmap()));
	        cv.put("packagename", newone.packagename);
	        cv.put("title", newone.title.toString());
	        db.insert("appcache", null, cv);
		}else{
			cursor.close();
			db=getWritableDatabase();
			ContentValues cv=new ContentValues();
			cv.put("icon", getIconData(((BitmapDrawable) newone.icon).getBitmap()));
	        cv.put("title", newone.title.toString());
			db.update("appcache", cv, "packagename=?", new String[]{newone.packagename});
		}
		// Caps the cache at 300 rows by deleting the lowest id, which is the earliest insert,
		// since updates keep their id. One row goes per call, so 301 rows drop back to 300.
		if(getcount("appcache","")>300){
			do_execsql("delete from appcache where id=(select min(id) from appcache)");
		}
	}
	//取得PackageName的图标保存为自己的ICON
	public long saveicontopackagename(Bitmap bd,String packagename){
		long result=-1;
		SQLiteDatabase db=getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT packagename FROM alluser where packagename=?", new String[]{packagename});
		if(cursor.getCount()==0){
			cursor.close();
			db=getWritableDatabase();
			ContentValues cv=new ContentValues();
			cv.put("icon", getIconData(bd));
	        cv.put("packagename", packagename);
	        result=db.insert("alluser", null, cv);
		}else{
			cursor.close();
			db=getWritableDatabase();
			ContentValues cv=new ContentValues();
			cv.put("icon", getIconData(bd));
	        result=db.update("alluser", cv, "packagename=?", new String[]{packagename});
		}
		return result;
	}
	/**
	 * Counts by fetching every packagename and reading the cursor's row count.
	 */
	public int getallusercount(){
		SQLiteDatabase db=getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT packagename FROM alluser", null);
		int res=cursor.getCount();
		cursor.close();
		return res;
	}
	//清空所有应用列表
	public long emptyalluser(Bitmap bd,String packagename){
		long result=-1;
		SQLiteDatabase db=getWritableDatabase();
		result=db.delete("alluser", null, null);
		return result;
	}
	//保存新获取程序列表到所有应用
	public long savenewtoalluser(String packagename){
		long result=-1;
		SQLiteDatabase db=getWritableDatabase();
		ContentValues cv=new ContentValues();
		// The name is quoted because getcount receives this where clause by concatenation: a'b
		// becomes 'a''b'.
		String quotedname=DatabaseUtils.sqlEscapeString(packagename);
		if(getcount("alluser","packagename="+quotedname)==0){
	        cv.put("packagename", packagename);
	        cv.put("lszd", "lszd");
	        if(getcount("blackdoor","packagename="+quotedname)>0)cv.put("iis", "blackdoor");
	        if(getcount("whitedoor","packagename="+quotedname)>0)cv.put("iis", "whitedoor");
	        result=db.insert("alluser", null, cv);
		}else{
			cv.put("packagename", packagename);
	        cv.put("lszd", "lszd");
	        result=db.update("alluser", cv, "packagename=?", new String[]{packagename});
		}
		return result;
	}
	//将所有应用标记为临时记录
	public long del_alluser(){
		long result=-1;
		SQLiteDatabase db=getWritableDatabase();
		ContentValues cv=new ContentValues();
		cv.put("lszd", "ls");
		result=db.update("alluser", cv, null,null);
		return result;
	}
	//删除所有不再安装的程序
	public long Delallnouser(){
		long result=-1;
		SQLiteDatabase db=getWritableDatabase();
		result=db.delete("alluser", "lszd=?", new String[]{"ls"});
		return result;
	}
	//删除指定的程序
	public long Delalluser(String packagename){
		long result=-1;
		SQLiteDatabase db=getWritableDatabase();
		result=db.delete("alluser", "packagename=?", new String[]{packagename});
		return result;
	}
	/**
	 * The PNG output ignores quality 100. The buffer starts at the raw ARGB size, so a 48x48
	 * bitmap starts with 9216 bytes and the stream need not grow for output up to that size.
	 */
	private byte[] getIconData(Bitmap bitmap) {
        int size = bitmap.getWidth() * bitmap.getHeight() * 4;
        ByteArrayOutputStream out = new ByteArrayOutputStream(size);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
        	e.printStackTrace();
        }
        return out.toByteArray();
    }
	/**
	 * Returns null if decoding throws; a null blob makes data.length throw inside the try, so that
	 * case also gives null.
	 */
	Bitmap getIconFromCursor(Cursor c, int iconIndex) {
        byte[] data = c.getBlob(iconIndex);
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Exception e) {
        }
        return bitmap;
    }
	
	/**
	 * Removes the name from blackdoor and blackdooropen, then sets its alluser iis to "".
	 */
	public void delblackdoor(String packagename){
		SQLiteDatabase db=getWritableDatabase();
		db.delete("blackdoor", "packagename=?", new String[]{packagename});
		delblackdooropen(packagename);
		
		ContentValues cv=new ContentValues();
		cv.put("iis", "");
		db=getWritableDatabase();
		db.update("alluser", cv, "packagename=?", new String[]{packagename});
		
	}
	/**
	 * Removes the name from whitedoor only and sets its alluser iis to "".
	 */
	public void delwhitedoor(String packagename){
		SQLiteDatabase db=getWritableDatabase();
		db.delete("whitedoor", "packagename=?", new String[]{packagename});
		ContentValues cv=new ContentValues();
		cv.put("iis", "");
		db=getWritableDatabase();
		db.update("alluser", cv, "packagename=?", new String[]{packagename});
	}
	/**
	 * Inserts without checking for an existing row, so repeated calls add duplicate rows. It then
	 * sets alluser iis to "blackdoor" and gives the new row an indexid equal to its id.
	 */
	public void addblackdoor(String packagename){
		String tablename="blackdoor";
		SQLiteDatabase db=getWritableDatabase();
		ContentValues cv=new ContentValues();
    	cv.put("packagename", packagename);
		db.insert(tablename, null, cv);
		
		cv.clear();
    	cv.put("iis", tablename);
    	db=getWritableDatabase();
    	db.update("alluser", cv, "packagename=?", new String[]{packagename});
    	do_execsql("update blackdoor set indexid=id where indexid is null");
	}
	/**
	 * execSQL here takes no bind arguments, so any values must already be in msql.
	 */
	public void do_execsql(String msql){
		SQLiteDatabase db=getWritableDatabase();
		db.execSQL(msql);
	}
	/**
	 * Checks first and inserts only when the name is absent, so this method never adds a second
	 * row for one name.
	 */
	public void addblackdooropen(String packagename){
		String tablename="blackdooropen";
		SQLiteDatabase db=getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT packagename FROM "+tablename+" where packagename=?", new String[]{packagename});
		int res=cursor.getCount();
		cursor.close();
		if(res==0){
			db=getWritableDatabase();
			ContentValues cv=new ContentValues();
	    	cv.put("packagename", packagename);
			db.insert(tablename, null, cv);
		}
	}
	/**
	 * Renames every folder whose dirname equals oldname; dirkey and indexid stay unchanged.
	 */
	public void renameflodername(String oldname,String newname){
		String tablename="blackdoordir";
		SQLiteDatabase db=getWritableDatabase();
		ContentValues cv=new ContentValues();
    	cv.put("dirname", newname);
		db.update(tablename, cv, "dirname=?", new String[]{oldname});
	}
	public void delblackdooropen(String packagename){
		String tablename="blackdooropen";
		SQLiteDatabase db=getWritableDatabase();
		db.delete(tablename, "packagename=?", new String[]{packagename});
	}
	/**
	 * Inserts without a duplicate check and sets alluser iis to "whitedoor"; unlike addblackdoor,
	 * it assigns no indexid.
	 */
	public void addwhitedoor(String packagename){
		String tablename="whitedoor";
		SQLiteDatabase db=getWritableDatabase();
		ContentValues cv=new ContentValues();
    	cv.put("packagename", packagename);
		db.insert(tablename, null, cv);
		
		cv.clear();
    	cv.put("iis", tablename);
    	db=getWritableDatabase();
    	db.update("alluser", cv, "packagename=?", new String[]{packagename});
	}
}
