/*
 * Stores one SQLite row per image file in the meme table of the memeManager database, matched in
 * practice by the file's absolute path, and turns rows back into ImgRView objects. Writes copy an
 * item's class name, confidence, delete mark and path. Reads rebuild items from columns 1 to 4 by
 * position, so the column order set in onCreate must not change. Category lists and counts filter
 * on the literal class names "add", "meme" and "notmeme". Each method opens the database itself
 * through the helper, so callers need nothing beyond the constructor.
 */
package com.elnovex.spacebooster;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DatabaseHandler extends SQLiteOpenHelper {
    /**
     * Raising this number makes onUpgrade drop and recreate the table, which deletes every stored
     * row.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "memeManager";
    private static final String TABLE_MEME = "meme";
    /**
     * onCreate declares the columns in the order id, class name, confidence, mark, path, date,
     * which gives the indexes 0 to 5 that the readers below use.
     */
    private static final String KEY_ID = "id";
    private static final String KEY_CLASS_NAME = "classifiedAsName";
    private static final String KEY_CONF_LEVEL = "classifiedAsConf";
    private static final String KEY_MARKED = "markedForDelete";
    private static final String KEY_PATH = "filePath";
    private static final String KEY_DATE = "dateCreated";
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);}
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column but id is TEXT, so the Float confidence and boolean mark written later come
        // back as text, e.g. 0.75f as "0.75" and true as "1". Since id is INTEGER PRIMARY KEY,
        // SQLite assigns it when an insert leaves it out.
        String CREATE_MEME_TABLE = "CREATE TABLE " + TABLE_MEME + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_CLASS_NAME + " TEXT,"
                + KEY_CONF_LEVEL + " TEXT," + KEY_MARKED + " TEXT,"
                + KEY_PATH+ " TEXT,"+ KEY_DATE+ " TEXT"+")";
        db.execSQL(CREATE_MEME_TABLE);}

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MEME);
        // Create tables again
        onCreate(db);}
    /**
     * Inserts a new row without checking for an existing one, so adding the same path twice leaves
     * two rows. The date column is never written and stays null.
     */
    void addImgRView(ImgRView imgRView) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_CLASS_NAME, imgRView.getClassifiedAsName());
        values.put(KEY_CONF_LEVEL, imgRView.getClassifiedAsConf());
        // The boolean is stored as 1 or 0, and the readers test for the text "1".
        values.put(KEY_MARKED, imgRView.isMarkedForDel());
        values.put(KEY_PATH, imgRView.getImgPath().getAbsolutePath());
        db.insert(TABLE_MEME, null, values);
        db.close();}
    /**
     * Looks up a row by the exact absolute path and rebuilds it with the four-argument ImgRView
     * constructor. Returns null when no row matches, or when building the item throws, for
     * instance if the confidence text can't be parsed as a float.
     */
    ImgRView getImg(File imgFilePath) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_MEME, new String[] { KEY_ID,
                KEY_CLASS_NAME, KEY_CONF_LEVEL, KEY_MARKED, KEY_PATH ,KEY_DATE}, KEY_PATH + "=?",
                new String[] { imgFilePath.getAbsolutePath() }, null, null, null, null);
        if (cursor != null&&cursor.moveToFirst()){
            try{
                // The indexes follow the projection above: 4 path, 2 confidence, 1 class name, 3
                // mark. The date at 5 is not read, because the constructor takes the date from the
                // file's last-modified time.
                ImgRView img = new ImgRView(new File(cursor.getString(4)),
                        Float.parseFloat(cursor.getString(2)),
                        cursor.getString(1),
                        cursor.getString(3).equals("1"));
                cursor.close();                return img;}
            catch (Exception x){ x.printStackTrace();}}
        cursor.close();        return null;}
    /**
     * Returns every row whose class name is "add", as ImgRView items ordered by each file's
     * last-modified time.
     */
    public ArrayList<ImgRView> getAllImgRViewUnPro() {

        ArrayList<ImgRView> imgRViewList = new ArrayList<ImgRView>();
        String selectQuery = "SELECT  * FROM " + TABLE_MEME+" WHERE "+KEY_CLASS_NAME+"="+"'"+"add"+"'";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor != null && cursor.moveToFirst()) {
            do {
                ImgRView imgRView = new ImgRView(new File(cursor.getString(4)),
                        Float.parseFloat(cursor.getString(2)),
                        cursor.getString(1),
                        cursor.getString(3).equals("1"));
                imgRViewList.add(imgRView);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // newest first
        Collections.sort(imgRViewList, new Comparator<ImgRView>() {
            String tempPath=null;
            @Override
            public int compare(ImgRView item0, ImgRView item1) {
                tempPath=item0.getImgPath().toString().toLowerCase();
                if(tempPath.contains("hatsa")||tempPath.contains("ensh")||tempPath.contains("chat"))
                    return -item0.getDateTime().compareTo(item1.getDateTime());
                // Negating Date.compareTo reverses the order. For an item modified at t=200
                // against one at t=100, compareTo gives 1 and the result is -1, so the later file
                // sorts first.
                return -item0.getDateTime().compareTo(item1.getDateTime());
            }});
        return imgRViewList;}
    /**
     * Uses the same row-to-item mapping as getAllImgRViewUnPro, limited to class name "meme" and
     * left in the order SQLite returns.
     */
    public ArrayList<ImgRView> getAllImgRViewMeme() {
        ArrayList<ImgRView> imgRViewList = new ArrayList<ImgRView>();
        String selectQuery = "SELECT  * FROM " + TABLE_MEME+" WHERE "+KEY_CLASS_NAME+"="+"'"+"meme"+"'";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                ImgRView imgRView = new ImgRView(new File(cursor.getString(4)),
                        Float.parseFloat(cursor.getString(2)),
                        cursor.getString(1),
                        cursor.getString(3).equals("1"));
                imgRViewList.add(imgRView);
            } while (cursor.moveToNext());
        }cursor.close();
        return imgRViewList;}
    /**
     * Returns rows classed "notmeme" in query order, without sorting.
     */
    public ArrayList<ImgRView> getAllImgRViewNotMeme() {

        ArrayList<ImgRView> imgRViewList = new ArrayList<ImgRView>();
        String selectQuery = "SELECT  * FROM " + TABLE_MEME+" WHERE "+KEY_CLASS_NAME+"="+"'"+"notmeme"+"'";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor != null && cursor.moveToFirst()) {
            do {
                ImgRView imgRView = new ImgRView(new File(cursor.getString(4)),
                        Float.parseFloat(cursor.getString(2)),
                        cursor.getString(1),
                        cursor.getString(3).equals("1"));
                imgRViewList.add(imgRView);
            } while (cursor.moveToNext());
        }cursor.close();
        return imgRViewList;}
    /**
     * Returns every row regardless of class. An empty table gives an empty list, not null.
     */
    public ArrayList<ImgRView> getAllImgRView() {
        ArrayList<ImgRView> imgRViewList = new ArrayList<ImgRView>();
        String selectQuery = "SELECT  * FROM " + TABLE_MEME;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                ImgRView imgRView = new ImgRView(new File(cursor.getString(4)),
                        Float.parseFloat(cursor.getString(2)),
                        cursor.getString(1),
                        cursor.getString(3).equals("1"));
                imgRViewList.add(imgRView);
            } while (cursor.moveToNext());
        }cursor.close();
        return imgRViewList;}
    /**
     * Rewrites the row whose path equals the item's absolute path and returns how many rows
     * changed. A result of 0 means the path is not stored, and nothing is inserted in that case.
     */
    public int updateImgRView(ImgRView imgRView) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_CLASS_NAME, imgRView.getClassifiedAsName());
        values.put(KEY_CONF_LEVEL, imgRView.getClassifiedAsConf());
        values.put(KEY_MARKED, imgRView.isMarkedForDel());
        values.put(KEY_PATH, imgRView.getImgPath().getAbsolutePath());
        // updating row
        return db.update(TABLE_MEME, values, KEY_PATH + " = ?",
                new String[] { imgRView.getImgPath().getAbsolutePath() });}
    /**
     * Removes every row with this exact absolute path, including duplicates left by repeated adds.
     */
    public void deleteImgRView(File path) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_MEME, KEY_PATH + " = ?",
                new String[] { path.getAbsolutePath() });
        db.close();}
    /**
     * Empties the table but keeps its schema.
     */
    public void deleteALLImgRView() {
        SQLiteDatabase db = this.getWritableDatabase();
        String deleteQuery="delete from "+ TABLE_MEME;
        db.execSQL(deleteQuery);
        db.close();}
    /**
     * Counts by loading all rows and reading the cursor's row count.
     */
    public int getImgRViewCount() {
        String countQuery = "SELECT  * FROM " + TABLE_MEME;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int cs = cursor.getCount();
        cursor.close();
        return cs;}
    /**
     * Each count uses the same class-name filter as the list method for that category, so the two
     * agree.
     */
    public int getImgRViewMemeCount() {
        String countQuery = "SELECT  * FROM " + TABLE_MEME+" WHERE "+KEY_CLASS_NAME+"="+"'"+"meme"+"'";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int cs = cursor.getCount();
        cursor.close();
        return cs;}
    public int getImgRViewNotMemeCount() {
        String countQuery = "SELECT  * FROM " + TABLE_MEME+" WHERE "+KEY_CLASS_NAME+"="+"'"+"notmeme"+"'";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int cs = cursor.getCount();
        cursor.close();
        return cs;}
    public int getImgRViewAddCount() {
        String countQuery = "SELECT  * FROM " + TABLE_MEME+" WHERE "+KEY_CLASS_NAME+"="+"'"+"add"+"'";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int cs = cursor.getCount();
        cursor.close();
        return cs;}}
