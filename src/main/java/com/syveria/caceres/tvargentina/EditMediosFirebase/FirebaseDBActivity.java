/*
 * Shows each child of the Firebase "medios_db" node as a "key - name" row and hosts the
 * AddClassifiedFragment form below the list. A value listener rebuilds the parallel lists claves
 * and filas from scratch on every change and then refreshes the adapter. A row tap swaps in a new
 * form bound to that row's key. The add-mode form is placed only on the first creation.
 */
package com.syveria.caceres.tvargentina.EditMediosFirebase;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.syveria.caceres.tvargentina.R;
import com.syveria.caceres.tvargentina.Utilidades.DebugLog;
import com.syveria.caceres.tvargentina.Utilidades.TemasClassUtility;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Map;

/**
 * Lista de los medios guardados en "medios_db", una fila "clave - nombre" por medio, y debajo el
 * formulario AddClassifiedFragment. El formulario empieza en modo alta; un toque en una fila lo
 * cambia por uno en modo edición de esa clave.
 */
public class FirebaseDBActivity extends AppCompatActivity {

    private static final String TAG = "FirebaseDBActivity";

    /**
     * claves and filas get one entry each per child, in the same order, so a list position points
     * to the same medium in both. The adapter shows filas, and a tap reads claves at that
     * position.
     */
    private ArrayList<String> claves = new ArrayList<>();
    private ArrayList<String> filas = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        new TemasClassUtility(this).setTema();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firebase_db);

        ListView lista = findViewById(R.id.lista_medios_firebase);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, filas);
        lista.setAdapter(mAdapter);
        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mostrarFormulario(claves.get(position));
            }
        });

        // Tras una recreación el FragmentManager ya repone el formulario.
        if (savedInstanceState == null) {
            mostrarFormulario(null);
        }

        // The listener fires once with the current data and again after each change, which is why
        // each callback clears both lists before refilling them.
        FirebaseDatabase.getInstance().getReference("medios_db").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                DebugLog.d(TAG, "Número de medios: " + snapshot.getChildrenCount());
                claves.clear();
                filas.clear();
                Object valor = snapshot.getValue();
                // If the node is missing or is not a map, nothing is added and the list stays
                // empty. A child whose value is not a map, or has no "nombre", shows as "key - ".
                // For example, child "abc" with {nombre: "Radio X"} becomes "abc - Radio X".
                if (valor instanceof Map) {
                    for (Map.Entry<?, ?> medio : ((Map<?, ?>) valor).entrySet()) {
                        String nombre = "";
                        if (medio.getValue() instanceof Map) {
                            Object n = ((Map<?, ?>) medio.getValue()).get("nombre");
                            if (n != null) {
                                nombre = n.toString();
                            }
                        }
                        claves.add(medio.getKey().toString());
                        filas.add(medio.getKey() + " - " + nombre);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError error) {
                DebugLog.e(TAG, "No se pudieron leer los medios: " + error);
            }
        });
    }

    /**
     * Con adId null el formulario queda en modo alta; con una clave, en modo edición de ese medio.
     */
    private void mostrarFormulario(String adId) {
        AddClassifiedFragment formulario = new AddClassifiedFragment();
        if (adId != null) {
            Bundle args = new Bundle();
            args.putString("adId", adId);
            formulario.setArguments(args);
        }
        // replace drops whatever form is already in the container, so only one form is shown at a
        // time. The tapped key reaches it through the "adId" argument.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.contenedor_formulario, formulario)
                .commit();
    }
}
