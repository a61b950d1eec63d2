/*
 * Creates and opens the SQLite file holding the medios table, and offers insert, query, update and
 * delete calls on it. onCreate builds the table from the contract's column names and seeds one
 * placeholder row with id "0" whose text tells the user there is no connection. onUpgrade drops
 * the table and rebuilds it, so stored rows are lost. Rows are written from
 * MedioItem.toContentValues. Lookups, updates and deletes select by the text id column with LIKE
 * and return a cursor or an affected-row count.
 */
package com.syveria.caceres.tvargentina.EditMediosSqlite.MediosData;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.NonNull;

import com.syveria.caceres.tvargentina.DataBase.MedioItem;
import com.syveria.caceres.tvargentina.EditMediosSqlite.MediosData.MedioContract.MedioEntry;
import com.syveria.caceres.tvargentina.Utilidades.DebugLog;

public class MediosDbHelper extends SQLiteOpenHelper {
    private static final String TAG = "MediosDbHelper";

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "medios.db";

    /**
     * Only _id, id and nombre are required; every other column, including the yes/no flags, is
     * nullable TEXT. The UNIQUE clause makes a second row with the same id fail to insert.
     */
    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE" + " " + MedioEntry.TABLE_NAME + " (" +
                MedioEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                MedioEntry.ID + " TEXT NOT NULL," +
                MedioEntry.NOMBRE + " TEXT NOT NULL," +
                MedioEntry.DIRECCION + " TEXT," +
                MedioEntry.CIUDAD + " TEXT," +
                MedioEntry.PAIS + " TEXT," +
                MedioEntry.TELEFONO + " TEXT," +
                MedioEntry.WEBURL + " TEXT," +
                MedioEntry.RSSURL + " TEXT," +
                MedioEntry.STREAMINGURL + " TEXT," +
                MedioEntry.FRECUENCIA + " TEXT," +
                MedioEntry.GENERO + " TEXT," +
                MedioEntry.FACEBOOK + " TEXT," +
                MedioEntry.TWITER + " TEXT," +
                MedioEntry.YOUTUBEID + " TEXT," +
                MedioEntry.LOGO + " TEXT," +
                MedioEntry.LOGOBANNER + " TEXT," +
                MedioEntry.PRENSA + " TEXT," +
                MedioEntry.RADIO + " TEXT," +
                MedioEntry.TV + " TEXT," +
                MedioEntry.RSS + " TEXT," +
                MedioEntry.AM + " TEXT," +
                MedioEntry.PRIVADO + " TEXT," +
                MedioEntry.ONLINE + " TEXT," +
                MedioEntry.FAVORITO + " TEXT," +
                MedioEntry.NOTAS + " TEXT," +                
            "UNIQUE (" + MedioEntry.ID + "))";

    private static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + MedioEntry.TABLE_NAME;

    SQLiteDatabase db;
    private MedioItem userinfo;

    /**
     * The constructor does not open the file. The first getReadableDatabase or getWritableDatabase
     * call creates it or upgrades it, and that call runs onCreate or onUpgrade.
     */
    public MediosDbHelper(@NonNull Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(@NonNull SQLiteDatabase sqLiteDatabase) {
        // The seeded row has id "0" and a logo file name but no banner, so the detail screen falls
        // back to that logo. insertOrThrow makes a failed seed abort creation instead of leaving
        // an empty table.
        sqLiteDatabase.execSQL(SQL_CREATE_ENTRIES);
        ContentValues values = new ContentValues();
        values.put(MedioEntry.ID, "0"); 
        values.put(MedioEntry.NOMBRE, "Parece que no tenemos conexión!");
        values.put(MedioEntry.DIRECCION, "Verifica tu conexión a Internet");
        values.put(MedioEntry.CIUDAD, "Vuelve a intentar más tarde");
        values.put(MedioEntry.FRECUENCIA, ":(");
        values.put(MedioEntry.LOGO, "sin_conexion_banner.png");
        values.put(MedioEntry.WEBURL, "https://play.google.com/store/apps/details?id=com.syveria.caceres.lectornoticias");
        values.put(MedioEntry.AM, true);
        values.put(MedioEntry.PRENSA, true);
        values.put(MedioEntry.TV, true);
        values.put(MedioEntry.ONLINE,true);
        sqLiteDatabase.insertOrThrow(MedioEntry.TABLE_NAME, null, values);

    }

    /**
     * Takes an already-open database, so it can run inside onCreate or onUpgrade without
     * reopening. It returns the new row id, or -1 when the insert fails, for example on a
     * duplicate id.
     */
    public long mockMedio(SQLiteDatabase db, MedioItem medio){
        DebugLog.d(TAG, "Insertando datos de la tabla medios");
        return db.insert(MedioEntry.TABLE_NAME,null, medio.toContentValues());
    }


    @Override
    public void onUpgrade(@NonNull SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // A failed drop is ignored so that onCreate still runs.
        try {
            sqLiteDatabase.execSQL(SQL_DELETE_ENTRIES);
        } catch (SQLiteException e) {
            // ignore
        }
        // After an upgrade the table holds only the seeded placeholder row.
        onCreate(sqLiteDatabase);

    }

    /**
     * Returns the new row id, or -1 on failure. Because id is UNIQUE, saving a medio whose id is
     * already stored yields -1 and does not replace the existing row.
     */
    public long saveMedio(MedioItem medio) {        
        SQLiteDatabase db = getWritableDatabase();
        DebugLog.d(TAG, "Guardando los datos de la tabla medios");
        return db.insert(MedioEntry.TABLE_NAME,null, medio.toContentValues());
    }

    /**
     * Returns every column of every row, unfiltered and unsorted; the caller owns the cursor and
     * must close it.
     */
    public Cursor getAllMedios() {
        DebugLog.d(TAG, "Consiguiendo todos los medios....");
        SQLiteDatabase db = getReadableDatabase();
        return db.query(
                MedioEntry.TABLE_NAME,
                null,
                null,
                null,
                null,
                null,
                null
        );
    }

    /**
     * LIKE treats '%' and '_' in the id as wildcards, and SQLite's LIKE ignores ASCII case, so
     * "ab" also matches "AB". More than one row can come back.
     */
    public Cursor getMedioById(String medioId) {
        DebugLog.d(TAG, "Consiguiendo un medio desde el ID = "+ medioId);
        SQLiteDatabase db = getReadableDatabase();
        String selection = MedioEntry.ID + " LIKE ?";
        String[] selectionArgs = { medioId };        
        return db.query(
                MedioEntry.TABLE_NAME,
                null,
                selection,
                selectionArgs,
                null,
                null,
                null
        );
    }

    /**
     * Also removes the seeded placeholder row, then closes the database; the next
     * getReadableDatabase or getWritableDatabase call opens it again.
     */
    public void deleteAll(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + MedioEntry.TABLE_NAME);
        db.close();
    }

    /**
     * Same LIKE matching as getMedioById; returns the number of rows removed, 0 when none matched.
     */
    public int deleteMedio(String medioId) {
        SQLiteDatabase db = getWritableDatabase();
        String selection = MedioEntry.ID + " LIKE ?";
        String[] selectionArgs = { medioId };
        return db.delete(MedioEntry.TABLE_NAME, selection,  selectionArgs);
    }

    /**
     * Writes all of medio's content values into each row whose id matches medioId, and returns how
     * many rows were changed.
     */
    public int updateMedio( MedioItem medio,
                              String medioId) {
        SQLiteDatabase db = getWritableDatabase();
        String selection = MedioEntry.ID + " LIKE ?";
        String[] selectionArgs = { medioId };
        return db.update(MedioEntry.TABLE_NAME,  medio.toContentValues(), selection,
                selectionArgs);
    }
}
