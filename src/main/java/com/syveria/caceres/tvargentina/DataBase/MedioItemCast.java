/*
 * Carries one item's data in plain fields and turns it into an Android Bundle and back. The fields
 * are a title, subtitle, studio, URL, content type, duration and image list, followed by a second
 * group of string fields and eight Boolean flags. toBundle writes most fields under the KEY_
 * constants, and fromBundle reads those same keys into a fresh instance, so a field added to one
 * method needs a matching line, with the same key, in the other. The image list is made in the
 * constructor and the field is never reassigned, so it is never null.
 */
package com.syveria.caceres.tvargentina.DataBase;

import android.os.Bundle;

import java.util.ArrayList;

public class MedioItemCast {
    /**
     * Title of the Movie
     */
    private String mTitle;

    /**
     * Duration of the movie
     */
    private int mDuration;

    /**
     * mime type of the data
     **/
    private String mContentType;
    /**
     * Sub title of the Movie
     */
    private String mSubTitle;
    /**
     * Name of the studio that made the movie
     */
    private String mStudio;
    /**
     * Images/posters of the movie
     */
    private ArrayList<String> mImageList;
    /**
     * URL that has the content
     */
    private String mUrl;
    // media info
    private String mId ;
    /**
     * Each string field from mId down to mLogobanner, and mNotas below, is written by toBundle and
     * read by fromBundle under the KEY_ constant of the matching name. A key absent from the
     * Bundle comes back as null.
     */
    private String mNombre ;
    private String mDireccion ;
    private String mCiudad ;
    private String mPais ;
    private String mTelefono;
    private String mWeburl ;
    private String mRssurl ;
    private String mStreamingurl ;
    private String mFrecuencia ;
    private String mGenero ;
    private String mFacebookurl ;
    private String mTwiterurl;
    private String mYoutubeid  ;
    private String mLogo  ;
    private String mLogobanner ;
    /**
     * These flags are boxed and stay null until set. toBundle writes a flag left null as false,
     * which is also what fromBundle reads for a missing one.
     */
    private Boolean mPrensa ;
    private Boolean mRadio ;
    private Boolean mTv ;
    private Boolean mRss ;
    private Boolean mAm ;
    private Boolean mPrivado ;
    private Boolean mOnline ;
    private Boolean mFavorito ;
    private String mNotas ;

    // Bundle keys.
     public static final String KEY_URL = "movie-urls";
     public static final String KEY_TITLE = "title";
     public static final String KEY_SUBTITLE = "subtitle";
     public static final String KEY_STUDIO = "studio";
     public static final String KEY_IMAGES = "images";
     /**
      * toBundle stores a fixed MIME string under this key, not mContentType.
      */
     public static final String KEY_CONTENT_TYPE = "content-type";
     public static final String KEY_ID = "id";
     public static final String KEY_NOMBRE = "nombre";
     public static final String KEY_DIRECCION = "direccion";
     public static final String KEY_CIUDAD = "ciudad";
     public static final String KEY_PAIS = "pais";
     public static final String KEY_TELEFONO = "telefono";
     public static final String KEY_WEBURL = "weburl";
     public static final String KEY_RSSURL = "rssurl";
     public static final String KEY_STREAMINGURL = "streamingurl";
     public static final String KEY_FRECUENCIA = "frecuencia";
     public static final String KEY_GENERO = "genero";
     public static final String KEY_FACEBOOK = "facebookurl";
     public static final String KEY_TWITER = "twiterurl";
     public static final String KEY_YOUTUBEID = "youtubeid";
     public static final String KEY_LOGO = "logo";
     public static final String KEY_LOGOBANNER = "logobanner";
     /**
      * The eight flag keys hold primitive booleans in the Bundle, while the object keeps them
      * boxed.
      */
     public static final String KEY_PRENSA = "prensa";
     public static final String KEY_RADIO = "radio";
     public static final String KEY_TV = "tv";
     public static final String KEY_RSS = "rss";
     public static final String KEY_AM = "am";
     public static final String KEY_PRIVADO = "privado";
     public static final String KEY_ONLINE = "online";
     public static final String KEY_FAVORITO = "favorito";
     public static final String KEY_NOTAS = "notas";

