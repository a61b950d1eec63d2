package com.syveria.caceres.tvargentina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.syveria.caceres.tvargentina.DataBase.MedioItem;
import com.syveria.caceres.tvargentina.EditMediosFirebase.FirebaseDBActivity;
import com.syveria.caceres.tvargentina.EditMediosSqlite.MediosAddEdit.AddEditMedioSqliteActivity;
import com.syveria.caceres.tvargentina.EditMediosSqlite.MediosData.MediosDbHelper;
import com.syveria.caceres.tvargentina.EditMediosSqlite.MediosDetail.MedioSqliteDetailActivity;
import com.syveria.caceres.tvargentina.EditMediosSqlite.MediosSqliteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 10 (SQLite media) and 11 (Firebase media), and the rules of MediosDbHelper and its form. */
@RunWith(RobolectricTestRunner.class)
public class BasesDeDatosTest {

    private static final String SEMILLA = "Parece que no tenemos conexión!";
    private static final int[] OBLIGATORIOS = {R.id.et_nombre, R.id.et_direccion, R.id.et_ciudad,
            R.id.et_telefono, R.id.et_frecuencia, R.id.et_pais, R.id.et_weburl};
    private static final int[] ETIQUETAS = {R.id.til_nombre, R.id.til_direccion, R.id.til_ciudad,
            R.id.til_telefono, R.id.til_frecuencia, R.id.til_pais, R.id.til_weburl};
    private static final int[] OPCIONALES = {R.id.til_id, R.id.til_rssurl, R.id.til_streaming,
            R.id.til_genero, R.id.til_facebookurl, R.id.til_twiterurl, R.id.til_youtubeid,
            R.id.til_logo, R.id.til_banner, R.id.til_notas};

    @Test
    public void mediosSqlite() {
        Activity lista = abrirDesdeMenu(R.id.item_mediosDB, MediosSqliteActivity.class);
        ListView filas = lista.findViewById(R.id.lista_medios_sqlite);
        assertEquals(Arrays.asList(SEMILLA), textos(filas));

        // Add: the floating button opens the form, which saves and returns RESULT_OK.
        lista.findViewById(R.id.fab_agregar_medio).performClick();
        Activity form = seguir(lista, AddEditMedioSqliteActivity.class, null);
        escribir(form, R.id.et_id, "r1");
        llenarObligatorios(form, -1);
        guardar(form);
        devolver(form, lista);
        assertEquals(Arrays.asList(SEMILLA, "Radio Prueba"), textos(filas));

        // Show: a tap on the row.
        tocar(filas, 1);
        Activity detalle = seguir(lista, MedioSqliteDetailActivity.class, "r1");
        assertEquals("Calle 1", texto(detalle, R.id.tv_direccion));
        assertEquals("99.9", texto(detalle, R.id.tv_frecuencia));

        // Edit from the detail's menu.
        shadowOf(detalle).clickMenuItem(R.id.action_edit);
        Activity edicion = seguir(detalle, AddEditMedioSqliteActivity.class, "r1");
        assertEquals("Radio Prueba", texto(edicion, R.id.et_nombre));
        escribir(edicion, R.id.et_nombre, "Radio Cambiada");
        guardar(edicion);
        devolver(edicion, detalle);
        devolver(detalle, lista);
        assertEquals(Arrays.asList(SEMILLA, "Radio Cambiada"), textos(filas));

        // Delete from the detail's menu.
        tocar(filas, 1);
        detalle = seguir(lista, MedioSqliteDetailActivity.class, "r1");
        shadowOf(detalle).clickMenuItem(R.id.action_delete);
        Anfitrion.esperar();
        devolver(detalle, lista);
        assertEquals(Arrays.asList(SEMILLA), textos(filas));
    }

    @Test
    public void formularioSqlite_camposObligatorios() {
        Activity form = Robolectric.buildActivity(AddEditMedioSqliteActivity.class).setup().get();
        escribir(form, R.id.et_id, "x1");
        // Each required field left empty in turn: only its label gets the error.
        for (int vacio = 0; vacio < OBLIGATORIOS.length; vacio++) {
            for (int i = 0; i < ETIQUETAS.length; i++) {
                ((TextInputLayout) form.findViewById(ETIQUETAS[i])).setError(null);
            }
            llenarObligatorios(form, vacio);
            form.findViewById(R.id.fabEditMedios).performClick();
            String campo = form.getResources().getResourceEntryName(OBLIGATORIOS[vacio]);
            for (int i = 0; i < ETIQUETAS.length; i++) {
                CharSequence error = ((TextInputLayout) form.findViewById(ETIQUETAS[i])).getError();
                assertEquals(campo, i == vacio ? form.getString(R.string.field_error) : null,
                        error == null ? null : error.toString());
            }
            for (int opcional : OPCIONALES) {
                assertNull(campo, ((TextInputLayout) form.findViewById(opcional)).getError());
            }
        }
        // Nothing saved: the form stays open and only the seed row is stored.
        Anfitrion.esperar();
        assertFalse(form.isFinishing());
        MediosDbHelper db = new MediosDbHelper(form);
        assertEquals(1, contar(db.getAllMedios()));
        db.close();
    }

