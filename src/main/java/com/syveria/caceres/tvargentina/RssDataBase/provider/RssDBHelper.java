/*
 * Manages a one-table SQLite news database at version 1. onCreate builds the rss table and seeds
 * one placeholder row, so the list has content before the first refresh. onUpgrade and
 * borraDataBase both drop the table and rebuild it through onCreate. saveToDatabase adds a row
 * under a freshly generated idRss and reports the outcome as a message instead of throwing.
 * onCreate reads string resources through the static context, so a helper must be constructed
 * before the database is first opened.
 */
package com.syveria.caceres.tvargentina.RssDataBase.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.syveria.caceres.tvargentina.R;
import com.syveria.caceres.tvargentina.Utilidades.DebugLog;

public class RssDBHelper extends SQLiteOpenHelper{
    static final String TAG="RssDBHelper";
    /**
     * Static and overwritten by every constructor, so the most recently constructed helper's
     * context is the one onCreate uses.
     */
    static Context mContex;
    /**
     * Only borraDataBase assigns and uses this cached handle; the other methods fetch their own.
     */
    SQLiteDatabase db;

    public RssDBHelper(Context mContex){
        super(mContex,"noticias.db",null,1);
        RssDBHelper.mContex=mContex;
    }

    @Override
    public void onCreate(SQLiteDatabase database){
        DebugLog.d(TAG,"Creando database noticias.dbversion 1");
        String desc=mContex.getString(R.string.licencia)+"\n \n"+mContex.getString(R.string.terceros);
        // _id is the local row key, while idRss is the id used in item URIs; its UNIQUE constraint
        // makes a duplicate insert fail.
        database.execSQL("CREATE TABLE rss(_id INTEGER PRIMARY KEY AUTOINCREMENT,idRss TEXT UNIQUE NOT NULL,title TEXT,link TEXT,descripcion TEXT,pubDate TEXT,imagen TEXT,author TEXT,source TEXT)");
        //noticia inicial que se muestra antes del primer refresco
        ContentValues values=new ContentValues();
        values.put(RssContrat.Rss.ID_RSS,RssContrat.Rss.generarIdRss());
        values.put(RssContrat.Rss.TITLE,"Refrescar la pantalla para obtener nuevas noticias!");
        values.put(RssContrat.Rss.LINK,"https://play.google.com/store/apps/details?id=com.example.tvargentina");
        values.put(RssContrat.Rss.DESCRIPCION,desc);
        values.put(RssContrat.Rss.PUB_DATE,"Refrescar la pantalla para obtener nuevas noticas!");
        values.put(RssContrat.Rss.IMAGEN,"file:///android_asset/icn_inicial_banner.jpg");
        values.put(RssContrat.Rss.AUTHOR,"");
        values.put(RssContrat.Rss.SOURCE,"");
        // insertOrThrow lets a failed seed insert surface as an SQLException during creation,
        // rather than being silently skipped.
        database.insertOrThrow(Tablas.NOTICIAS,null,values);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database,int oldVersion,int newVersion){
        try{
            // Any version change discards every stored row; nothing is migrated, and onCreate adds
            // only the seed row back.
            database.execSQL("DROP TABLE IF EXISTS "+Tablas.NOTICIAS);
        }catch(SQLiteException e){
            //se ignora, la tabla se vuelve a crear
        }
        onCreate(database);
    }

    public String saveToDatabase(String titulo,String link,String desc,String pubDate,String image,String autor,String source){
        SQLiteDatabase writableDatabase=getWritableDatabase();
        ContentValues values=new ContentValues();
        DebugLog.d(TAG,"News = "+titulo);
        values.put(RssContrat.Rss.ID_RSS,RssContrat.Rss.generarIdRss());
        values.put(RssContrat.Rss.TITLE,titulo);
        values.put(RssContrat.Rss.LINK,link);
        values.put(RssContrat.Rss.DESCRIPCION,desc);
        values.put(RssContrat.Rss.PUB_DATE,pubDate);
        values.put(RssContrat.Rss.IMAGEN,image);
        values.put(RssContrat.Rss.AUTHOR,autor);
        values.put(RssContrat.Rss.SOURCE,source);
        String resultado;
        try{
            // A constraint failure, such as a repeated idRss, throws SQLException, which is caught
            // below and turned into the failure message. The handle is left open.
            writableDatabase.insertOrThrow(Tablas.NOTICIAS,null,values);
            resultado="Ingresado Correctamente en la tabla rss";
            DebugLog.d(TAG,"Ingresado Correctamente en la tabla rss");
        }catch(SQLException e){
            resultado="NO Ingresado  en la tabla rss";
            DebugLog.d(TAG,"NO Ingresado  en la tabla rss");
        }
        return resultado;
    }

    public void deleteAll(){
        SQLiteDatabase writableDatabase=getWritableDatabase();
        // Removes every row, the seed included, but keeps the table. Closing the handle means the
        // next getWritableDatabase call opens it again.
        writableDatabase.execSQL("delete from "+Tablas.NOTICIAS);
        writableDatabase.close();
    }

    /**
     * Unlike deleteAll, this puts the seed row back. The handle is cached in db and stays open;
     * one that deleteAll closed is opened again.
     */
    public void borraDataBase(){
        if(db==null || !db.isOpen()){
            db=getWritableDatabase();
        }
        try{
            db.execSQL("DROP TABLE IF EXISTS "+Tablas.NOTICIAS);
        }catch(SQLiteException e){
            //se ignora, la tabla se vuelve a crear
        }
        onCreate(db);
    }

    interface Tablas{
        String NOTICIAS="rss";

    }
}