    /**
     * Creating the list here lets addImage, getImage, hasImage and getImages use it without null
     * checks. fromBundle also relies on it to addAll into a fresh instance.
     */
    public MedioItemCast(){
        mImageList = new ArrayList<String>();
    }


    public String getUrl(){
        return mUrl;
    }
    public void setUrl(String url){
        mUrl = url;
    }

    public String getTitle(){
        return mTitle;
    }

    public int getDuration(){
        return mDuration;
    }

    public void setDuration(int duration){
        mDuration = duration;
    }
    public String getContentType() {
        return mContentType;
    }

    public void setContentType(String contentType) {
        mContentType = contentType;
    }

    public void setTitle(String title){
        mTitle = title;
    }

    public String getSubTitle(){
        return mSubTitle;
    }

    public void setSubTitle(String subtitle){
        mSubTitle = subtitle;
    }

    public String getStudio(){
        return mStudio;
    }

    public void setStudio(String studio){
        mStudio = studio;
    }


    /**
     * Appends to the end, so the first image added sits at position 0. Duplicates and null are
     * stored as given.
     */
    public void addImage(String url ){
        mImageList.add(url);
    }

    // Replaces the image at an existing position; ignored otherwise
    public void addImage(String url , int position){
         // With two images, position 1 replaces the second and position 2 does nothing. This
         // overload never grows the list, so append with addImage(String) first.
         if(position < mImageList.size()){
             mImageList.set(position , url);
         }
     }

    public String getImage(int position){
        // Positions at or past the end give null instead of throwing. With one image, getImage(0)
        // returns it and getImage(1) returns null.
        if(position < mImageList.size()){
            return mImageList.get(position);
        }
        else{
            return null;
        }
    }

    // media

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getNombre() {
        return mNombre;
    }

    public void setNombre(String nombre) {
        mNombre = nombre;
    }

    public String getDireccion() {
        return mDireccion;
    }

    public void setDireccion(String mDireccion) {
        this.mDireccion = mDireccion;
    }


    public String getCiudad() {
        return mCiudad;
    }

    public void setCiudad(String ciudad) {
        this.mCiudad = ciudad;
    }

    public String getPais() {
        return mPais;
    }

    public void setPais(String pais) {
        this.mPais = pais;
    }

    public String getTelefono() {
        return mTelefono;
    }
    public void setTelefono(String telefono) {
        this.mTelefono = telefono;
    }

    public String getWeburl() {
        return mWeburl;
    }

    public void setWeburl(String weburl) {
        this.mWeburl = weburl;
    }

    public String getRssurl() {
        return mRssurl;
    }

    public void setRssurl(String rssurl) {
        this.mRssurl = rssurl;
    }

    public String getStreamingurl() {
        return mStreamingurl;
    }

    public void setStreamingurl(String streamingurl) {
        this.mStreamingurl= streamingurl;
    }

    public String getFrecuencia() {
        return mFrecuencia;
    }

    public void setFrecuencia(String frecuencia) {
        this.mFrecuencia = frecuencia;
    }

    public String getGenero() {
        return mGenero;
    }

    public void setGenero(String genero) {
        this.mGenero = genero;
    }

    public String getFacebookurl() {
        return mFacebookurl;
    }

    public void setFacebookurl(String facebook) {
        this.mFacebookurl = facebook;
    }

    public String getTwiterurl() {
        return mTwiterurl;
    }

    public void setTwiterurl(String twiter) {
        this.mTwiterurl = twiter;
    }

    public String getYoutubeid() {
        return mYoutubeid;
    }

