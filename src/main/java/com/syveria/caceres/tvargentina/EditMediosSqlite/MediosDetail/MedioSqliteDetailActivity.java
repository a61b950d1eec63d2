/*
 * Hosts MedioDetailFragment under a toolbar with up navigation. It passes the fragment the medio
 * id from the launching intent's "extra_lawyer_id" extra and inflates the edit and delete menu
 * that the fragment handles.
 */
package com.syveria.caceres.tvargentina.EditMediosSqlite.MediosDetail;

import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.syveria.caceres.tvargentina.R;
import com.syveria.caceres.tvargentina.Utilidades.TemasClassUtility;

public class MedioSqliteDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //manejo del tema centralizado
        new TemasClassUtility(this).setTema();
        // The theme is set before the layout is inflated, so the views are created with it.
        setContentView(R.layout.activity_detail_mediosqlite);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Null when the launching intent has no such extra; it is passed on unchanged.
        String medioId = getIntent().getStringExtra("extra_lawyer_id");

        MedioDetailFragment medioDetailFragment = (MedioDetailFragment) getSupportFragmentManager()
                .findFragmentById(R.id.mediosqlite_detail_container);
        // After a re-creation, such as a rotation, the fragment manager has already restored the
        // fragment, so a new one is added only on first creation and is never doubled.
        if (medioDetailFragment == null) {
            medioDetailFragment = MedioDetailFragment.newInstance(medioId);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.mediosqlite_detail_container, medioDetailFragment)
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_mediosqlite_detail, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow acts like back. The activity finishes with whatever result the fragment has
        // set, if any.
        onBackPressed();
        return true;
    }
}
