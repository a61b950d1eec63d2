/*
 * Defines the contract for the news content provider: its authority, base and collection URIs,
 * MIME types, and the column names that the database helper uses to build rows and the provider
 * uses to filter queries. An item URI is the collection URI with the row's idRss appended as the
 * last path segment, which obtenerIdRss reads back.
 */
package com.syveria.caceres.tvargentina.RssDataBase.provider;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.UUID;

public class RssContrat {
    public static final String AUTORIDAD="com.example.tvargentina";
    public static final String RECURSO_RSS="rss";
    public static final Uri URI_CONTENIDO_BASE=Uri.parse("content://"+AUTORIDAD);


    interface ColumnasRss{
        String ID_RSS="idRss";
        String TITLE="title";
        String LINK="link";
        String DESCRIPCION="descripcion";
        String PUB_DATE="pubDate";
        String IMAGEN="imagen";
        String AUTHOR="author";
        String SOURCE="source";
    }
    public static class Rss implements ColumnasRss{
        public static final Uri URI_CONTENIDO=URI_CONTENIDO_BASE.buildUpon().appendPath(RECURSO_RSS).build();
        public static final String MIME_COLECCION = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd."+AUTORIDAD+"/rss";
        public static final String MIME_RECURSO = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd."+AUTORIDAD+"/rss";
        public static Uri construirUriRss(String idRss){
            return URI_CONTENIDO.buildUpon().appendPath(idRss).build();
        }
        public static String generarIdRss(){
            // A random UUID makes a clash with the UNIQUE idRss column practically impossible.
            return "A-" + UUID.randomUUID();
        }
        public static String obtenerIdRss(Uri uri){
            return uri.getLastPathSegment();
        }

    }
}
