/*
 * Hosts the add/edit form: it applies the theme, sets up the toolbar with an up arrow, reads an
 * optional id extra to choose the title and adds the form fragment once.
 */
package com.syveria.caceres.tvargentina.EditMediosSqlite.MediosAddEdit;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.syveria.caceres.tvargentina.R;
import com.syveria.caceres.tvargentina.Utilidades.TemasClassUtility;

public class AddEditMedioSqliteActivity extends AppCompatActivity {

    public static final int REQUEST_ADD_MEDIO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated views use it.
        new TemasClassUtility(this).setTema();
        setContentView(R.layout.activity_form_medios_universal);
        Toolbar toolbar = findViewById(R.id.toolbar_edit_mediosqlite);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A missing extra yields null, which gives the add title and add mode.
        String medioId = getIntent().getStringExtra("extra_lawyer_id");
        String title = medioId == null ? "Añadir medio" : "Editar medio";
        setTitle(title);

        //fragmento del contenedor
        AddEditMedioFragment addEditMedioFragment = (AddEditMedioFragment)getSupportFragmentManager()
                .findFragmentById(R.id.add_edit_lawyer_container);
        // After recreation the fragment manager restores the existing fragment, so a new one is
        // added only on first creation.
        if(addEditMedioFragment == null){
            addEditMedioFragment = AddEditMedioFragment.newInstance(medioId);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.add_edit_lawyer_container, addEditMedioFragment).commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation behaves exactly like the back button.
        onBackPressed();
        return true;
    }
}
