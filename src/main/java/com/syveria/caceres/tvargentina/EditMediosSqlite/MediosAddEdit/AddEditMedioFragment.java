/*
 * Builds a form for creating or editing one media record stored through MediosDbHelper. The id
 * given to newInstance travels in the fragment arguments and is read back in onCreate; when it is
 * non-null, onCreateView starts a background load that fills the fields through showMedio, or
 * shows an error and finishes the host activity if no row comes back. The host activity's floating
 * button calls addEditMedio, which reads every field, checks seven required text fields and hands
 * a MedioItem to a background task. That task updates when an id was given and inserts otherwise,
 * and its outcome becomes the activity result before the activity finishes.
 */
package com.syveria.caceres.tvargentina.EditMediosSqlite.MediosAddEdit;

import android.app.Activity;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.syveria.caceres.tvargentina.DataBase.MedioItem;
import com.syveria.caceres.tvargentina.EditMediosSqlite.MediosData.MediosDbHelper;
import com.syveria.caceres.tvargentina.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class AddEditMedioFragment extends Fragment {

    //Views UI formulario
    private TextInputEditText mIdField,
            mNombreField, mDireccionField, mCiudadField, mPaisField, mTelefonoField,
            mWeburlField, mRssurlField, mStreamingurlField, mFrecuenciaField,
            mGeneroField, mFacebookurlField, mTwiterurlField,
            mYoutubeidField, mLogoField, mLogoBannerField, mNotasField;
    /**
     * Each checkbox supplies one boolean flag of the MedioItem and is set back from it when an
     * existing record is shown.
     */
    private CheckBox mPrensaField, mRadioField, mTvField, mRssField, mAmField,
            mPrivadoField, mOnlineField, mFavoritoField;

    /**
     * Validation errors are shown on these layouts rather than on the edit texts inside them.
     */
    private TextInputLayout mIdLabel,
            mNombreLabel, mDireccionLabel, mCiudadLabel, mPaisLabel, mTelefonoLabel,
            mWeburlLabel, mRssurlLabel, mStreamingurlLabel, mFrecuenciaLabel,
            mGeneroLabel, mFacebookurlLabel, mTwiterurlLabel,
            mYoutubeidLabel, mLogoLabel, mLogoBannerLabel, mNotasLabel;

    /**
     * Bundle key that carries the id from newInstance to onCreate.
     */
    private static final String ARG_MEDIO_ID = "arg_lawyer_id";
    /**
     * Null means add mode and non-null means edit mode; both onCreateView and AddEditMedioTask
     * branch on it.
     */
    private String mMedioId;
    private MediosDbHelper mMediosDbHelper;
    private FloatingActionButton mSaveButton;
    private Button button;

    /**
     * A null id is stored as well, so getString returns null in onCreate and the fragment opens in
     * add mode.
     */
    public static AddEditMedioFragment newInstance(@Nullable String medioId) {
        Bundle args = new Bundle();
        args.putString(ARG_MEDIO_ID, medioId);
        AddEditMedioFragment fragment = new AddEditMedioFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mMedioId stays null and the form behaves as an empty add form.
        if (getArguments() != null) {
            mMedioId = getArguments().getString(ARG_MEDIO_ID);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_form_medios_universal, container, false);
        button = root.findViewById(R.id.medio_add);
        // The layout's own add button is hidden because saving goes through the activity's
        // floating button instead.
        button.setVisibility(View.INVISIBLE);
        // Looked up in the activity, not in root, so the host layout must contain fabEditMedios or
        // the setOnClickListener call below throws a NullPointerException.
        mSaveButton = getActivity().findViewById(R.id.fabEditMedios);

        mIdField = root.findViewById(R.id.et_id);
        mNombreField = root.findViewById(R.id.et_nombre);
        mDireccionField = root.findViewById(R.id.et_direccion);
        mCiudadField = root.findViewById(R.id.et_ciudad);
        mPaisField = root.findViewById(R.id.et_pais);
        mTelefonoField = root.findViewById(R.id.et_telefono);
        mWeburlField = root.findViewById(R.id.et_weburl);
        mRssurlField = root.findViewById(R.id.et_rssurl);
        mStreamingurlField = root.findViewById(R.id.et_streaming);
        mFrecuenciaField = root.findViewById(R.id.et_frecuencia);
        mGeneroField = root.findViewById(R.id.et_genero);
        mFacebookurlField = root.findViewById(R.id.et_facebookurl);
        mTwiterurlField = root.findViewById(R.id.et_twiterurl);
        mYoutubeidField = root.findViewById(R.id.et_youtubeid);
        mLogoField = root.findViewById(R.id.et_logo);
        mLogoBannerField = root.findViewById(R.id.et_banner);
        mPrensaField = root.findViewById(R.id.et_prensa);
        mRadioField = root.findViewById(R.id.et_radio);
        mTvField = root.findViewById(R.id.et_tv);
        mRssField = root.findViewById(R.id.et_rss);
        mAmField = root.findViewById(R.id.et_am);
        mPrivadoField = root.findViewById(R.id.et_privado);
        mOnlineField = root.findViewById(R.id.et_online);
        mFavoritoField = root.findViewById(R.id.et_favorito);
        mNotasField = root.findViewById(R.id.et_notas);

        mIdLabel = root.findViewById(R.id.til_id);
        mNombreLabel = root.findViewById(R.id.til_nombre);
        mDireccionLabel = root.findViewById(R.id.til_direccion);
        mCiudadLabel = root.findViewById(R.id.til_ciudad);
        mPaisLabel = root.findViewById(R.id.til_pais);
        mTelefonoLabel = root.findViewById(R.id.til_telefono);
        mWeburlLabel = root.findViewById(R.id.til_weburl);
        mRssurlLabel = root.findViewById(R.id.til_rssurl);
        mStreamingurlLabel = root.findViewById(R.id.til_streaming);
        mFrecuenciaLabel = root.findViewById(R.id.til_frecuencia);
        mGeneroLabel = root.findViewById(R.id.til_genero);
        mFacebookurlLabel = root.findViewById(R.id.til_facebookurl);
        mTwiterurlLabel = root.findViewById(R.id.til_twiterurl);
        mYoutubeidLabel = root.findViewById(R.id.til_youtubeid);
        mLogoLabel = root.findViewById(R.id.til_logo);
        mLogoBannerLabel = root.findViewById(R.id.til_banner);
        mNotasLabel = root.findViewById(R.id.til_notas);

        mSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addEditMedio();
            }
        });
        // The helper must exist before loadMedio, because the background task reads it.
        mMediosDbHelper = new MediosDbHelper(getActivity());
        // Only edit mode reads the database here; add mode leaves every field empty.
        if (mMedioId != null) {
            loadMedio();
        }
        return root;
    }

    private void loadMedio() {
        new GetMedioByIdTask().execute();
    }

    /**
     * Runs the query in doInBackground and touches the views only in onPostExecute, which runs on
     * the main thread.
     */
    private class GetMedioByIdTask extends AsyncTask<Void, Void, Cursor> {

        @Override
        protected Cursor doInBackground(Void... voids) {
            return mMediosDbHelper.getMedioById(mMedioId);
        }

        @Override
        protected void onPostExecute(@Nullable Cursor cursor) {
            // moveToLast picks the last row if several match; a null or empty cursor takes the
            // error path, so an id with no matching row shows a toast, returns RESULT_CANCELED and
            // closes the screen.
            if (cursor != null && cursor.moveToLast()) {
                showMedio(new MedioItem(cursor));
            } else {
                showLoadError();
                getActivity().setResult(Activity.RESULT_CANCELED);
                getActivity().finish();
            }
            // Closed in both branches, after MedioItem has been built from it, so the cursor is
            // never left open.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Reads the whole form, validates it and starts the save; it returns early without touching
     * the database if validation fails.
     */
    private void addEditMedio() {

        //get values from UI
        String id = mIdField.getText().toString();
        String nombre = mNombreField.getText().toString();
        String direccion = mDireccionField.getText().toString();
        String ciudad = mCiudadField.getText().toString();
        String pais = mPaisField.getText().toString();
        String telefono = mTelefonoField.getText().toString();
        String weburl = mWeburlField.getText().toString();
        String rssurl = mRssurlField.getText().toString();
        String streamingurl = mStreamingurlField.getText().toString();
        String frecuencia = mFrecuenciaField.getText().toString();
        String genero = mGeneroField.getText().toString();
        String facebookurl = mFacebookurlField.getText().toString();
        String twiterurl = mTwiterurlField.getText().toString();
        String youtubeid = mYoutubeidField.getText().toString();
        String logo = mLogoField.getText().toString();
        String logobanner = mLogoBannerField.getText().toString();
        Boolean prensa = mPrensaField.isChecked();
        Boolean radio = mRadioField.isChecked();
        Boolean tv = mTvField.isChecked();
        Boolean rss = mRssField.isChecked();
        Boolean am = mAmField.isChecked();
        Boolean privado = mPrivadoField.isChecked();
        Boolean online = mOnlineField.isChecked();
        Boolean favorito = mFavoritoField.isChecked();
        String notas = mNotasField.getText().toString();

        //validate required fields
        boolean error = false;
        // Every check runs even after one fails, so all empty required fields are marked at once,
        // and the last failing field keeps focus; for example, with nombre and weburl empty both
        // show the error and weburl ends up focused.
        if (TextUtils.isEmpty(nombre)) {
            mNombreLabel.setError(getString(R.string.field_error));
            mNombreField.requestFocus();
            error = true;
        }
        if (TextUtils.isEmpty(direccion)) {
            mDireccionLabel.setError(getString(R.string.field_error));
            mDireccionField.requestFocus();
            error = true;
        }
        if (TextUtils.isEmpty(ciudad)) {
            mCiudadLabel.setError(getString(R.string.field_error));
            mCiudadField.requestFocus();
            error = true;
        }
        if (TextUtils.isEmpty(telefono)) {
            mTelefonoLabel.setError(getString(R.string.field_error));
            mTelefonoField.requestFocus();
            error = true;
        }
        if (TextUtils.isEmpty(frecuencia)) {
            mFrecuenciaLabel.setError(getString(R.string.field_error));
            mFrecuenciaField.requestFocus();
            error = true;
        }
        if (TextUtils.isEmpty(pais)) {
            mPaisLabel.setError(getString(R.string.field_error));
            mPaisField.requestFocus();
            error = true;
        }
        if (TextUtils.isEmpty(weburl)) {
            mWeburlLabel.setError(getString(R.string.field_error));
            mWeburlField.requestFocus();
            error = true;
        }

        // On any error the activity stays open so the user can correct the fields.
        if(error)
            return;

        //create object
        MedioItem medio = new MedioItem(id, nombre, direccion, ciudad, pais,
                telefono, weburl, rssurl, streamingurl, frecuencia, genero,
                facebookurl, twiterurl, youtubeid, logo, logobanner,
                prensa, radio, tv, rss, am,
                privado, online, favorito, notas);

        // The item arrives in the task as params[0].
        new AddEditMedioTask().execute(medio);

    }

    private class AddEditMedioTask extends AsyncTask<MedioItem, Void, Boolean> {

        @Override
        protected Boolean doInBackground(MedioItem... params) {
            // The mode comes from mMedioId, not from the id field, so the update targets the row
            // the screen was opened for.
            if (mMedioId != null) {
                int updateMedioCount = mMediosDbHelper.updateMedio(params[0], mMedioId);
                // Success means at least one row was changed; zero rows counts as failure.
                return updateMedioCount > 0;
            } else {
                long newMedioId = mMediosDbHelper.saveMedio(params[0]);
                // A returned value of zero or below counts as failure.
                return newMedioId > 0;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Runs on the main thread, so showMediosScreen may show a toast and finish the
            // activity.
            showMediosScreen(result);
        }
    }

    /**
     * The activity finishes whether or not the save succeeded; only the result code tells the
     * caller which happened.
     */
    private void showMediosScreen(Boolean result) {
        if (!result) {
            showAddEditError();
            getActivity().setResult(Activity.RESULT_CANCELED);
        } else {
            getActivity().setResult(Activity.RESULT_OK);
        }
        getActivity().finish();
    }

    private void showAddEditError() {
        Toast.makeText(getActivity(), "Error al agregar nueva información", Toast.LENGTH_SHORT).show();
    }

    /**
     * Copies each MedioItem value into its matching view, using setText for text fields and
     * setChecked for flags.
     */
    private void showMedio(MedioItem medio) {
        mIdField.setText(medio.getId());
        mNombreField.setText(medio.getNombre());
        mDireccionField.setText(medio.getDireccion());
        mCiudadField.setText(medio.getCiudad());
        mPaisField.setText(medio.getPais());
        mTelefonoField.setText(medio.getTelefono());
        mDireccionField.setText(medio.getDireccion());
        mWeburlField.setText(medio.getWeburl());
        mRssurlField.setText(medio.getRssurl());
        mStreamingurlField.setText(medio.getStreamingurl());
        mFrecuenciaField.setText(medio.getFrecuencia());
        mGeneroField.setText(medio.getGenero());
        mFacebookurlField.setText(medio.getFacebookurl());
        mTwiterurlField.setText(medio.getTwiterurl());
        mYoutubeidField.setText(medio.getYoutubeid());
        mLogoField.setText(medio.getLogo());
        mLogoBannerField.setText(medio.getLogobanner());
        mPrensaField.setChecked(medio.getPrensa());
        mRadioField.setChecked(medio.getRadio());
        mTvField.setChecked(medio.getTv());
        mRssField.setChecked(medio.getRss());
        mAmField.setChecked(medio.getAm());
        mPrivadoField.setChecked(medio.getPrivado());
        mOnlineField.setChecked(medio.getOnline());
        mFavoritoField.setChecked(medio.getFavorito());
        mNotasField.setText(medio.getNotas());
    }

    /**
     * Shown only when the load in edit mode finds no row.
     */
    private void showLoadError() {
        Toast.makeText(getActivity(), "Error al editar abogado", Toast.LENGTH_SHORT).show();
    }

}