    public void setYoutubeid(String youtube) {
        this.mYoutubeid= youtube;
    }

    public String getLogo() {
        return mLogo;
    }

    public void setLogo(String logo) {
        this.mLogo = logo;
    }

    public String getLogobanner() {
        return mLogobanner;
    }

    public void setLogobanner(String logobanner) {
        this.mLogobanner = logobanner;
    }

    /**
     * On a new item this and the other flag getters return null until their setter runs. On an
     * item built by fromBundle they never do, because every flag is read with a false default.
     */
    public Boolean getPrensa() {
        return mPrensa;
    }

    public void setPrensa(Boolean prensa) {
        this.mPrensa= prensa ;
    }

    public Boolean getRadio() {
        return mRadio;
    }

    public void setRadio(Boolean radio) {
        this.mRadio= radio;
    }

    public Boolean getTv() {
        return mTv;
    }

    public void setTv(Boolean tv) {
        this.mTv= tv ;
    }

    public Boolean getRss() {
        return mRss;
    }

    public void setRss(Boolean rss) {
        this.mRss= rss;
    }

    public Boolean getAm() {
        return mAm;
    }

    public void setAm(Boolean am) {
        this.mAm= am;
    }

    public Boolean getPrivado() {
        return mPrivado;
    }

    public void setPrivado(Boolean privado) {
        this.mPrivado= privado;
    }

    public Boolean getOnline() {
        return mOnline;
    }

    public void setOnline(Boolean online) {
        this.mOnline= online;
    }

    public Boolean getFavorito() {
        return mFavorito;
    }

    public void setFavorito(Boolean favorito) {
        this.mFavorito= favorito;
    }

    public String getNotas() {
        return mNotas;
    }
    public void setNotas(String notas) {
        this.mNotas = notas;
    }

    /**
     * True once addImage(String) or fromBundle has put at least one entry in the list.
     */
    public boolean hasImage(){
        return !mImageList.isEmpty();
    }

    /**
     * Returns the list of images for the MedioItem
     * @return list of string containing the URL to the images
     */
    public ArrayList<String> getImages(){
        // Returns the list itself, so adding to or clearing the result changes this item's images
        // and what hasImage and getImage report.
        return mImageList;
    }

