/*
 * Shows one stored medio in views and lets the user edit or delete it from the options menu. The
 * id arrives through the arguments set by newInstance. onCreateView binds the views, then a
 * background task loads the row through the database helper and fills the views on the main
 * thread. Delete runs in another background task: the host activity finishes with RESULT_OK when
 * at least one row went, and with RESULT_CANCELED plus an error toast otherwise. Edit opens the
 * add/edit screen for a result, and a successful result also finishes the host with RESULT_OK.
 */
package com.syveria.caceres.tvargentina.EditMediosSqlite.MediosDetail;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.syveria.caceres.tvargentina.DataBase.MedioItem;
import com.syveria.caceres.tvargentina.EditMediosSqlite.MediosAddEdit.AddEditMedioSqliteActivity;
import com.syveria.caceres.tvargentina.EditMediosSqlite.MediosData.MediosDbHelper;
import com.syveria.caceres.tvargentina.EditMediosSqlite.MediosSqliteActivity;
import com.syveria.caceres.tvargentina.R;
import com.syveria.caceres.tvargentina.Utilidades.FileFromAsset;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class MedioDetailFragment extends Fragment {

    /**
     * The key only links newInstance to onCreate in this class, so it must simply be the same in
     * both.
     */
    private static final String ARG_MEDIO_ID = "lawyerId";
    /**
     * Stays null when the fragment was created without arguments.
     */
    private String mMedioId;
    private CollapsingToolbarLayout mCollapsingView;
    private ImageView mAvatar;
    private MediosDbHelper mMediosDbHelper;
    private TextView mDireccion;
    private TextView mCiudad;
    private TextView mPais;
    private TextView mTelefono;
    private TextView mWeburl;
    private TextView mRssurl;
    private TextView mStreamingurl;
    private TextView mFrecuencia;
    private TextView mGenero;
    private TextView mFacebookurl;
    private TextView mTwiterurl;
    private TextView mYoutubeid;
    private TextView mLogo;

    private CheckBox mPrensa;
    private CheckBox mRadio;
    private CheckBox mTv;
    private CheckBox mRss;

    private TextView mLogoBanner;

    private CheckBox mAm;
    private CheckBox mPrivado;
    private CheckBox mOnline;
    private CheckBox mFavorito;

    private TextView mNotas;
    private TextView mNombre;

    /**
     * Use this instead of the bare constructor. The framework restores the arguments when it
     * re-creates the fragment, so the id survives and onCreate reads it back.
     */
    public static MedioDetailFragment newInstance(String medioId) {
        Bundle arguments = new Bundle();
        arguments.putString(ARG_MEDIO_ID, medioId);
        MedioDetailFragment fragment = new MedioDetailFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * The framework needs an empty public constructor to re-create the fragment.
     */
    public MedioDetailFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mMedioId = getArguments().getString(ARG_MEDIO_ID);
        }
        // Lets this fragment receive onOptionsItemSelected for the edit and delete items that the
        // host activity inflates.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_detail_mediosqlite, container, false);
        // The toolbar layout and avatar are looked up in the host activity, not in this fragment's
        // view. A host without these ids leaves them null, and showMedio then fails.
        mCollapsingView = getActivity().findViewById(R.id.toolbar_layout);

        mAvatar = getActivity().findViewById(R.id.iv_avatar);
        mDireccion = root.findViewById(R.id.tv_direccion);
        mCiudad = root.findViewById(R.id.tv_ciudad);
        mPais = root.findViewById(R.id.tv_pais);
        mTelefono = root.findViewById(R.id.tv_telefono);
        mWeburl = root.findViewById(R.id.tv_weburl);
        mRssurl = root.findViewById(R.id.tv_rssurl);
        mStreamingurl = root.findViewById(R.id.tv_streamingurl);
        mFrecuencia = root.findViewById(R.id.tv_frecuencia);
        mGenero = root.findViewById(R.id.tv_genero);
        mFacebookurl = root.findViewById(R.id.tv_facebookurl);
        mTwiterurl = root.findViewById(R.id.tv_twiterurl);
        mYoutubeid = root.findViewById(R.id.tv_youtubeid);
        mLogo = root.findViewById(R.id.tv_logo);

        mPrensa = root.findViewById(R.id.tv_prensa);
        mRadio = root.findViewById(R.id.tv_radio);
        mTv = root.findViewById(R.id.tv_tv);  
        mRss = root.findViewById(R.id.tv_rss);
        mLogoBanner = root.findViewById(R.id.tv_banner);

        mAm = root.findViewById(R.id.tv_am);
        mPrivado  = root.findViewById(R.id.tv_privado);
        mOnline  = root.findViewById(R.id.tv_online);
        mFavorito  = root.findViewById(R.id.tv_favorito);

        mNotas = root.findViewById(R.id.tv_notas);

        // The helper is created here, after the activity is attached, because it needs a context.
        mMediosDbHelper = new MediosDbHelper(getActivity());
        // Loading starts only after every view is bound, because onPostExecute writes into them.
        loadMedio();
        return root;
    }

    private void loadMedio() {
        new GetMedioByIdTask().execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.action_edit:
                showEditScreen();
                break;
            case R.id.action_delete:
                new DeleteMedioTask().execute();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code matches showEditScreen. After a successful edit, RESULT_OK is passed on
        // and this screen closes, so the list screen sees the change.
        if (requestCode == MediosSqliteActivity.REQUEST_UPDATE_DELETE_MEDIO
                && resultCode == Activity.RESULT_OK) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    /**
     * Runs on the main thread from onPostExecute. The banner image is preferred for the avatar;
     * when logobanner is null the plain logo is loaded. For the seeded row, that shows
     * "sin_conexion_banner.png".
     */
    private void showMedio(MedioItem medio) {
        mCollapsingView.setTitle(medio.getNombre());

        if (medio.getLogobanner()==null){
            FileFromAsset.loadImageViewFromAsset(getContext(),mAvatar, medio.getLogo());
        } else {
            FileFromAsset.loadImageViewFromAsset(getContext(),mAvatar, medio.getLogobanner());
        }

        mDireccion.setText(medio.getDireccion());
        mCiudad.setText(medio.getCiudad());
        mPais.setText(medio.getPais());
        mTelefono.setText(medio.getTelefono());
        mWeburl.setText(medio.getWeburl());
        mRssurl.setText(medio.getRssurl());
        mStreamingurl.setText(medio.getStreamingurl());
        mFrecuencia.setText(medio.getFrecuencia());
        mGenero.setText(medio.getGenero());
        mFacebookurl.setText(medio.getFacebookurl());
        mTwiterurl.setText(medio.getTwiterurl());
        mYoutubeid.setText(medio.getYoutubeid());
        mLogo.setText(medio.getLogo());
        mLogoBanner.setText(medio.getLogobanner());

        mPrensa.setChecked(medio.getPrensa());
        mRadio.setChecked(medio.getRadio());
        mTv.setChecked(medio.getTv());
        mRss.setChecked(medio.getRss());
        
        mAm.setChecked(medio.getAm());    
        mPrivado.setChecked(medio.getPrivado());
        mOnline.setChecked(medio.getOnline());
        mFavorito.setChecked(medio.getFavorito());

        mNotas.setText(medio.getNotas());
    }

    /**
     * The id travels under the same extra key the host activity reads. The result comes back to
     * onActivityResult with this request code.
     */
    private void showEditScreen() {
        Intent intent = new Intent(getActivity(), AddEditMedioSqliteActivity.class);
        intent.putExtra("extra_lawyer_id", mMedioId);
        startActivityForResult(intent, MediosSqliteActivity.REQUEST_UPDATE_DELETE_MEDIO);
    }

    /**
     * A delete count of 0 shows the error toast and returns RESULT_CANCELED; a count of 1 returns
     * RESULT_OK with no toast. The host finishes in both cases.
     */
    private void showMediosScreen(boolean mediosChanged) {
        if (!mediosChanged) {
            showDeleteError();
        }
        getActivity().setResult(mediosChanged ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        getActivity().finish();
    }

    /**
     * Shown when no row matches the id; the views then keep their layout defaults.
     */
    private void showLoadError() {
        Toast.makeText(getActivity(),
                "Error al cargar información",
                Toast.LENGTH_SHORT)
                .show();
    }

    private void showDeleteError() {
        Toast.makeText(getActivity(),
                "Error al eliminar abogado",
                Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * Runs the query off the main thread and touches views only in onPostExecute, which runs on
     * the main thread.
     */
    private class GetMedioByIdTask extends AsyncTask<Void, Void, Cursor> {

        @Override
        protected Cursor doInBackground(Void... voids) {
            return mMediosDbHelper.getMedioById(mMedioId);
        }

        @Override
        protected void onPostExecute(Cursor cursor) {
            // When LIKE matches several rows, moveToLast picks the final one; an empty cursor
            // makes moveToLast false and leads to the load error.
            if (cursor != null && cursor.moveToLast()) {
                showMedio(new MedioItem(cursor));
            } else {
                showLoadError();
            }
            // The cursor is closed only after MedioItem has been built from it and shown.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
    /**
     * Deletes by the same id in the background; the row count decides which result the host gets.
     */
    private class DeleteMedioTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... voids) {
            return mMediosDbHelper.deleteMedio(mMedioId);
        }

        @Override
        protected void onPostExecute(Integer mediosDeleted) {
            // A count of 0 means nothing matched, which is treated as a failed delete.
            showMediosScreen(mediosDeleted > 0);
        }
    }
}
