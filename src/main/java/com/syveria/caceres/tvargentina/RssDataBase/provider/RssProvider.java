/*
 * A read-only content provider over the rss table. The URI matcher maps the collection path to RSS
 * and a path with one more segment to RSS_ID, which query turns into an idRss filter merged with
 * the caller's selection. Each returned cursor is registered for change notification on a URI.
 * insert, update and delete do nothing and report nothing changed, so this provider never writes.
 */
package com.syveria.caceres.tvargentina.RssDataBase.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

public class RssProvider extends ContentProvider {
    private RssDBHelper bd;
    private ContentResolver resolver;
    public static final int RSS=100;
    public static final int RSS_ID=101;
    /**
     * Any URI that matches neither pattern yields NO_MATCH, so getType and query throw
     * IllegalArgumentException for it.
     */
    public static final UriMatcher uriMatcher=new UriMatcher(UriMatcher.NO_MATCH);
static{
    uriMatcher.addURI(RssContrat.AUTORIDAD,RssContrat.RECURSO_RSS,RSS);
    // The * wildcard matches exactly one segment, so rss/A-1 matches but rss/A-1/x does not.
    uriMatcher.addURI(RssContrat.AUTORIDAD,RssContrat.RECURSO_RSS+"/*",RSS_ID);
}
    @Override
    public boolean onCreate() {
        // Only the helper is built here; the database itself is opened on the first query.
        bd = new RssDBHelper(getContext());
        resolver = getContext().getContentResolver();
        return true;
    }

    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)){
            case RSS:
                return RssContrat.Rss.MIME_COLECCION;
            case RSS_ID:
                return RssContrat.Rss.MIME_RECURSO;
            default:
                throw new IllegalArgumentException("Tipo desconocido: "+uri);
        }
    }
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
       // The writable handle also serves reads.
       SQLiteDatabase readableDatabase=bd.getWritableDatabase();
        Cursor cursor;
        switch(uriMatcher.match(uri)){
            case RSS:
                cursor=readableDatabase.query(RssDBHelper.Tablas.NOTICIAS,projection,selection,selectionArgs,null,null,sortOrder);
                //registra para los cambios de contenido
                cursor.setNotificationUri(resolver, RssContrat.Rss.URI_CONTENIDO );
                return cursor;
            case RSS_ID:
                String idRss= RssContrat.Rss.obtenerIdRss(uri);
                // For selection "title LIKE ?" on rss/A-1 this gives "idRss=? AND (title LIKE ?)";
                // the parentheses keep an OR in the caller's clause from escaping the id filter.
                String where = RssContrat.ColumnasRss.ID_RSS +"=?" + (!TextUtils.isEmpty(selection) ? " AND ("+selection+")" : "");
                //el id de la URI va como primer argumento, antes de los del llamador
                String[] args;
                if (selectionArgs == null) {
                    args = new String[]{idRss};
                } else {
                    // With caller args ["%x%"] the result is ["A-1", "%x%"], matching the
                    // placeholder order in where.
                    args = new String[selectionArgs.length + 1];
                    args[0] = idRss;
                    System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
                }
                cursor=readableDatabase.query(RssDBHelper.Tablas.NOTICIAS,projection,where,args,null,null,sortOrder);
                // Item cursors watch their own item URI rather than the collection URI.
                cursor.setNotificationUri(resolver, uri);
                return cursor;
            default:
                throw new IllegalArgumentException("URI no soportada: "+uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // No row is inserted, and null signals that no URI was created.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // No rows are changed; 0 is reported as the count.
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // No rows are removed; 0 is reported as the count.
        return 0;
    }
}