    /**
     * Builds a new Bundle on each call. mDuration is not written, so an item rebuilt by fromBundle
     * has duration 0.
     */
    public Bundle toBundle(){
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, mTitle);
        bundle.putString(KEY_SUBTITLE, mSubTitle);
        bundle.putString(KEY_URL, mUrl);
        bundle.putString(KEY_STUDIO, mStudio);
        // fromBundle later copies these entries into the new item's own list with addAll.
        bundle.putStringArrayList(KEY_IMAGES, mImageList);
        // The same MIME string is written whatever mContentType holds, so after a round trip
        // getContentType returns this value even if setContentType stored another.
        bundle.putString(KEY_CONTENT_TYPE, "application/x-mpegurl");
        bundle.putString(KEY_ID, mId);
        bundle.putString(KEY_NOMBRE, mNombre);
        bundle.putString(KEY_DIRECCION, mDireccion);
        bundle.putString(KEY_CIUDAD, mCiudad);
        bundle.putString(KEY_PAIS, mPais);
        bundle.putString(KEY_TELEFONO, mTelefono);
        bundle.putString(KEY_WEBURL, mWeburl);
        bundle.putString(KEY_RSSURL, mRssurl);
        bundle.putString(KEY_STREAMINGURL, mStreamingurl);
        bundle.putString(KEY_FRECUENCIA, mFrecuencia);
        bundle.putString(KEY_GENERO, mGenero);
        bundle.putString(KEY_FACEBOOK, mFacebookurl);
        bundle.putString(KEY_TWITER, mTwiterurl);
        bundle.putString(KEY_YOUTUBEID, mYoutubeid);
        bundle.putString(KEY_LOGO, mLogo);
        bundle.putString(KEY_LOGOBANNER, mLogobanner);
        // putBoolean takes a primitive: a flag left null is written as false.
        bundle.putBoolean(KEY_PRENSA, Boolean.TRUE.equals(mPrensa));
        bundle.putBoolean(KEY_RADIO, Boolean.TRUE.equals(mRadio));
        bundle.putBoolean(KEY_TV, Boolean.TRUE.equals(mTv));
        bundle.putBoolean(KEY_RSS, Boolean.TRUE.equals(mRss));
        bundle.putBoolean(KEY_AM, Boolean.TRUE.equals(mAm));
        bundle.putBoolean(KEY_PRIVADO, Boolean.TRUE.equals(mPrivado));
        bundle.putBoolean(KEY_ONLINE, Boolean.TRUE.equals(mOnline));
        bundle.putBoolean(KEY_FAVORITO, Boolean.TRUE.equals(mFavorito));
        bundle.putString(KEY_NOTAS, mNotas);
        return bundle;
    }

    /**
     * Returns null for a null Bundle. Otherwise it returns a new item whose fields come from the
     * keys toBundle writes: missing string keys give null and missing flags give false.
     */
    public final static MedioItemCast fromBundle(Bundle bundle){
        if(bundle == null) return null;
        MedioItemCast cast = new MedioItemCast();
        cast.setUrl(bundle.getString(KEY_URL));
        cast.setTitle(bundle.getString(KEY_TITLE));
        cast.setSubTitle(bundle.getString(KEY_SUBTITLE));
        cast.setStudio(bundle.getString(KEY_STUDIO));
        // Adds into the list the constructor just made, so the new item owns its own list,
        // separate from the one inside the Bundle.
        cast.mImageList.addAll(bundle.getStringArrayList(KEY_IMAGES));
        cast.setContentType(bundle.getString(KEY_CONTENT_TYPE));

        cast.setId(bundle.getString(KEY_ID));
        cast.setNombre(bundle.getString(KEY_NOMBRE));
        cast.setDireccion(bundle.getString(KEY_DIRECCION));
        cast.setCiudad(bundle.getString(KEY_CIUDAD));
        cast.setPais(bundle.getString(KEY_PAIS));
        cast.setTelefono(bundle.getString(KEY_TELEFONO));
        cast.setWeburl(bundle.getString(KEY_WEBURL));
        cast.setRssurl(bundle.getString(KEY_RSSURL));
        cast.setStreamingurl(bundle.getString(KEY_STREAMINGURL));
        cast.setFrecuencia(bundle.getString(KEY_FRECUENCIA));
        cast.setGenero(bundle.getString(KEY_GENERO));
        cast.setFacebookurl(bundle.getString(KEY_FACEBOOK));
        cast.setTwiterurl(bundle.getString(KEY_TWITER));
        cast.setYoutubeid(bundle.getString(KEY_YOUTUBEID));
        cast.setLogo(bundle.getString(KEY_LOGO));
        cast.setLogobanner(bundle.getString(KEY_LOGOBANNER));
        // Example: an item whose mRadio was null is written as false, read back here as
        // Boolean.FALSE, and getRadio then returns false rather than null.
        cast.setPrensa(bundle.getBoolean(KEY_PRENSA,false));
        cast.setRadio(bundle.getBoolean(KEY_RADIO,false));
        cast.setTv(bundle.getBoolean(KEY_TV,false));
        cast.setRss(bundle.getBoolean(KEY_RSS,false));
        cast.setAm(bundle.getBoolean(KEY_AM,false));
        cast.setPrivado(bundle.getBoolean(KEY_PRIVADO,false));
        cast.setOnline(bundle.getBoolean(KEY_ONLINE,false));
        cast.setFavorito(bundle.getBoolean(KEY_FAVORITO,false));
        cast.setNotas(bundle.getString(KEY_NOTAS));


        return cast;
    }
}
