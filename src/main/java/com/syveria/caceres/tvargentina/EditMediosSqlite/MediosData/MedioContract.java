/*
 * Defines the table name and column names for the stored medios table; the database helper builds
 * its CREATE statement, inserts and queries from these constants.
 */
package com.syveria.caceres.tvargentina.EditMediosSqlite.MediosData;

import android.provider.BaseColumns;

public class MedioContract {

    public MedioContract() { }

    /**
     * Inherits _ID from BaseColumns, which the helper uses as the autoincrement row key, kept
     * apart from the text ID column below.
     */
    public static abstract class MedioEntry implements BaseColumns {
        public static final String TABLE_NAME = "medios";

        /**
         * ID holds the string key that lookups, updates and deletes match with LIKE, and the table
         * declares it UNIQUE.
         */
        public static final String ID = "id";
        public static final String NOMBRE = "nombre";
        public static final String DIRECCION = "direccion";
        public static final String CIUDAD = "ciudad";
        public static final String PAIS = "pais";   
        public static final String TELEFONO = "telefono"; 
        public static final String WEBURL= "weburl"; 
        public static final String RSSURL= "rssurl"; 
        public static final String STREAMINGURL= "streamingurl";
        public static final String FRECUENCIA = "frecuencia";
        public static final String GENERO= "genero";
        public static final String FACEBOOK = "facebook";
        public static final String TWITER = "twiter";      
        public static final String YOUTUBEID = "youtubeid";       
        /**
         * The stored column is spelled "medioLogo", not "logo", so raw SQL and existing rows must
         * use that name.
         */
        public static final String LOGO = "medioLogo";
        public static final String LOGOBANNER = "logobanner";
        public static final String PRENSA = "prensa";
        public static final String RADIO = "radio";  
        public static final String TV = "tv";
        public static final String RSS = "rss";  
        public static final String AM= "am";
        public static final String PRIVADO  = "privado";
        public static final String ONLINE  = "online";    
        public static final String FAVORITO  = "favorito";  
        public static final String NOTAS = "notas";        
    }
}
