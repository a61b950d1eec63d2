/*
 * The app's main screen: a drawer, tabs and a three-page ViewPager with two TV catalog pages and
 * one news page, plus floating buttons, a banner ad and text-to-speech. onCreate wires these
 * together and starts and binds RadioService, whose binder sets the static mServ. State is shared
 * through public static fields (pager, buttons, play flags, medioActivo, numeroPag) so other
 * classes can read and change it without holding the activity. Leaving the app runs through
 * SalirApp, CerrarRadio or drawer option 9, which write the last medium to Firebase through
 * ButtonHelper, clear notifications and end the process.
 */
package com.syveria.caceres.tvargentina;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.syveria.caceres.tvargentina.DataBase.MedioItem;
import com.syveria.caceres.tvargentina.EditMediosFirebase.FirebaseDBActivity;
import com.syveria.caceres.tvargentina.EditMediosSqlite.MediosData.MediosDbHelper;
import com.syveria.caceres.tvargentina.EditMediosSqlite.MediosSqliteActivity;
import com.syveria.caceres.tvargentina.Servicios.RadioService;
import com.syveria.caceres.tvargentina.Utilidades.DebugLog;
import com.syveria.caceres.tvargentina.Utilidades.FileFromAsset;
import com.syveria.caceres.tvargentina.Utilidades.NewMessageNotification;
import com.syveria.caceres.tvargentina.Utilidades.PreferenciasClass;
import com.syveria.caceres.tvargentina.Utilidades.TemasClassUtility;
import com.syveria.caceres.tvargentina.Utilidades.TextToSpeechClass;
import com.syveria.caceres.tvargentina.Utilidades.ZoomOutPageTransformer;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

/**
 * Mostrar ViewPagerTV{@link MainActivity}:<br/>
 * Muestra los fragmentos en un ViewPager<br/>
 * - {@link VideoCastFragment}: canales de tv (dos catálogos)<br/>
 * - {@link RssFragment}: noticias Rss<br/>
 */
public class  MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, ServiceConnection {

    /**
     * Set up in onCreate and handed to SlidePagerAdapter; its order is the page order, so index 0
     * is the first catalog and index 2 is the news page.
     */
    private static ArrayList<Fragment> mArrayFragmentos;
    /**
     * Static so fragments and other classes can read or move the current page; it holds a view of
     * the latest activity instance.
     */
    public static ViewPager mviewPager;
    SlidePagerAdapter mPagerAdapter;
    /**
     * Visibility of these three buttons is switched per page in the page listener registered in
     * onCreate.
     */
    public static FloatingActionButton fabModoDebug, fabRadios, fabRss;
    /**
     * Tracks whether bindService was called, so doUnbindService unbinds at most once.
     */
    private boolean mIsBound = false;
    /**
     * Null until the binding set up in onCreate completes in onServiceConnected, and set back to
     * null in onServiceDisconnected.
     */
    public static RadioService mServ;

    public static TextToSpeechClass textToSpeechClass;
    /**
     * Filled from SQLite by getResults in onCreate and refilled in onRestart, sorted by frecuencia
     * in descending order.
     */
    public static ArrayList<MedioItem> sqliteToList;

    DatabaseReference dbRefMedios;
    Toolbar toolbar;

    //recorrer medios
    public static int cvPosicion, cvPosicionAnterior;
    public static boolean yaBorrado;
    public static String cvIdMedioAnterior = "9999";

    private static final String TAG = "MainActivity";

    private static Context mContext;

    private TabLayout tabLayout;
    /**
     * Only the first three titles become tabs, one per fragment page.
     */
    public String[] titles = { "TV Buenos Aires", "TV Regionales", "Noticias", "Title7", "Title8" };

    public static String medioAnterior="";

