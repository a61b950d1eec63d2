/*
 * Downloads a JSON catalog and turns its AM radio entries into a list of MedioItemCast, kept in a
 * static cache. buildMedia creates a provider and calls parseUrl, which reads the whole response
 * into a JSONObject. It then walks each category, the category's "radios" array and each entry's
 * "sources", putting the category's per-format and image prefixes in front of the relative paths.
 * Entries with no "hls" source, or whose "am" flag is false, are left out. The cache and the last
 * parsed root are static and shared by every caller.
 */
package com.syveria.caceres.tvargentina.RadioAm;

import android.util.Log;

import com.syveria.caceres.tvargentina.DataBase.MedioItemCast;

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

public class ProviderRadioAm {
    /**
     * Tag for the log message written when the catalog cannot be read or parsed.
     */
    private static final String TAG = "VideoProvider";

    private static final String TAG_SOURCES = "sources";
    private static final String TAG_IMG_480x270 = "image-480x270";
    private static final String TAG_IMG_780_1200 = "image-780x1200";
    private static final String TAG_IMAGES = "images";
    private static final String TAG_TITLE = "title";
    private static final String TAG_SUBTITLE = "subtitle";
    private static final String TAG_STUDIO = "studio";
    private static final String TAG_THUMB = "thumb";
    public static final String KEY_DESCRIPTION = "description";
    private static final String TAG_DURATION = "duration";
    /**
     * Entries are kept only when this boolean is true.
     */
    public static final String TAG_AM = "am";
    public static final String TAG_ID = "id";
    public static final String TAG_NOMBRE = "nombre";
    public static final String TAG_DIRECCION = "direccion";
    public static final String TAG_CIUDAD = "ciudad";
    public static final String TAG_PAIS = "pais";
    public static final String TAG_TELEFONO = "telefono";
    public static final String TAG_WEBURL = "weburl";
    public static final String TAG_RSSURL = "rssurl";
    public static final String TAG_STREAMINGURL = "streamingurl";
    public static final String TAG_FRECUENCIA = "frecuencia";
    public static final String TAG_GENERO = "genero";
    public static final String TAG_FACEBOOK = "facebookurl";
    public static final String TAG_TWITER = "twiterurl";
    public static final String TAG_YOUTUBEID = "youtubeid";
    public static final String TAG_LOGO = "logo";
    public static final String TAG_LOGOBANNER = "logobanner";
    public static final String TAG_PRENSA = "prensa";
    public static final String TAG_RADIO = "radio";
    public static final String TAG_TV = "tv";
    public static final String TAG_RSS = "rss";
    public static final String TAG_PRIVADO = "privado";
    public static final String TAG_ONLINE = "online";
    public static final String TAG_FAVORITO = "favorito";
    public static final String TAG_NOTAS = "notas";
    //Media JSON object strings
    //format id
    private static final String TAG_HLS = "hls";
    private static final String TAG_DASH = "dash";
    private static final String TAG_MP4 = "mp4";
    /**
     * Only sources whose type equals this value are used, and the same string selects the category
     * prefix put in front of the source url.
     */
    private static final String TARGET_FORMAT = "hls";

    /**
     * Key of the array inside each category that holds the station entries.
     */
    private static final String TAG_VIDEOS = "radios";
    private static final String TAG_NAME = "name";
    private static final String TAG_CATEGORIES = "categories";
    private static final String TAG_VIDEO_URL = "url";
    private static final String TAG_VIDEO_TYPE = "type";
    private static final String TAG_VIDEO_MIME = "mime";
    /**
     * This is the static cache set by buildMedia once a whole catalog is read. Once it is set,
     * later calls do not read the network.
     */
    private static List<MedioItemCast> medioList;
    /**
     * Root of the last parsed catalog; each call that misses the cache overwrites it.
     */
    private static JSONObject jsonObj;

    public ProviderRadioAm() {

    }