    @Test
    public void mediosDbHelper_reglas() {
        MediosDbHelper db = new MediosDbHelper(Anfitrion.app());

        // The seed row of a new database.
        Cursor c = db.getAllMedios();
        assertTrue(c.moveToFirst());
        MedioItem semilla = new MedioItem(c);
        assertEquals(1, c.getCount());
        c.close();
        assertEquals(Arrays.asList("0", SEMILLA, "Verifica tu conexión a Internet", ":(", "sin_conexion_banner.png",
                true, false, true, true, true), Arrays.asList(semilla.getId(), semilla.getNombre(),
                semilla.getDireccion(), semilla.getFrecuencia(), semilla.getLogo(), semilla.getPrensa(),
                semilla.getRadio(), semilla.getTv(), semilla.getAm(), semilla.getOnline()));

        // MedioItem round trip: toContentValues on save, MedioItem(Cursor) on read. Over the rounds
        // each flag carries the bits of its index, so no two flags can be mixed up unnoticed.
        for (int ronda = 0; ronda < 3; ronda++) {
            MedioItem original = medio("m" + ronda, ronda);
            assertTrue(db.saveMedio(original) > 0);
            c = db.getMedioById("m" + ronda);
            assertTrue(c.moveToFirst());
            assertEquals(valores(original), valores(new MedioItem(c)));
            c.close();
        }

        // A repeated id (the seed's "0" too) is not saved and leaves the stored row as it was.
        assertEquals(-1, db.saveMedio(medio("m0", 2)));
        assertEquals(-1, db.saveMedio(medio("0", 0)));
        assertEquals(4, contar(db.getAllMedios()));
        c = db.getMedioById("m0");
        assertTrue(c.moveToFirst());
        assertEquals(valores(medio("m0", 0)), valores(new MedioItem(c)));
        c.close();

        // getMedioById selects with LIKE: the exact row, case-insensitively, with wildcards.
        assertEquals(1, contar(db.getMedioById("m1")));
        assertEquals(1, contar(db.getMedioById("M1")));
        assertEquals(3, contar(db.getMedioById("m%")));
        assertEquals(0, contar(db.getMedioById("m9")));
        db.close();
    }

    @Test
    public void mediosFirebase() {
        DatabaseReference raiz = FirebaseDatabase.getInstance().getReference();
        raiz.child("medios_db").setValue(null);
        raiz.child("medios_dbIDs").setValue(null);
        raiz.child("medios_db").child("5").setValue(medio("5", 0));

        Activity pantalla = abrirDesdeMenu(R.id.item_mediosFirebase, FirebaseDBActivity.class);
        ListView filas = pantalla.findViewById(R.id.lista_medios_firebase);
        assertEquals(Arrays.asList("5 - nombre0"), textos(filas));

        // First add: no counter yet, so it starts at 1 in the transaction: id 1, the counter goes
        // to 2, the entry is listed and the form is cleared.
        llenarObligatorios(pantalla, -1);
        pantalla.findViewById(R.id.medio_add).performClick();
        idle();
        assertEquals("Radio Prueba", leer("medios_db/1/nombre"));
        assertEquals("1", leer("medios_db/1/id"));
        assertEquals(2L, leer("medios_dbIDs/id"));
        assertEquals(Arrays.asList("5 - nombre0", "1 - Radio Prueba"), textos(filas));
        assertEquals("", texto(pantalla, R.id.et_nombre));
        assertEquals("", texto(pantalla, R.id.et_pais));

        // Edit: a tap on the row opens the form, whose button waits for the entry to fill it.
        filas.performItemClick(null, 1, 1);
        ((FragmentActivity) pantalla).getSupportFragmentManager().executePendingTransactions();
        assertFalse(pantalla.findViewById(R.id.medio_add).isEnabled());
        idle();
        assertTrue(pantalla.findViewById(R.id.medio_add).isEnabled());
        assertEquals("Edit Ad", ((Button) pantalla.findViewById(R.id.medio_add)).getText().toString());
        assertEquals("Radio Prueba", texto(pantalla, R.id.et_nombre));
        assertEquals("Calle 1", texto(pantalla, R.id.et_direccion));
        escribir(pantalla, R.id.et_nombre, "Radio Editada");
        pantalla.findViewById(R.id.medio_add).performClick();
        idle();
        assertEquals("Radio Editada", leer("medios_db/1/nombre"));
        assertEquals("Calle 1", leer("medios_db/1/direccion"));
        assertEquals(2L, leer("medios_dbIDs/id"));
        Intent siguiente = shadowOf(Anfitrion.app()).getNextStartedActivity();
        assertEquals(FirebaseDBActivity.class.getName(), siguiente.getComponent().getClassName());

        // An entry deleted meanwhile: a message, and the form's button stays disabled.
        raiz.child("medios_db").child("5").setValue(null);
        tocar(filas, 0);
        assertEquals("Please try classified edit action again", ShadowToast.getTextOfLatestToast());
        assertFalse(pantalla.findViewById(R.id.medio_add).isEnabled());
    }

