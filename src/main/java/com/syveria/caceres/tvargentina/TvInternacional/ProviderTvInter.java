/*
 * Builds the list of media items the app shows from a JSON catalog. buildMedia picks the source:
 * when SplashActivity.onlineOk is set it downloads the catalog through parseUrl, and otherwise it
 * loads the bundled no_conexion.json asset. It throws if neither source yields an object. It then
 * walks the categories and their videos and keeps only videos that have an hls source. It passes
 * each kept video's fields to buildMedioInfo, which copies them into a MedioItemCast. The parsed
 * object and the result list are static fields that every call replaces, so they hold the result
 * of the last call.
 */
package com.syveria.caceres.tvargentina.TvInternacional;

import android.util.Log;

import com.syveria.caceres.tvargentina.DataBase.MedioItemCast;
import com.syveria.caceres.tvargentina.MainActivity;
import com.syveria.caceres.tvargentina.SplashActivity;
import com.syveria.caceres.tvargentina.Utilidades.FileFromAsset;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProviderTvInter {

    // Media types tag name
    private static final String TAG_CATEGORIES = "categories";
    private static final String TAG_VIDEOS = "videos";
    private static final String TAG_SOURCES = "sources";
    private static final String TAG_STUDIO = "studio";

    // URL prefix tag name
    private static final String TAG_HLS = "hls";
    private static final String TAG_DASH = "dash";
    private static final String TAG_MP4 = "mp4";
    private static final String TAG_IMAGES = "images";

    // movie tag name
    private static final String TAG_SUBTITLE = "subtitle";
    private static final String TAG_DURATION = "duration";
    private static final String TAG_IMG_780_1200 = "image-780x1200";
    private static final String TAG_IMG_480x270 = "image-480x270";
    private static final String TAG_THUMB="thumb";
    private static final String TAG_NAME = "name";
    private static final String TAG_TITLE = "title";

    // video tag name
    private static final String TAG_VIDEO_URL = "url";
    private static final String TAG_VIDEO_MIME = "mime";
    private static final String TAG_VIDEO_TYPE = "type";

    /**
     * Public keys for the station fields; buildMedia reads each of them from every kept video
     * entry.
     */
    public static final String TAG_ID = "id";
    public static final String TAG_NOMBRE = "nombre";
    public static final String TAG_DIRECCION = "direccion";
    public static final String TAG_CIUDAD = "ciudad";
    public static final String TAG_PAIS = "pais";
    public static final String TAG_TELEFONO = "telefono";
    public static final String TAG_YOUTUBEID= "youtubeid";
    public static final String TAG_FACEBOOK = "facebookurl";
    public static final String TAG_FRECUENCIA = "frecuencia"; //analogica
    public static final String TAG_STREAMINGURL= "streamingurl";//online
    public static final String TAG_TWITER = "twiterurl";
    public static final String TAG_RSSURL = "rssurl";
    public static final String TAG_WEBURL= "weburl";
    public static final String TAG_LOGO = "logo";
    public static final String TAG_LOGOBANNER= "logobanner";
    public static final String TAG_GENERO= "genero";//general o Especializada
    public static final String TAG_FAVORITO= "favorito";
    public static final String TAG_PRENSA= "prensa";
    public static final String TAG_RADIO= "radio";
    public static final String TAG_TV= "tv";
    public static final String TAG_RSS= "rss";
    public static final String TAG_AM= "am";
    public static final String TAG_PRIVADO= "privado";
    public static final String TAG_ONLINE= "online";
    public static final String TAG_NOTAS= "notas";

    /**
     * Only sources whose type equals this value are played, and their url is joined to the current
     * category's hls prefix.
     */
    private static final String TARGET_FORMAT = TAG_HLS;

    public static final String KEY_DESCRIPTION = "description";

    private static final String TAG = "VideoProvider";

    /**
     * Both fields are reassigned by each buildMedia call; medioList is the same list object that
     * the call returns.
     */
    private static JSONObject jsonObj;
    private static List<MedioItemCast> medioList;

    /**
     * Reads the whole response at urlString as UTF-8 text and parses it as one JSON object. Any
     * failure is logged and becomes a null return, including a malformed URL, an I/O error, or
     * text that is not a JSON object. buildMedia turns that null into a JSONException.
     */
    protected JSONObject parseUrl(String urlString) {
        InputStream is = null;
        BufferedReader reader;
        String json;
        try {
            URL url = new URL(urlString);
            URLConnection urlConnection = url.openConnection();
            is = new BufferedInputStream(urlConnection.getInputStream());
            reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "UTF-8"), 1024);
            StringBuilder sb = new StringBuilder();

            // readLine drops the line breaks, so the lines are joined with nothing between them;
            // JSON needs no breaks between its tokens.
            while ((json = reader.readLine()) != null) {
                sb.append(json);}
            json = sb.toString();

            return new JSONObject(json);
        } catch (Exception e) {
            Log.d(TAG, "Failed to parse the json for media list", e);
            return null;
        } finally {
            // The finally block closes the buffered stream whether parsing succeeded or not, and a
            // failure to close is ignored so it cannot replace the return value.
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    // ignore
                }}
        }
    }

    /**
     * Each call builds the static medioList anew from the catalog of the url it is given. Every
     * field is read with getString/getBoolean/getInt, so one missing or mistyped key throws
     * JSONException, as does a catalog that could not be read.
     */
    public static List<MedioItemCast>  buildMedia(String url) throws JSONException {
        // Holds the current category's URL prefixes. Each category overwrites all four entries
        // before its videos are read, so a video always gets its own category's prefixes.
        Map<String, String> prefix = new HashMap<String, String>();
        medioList = new ArrayList<MedioItemCast>();

        if (SplashActivity.onlineOk) {
            jsonObj = new ProviderTvInter().parseUrl(url);
        }else {
            jsonObj = FileFromAsset.loadJSON("no_conexion.json", MainActivity.getContext());
        }
        // A null object from either source ends the build here, after medioList has already been
        // reset to an empty list.
        if (jsonObj == null) {
            throw new JSONException("Sin catálogo en " + url);
        }

        // A catalog without a categories array throws here.
        JSONArray categories = jsonObj.getJSONArray(TAG_CATEGORIES);

        if (null != categories) {
            for (int i = 0; i < categories.length(); i++) {
                JSONObject category = categories.getJSONObject(i);
                prefix.put(TAG_HLS, category.getString(TAG_HLS));
                prefix.put(TAG_DASH, category.getString(TAG_DASH));
                prefix.put(TAG_MP4, category.getString(TAG_MP4));
                prefix.put(TAG_IMAGES, category.getString(TAG_IMAGES));
                // The name is read only so that a category missing it throws; the value itself is
                // not kept.
                category.getString(TAG_NAME);
                JSONArray movies = category.getJSONArray(TAG_VIDEOS);
                if (null != movies) {
                    for (int j = 0; j < movies.length(); j++) {
                        JSONObject flavor_movie = movies.getJSONObject(j);
                        String scriptDescription = flavor_movie.getString(TAG_SUBTITLE);
                        JSONArray sources = flavor_movie.getJSONArray(TAG_SOURCES);
                        // A video with an empty sources array is skipped rather than failing the
                        // whole build.
                        if (null == sources || sources.length() == 0) {
                            continue;}
                        String videoUrl = null;
                        String type = null;
                        // Every source is scanned and the last hls one wins. For sources typed
                        // mp4, hls, hls, the third one sets videoUrl and type. The url is appended
                        // to the hls prefix, so prefix P plus url a.m3u8 gives Pa.m3u8.
                        for (int k = 0; k < sources.length(); k++) {
                            JSONObject source = sources.getJSONObject(k);
                            if (TARGET_FORMAT.equals(source.getString(TAG_VIDEO_TYPE))) {
                                videoUrl = prefix.get(TAG_HLS) + source.getString(TAG_VIDEO_URL);
                                type = source.getString(TAG_VIDEO_MIME);
                            }
                        }
                        // A video with no hls source is left out of the list.
                        if (null == videoUrl) {
                            continue;
                        }
                        // Both images share the category's images prefix. The 480x270 image is the
                        // background and the 780x1200 image is the card, and buildMedioInfo adds
                        // them in that order.
                        String bgImageUrl = prefix.get(TAG_IMAGES) + flavor_movie.getString(TAG_IMG_480x270);
                        String cardImageUrl = prefix.get(TAG_IMAGES) + flavor_movie.getString(TAG_IMG_780_1200);
                        String mTitle = flavor_movie.getString(TAG_TITLE);
                        String studio = flavor_movie.getString(TAG_STUDIO);
                        String id = flavor_movie.getString(TAG_ID);
                        String nombre = flavor_movie.getString(TAG_NOMBRE);
                        String direccion = flavor_movie.getString(TAG_DIRECCION);
                        String ciudad = flavor_movie.getString(TAG_CIUDAD);
                        String pais = flavor_movie.getString(TAG_PAIS);
                        String telefono = flavor_movie.getString(TAG_TELEFONO);
                        String weburl = flavor_movie.getString(TAG_WEBURL);
                        String rssurl = flavor_movie.getString(TAG_RSSURL);
                        String streamingurl = flavor_movie.getString(TAG_STREAMINGURL);
                        String frecuencia = flavor_movie.getString(TAG_FRECUENCIA);
                        String genero = flavor_movie.getString(TAG_GENERO);
                        String facebookurl = flavor_movie.getString(TAG_FACEBOOK);
                        String twiterurl = flavor_movie.getString(TAG_TWITER);
                        String youtubeid = flavor_movie.getString(TAG_YOUTUBEID);
                        // The item's logo is filled from the thumb key, not from the logo key.
                        String logo = flavor_movie.getString(TAG_THUMB);
                        String logobanner = flavor_movie.getString(TAG_LOGOBANNER);

                        // With org.json, getBoolean accepts a JSON boolean or the strings true or
                        // false in any case; any other value throws.
                        Boolean prensa = flavor_movie.getBoolean(TAG_PRENSA);
                        Boolean radio = flavor_movie.getBoolean(TAG_RADIO);
                        Boolean tv = flavor_movie.getBoolean(TAG_TV);
                        Boolean rss = flavor_movie.getBoolean(TAG_RSS);
                        Boolean am = flavor_movie.getBoolean(TAG_AM);
                        Boolean privado = flavor_movie.getBoolean(TAG_PRIVADO);
                        Boolean online = flavor_movie.getBoolean(TAG_ONLINE);
                        Boolean favorito = flavor_movie.getBoolean(TAG_FAVORITO);
                        String notas = flavor_movie.getString(TAG_NOTAS);
                        // getInt throws unless the value is a number or a numeric string.
                        int dur = flavor_movie.getInt(TAG_DURATION);
                        // Items are added in catalog order, category by category, video by video.
                        medioList.add(buildMedioInfo(mTitle, studio, scriptDescription, dur, videoUrl, type, bgImageUrl, cardImageUrl,id,nombre, direccion, ciudad, pais, telefono, weburl, rssurl, streamingurl,frecuencia,genero,facebookurl,twiterurl,youtubeid,logo,logobanner,prensa,radio,tv,rss,am,privado,online,favorito,notas));}
                }
            }
        }

        // The returned list is the same object now stored in the static medioList.
        return medioList;
    }

    /**
     * Copies the arguments into a new MedioItemCast, one setter per field. The url and content
     * type come from the chosen hls source, and the two images are added background first, then
     * card.
     */
    private static MedioItemCast buildMedioInfo(String title, String studio, String scriptDescription, int dur, String videoUrl, String type,
                                                String bgImageUrl, String cardImageUrl,String id, String nombre, String direccion, String ciudad, String pais, String telefono, String weburl, String rssurl, String streamingurl, String frecuencia, String genero, String facebookurl, String twiterurl, String youtubeid, String logo, String logobanner, Boolean prensa, Boolean radio, Boolean tv, Boolean rss, Boolean am, Boolean privado, Boolean online,Boolean favorito, String notas) {
        MedioItemCast mediaItemCast = new MedioItemCast();
        mediaItemCast.setUrl(videoUrl);
        mediaItemCast.setTitle(title);
        mediaItemCast.setSubTitle(scriptDescription);
        mediaItemCast.setStudio(studio);
        mediaItemCast.addImage(bgImageUrl);
        mediaItemCast.addImage(cardImageUrl);
        mediaItemCast.setContentType(type);
        mediaItemCast.setDuration(dur);
        mediaItemCast.setId(id);
        mediaItemCast.setNombre(nombre);
        mediaItemCast.setDireccion(direccion);
        mediaItemCast.setCiudad(ciudad);
        mediaItemCast.setPais(pais);
        mediaItemCast.setTelefono(telefono);
        mediaItemCast.setWeburl(weburl);
        mediaItemCast.setRssurl(rssurl);
        mediaItemCast.setStreamingurl(streamingurl);
        mediaItemCast.setFrecuencia(frecuencia);
        mediaItemCast.setGenero(genero);
        mediaItemCast.setFacebookurl(facebookurl);
        mediaItemCast.setTwiterurl(twiterurl);
        mediaItemCast.setYoutubeid(youtubeid);
        mediaItemCast.setLogo(logo);
        mediaItemCast.setLogobanner(logobanner);
        mediaItemCast.setPrensa(prensa);
        mediaItemCast.setRadio(radio);
        mediaItemCast.setTv(tv);
        mediaItemCast.setRss(rss);
        mediaItemCast.setAm(am);
        mediaItemCast.setPrivado(privado);
        mediaItemCast.setOnline(online);
        mediaItemCast.setFavorito(favorito);
        mediaItemCast.setNotas(notas);
        return mediaItemCast;
    }


}