    /**
     * Reads the response line by line as UTF-8 and joins the lines without separators, which JSON
     * allows because line breaks are only whitespace between tokens. Any failure (bad url,
     * network, bad JSON) is logged and gives null, which buildMedia turns into a JSONException.
     */
    protected JSONObject parseUrl(String urlString) {
        InputStream inputStream = null;
        JSONObject result = null;

        try {
            URL url = new URL(urlString);
            URLConnection urlConnection = url.openConnection();
            inputStream = new BufferedInputStream(urlConnection.getInputStream());
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "UTF-8"), 1024);
            String line = null;
            StringBuilder strBuilder = new StringBuilder();
            while ((line = bufferedReader.readLine()) != null) {
                strBuilder.append(line);
            }
            result = new JSONObject(strBuilder.toString());
        } catch (Exception e) {
            Log.d(TAG, "Failed to parse the json for media list", e);
        } finally {
            // Runs whether or not parsing succeeded; a failure to close is ignored, so it cannot
            // hide the result.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    // Nothing we can do
                }
            }
        }

        return result;
    }

    /**
     * After the first call that reads a whole catalog, the cached list is returned whatever url
     * is passed. A failed download or malformed JSON throws JSONException, as does a missing key;
     * nothing is cached then, so the next call tries again.
     */
    public static List<MedioItemCast> buildMedia(String url) throws JSONException {
        // The list is built once and then reused
        if (medioList != null) {

            return medioList;
        }

        // One map serves all categories; each category overwrites the four prefixes before its
        // stations are read.
        Map<String, String> mapPrefixURL = new HashMap<String, String>();
        ProviderRadioAm provider = new ProviderRadioAm();
        List<MedioItemCast> lista = new ArrayList<MedioItemCast>();
        jsonObj = provider.parseUrl(url);
        // Throwing here leaves medioList unset, so the next call downloads again.
        if (jsonObj == null) {
            throw new JSONException("Sin catálogo en " + url);
        }

        JSONArray categories = jsonObj.getJSONArray(TAG_CATEGORIES);

        if (categories != null) {
            for (int i = 0; i < categories.length(); i++) {
                JSONObject category = categories.getJSONObject(i);
                //Obtener las url desde json categoria
                //rutas de archivos
                mapPrefixURL.put(TAG_HLS, category.getString(TAG_HLS));
                // getString throws JSONException when a key is missing, so any category without
                // all four prefixes aborts the whole build and nothing is cached.
                mapPrefixURL.put(TAG_DASH, category.getString(TAG_DASH));
                mapPrefixURL.put(TAG_MP4, category.getString(TAG_MP4));
                //imagenes
                mapPrefixURL.put(TAG_IMAGES, category.getString(TAG_IMAGES));
                // The value is not kept, but a category without "name" still throws.
                category.getString(TAG_NAME);


                JSONArray videos = category.getJSONArray(TAG_VIDEOS);
                if (videos != null) {
                    for (int j = 0; j < videos.length(); j++) {
                        JSONObject video = videos.getJSONObject(j);
                        // The entry's "subtitle" becomes the item's subtitle through
                        // buildMedioInfo.
                        String description = video.getString(TAG_SUBTITLE);

                        JSONArray jSources = video.getJSONArray(TAG_SOURCES);
                        // An entry with an empty sources array is skipped quietly.
                        if (jSources == null || jSources.length() == 0) {
                            continue;
                        }
                        String videoUrl = null;
                        String videoType = null;
                        for (int k = 0; k < jSources.length(); k++) {
                            JSONObject jSource = jSources.getJSONObject(k);

                            if (TARGET_FORMAT.equals(jSource.getString(TAG_VIDEO_TYPE))) {
                                videoUrl = mapPrefixURL.get(TARGET_FORMAT) + jSource
                                        .getString(TAG_VIDEO_URL);
                                videoType = jSource.getString(TAG_VIDEO_MIME);

                            }
                        }
                        if (videoUrl == null) { // No target video format found, so skip to next video.
                            continue;
                        }

                        // Both images are the category "images" prefix followed by the entry's
                        // relative file name.
                        String bg_img = mapPrefixURL.get(TAG_IMAGES) + video.getString(TAG_IMG_480x270);
                        String card_img = mapPrefixURL.get(TAG_IMAGES) + video.getString(TAG_IMG_780_1200);
                        String title = video.getString(TAG_TITLE);
                        String studio = video.getString(TAG_STUDIO);
                        String sid = video.getString(TAG_ID);
                        String snombre = video.getString(TAG_NOMBRE);
                        String sdireccion = video.getString(TAG_DIRECCION);
                        String sciudad = video.getString(TAG_CIUDAD);
                        String spais = video.getString(TAG_PAIS);
                        String stelefono = video.getString(TAG_TELEFONO);
                        String sweburl = video.getString(TAG_WEBURL);
                        String srssurl = video.getString(TAG_RSSURL);

                        String sstreamingurl = video.getString(TAG_STREAMINGURL);
                        String sfrecuencia = video.getString(TAG_FRECUENCIA);
                        String sgenero = video.getString(TAG_GENERO);
                        String sfacebookurl = video.getString(TAG_FACEBOOK);
                        String stwiterurl = video.getString(TAG_TWITER);
                        String syoutubeid = video.getString(TAG_YOUTUBEID);
                        // The logo comes from the "thumb" key, not from "logo".
                        String slogo = video.getString(TAG_THUMB);
                        String slogobanner = video.getString(TAG_LOGOBANNER);
                        // getBoolean accepts JSON booleans or the strings "true"/"false"; a
                        // missing or other value throws and aborts the build.
                        Boolean sprensa = video.getBoolean(TAG_PRENSA);
                        Boolean sradio = video.getBoolean(TAG_RADIO);
                        Boolean stv = video.getBoolean(TAG_TV);
                        Boolean srss = video.getBoolean(TAG_RSS);
                        Boolean sam = video.getBoolean(TAG_AM);
                        Boolean sprivado = video.getBoolean(TAG_PRIVADO);
                        Boolean sonline = video.getBoolean(TAG_ONLINE);
                        Boolean sfavorito = video.getBoolean(TAG_FAVORITO);
                        String snotas = video.getString(TAG_NOTAS);
                        int sduration = video.getInt(TAG_DURATION);
                        // Every field is read before this check, so a non-AM entry with a missing
                        // field still aborts the whole catalog.
                        if(sam) {
                            lista.add(buildMedioInfo(title, studio, description, sduration, videoUrl,
                                    videoType, bg_img, card_img, sid, snombre, sdireccion, sciudad, spais,
                                    stelefono, sweburl, srssurl, sstreamingurl, sfrecuencia, sgenero, sfacebookurl, stwiterurl,
                                    syoutubeid, slogo, slogobanner, sprensa, sradio, stv, srss, sam, sprivado, sonline, sfavorito, snotas));
                        }
                    }
                }
            }
        }


        // The cache is set only after every category has been read without an exception.
        medioList = lista;
        return medioList;
    }

    /**
     * Copies each argument into a new MedioItemCast through its setter and adds the two image urls
     * to the item.
     */
    private static MedioItemCast buildMedioInfo(String title, String studio, String description,
                                                int duration, String url, String type, String bgImageUrl, String cardImageUrl,
                                                String id, String nombre, String direccion, String ciudad, String pais,
                                                String telefono, String weburl, String rssurl, String streamingurl, String frecuencia, String genero,
                                                String facebookurl, String twiterurl,
                                                String youtubeid, String logo, String logobanner, Boolean prensa, Boolean radio, Boolean tv, Boolean rss,
                                                Boolean am, Boolean privado, Boolean online, Boolean favorito, String notas) {
        MedioItemCast medioItem = new MedioItemCast();

        medioItem.setUrl(url);
        medioItem.setTitle(title);
        medioItem.setSubTitle(description);
        medioItem.setStudio(studio);
        // The background image is added before the card image, so they keep that order in the
        // item's image list.
        medioItem.addImage(bgImageUrl);
        medioItem.addImage(cardImageUrl);
        medioItem.setContentType(type);
        medioItem.setDuration(duration);

        medioItem.setId(id);
        medioItem.setNombre(nombre);
        medioItem.setDireccion(direccion);
        medioItem.setCiudad(ciudad);
        medioItem.setPais(pais);
        medioItem.setTelefono(telefono);
        medioItem.setWeburl(weburl);
        medioItem.setRssurl(rssurl);
        medioItem.setStreamingurl(streamingurl);
        medioItem.setFrecuencia(frecuencia);
        medioItem.setGenero(genero);
        medioItem.setFacebookurl(facebookurl);
        medioItem.setTwiterurl(twiterurl);
        medioItem.setYoutubeid(youtubeid);
        medioItem.setLogo(logo);
        medioItem.setLogobanner(logobanner);
        medioItem.setPrensa(prensa);
        medioItem.setRadio(radio);
        medioItem.setTv(tv);
        medioItem.setRss(rss);
        medioItem.setAm(am);
        medioItem.setPrivado(privado);
        medioItem.setOnline(online);
        medioItem.setFavorito(favorito);
        medioItem.setNotas(notas);

        return medioItem;
    }


}