    // --- helpers ---

    /** Starts the app, chooses the menu item in MainActivity and opens the activity it starts. */
    private static Activity abrirDesdeMenu(int item, Class<? extends Activity> esperada) {
        Anfitrion.preparar(false);
        MainActivity main = Anfitrion.iniciar().get();
        assertTrue(main.onOptionsItemSelected(new RoboMenuItem(item)));
        Intent intent = shadowOf(Anfitrion.app()).getNextStartedActivity();
        assertEquals(esperada.getName(), intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(esperada, intent).setup().get();
        idle();
        return a;
    }

    /** Opens the activity that origen started for a result, checking its class and medium id. */
    private static Activity seguir(Activity origen, Class<? extends Activity> esperada, String id) {
        Intent intent = shadowOf(origen).peekNextStartedActivityForResult().intent;
        assertEquals(esperada.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getStringExtra("extra_lawyer_id"));
        Activity a = Robolectric.buildActivity(esperada, intent).setup().get();
        Anfitrion.esperar();
        return a;
    }

    /** Hands the finished activity's result back to the one that started it. */
    private static void devolver(Activity hija, Activity origen) {
        assertTrue(hija.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(hija).getResultCode());
        Intent intent = shadowOf(origen).getNextStartedActivityForResult().intent;
        shadowOf(origen).receiveResult(intent, Activity.RESULT_OK, null);
        Anfitrion.esperar();
    }

    private static void guardar(Activity form) {
        form.findViewById(R.id.fabEditMedios).performClick();
        Anfitrion.esperar();
    }

    /** Fills the required fields of the form, leaving the one at index vacio empty. */
    private static void llenarObligatorios(Activity form, int vacio) {
        String[] valores = {"Radio Prueba", "Calle 1", "Rosario", "555", "99.9", "Argentina", "http://r.ar"};
        for (int i = 0; i < OBLIGATORIOS.length; i++) {
            escribir(form, OBLIGATORIOS[i], i == vacio ? "" : valores[i]);
        }
    }

    private static void escribir(Activity a, int id, String texto) {
        ((EditText) a.findViewById(id)).setText(texto);
    }

    private static String texto(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void tocar(ListView lista, int posicion) {
        lista.performItemClick(lista.getAdapter().getView(posicion, null, lista), posicion,
                lista.getAdapter().getItemId(posicion));
        idle();
    }

    /** The texts of the rows the list shows. */
    private static List<String> textos(ListView lista) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            out.add(((TextView) lista.getAdapter().getView(i, null, lista)).getText().toString());
        }
        return out;
    }

    /** Runs what the stand-in database posted to the main looper. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int contar(Cursor c) {
        int n = c.getCount();
        c.close();
        return n;
    }

    /** A medium with every text distinct and flag i set to bit ronda of i. */
    private static MedioItem medio(String id, int ronda) {
        Boolean[] b = new Boolean[8];
        for (int i = 0; i < 8; i++) {
            b[i] = ((i >> ronda) & 1) == 1;
        }
        String r = String.valueOf(ronda);
        return new MedioItem(id, "nombre" + r, "dir" + r, "ciudad" + r, "pais" + r, "tel" + r, "web" + r,
                "rss" + r, "stream" + r, "frec" + r, "genero" + r, "fb" + r, "tw" + r, "yt" + r, "logo" + r,
                "banner" + r, b[0], b[1], b[2], b[3], b[4], b[5], b[6], b[7], "notas" + r);
    }

    private static List<Object> valores(MedioItem m) {
        return Arrays.asList(m.getId(), m.getNombre(), m.getDireccion(), m.getCiudad(), m.getPais(),
                m.getTelefono(), m.getWeburl(), m.getRssurl(), m.getStreamingurl(), m.getFrecuencia(),
                m.getGenero(), m.getFacebookurl(), m.getTwiterurl(), m.getYoutubeid(), m.getLogo(),
                m.getLogobanner(), m.getPrensa(), m.getRadio(), m.getTv(), m.getRss(), m.getAm(),
                m.getPrivado(), m.getOnline(), m.getFavorito(), m.getNotas());
    }

    /** The stored value at a path of the stand-in database, read as the app reads it. */
    private static Object leer(String ruta) {
        Object[] valor = new Object[1];
        FirebaseDatabase.getInstance().getReference(ruta).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                valor[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return valor[0];
    }
}
