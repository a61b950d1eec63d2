/*
 * Lists the media stored in SQLite by their name column, through a SimpleCursorAdapter over the
 * cursor from MediosDbHelper.getAllMedios. A row tap passes the medium's text ID to
 * MedioSqliteDetailActivity, and the floating button opens AddEditMedioSqliteActivity, both
 * through startActivityForResult. When either returns RESULT_OK, a fresh query replaces the
 * cursor. onDestroy releases the cursor first and then closes the helper.
 */
package com.syveria.caceres.tvargentina.EditMediosSqlite;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import androidx.appcompat.app.AppCompatActivity;

import com.syveria.caceres.tvargentina.EditMediosSqlite.MediosAddEdit.AddEditMedioSqliteActivity;
import com.syveria.caceres.tvargentina.EditMediosSqlite.MediosData.MedioContract.MedioEntry;
import com.syveria.caceres.tvargentina.EditMediosSqlite.MediosData.MediosDbHelper;
import com.syveria.caceres.tvargentina.EditMediosSqlite.MediosDetail.MedioSqliteDetailActivity;
import com.syveria.caceres.tvargentina.R;
import com.syveria.caceres.tvargentina.Utilidades.DebugLog;
import com.syveria.caceres.tvargentina.Utilidades.TemasClassUtility;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Lista de los medios guardados en SQLite, por nombre. Un toque abre el detalle del medio y el
 * botón flotante el formulario de alta. Si cualquiera de los dos vuelve con RESULT_OK, la lista se
 * recarga.
 */
public class MediosSqliteActivity extends AppCompatActivity {

    private static final String TAG = "MediosSqliteActivity";
    /**
     * onActivityResult does not tell these two request codes apart: any RESULT_OK reloads the
     * whole list.
     */
    public static final int REQUEST_ADD_MEDIO = 1;
    public static final int REQUEST_UPDATE_DELETE_MEDIO = 2;

    /**
     * Opened in onCreate and closed in onDestroy; every cursor the adapter shows comes from this
     * helper.
     */
    private MediosDbHelper mMediosDbHelper;
    private SimpleCursorAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        new TemasClassUtility(this).setTema();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medios_sqlite);

        mMediosDbHelper = new MediosDbHelper(this);

        // La tabla tiene la columna _id que necesita el CursorAdapter.
        ListView lista = findViewById(R.id.lista_medios_sqlite);
        // The flags argument 0 registers no content observer, so the list changes only when
        // cargarMedios hands the adapter a new cursor.
        mAdapter = new SimpleCursorAdapter(this,
                android.R.layout.simple_list_item_1,
                mMediosDbHelper.getAllMedios(),
                new String[]{MedioEntry.NOMBRE},
                new int[]{android.R.id.text1},
                0);
        lista.setAdapter(mAdapter);

        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // El detalle busca por la clave de texto ID, no por _id.
                Cursor cursor = (Cursor) mAdapter.getItem(position);
                // getItem returns the cursor already moved to the tapped row.
                // getColumnIndexOrThrow throws if the query has no ID column.
                String medioId = cursor.getString(cursor.getColumnIndexOrThrow(MedioEntry.ID));
                Intent intent = new Intent(MediosSqliteActivity.this, MedioSqliteDetailActivity.class);
                intent.putExtra("extra_lawyer_id", medioId);
                startActivityForResult(intent, REQUEST_UPDATE_DELETE_MEDIO);
            }
        });

        FloatingActionButton fab = findViewById(R.id.fab_agregar_medio);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MediosSqliteActivity.this, AddEditMedioSqliteActivity.class);
                startActivityForResult(intent, REQUEST_ADD_MEDIO);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child screen, or any other result code, leaves the current list as it was.
        if (resultCode == Activity.RESULT_OK) {
            cargarMedios();
        }
    }

    /**
     * changeCursor cierra el cursor anterior.
     */
    private void cargarMedios() {
        DebugLog.d(TAG, "Recargando la lista de medios");
        mAdapter.changeCursor(mMediosDbHelper.getAllMedios());
    }

    @Override
    protected void onDestroy() {
        // Closes the current cursor while the helper's database is still open; only then does the
        // helper close.
        mAdapter.changeCursor(null);
        mMediosDbHelper.close();
        super.onDestroy();
    }
}
