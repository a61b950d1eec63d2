package com.syveria.caceres.tvargentina;

/**
 * Valores compartidos. DIARIOS, RADIOSAM, RADIOSFM y TV son columnas de los arreglos
 * MainActivity.toggle_* (y el medioUsado de MediosAdapter); RSS y TV2 son páginas del ViewPager.
 */
public class Constants {

    // Columnas de MainActivity.toggle_*
    public static final int DIARIOS = 0;
    public static final int RADIOSAM = 1;
    public static final int RADIOSFM = 2;
    public static final int TV = 3;

    // Páginas del ViewPager: 0 y 1 catálogos de tv, 2 noticias
    public static final int TV2 = 1;
    public static final int RSS = 2;

    // Filas de MainActivity.toggle_*: al menos tantas como medios tenga la lista más larga
    public static final int CANTIDAD_ITEMS = 200;

    // MainActivity les antepone "https://"
    public static final String CATALOG_PARAGUAY_URL = "catalogo.example.com/tv/paraguay.json";
    public static final String CATALOG_INTERNACIONAL_URL = "catalogo.example.com/tv/internacional.json";

    public static final String YOUTUBE_API_KEY = "YOUTUBE_API_KEY";
}
