/*
 * Holds one medium's record and moves it between Android's SQLite Cursor and ContentValues forms.
 * The record holds the medium's contact data, links, logos, kind flags and notes. The Cursor
 * constructor reads each field from the current row by column name, and toContentValues writes the
 * same column names back. A row can therefore be read, changed through the setters and written
 * again without renaming anything. Three columns have names unlike their fields: facebook, twiter
 * and medioLogo. The eight flag columns pass through getBoolean on the way in, which turns a null
 * or zero cell into false.
 */
package com.syveria.caceres.tvargentina.DataBase;

import android.content.ContentValues;
import android.database.Cursor;

public class MedioItem {

    /**
     * Text fields may be null: the empty constructor leaves them so, and a null cell read from a
     * cursor comes back null.
     */
    private String id;
    private String nombre;
    private String direccion;
    private String ciudad;
    private String pais;
    private String telefono;
    private String weburl;
    private String rssurl;
    private String streamingurl;
    private String frecuencia;
    private String genero;
    private String facebookurl;
    private String twiterurl;
    private String youtubeid;
    private String logo;
    private String logobanner;
    /**
     * Flags are boxed Booleans, so an item built with the empty constructor or given nulls holds
     * null here. An item read from a cursor always holds true or false.
     */
    private Boolean prensa;
    private Boolean radio;
    private Boolean tv;
    private Boolean rss;
    private Boolean am;
    private Boolean privado;
    private Boolean online;
    private Boolean favorito;
    private String notas;


    // Empty constructor
    public MedioItem() {

    }

    /**
     * Takes the twenty-five fields in the order they are declared. The eight Boolean arguments
     * share one type, so swapping two of them still compiles and stores the wrong flags.
     */
    public MedioItem(String id, String nombre, String direccion, String ciudad, String pais, String telefono, String weburl, String rssurl, String streamingurl, String frecuencia, String genero, String facebookurl, String twiterurl, String youtubeid, String logo, String logobanner, Boolean prensa, Boolean radio, Boolean tv, Boolean rss, Boolean am, Boolean privado,Boolean online, Boolean favorito, String notas) {
        this.id = id;
        this.nombre = nombre;
        this.direccion = direccion;
        this.ciudad = ciudad;
        this.pais = pais;
        this.telefono = telefono;
        this.weburl = weburl;
        this.rssurl = rssurl;
        this.streamingurl = streamingurl;
        this.frecuencia = frecuencia;
        this.genero = genero;
        this.facebookurl = facebookurl;
        this.twiterurl = twiterurl;
        this.youtubeid = youtubeid;
        this.logo = logo;
        this.prensa = prensa;
        this.radio = radio;
        this.tv = tv;
        this.rss = rss;
        this.logobanner = logobanner;
        this.am = am;
        this.privado = privado;
        this.online = online;
        this.favorito = favorito;
        this.notas = notas;
    }

    /**
     * Reads the row the cursor currently points at, so the caller must move the cursor onto a row
     * first. The cursor is only read here, never moved or closed. The query result is expected to
     * contain every column named below.
     */
    public MedioItem(Cursor cursor) {
        this.id =cursor.getString(cursor.getColumnIndex("id"));
        this.nombre =cursor.getString(cursor.getColumnIndex("nombre"));
        this.direccion =cursor.getString(cursor.getColumnIndex("direccion"));
        this.ciudad =cursor.getString(cursor.getColumnIndex("ciudad"));
        this.pais =cursor.getString(cursor.getColumnIndex("pais"));
        this.telefono =cursor.getString(cursor.getColumnIndex("telefono"));
        this.weburl =cursor.getString(cursor.getColumnIndex("weburl"));
        this.rssurl =cursor.getString(cursor.getColumnIndex("rssurl"));
        this.streamingurl =cursor.getString(cursor.getColumnIndex("streamingurl"));
        this.frecuencia =cursor.getString(cursor.getColumnIndex("frecuencia"));
        this.genero =cursor.getString(cursor.getColumnIndex("genero"));
        // The column names for these two links and for the logo differ from the field names.
        // toContentValues uses the same column names, so both places must change together.
        this.facebookurl =cursor.getString(cursor.getColumnIndex("facebook"));
        this.twiterurl =cursor.getString(cursor.getColumnIndex("twiter"));
        this.youtubeid =cursor.getString(cursor.getColumnIndex("youtubeid"));
        this.logo =cursor.getString(cursor.getColumnIndex("medioLogo"));
        this.logobanner =cursor.getString(cursor.getColumnIndex("logobanner"));
        // getBoolean decodes each flag: for example, a stored 1 gives true, 0 gives false, and a
        // null cell gives false rather than null.
        this.prensa =getBoolean(cursor.getColumnIndex("prensa"),cursor);
        this.radio = getBoolean(cursor.getColumnIndex("radio"),cursor);
        this.tv = getBoolean(cursor.getColumnIndex("tv"),cursor);
        this.rss = getBoolean(cursor.getColumnIndex("rss"),cursor);
        this.am = getBoolean(cursor.getColumnIndex("am"),cursor);
        this.privado = getBoolean(cursor.getColumnIndex("privado"),cursor);
        this.online = getBoolean(cursor.getColumnIndex("online"),cursor);
        this.favorito = getBoolean(cursor.getColumnIndex("favorito"),cursor);
        this.notas =cursor.getString(cursor.getColumnIndex("notas"));
    }