    /**
     * Estado de los ToggleButton por medio
     */
    public static boolean[][] toggle_play = new boolean[Constants.CANTIDAD_ITEMS][4];
    /**
     * Like toggle_play, each array has one row per item up to Constants.CANTIDAD_ITEMS and four
     * flags per row, and every flag starts false.
     */
    public static boolean[][] toggle_pausa = new boolean[Constants.CANTIDAD_ITEMS][4];
    public static boolean[][] toggle_stop = new boolean[Constants.CANTIDAD_ITEMS][4];
    public static boolean[][] toggle_progress = new boolean[Constants.CANTIDAD_ITEMS][4];
    /**
     * Boxed Booleans that start false and are unboxed in the if tests here, such as isPlayRadio in
     * onPageSelected, onPause and onBackPressed.
     */
    public static Boolean isPlayRadio = false, isPlayTv = false, isPauseRadio = false, isPauseTv = false, isStop = false, isLoading = false, salirApp = false;

    /**
     * Index of the last page selected in the pager; stays 0 until a page change is reported.
     */
    public static int numeroPag = 0;

    public static String uRLRss = "";

    /**
     * Returns the activity saved in onCreate, or null if onCreate has not yet run.
     */
    public static Context getContext() {
        return mContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView, so the layout is inflated
        // with the chosen theme.
        new TemasClassUtility(this).setTema();
        DebugLog.d(TAG, "Tema actual = " + new PreferenciasClass(this).getTema());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mContext = this;

        if (DebugLog.isDebuggable()) {
            DebugLog.d(TAG, "modo Debug Activo-------------------------------------------------------");
        }
        // ToolBar-------------------------------------------------------------------------------------------------------------------
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        //-------------------------------------------------------------------------------------------------------------------
        startService(new Intent(this, RadioService.class));
        // The service is started and then bound, so it keeps running after the activity unbinds in
        // onDestroy; mServ is filled later, when the binding completes.
        doBindService();
        sqliteToList = getResults();
        //textToSpeech
        textToSpeechClass = new TextToSpeechClass(this);

        //ViewPagerTV-------------------------------------------------------------------------------------------------------------------
        mArrayFragmentos = new ArrayList<>();
        // The numbers passed here are the same option numbers that mostrarViewPager maps to pages.
        mArrayFragmentos.add(VideoCastFragment.newInstance(4,"https://" + Constants.CATALOG_PARAGUAY_URL));
        mArrayFragmentos.add(VideoCastFragment.newInstance(5,"https://" + Constants.CATALOG_INTERNACIONAL_URL));
        mArrayFragmentos.add(RssFragment.newInstance(6,"Rss"));

        // With three pages, an offscreen limit of two keeps every page alive from any position;
        // from page 0, pages 1 and 2 stay loaded.
        mviewPager = findViewById(R.id.pager);
        //Tiene que ser +2 para que no recarge los fragmentos
        mviewPager.setOffscreenPageLimit(2);
        mPagerAdapter = new SlidePagerAdapter(getSupportFragmentManager(), mArrayFragmentos);

        mviewPager.setAdapter(mPagerAdapter);
        //poner transparencia con transformador personalizado
        mviewPager.setPageTransformer(true, new ZoomOutPageTransformer());

        //FloatingActions-------------------------------------------------------------------------------------------------------------------
        fabModoDebug = findViewById(R.id.fab_0);
        fabModoDebug.setImageResource(R.drawable.ic_action_tv);

        fabRadios = findViewById(R.id.fab_1);
        fabRadios.setImageResource(R.drawable.ic_action_stop);

        fabRss = findViewById(R.id.fab_2);
        fabRss.setImageResource(R.drawable.ic_autorenew_white_24dp);

        //OnpageSelected
        mviewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int numeroPaginaSelecc) {

                // The radio button only shows on the two catalog pages while a radio plays; the
                // news page shows only its refresh button.
                switch (numeroPaginaSelecc) {
                    case 0:
                        fabModoDebug.hide();
                        //mostrar fab radios si esta play radio
                        if (isPlayRadio) {
                            fabRadios.show();
                        } else {
                            fabRadios.hide();
                        }
                        fabRss.hide();
                        break;
                    case Constants.TV2:
                        fabModoDebug.hide();
                        //mostrar fab radios si esta play radio
                        if (isPlayRadio) {
                            fabRadios.show();
                        } else {
                            fabRadios.hide();
                        }
                        fabRss.hide();
                        break;
                    case Constants.RSS:
                        fabModoDebug.hide();
                        fabRadios.hide();
                        fabRss.show();
                        break;
                }

                // Saved after the buttons are updated. Read back through numeroPagina() and
                // MediosAdapter.statusMedia.
                numeroPag = numeroPaginaSelecc;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });

        //TabLayout-------------------------------------------------------------------------------------------------------------------
        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.addTab(tabLayout.newTab().setText(titles[0]));
        tabLayout.addTab(tabLayout.newTab().setText(titles[1]));
        tabLayout.addTab(tabLayout.newTab().setText(titles[2]));

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // This listener and the tab listener below keep tabs and pages in step both ways: a swipe
        // selects the tab and a tab tap moves the pager.
        mviewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mviewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        //inicializamos en rss
        mviewPager.setCurrentItem(Constants.RSS);
        //ADS inicio
        MobileAds.initialize(this, getString(R.string.app_ad_unit_id));

        // Playing ads use the adView from the layout through showAd; this view is created and
        // configured in code.
        AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        //mostrar los ads
        showAd();
        //ADS fin

    }

    /**
     * Asks for confirmation; Yes stops the service, records the exit time and last medium in
     * Firebase, clears notifications and kills the process, while No only resets salirApp.
     */
    public void SalirApp() {

        // preguntar al usuario si quiere salir
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.mnuMensajeSalir);
        builder.setCancelable(false);

        builder.setPositiveButton(
                "Si",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Set before the service is told to stop, so code that checks salirApp
                        // during shutdown sees that the user is leaving.
                        salirApp = true;
                        mServ.onDestroy();
                        //borramos el último medio y ponemos como inactivo
                        ButtonHelper.salirApp(PreferenciasClass.getUltimoMedio(getApplicationContext()), SplashActivity.IdAndroidUnica);
                        //borramos notificaciones y salimos
                        NewMessageNotification.cancel(getApplicationContext());
                        System.exit(0);

                    }
                });
        builder.setNegativeButton(
                "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        salirApp = false;
                    }
                });
        // setCancelable(false) means the dialog closes only through one of the two buttons.
        builder.create().show();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Registers a persistent listener on the medios_db node that decodes all children into a map
     * keyed by child key and logs each item's id and name on every change.
     */
    private void readMedios() {
        dbRefMedios = FirebaseDatabase.getInstance().getReference("medios_db");
        ValueEventListener medioValueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {

                Log.d(TAG, "Número de medio: " + snapshot.getChildrenCount());

                GenericTypeIndicator<Map<String, MedioItem>> genericTypeIndicator = new GenericTypeIndicator<Map<String, MedioItem>>() {
                };
                // GenericTypeIndicator carries the Map<String, MedioItem> type so Firebase can
                // decode each child into a MedioItem.
                Map<String, MedioItem> collection = snapshot.getValue(genericTypeIndicator);
                DebugLog.d(TAG, "****Initial Contents of Collection****");
                for (MedioItem me : collection.values()) {
                    DebugLog.d(TAG, "MedioItem = " + me.getId() + ":" + me.getNombre());
                }

            }

            @Override
            public void onCancelled(DatabaseError error) {
                Log.w(TAG, "Failed to read value.", error.toException());
            }
        };

        //trae los medios
        dbRefMedios.addValueEventListener(medioValueEventListener);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the list so edits made in the SQLite editor activity show when the user returns.
        sqliteToList = getResults();
    }

    @Override
    protected void onPause() {
        //guardamos el último medio
        ButtonHelper.salirApp(PreferenciasClass.getUltimoMedio(getApplicationContext()), SplashActivity.IdAndroidUnica);
        // Notification id 1 is the radio one; id 2 is posted only when TV is also playing, since
        // that test sits inside the radio check.
        if (isPlayRadio) {
            NewMessageNotification.notify(this, medioActivo.NOMBRE, medioActivo.FRECUENCIA,
                    FileFromAsset.loadBitmapFromAsset(this, medioActivo.LOGO), 1);
            if (isPlayTv) {
                NewMessageNotification.notify(this, medioActivo.NOMBRE, medioActivo.FRECUENCIA,
                        FileFromAsset.loadBitmapFromAsset(this, medioActivo.LOGO), 2);
            }
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {

        // An open drawer is closed, and that back press ends there.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            return;
        }

        // On the first page back either asks to stop the radio or asks to quit; on any other page
        // it moves one page left, so from page 2 two presses reach page 0.
        int i = mviewPager.getCurrentItem();
        switch (i) {
            case 0:
                //se apagan radios si está reproduciendo
                if (isPlayRadio) {
                    CerrarRadio();
                } else {
                    SalirApp();
                }
                break;
            case Constants.TV2:
                mviewPager.setCurrentItem(mviewPager.getCurrentItem() - 1);
                break;
            case Constants.RSS:
                mviewPager.setCurrentItem(mviewPager.getCurrentItem() - 1);
                break;
            default:
                mviewPager.setCurrentItem(mviewPager.getCurrentItem() - 1);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        switch (id) {
            case R.id.item_mediosDB:
                startActivity(new Intent(this, MediosSqliteActivity.class));
                return true;
            case R.id.item_mediosFirebase:
                startActivity(new Intent(this, FirebaseDBActivity.class));
                return true;
            case R.id.item_preferencias:
                startActivity(new Intent(this, PreferencesActivity.class));
                return true;
            case R.id.item_acercade:
                mostrarViewPager(7);
                return true;
            // No return here, so after the dialog opens the call falls through to the superclass
            // result.
            case R.id.item_salir:
                SalirApp();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Maps drawer items to mostrarViewPager option numbers and always closes the drawer and
     * reports the item as handled.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        if (id == R.id.nav_tv_online_1) {
            mostrarViewPager(4);
        } else if (id == R.id.nav_tv_online_2) {
            mostrarViewPager(5);
        } else if (id == R.id.nav_rss) {
            mostrarViewPager(1);
        } else if (id == R.id.nav_configuracion) {
            mostrarViewPager(6);
        } else if (id == R.id.item_acercade) {
            mostrarViewPager(7);
        } else if (id == R.id.nav_compartir) {
            mostrarViewPager(8);
        } else if (id == R.id.nav_salir) {
            mostrarViewPager(9);
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Numbers 0 to 5 move the pager, 6 and 7 open activities, 8 shares the app, 9 exits, and any
     * other number shows a toast.
     */
    public void mostrarViewPager(int opcion) {
        switch (opcion) {
            case 0:
                mviewPager.setCurrentItem(Constants.DIARIOS);
                break;
            case 1:
                mviewPager.setCurrentItem(Constants.RSS);
                break;
            case 2:
                mviewPager.setCurrentItem(Constants.RADIOSAM);
                break;
            case 3:
                mviewPager.setCurrentItem(Constants.RADIOSFM);
                break;
            case 4:
                mviewPager.setCurrentItem(Constants.DIARIOS); // page 0, the first catalog
                break;
            case 5:
                mviewPager.setCurrentItem(Constants.TV2);
                break;
            case 6:
                startActivity(new Intent(this, PreferencesActivity.class));
                break;
            case 7:
                startActivity(new Intent(this, About.class));
                break;
            // Builds an ACTION_SEND intent with HTML text and lets the user pick the target app
            // from a chooser.
            case 8:
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Prueba esta aplicación de Tv!");
                shareIntent.putExtra(Intent.EXTRA_TEXT,
                        Html.fromHtml("<b>Mira esta app de Tv!</b> " + "<br\\>" +
                                "Ingresa a:" + "<br\\>" +
                                "<a href=\"https://play.google.com/store/apps/details?id=com.example.tvargentina\">Tv Argentina</a> "
                                + "<br\\>" + "Saludos.")
                );
                shareIntent.setType("text/html");
                startActivity(Intent.createChooser(shareIntent, "Share via"));
                break;
            // Clears notifications and records the exit first; with a radio playing it asks
            // through CerrarRadio, otherwise it kills the process at once.
            case 9:
                NewMessageNotification.cancel(getApplicationContext());
                ButtonHelper.salirApp(PreferenciasClass.getUltimoMedio(getApplicationContext()), SplashActivity.IdAndroidUnica);
                if (isPlayRadio) {
                    CerrarRadio();
                } else {
                    System.exit(0);
                }
                break;
            default:
                Toast.makeText(getApplicationContext(), "Opcion " + opcion + " no disponible!", Toast.LENGTH_SHORT).show();
                break;
        }

    }

    /**
     * Static holder for the medium now in use; onPause and CerrarRadio read NOMBRE, FRECUENCIA and
     * LOGO from it.
     */
    public static class medioActivo {
        public static String IDMEDIO = "9999";
        public static String NOMBRE, FRECUENCIA, NOTAS, CIUDAD, URLRSS, BANNER, LOGO, GENERO, URLSTREAM, URLWEB, DIRECCION, TWITERURL, FACEBOOKURL, TELEFONO, YOUTUBEID, PAIS;
        public static Boolean TV, RSS, AM, PRENSA, RADIO, ONLINE, PRIVADO, FAVORITO;
    }

    /**
     * Static helpers reachable without an activity instance: the first two use the shared
     * textToSpeechClass, which onCreate must have set, and the last two write to Firebase.
     */
    public static class ButtonHelper {
        public static void LeerNoticia(String leer) {
            textToSpeechClass.speakAfterCheckingForTTS(leer);
        }

        public static void PararLectura() {
            textToSpeechClass.stop();
        }

        /**
         * Writes the current local time as last_in and the medium name as listen under the
         * device's id, inside a node named from VERSION_NOMBRE.
         */
        public static void listenMedio(String medio, String idUnicoAndroid) {
            // obtenemos hora y fecha
            String dateFormat = "dd-MM-yyyy HH:mm:ss";
            // Pattern gives day-month-year with a 24-hour time to the second, so a value always
            // has the same 19-character shape.
            SimpleDateFormat formato = new SimpleDateFormat(dateFormat);
            Calendar cal = Calendar.getInstance();
            String fecha = formato.format(cal.getTime());

            //modificamos un nuevo usuario
            DatabaseReference refLastUserActive = FirebaseDatabase.getInstance().getReference("active_user_" + SplashActivity.VERSION_NOMBRE + "_11").child(idUnicoAndroid);
            // Both writes go to the same child keyed by the device id, so each device has one
            // record that later calls overwrite.
            refLastUserActive.child("last_in").setValue(fecha);
            refLastUserActive.child("listen").setValue(medio);

        }

        /**
         * Mirror of listenMedio for leaving: sets last_out and ultimo_medio on the same record;
         * called from onPause, SalirApp and drawer option 9.
         */
        public static void salirApp(String medio, String idUnicoAndroid) {
            // obtenemos hora y fecha
            String dateFormat = "dd-MM-yyyy HH:mm:ss";
            SimpleDateFormat formato = new SimpleDateFormat(dateFormat);
            Calendar cal = Calendar.getInstance();
            String fecha = formato.format(cal.getTime());

            //modificamos un nuevo usuario
            DatabaseReference refLastUserActive = FirebaseDatabase.getInstance().getReference("active_user_" + SplashActivity.VERSION_NOMBRE + "_11").child(idUnicoAndroid);
            refLastUserActive.child("last_out").setValue(fecha);
            refLastUserActive.child("ultimo_medio").setValue(medio);

        }

    }

    ///////////LECTOR DE TEXTO//////////////
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the request and result codes to the speech helper, which decides whether to
        // install voice data or speak.
        textToSpeechClass.installOrSpeak(requestCode, resultCode);
    }
    //////////FIN LECTOR DE TEXTO///////////

    public void CerrarRadio() {
        // preguntar al usuario si quiere detener la reproducción
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Yes stops the service and ends the process; No only finishes this activity without
        // calling mServ.onDestroy.
        builder.setMessage("Detener la reproducción de " + medioActivo.NOMBRE);
        builder.setTitle(R.string.app_name);
        builder.setCancelable(false);
        // add a "YES" button for the positive response
        builder.setPositiveButton(
                "Si",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //Salir app
                        mServ.onDestroy();
                        //borramos notificaciones y salimos
                        NewMessageNotification.cancel(getApplicationContext());
                        System.exit(0);
                    }
                });
        // add a "NO" button
        builder.setNegativeButton(
                "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // finish closes the screen but leaves the started RadioService untouched.
                        finish();
                    }
                });
        builder.create().show();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Static access to numeroPag for classes that have no activity reference.
     */
    public static int numeroPagina() {
        return numeroPag;
    }

    /**
     * Casts the binder to RadioService.ServiceBinder, which holds only when the bound service is
     * RadioService.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        mServ = ((RadioService.ServiceBinder) service).getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        mServ = null;
    }

    /**
     * Flags the binding at once, before the connection callback arrives, so doUnbindService can
     * undo it even if mServ is still null.
     */
    public void doBindService() {
        bindService(new Intent(this, RadioService.class), this, Context.BIND_AUTO_CREATE);
        mIsBound = true;
    }

    /**
     * Does nothing when not bound, so repeated calls are harmless.
     */
    public void doUnbindService() {
        if (mIsBound) {
            unbindService(this);
            mIsBound = false;
        }
    }

    /**
     * Unbinds on destroy; the service keeps running because it was also started with startService.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        doUnbindService();
    }

    /**
     * Serves the fragments from the list it is given; FragmentPagerAdapter keeps each created
     * fragment in the FragmentManager.
     */
    public class SlidePagerAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> fragmentos;

        public SlidePagerAdapter(FragmentManager fragmentManager, ArrayList<Fragment> fragments) {
            super(fragmentManager);
            this.fragmentos = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragmentos.get(position);
        }

        @Override
        public int getCount() {
            // Fixed at three to match the three fragments added in onCreate; getItem indexes the
            // list directly, so it must hold at least this many.
            return 3;
        }

    }

    /**
     * Both ad methods change the view inside runOnUiThread, so they can be called from any thread.
     */
    private void hideAd() {
        final AdView adLayout = findViewById(R.id.adView);

        runOnUiThread(new Runnable() {
            public void run() {
                adLayout.setEnabled(false);
                adLayout.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Shows the layout's banner and asks it to load a new ad each call.
     */
    private void showAd() {

        final AdView adLayout = findViewById(R.id.adView);
        final AdRequest adRequest = new AdRequest.Builder().build();

        runOnUiThread(new Runnable() {
            public void run() {
                adLayout.setEnabled(true);
                adLayout.setVisibility(View.VISIBLE);
                adLayout.loadAd(adRequest);
            }
        });

    }

    /**
     * Orders by getFrecuencia(). Passing false reverses the order, and both items
     * need a non-null frecuencia or compare throws.
     */
    class MedioComparatorByFrecuencia implements Comparator<MedioItem> {
        /**
         * true sorts ascending.
         */
        private boolean asc;

        MedioComparatorByFrecuencia(boolean a) {
            asc = a;
        }

        @Override
        public int compare(MedioItem o1, MedioItem o2) {
            // The descending case swaps the operands rather than negating the result.
            if (asc)
                return o1.getFrecuencia().compareTo(o2.getFrecuencia());
            else
                return o2.getFrecuencia().compareTo(o1.getFrecuencia());
        }
    }

    /**
     * Reads every SQLite row into a MedioItem, skipping and logging any row whose conversion
     * throws, then sorts the list by frecuencia from highest to lowest.
     */
    private ArrayList<MedioItem> getResults() {
        MediosDbHelper db = new MediosDbHelper(getApplicationContext());
        ArrayList<MedioItem> listMedios = new ArrayList<MedioItem>();
        Cursor cursor = db.getAllMedios();

        // One bad row only drops that row; the loop goes on with the rest.
        while (cursor.moveToNext()) {
            try {
                MedioItem medio = new MedioItem(cursor);
                listMedios.add(medio);
            } catch (Exception e) {
                DebugLog.e(TAG, "Error " + e.toString());
            }
        }
        // Cursor and helper are closed before sorting, so the returned list no longer depends on
        // the database.
        cursor.close();
        db.close();
        Collections.sort(listMedios, new MedioComparatorByFrecuencia(false));
        return listMedios;
    }


}
