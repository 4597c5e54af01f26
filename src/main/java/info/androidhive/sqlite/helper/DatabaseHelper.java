/*
 * SQLite storage for a calendar-style history and a phone contact list. It keeps two tables, one
 * of dated entries whose tag is "EVENT", "PLUS" or "SHARE", and one of contact numbers. Callers
 * add, query and delete entries by tag, date, id or phone number through the methods here. Each
 * method opens the database through the helper, runs one query or change and closes its cursor
 * before returning. Dates go into the date column as "yyyy-MM-dd" text, and the date lookups rely
 * on that text form.
 */
package info.androidhive.sqlite.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import info.androidhive.sqlite.model.Historial;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DatabaseHelper extends SQLiteOpenHelper {

    // Logcat tag
    private static final String LOG = "DatabaseHelper";

    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "minitempusdb";

    // Table Names
    private static final String TABLE_HIST = "historial";
    private static final String TABLE_CONT = "contactos";

    // Common column names
    private static final String KEY_ID = "id";
    private static final String KEY_CREATED_AT = "created_at";

    // historial Table - column names
    private static final String KEY_TAG = "tag";
    private static final String KEY_MESSAGE = "message";
    /**
     * Column "days" holds the integer read back as the entry's extra flag; 1 marks an extra day in
     * removeDate, and 0 is the kind getConsums counts.
     */
    private static final String KEY_EXTRA = "days";
    /**
     * Stored as "yyyy-MM-dd" text. Zero-padded text of this form sorts in date order, so the
     * string comparisons with < and > in getConsums and getNextHoly follow the calendar.
     */
    private static final String KEY_DATE = "date";

    // contactos Table - column names
    private static final String KEY_NAME = "name";
    private static final String KEY_NUMBER = "phone";

    // historial table create statement
    private static final String CREATE_TABLE_HIST = "CREATE TABLE "
            + TABLE_HIST + "(" + KEY_ID + " INTEGER PRIMARY KEY,"+ KEY_TAG
            + " TEXT," + KEY_MESSAGE + " TEXT," + KEY_EXTRA + " INTEGER,"
            + KEY_DATE + " DATETIME," + KEY_CREATED_AT + " DATETIME" + ")";

    // contactos table create statement
    private static final String CREATE_TABLE_CONT = "CREATE TABLE " + TABLE_CONT
            + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_NAME
            + " TEXT," + KEY_NUMBER + " TEXT" + ")";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // creating required tables
        db.execSQL(CREATE_TABLE_HIST);
        db.execSQL(CREATE_TABLE_CONT);
    }

    /**
     * Drops both tables and builds them again through onCreate, which erases every row in the
     * database while keeping the schema.
     */
    public void removeAll()
    {
        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_HIST);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONT);
        onCreate(db);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    // ------------------------ "contactos" table methods ----------------//

    /*
     * Creating a contact
     */
    public void createContact(String ph) {
        // Stores the number in both the name and phone columns, so getAllContact, which reads the
        // name column, returns the numbers that were added.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_NUMBER, ph);
        values.put(KEY_NAME, ph);

        // insert row
        long id = db.insert(TABLE_CONT, null, values);

        Log.d("DBC", "" + id);

        
    }
    /**
     * Removes every contact row whose phone equals the given string; an unknown number deletes
     * nothing.
     */
    public void deleteContact(String ph) {
        SQLiteDatabase db = this.getWritableDatabase();

        // delete row in contactos table
        db.delete(TABLE_CONT, KEY_NUMBER + " = ?",
                new String[] { ph });

       
    }
    public List<String> getAllContact() {
        List<String> list = new ArrayList<String>();
        String selectQuery = "SELECT  * FROM " + TABLE_CONT;

        Log.e(LOG, selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {


                list.add(c.getString(c.getColumnIndex(KEY_NAME)));
            } while (c.moveToNext());
        }
        c.close();

        return list;
    }

    public void deleteAllEvent() {

        SQLiteDatabase db = this.getWritableDatabase();

        db.delete(TABLE_HIST, KEY_TAG + " = ?",
                new String[] {"EVENT" });
    }

    public void deleteAllHolidays() {

        SQLiteDatabase db = this.getWritableDatabase();

        db.delete(TABLE_HIST, KEY_TAG + " = ?",
                new String[] {"PLUS" });
    }

    /**
     * SHARE entries keep the contact's phone number in their message column. This deletes those
     * entries first and then the contact row itself.
     */
    public void deleteHistByContact(String ph) {

        SQLiteDatabase db = this.getWritableDatabase();

        db.delete(TABLE_HIST, KEY_TAG + " = 'SHARE' AND " + KEY_MESSAGE + " = ?",
                new String[] {ph});
        db.delete(TABLE_CONT, KEY_NUMBER + " = ?",
                new String[] { ph });
    }

    // ------------------------ "historial" table methods ----------------//

    /*
     * Creating a historial
     */
    public boolean createHistorial(Historial hist) {
        // Becomes true when the entry's date is not after the current moment.
        boolean consume=false;
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_TAG, hist.getTagName());
        values.put(KEY_MESSAGE, hist.getMessage());
        values.put(KEY_EXTRA, hist.getExtra());


        Date created=new Date();
        String fec=hist.getFecha();

        DateFormat dTime= new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        // If the date fails to parse, this value created just after "created" stays in place.
        // "created" is then never after it, and the method returns false.
        Date fecha=new Date();

        try {
            fecha = dTime.parse(fec);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The parsed date is midnight at the start of its day. An entry dated today or earlier
        // therefore gives true, and a future date gives false.
        if (created.after(fecha)){
            consume=true;
        }

        values.put(KEY_DATE,fec);
        // Date.toString text, not the "yyyy-MM-dd HH:mm:ss" form from getDateTime.
        values.put(KEY_CREATED_AT, created.toString());

        // insert row
        long id = db.insert(TABLE_HIST, null, values);

        Log.d("DB", ""+id);

         return consume;
    }

    /*
     * getting historial count
     */
    public int getHistorialCount() {
        // Selects every row and counts it through the cursor; an empty table gives 0.
        String countQuery = "SELECT  * FROM " + TABLE_HIST;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);

        int count = cursor.getCount();
        cursor.close();

        // return count
        return count;
    }


    /**
     * getting all historial
     * */
    public List<Historial> getAllHist() {
        List<Historial> hists = new ArrayList<Historial>();
        // Ordering by the text date gives chronological order because of the "yyyy-MM-dd" form.
        String selectQuery = "SELECT  * FROM " + TABLE_HIST+ " ORDER BY "+ KEY_DATE;

        Log.e(LOG, selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                Historial t = new Historial();
                t.setId(c.getInt(c.getColumnIndex(KEY_ID)));
                t.setMessage(c.getString(c.getColumnIndex(KEY_MESSAGE)));
                t.setTagName(c.getString(c.getColumnIndex(KEY_TAG)));
                t.setExtra(c.getInt(c.getColumnIndex(KEY_EXTRA)));
                t.setFecha(c.getString(c.getColumnIndex(KEY_DATE)));
                t.setCreatedAt(c.getString(c.getColumnIndex(KEY_CREATED_AT)));

                hists.add(t);
            } while (c.moveToNext());
        }
        c.close();

        return hists;
    }

    /*
     * getting holiday count
     */

    public int getHolidayCount() {
        // Counts PLUS rows of any date, past or future.
        String countQuery = "SELECT  "+ KEY_ID + " FROM " + TABLE_HIST + " WHERE " + KEY_TAG + " ='PLUS'" ;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);

        int count = cursor.getCount();
        cursor.close();

        // return count
        return count;
    }


    /*
     * Deleting a historial
     */
    public void deleteHist(Historial hist, boolean should_delete_all_tag_todos) {
        SQLiteDatabase db = this.getWritableDatabase();

        // The row is deleted by id only when the flag is false. With true, the table is left
        // unchanged.
        if (!should_delete_all_tag_todos) {

            db.delete(TABLE_HIST, KEY_ID+ " = ?",
                    new String[] { String.valueOf(hist.getId()) });
        }

    }

    public void deleteHistById(int id) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete(TABLE_HIST, KEY_ID+ " = ?",
                new String[] { String.valueOf(id)});

    }

    // closing database
    public void closeDB() {
        SQLiteDatabase db = this.getReadableDatabase();
        if (db != null && db.isOpen())
            db.close();
    }

    /**
     * get datetime
     * */
    private String getDateTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date();
        return dateFormat.format(date);
    }

    /**
     * Deletes every history row whose tag equals the argument; the contacts table is not touched.
     */
    public void removeContact(String TAG) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete(TABLE_HIST, KEY_TAG + " = ?",
                new String[]{TAG});
    }

    /**
     * Deletes matching entries stored for selectedDate and reports whether any deleted entry had
     * its days value set to 1. With "PLUS" it scans all non-EVENT rows. Any other argument is
     * treated as a phone number and matched against SHARE messages.
     */
    public boolean removeDate(Date selectedDate, String TAG) {
        String selectQuery;

        boolean extra=false;

        if (TAG.equals("PLUS"))
            selectQuery = "SELECT  * FROM " + TABLE_HIST + " WHERE "+ KEY_TAG+ " <> 'EVENT'";
            else
        selectQuery = "SELECT  * FROM " + TABLE_HIST + " WHERE "+ KEY_MESSAGE+ "=? AND "+KEY_TAG+" ='SHARE'";
        String[] selectionArgs = TAG.equals("PLUS") ? null : new String[]{TAG};

        Log.e(LOG, selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, selectionArgs);
        // The deletions go through a separate writable handle while the read cursor is still open.
        SQLiteDatabase db2 = this.getWritableDatabase();

        // delete every matching row stored for the selected date
        if (c.moveToFirst()) {
            do {

                int id=c.getInt(c.getColumnIndex(KEY_ID));
                String date=c.getString(c.getColumnIndex(KEY_DATE));

                DateFormat dTime= new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                Date d=new Date();
                try {
                    // If one stored date fails to parse, the method returns false at once. Rows
                    // deleted earlier in the loop stay deleted.
                    d = dTime.parse(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                    c.close();
                    return false;
                }

               // Date.equals compares milliseconds, so selectedDate must be exactly local midnight
               // to match. For example, "2…-05-03" parses to midnight that day, and a selectedDate
               // carrying any time of day never matches.
               if ( d.equals(selectedDate))
               {
                   if (c.getInt(c.getColumnIndex(KEY_EXTRA))==1)
                   {
                       extra=true;
                   }
                   db2.delete(TABLE_HIST, KEY_ID + " = ?",
                   new String[]{String.valueOf(id)});

               }
            } while (c.moveToNext());
        }
        c.close();
        return extra;

    }

    /**
     * Deletes only rows where both the text date and the tag match exactly.
     */
    public void removeDate(String d,String tag) {

        SQLiteDatabase db2 = this.getWritableDatabase();

        db2.delete(TABLE_HIST, KEY_DATE + " = ? AND " + KEY_TAG + " = ?",
                new String[]{d,tag});

    }


    /**
     * Returns the message of the first EVENT row on the given "yyyy-MM-dd" date, or an empty
     * string when there is none.
     */
    public String hasEvent(String date) {


        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT  * FROM " + TABLE_HIST + " WHERE "+ KEY_DATE+ "=? AND "+KEY_TAG+" ='EVENT'";
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(date)});

        if (c.moveToFirst()) {
            String message = c.getString(c.getColumnIndex(KEY_MESSAGE));
            c.close();
            return message;
        }
        c.close();
        return "";
    }


    public List<Historial> getHistByDate(Date selectedDate) {
        List<Historial> hists = new ArrayList<Historial>();
        if (selectedDate==null)
        {
            return hists;
        }

        // Formats with the same pattern used to store dates, so the equality test in the WHERE
        // clause can match the stored text.
        DateFormat dTime= new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String date = dTime.format(selectedDate);

        String selectQuery = "SELECT  * FROM " + TABLE_HIST + " WHERE "+ KEY_DATE+ "='"+ date+"'";
        //osea tiene q ser igual a la selectedDate
        Log.e(LOG, selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                Historial t = new Historial();

                String hdate=c.getString(c.getColumnIndex(KEY_DATE));
                // The WHERE clause already restricts rows to this date; this check on the text
                // keeps only exact matches again.
                if (hdate.equals(date)) {
                    t.setFecha(hdate);
                    t.setId(c.getInt(c.getColumnIndex(KEY_ID)));
                    t.setMessage(c.getString(c.getColumnIndex(KEY_MESSAGE)));
                    t.setTagName(c.getString(c.getColumnIndex(KEY_TAG)));
                    t.setExtra(c.getInt(c.getColumnIndex(KEY_EXTRA)));
                    t.setCreatedAt(c.getString(c.getColumnIndex(KEY_CREATED_AT)));

                    hists.add(t);
                }
            } while (c.moveToNext());
        }
        c.close();

        return hists;
    }

    /**
     * Counts PLUS entries dated strictly before today whose days value is 0. An entry dated today
     * is excluded because the comparison is <.
     */
    public int getConsums() {

        DateFormat dTime= new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date nowD=new Date();
        String nowS = dTime.format(nowD);

        String selectQuery = "SELECT  * FROM " + TABLE_HIST+ " WHERE "+KEY_TAG+"='PLUS'"+" AND "+ KEY_DATE + " < '" + nowS + "'";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        int count=0;

        // count past holidays that are not extra days
        if (c.moveToFirst()) {
            do {
                int extra=c.getInt(c.getColumnIndex(KEY_EXTRA));

                           if(extra==0)
                            count++;

            } while (c.moveToNext());

        }
        c.close();
        // Unlike the other readers, this one closes the database after the query.
        db.close();



        if (count<=0) count=0;

        return count;
    }

    /**
     * Returns the earliest PLUS date strictly after today, or null when none exists. Today's own
     * entry is excluded by the > comparison.
     */
    public Date getNextHoly() {

        Date nowD=new Date();
        DateFormat dTime= new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String nowS = dTime.format(nowD);

        String selectQuery = "SELECT  * FROM " + TABLE_HIST + " WHERE " + KEY_TAG+"='PLUS'" + " AND " + KEY_DATE + " > '" + nowS + "' ORDER BY "+ KEY_DATE +" ASC ";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        Date d=null;
        String dateString;

        // only the earliest upcoming holiday is needed
        if (c.moveToFirst()) {
            do {

                dateString=c.getString(c.getColumnIndex(KEY_DATE));

                try {
                    // If the date fails to parse, d stays null and null is returned.
                    d = dTime.parse(dateString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                    // The rows are sorted ascending, so the first row is the answer and the loop
                    // never reaches a second row.
                    c.close();
                    return d;

            } while (c.moveToNext());

        }

        c.close();
        return d;
    }


    public void modifyByDate(String tag,String from,String dia,String newmessage) {


            // Tags other than PLUS are ignored and nothing is updated.
            if (tag.equals("PLUS")) {


                // The concatenated statement is only logged. The actual change goes through update
                // with bound arguments and rewrites the message of every PLUS row on that date.
                String selectQuery = "UPDATE " + TABLE_HIST + " SET " + KEY_MESSAGE + "='" + newmessage + "' WHERE " + KEY_DATE + "='" + dia + "' AND " + KEY_TAG + "='" + tag + "'";

                Log.e(LOG, selectQuery);

                ContentValues cv = new ContentValues();
                cv.put(KEY_MESSAGE, newmessage);
                SQLiteDatabase db = this.getWritableDatabase();
                db.update(TABLE_HIST, cv, KEY_DATE + "=? AND " + KEY_TAG + "=?", new String[]{String.valueOf(dia), tag});


        }

    }

    /**
     * Reports whether any PLUS entry exists on the calendar day of selectedDate. The time of day
     * is dropped by formatting the date to "yyyy-MM-dd"; a null date gives false.
     */
    public boolean haveHoly(Date selectedDate) {
        if (selectedDate==null)
        {
            return false;
        }

        DateFormat dTime= new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String date = dTime.format(selectedDate);

        String selectQuery = "SELECT  * FROM " + TABLE_HIST + " WHERE "+ KEY_DATE+ "='"+ date+"' AND "+KEY_TAG+" ='PLUS'";
        //osea tiene q ser igual a la selectedDate
        Log.e(LOG, selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        int count = c.getCount();
        c.close();

        if (count>0)
            return true;
        else
            return false;
    }

    /**
     * Reports whether a row already has the same date, tag and message as h, which callers can
     * check before inserting a duplicate.
     */
    public boolean exist(Historial h) {
        
        if (h==null)
        {
            return false;
        }
        
        String date = h.getFecha();
        String tag =  h.getTagName();
        String message = h.getMessage();

        String selectQuery = "SELECT  * FROM " + TABLE_HIST + " WHERE "+ KEY_DATE+ "= ? AND "+KEY_TAG+" = ?" + " AND "+KEY_MESSAGE+ " = ?";
        Log.e(LOG, selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        // String.valueOf turns a null field into the text "null", so a null field matches only
        // rows that literally store "null".
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(date), String.valueOf(tag), String.valueOf(message)});
        int count = c.getCount();
        c.close();

        if (count>0)
            return true;
        else
            return false;
    }


    }