    /**
     * Builds one entry per field under the column names the Cursor constructor reads, ready for an
     * insert or update. Null fields are put as null values, so the write stores null cells. Flags
     * go in as Booleans, and getBoolean later reads any nonzero number back as true.
     */
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        // The id is written with the other fields, so an update built from these values also
        // rewrites the id column.
        cv.put("id", this.id);
        cv.put("nombre", this.nombre);
        cv.put("direccion", this.direccion);
        cv.put("ciudad", this.ciudad);
        cv.put("pais", this.pais);
        cv.put("telefono", this.telefono);
        cv.put("weburl", this.weburl);
        cv.put("rssurl", this.rssurl);
        cv.put("streamingurl", this.streamingurl);
        cv.put("frecuencia", this.frecuencia);
        cv.put("genero", this.genero);
        cv.put("facebook", this.facebookurl);
        cv.put("twiter", this.twiterurl);
        cv.put("youtubeid", this.youtubeid);
        cv.put("medioLogo", this.logo);
        cv.put("logobanner", this.logobanner);
        cv.put("prensa", this.prensa);
        cv.put("radio", this.radio);
        cv.put("tv", this.tv);
        cv.put("rss", this.rss);
        cv.put("am", this.am);
        cv.put("privado", this.privado);
        cv.put("online", this.online);
        cv.put("favorito", this.favorito);
        cv.put("notas", this.notas);
        return cv;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public String getCiudad() {
        return ciudad;
    }

    public void setCiudad(String ciudad) {
        this.ciudad = ciudad;
    }

    public String getPais() {
        return pais;
    }

    public void setPais(String pais) {
        this.pais = pais;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public String getWeburl() {
        return weburl;
    }

    public void setWeburl(String weburl) {
        this.weburl = weburl;
    }

    public String getRssurl() {
        return rssurl;
    }

    public void setRssurl(String rssurl) {
        this.rssurl = rssurl;
    }

    public String getStreamingurl() {
        return streamingurl;
    }

    public void setStreamingurl(String streamingurl) {
        this.streamingurl = streamingurl;
    }

    public String getFrecuencia() {
        return frecuencia;
    }

    public void setFrecuencia(String frecuencia) {
        this.frecuencia = frecuencia;
    }

    public String getGenero() {
        return genero;
    }

    public void setGenero(String genero) {
        this.genero = genero;
    }

    public String getFacebookurl() {
        return facebookurl;
    }

    public void setFacebookurl(String facebookurl) {
        this.facebookurl = facebookurl;
    }

    public String getTwiterurl() {
        return twiterurl;
    }

    public void setTwiterurl(String twiterurl) {
        this.twiterurl = twiterurl;
    }

    public String getYoutubeid() {
        return youtubeid;
    }

    public void setYoutubeid(String youtubeid) {
        this.youtubeid = youtubeid;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLogobanner() {
        return logobanner;
    }

    public void setLogobanner(String logobanner) {
        this.logobanner = logobanner;
    }

    public Boolean getPrensa() {
        return prensa;
    }

    public void setPrensa(Boolean prensa) {
        this.prensa = prensa;
    }

    public Boolean getRadio() {
        return radio;
    }

    public void setRadio(Boolean radio) {
        this.radio = radio;
    }

    public Boolean getTv() {
        return tv;
    }

    public void setTv(Boolean tv) {
        this.tv = tv;
    }

    public Boolean getRss() {
        return rss;
    }

    public void setRss(Boolean rss) {
        this.rss = rss;
    }

    public Boolean getAm() {
        return am;
    }

    public void setAm(Boolean am) {
        this.am = am;
    }

    public Boolean getPrivado() {
        return privado;
    }

    public void setPrivado(Boolean privado) {
        this.privado = privado;
    }

    public Boolean getOnline() {
        return online;
    }

    public void setOnline(Boolean online) {
        this.online = online;
    }

    public Boolean getFavorito() {
        return favorito;
    }

    public void setFavorito(Boolean favorito) {
        this.favorito = favorito;
    }

    public String getNotas() {
        return notas;
    }

    public void setNotas(String notas) {
        this.notas = notas;
    }

    /**
     * Checks isNull before getShort, so a null cell gives false without being read as a number.
     * Otherwise any nonzero value counts as true: for example, 1 or -1 give true, and 0 or null
     * give false.
     */
    public boolean getBoolean(int columnIndex, Cursor cursor) {
        return !cursor.isNull(columnIndex) && cursor.getShort(columnIndex) != 0;
    }

}
