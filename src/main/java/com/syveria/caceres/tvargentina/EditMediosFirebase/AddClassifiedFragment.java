/*
 * Shows a form whose text fields and checkboxes fill a MedioItem, and saves it to the Firebase
 * Realtime Database under "medios_db". If the arguments carry "adId", populateUpdateAd loads that
 * record once, fills the form and puts the button in update mode, and a tap rewrites the record
 * under the same key. Otherwise a tap runs a transaction on the counter at "medios_dbIDs/id" to
 * take a new key. Both paths build the object in createClassifiedAdObj and write it in
 * addClassified, which then clears the form after an add or opens FirebaseDBActivity after an
 * edit. Views are looked up through getActivity(), so the fragment's layout must be in the
 * activity's view tree.
 */
package com.syveria.caceres.tvargentina.EditMediosFirebase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.syveria.caceres.tvargentina.DataBase.MedioItem;
import com.syveria.caceres.tvargentina.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;

public class AddClassifiedFragment extends Fragment {
    private static final String TAG = "AddAdFragment";

    /**
     * Root reference set in onCreateView. addClassified and populateUpdateAd build their paths
     * from it, so neither may run before onCreateView.
     */
    private DatabaseReference dbRef;
    /**
     * Set inside the counter transaction to the value read before the increment, then read in its
     * onComplete. For example, a stored counter of 7 gives the key "7" and leaves 8 stored.
     */
    private int nextClassifiedID;
    private Button button;
    /**
     * Key of the record being edited, taken from the "adId" argument. While it is null the
     * fragment stays in add mode.
     */
    private String adId;
    /**
     * Starts false and only populateUpdateAd sets it true; nothing resets it. It is read both on a
     * tap, to choose update or add, and after a successful write, to choose the follow-up step.
     */
    private boolean isEdit;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment framework adds the returned view to the container itself, which is why
        // attachToRoot is false.
        View view = inflater.inflate(R.layout.fragment_form_medios_universal, container, false);

        dbRef = FirebaseDatabase.getInstance().getReference();
        // Must be assigned before populateUpdateAd runs below, since that method changes the
        // button's text and enabled state.
        button = view.findViewById(R.id.medio_add);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isEdit only becomes true in populateUpdateAd, which runs when "adId" is present.
                // Its button stays disabled until the record has loaded.
                if(!isEdit) {
                    addEvent();
                } else {
                    updateEvent();
                }
            }
        });

        if(getArguments() != null) {
            // No arguments, or arguments without "adId", both leave adId null and the fragment in
            // add mode.
            adId = getArguments().getString("adId");
        }

        if(adId != null) {
            // Starts an asynchronous read; the form is filled and the button enabled only when it
            // returns.
            populateUpdateAd();
        }

        return view;
    }




    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Reads the form before the counter transaction starts, so edits typed while the transaction
     * is pending do not reach this record.
     */
    public void addEvent(){
        MedioItem classifiedAd = createClassifiedAdObj();
        addClassifiedToDB(classifiedAd);
    }

    /**
     * Takes the same form snapshot as addEvent but writes it over adId, with no counter step.
     */
    public void updateEvent(){
        MedioItem classifiedAd = createClassifiedAdObj();
        updateClassifiedToDB(classifiedAd);
    }

    /**
     * Add the classified to the database and get new id for ad
     * @param classifiedAd
     */
    private void addClassifiedToDB(final MedioItem classifiedAd){
        // A counter node kept apart from the records. Every add draws its key through this
        // transaction, so two adds running at once get different keys.
        DatabaseReference idDatabaseRef = FirebaseDatabase.getInstance().getReference("medios_dbIDs").child("id");

        idDatabaseRef.runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData mutableData) {

                // With no counter value seen (none stored yet, or none in the local cache on a
                // first pass), the counter starts at 1 inside this transaction. If the server
                // holds another value, the transaction runs again with it.
                if(mutableData.getValue(int.class) == null) {
                    mutableData.setValue(1);
                    Log.d(TAG, "Initial id is set");
                }
                // Transaction to get new id
                nextClassifiedID = mutableData.getValue(int.class);
                mutableData.setValue(nextClassifiedID + 1);

                return Transaction.success(mutableData);
            }

            @Override
            public void onComplete(DatabaseError databaseError, boolean commited, DataSnapshot dataSnapshot) {
                // A record is written only after a committed transaction. Otherwise nothing is
                // saved, the counter is left as it was, and the user is asked to submit again.
                if(commited) {
                    Log.d(TAG, "Classified id retrieved ");
                    // String concatenation gives the decimal key, so 12 becomes "12", and
                    // addClassified also stores it as the item's id.
                    addClassified(classifiedAd, "" + nextClassifiedID);
                }else {
                    Log.d(TAG, "Classified id retrieval unsuccessful " + databaseError);
                    Toast.makeText(getActivity(), "There is a problem, please submit ad post again", Toast.LENGTH_SHORT).show();

                }

            }
        });
    }

    /**
     * setValue replaces the whole node at medios_db/<id>. In edit mode every stored field is
     * therefore overwritten with what the form holds, including fields left empty.
     */
    private void addClassified(MedioItem classifiedAd, String id){
        // Keeps the stored id equal to the node key, both for counter keys and for adId.
        classifiedAd.setId(id);
        dbRef.child("medios_db").child(id).setValue(classifiedAd).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                // Both modes show the same toast. Only the next step differs: an edit opens the
                // list activity, and an add clears the form for another entry.
                if (task.isSuccessful()){
                    if(isEdit){
                        addClassifieds();
                    }else {
                        restablecerUi();
                    }
                    Log.d(TAG, "Classified has been added to db");
                    Toast.makeText(getActivity(), "Classified has been posted", Toast.LENGTH_SHORT).show();
                }
                else {
                    Log.d(TAG, "Classified couldn't be added to db");
                    Toast.makeText(getActivity(), "Classified could not be added", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Populate the fields of the UI with the classified data
     */
    private void populateUpdateAd(){
        // Runs only when adId is non-null, from onCreateView.
        button.setText("Edit Ad");
        // Switches the button to update mode before the record arrives, and disables it until
        // then, so an early tap cannot save the empty form over the record.
        isEdit = true;
        button.setEnabled(false);

        //populate editText with classified details
        dbRef.child("medios_db").child(adId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A missing record leaves the button disabled. The record must carry every flag,
                // because displayAdForUpdate passes them to setChecked, which takes primitives.
                MedioItem singleClassified = dataSnapshot.getValue(MedioItem.class);
                if (singleClassified == null) {
                    Toast.makeText(getActivity(), "Please try classified edit action again", Toast.LENGTH_SHORT).show();
                    return;
                }
                displayAdForUpdate(singleClassified);
                // Enabled only after the form holds the loaded values, so the first save writes
                // the record's own data back with the user's edits.
                button.setEnabled(true);

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.d(TAG, "Error trying to get classified ad for update "+ databaseError);
                Toast.makeText(getActivity(), "Please try classified edit action again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Displays the ad for updating.
     * @param singleClassified
     */
    private void displayAdForUpdate(MedioItem singleClassified){
        ((EditText)getActivity().findViewById(R.id.et_nombre)).setText(singleClassified.getNombre());
        ((EditText)getActivity().findViewById(R.id.et_direccion)).setText(singleClassified.getDireccion());
        ((EditText)getActivity().findViewById(R.id.et_ciudad)).setText(singleClassified.getCiudad());

        ((EditText)getActivity().findViewById(R.id.et_pais)).setText(singleClassified.getPais());
        ((EditText)getActivity().findViewById(R.id.et_telefono)).setText(singleClassified.getTelefono());
        ((EditText)getActivity().findViewById(R.id.et_weburl)).setText(singleClassified.getWeburl());

        ((EditText)getActivity().findViewById(R.id.et_rssurl)).setText(singleClassified.getRssurl());
        ((EditText)getActivity().findViewById(R.id.et_streaming)).setText(singleClassified.getStreamingurl());
        ((EditText)getActivity().findViewById(R.id.et_frecuencia)).setText(singleClassified.getFrecuencia());

        ((EditText)getActivity().findViewById(R.id.et_genero)).setText(singleClassified.getGenero());
        ((EditText)getActivity().findViewById(R.id.et_facebookurl)).setText(singleClassified.getFacebookurl());
        ((EditText)getActivity().findViewById(R.id.et_twiterurl)).setText(singleClassified.getTwiterurl());

        ((EditText)getActivity().findViewById(R.id.et_youtubeid)).setText(singleClassified.getYoutubeid());
        ((EditText)getActivity().findViewById(R.id.et_logo)).setText(singleClassified.getLogo());
        ((EditText)getActivity().findViewById(R.id.et_banner)).setText(singleClassified.getLogobanner());

        ((CheckBox)getActivity().findViewById(R.id.et_prensa)).setChecked(singleClassified.getPrensa());
        ((CheckBox)getActivity().findViewById(R.id.et_radio)).setChecked(singleClassified.getRadio());
        ((CheckBox)getActivity().findViewById(R.id.et_tv)).setChecked(singleClassified.getTv());

        ((CheckBox)getActivity().findViewById(R.id.et_rss)).setChecked(singleClassified.getRss());
        ((CheckBox)getActivity().findViewById(R.id.et_am)).setChecked(singleClassified.getAm());
        ((CheckBox)getActivity().findViewById(R.id.et_privado)).setChecked(singleClassified.getPrivado());

        ((CheckBox)getActivity().findViewById(R.id.et_online)).setChecked(singleClassified.getOnline());
        ((CheckBox)getActivity().findViewById(R.id.et_favorito)).setChecked(singleClassified.getFavorito());
        ((EditText)getActivity().findViewById(R.id.et_notas)).setText(singleClassified.getNotas());

    }

    /**
     * Update the ad at the specific ad ID
     * @param classifiedAd
     */
    private void updateClassifiedToDB(MedioItem classifiedAd){
        // Reuses addClassified with the existing key instead of a counter value. Because isEdit is
        // true, a successful write then opens FirebaseDBActivity.
        addClassified(classifiedAd, adId);
    }

    /**
     * Create a classified ad object for adding or updating
     * @return classified ad object
     */
    private MedioItem createClassifiedAdObj(){
        // The id is left unset here because addClassified assigns it. isChecked autoboxes, so
        // every flag on this object is non-null, and empty text fields give "" rather than null.
        MedioItem classifiedAd = new MedioItem();
        classifiedAd.setNombre(((EditText)getActivity().findViewById(R.id.et_nombre)).getText().toString());
        classifiedAd.setDireccion(((EditText)getActivity().findViewById(R.id.et_direccion)).getText().toString());
        classifiedAd.setCiudad(((EditText)getActivity().findViewById(R.id.et_ciudad)).getText().toString());

        classifiedAd.setPais(((EditText)getActivity().findViewById(R.id.et_pais)).getText().toString());
        classifiedAd.setTelefono(((EditText)getActivity().findViewById(R.id.et_telefono)).getText().toString());
        classifiedAd.setWeburl(((EditText)getActivity().findViewById(R.id.et_weburl)).getText().toString());

        classifiedAd.setRssurl(((EditText)getActivity().findViewById(R.id.et_rssurl)).getText().toString());
        classifiedAd.setStreamingurl(((EditText)getActivity().findViewById(R.id.et_streaming)).getText().toString());
        classifiedAd.setFrecuencia(((EditText)getActivity().findViewById(R.id.et_frecuencia)).getText().toString());

        classifiedAd.setGenero(((EditText)getActivity().findViewById(R.id.et_genero)).getText().toString());
        classifiedAd.setFacebookurl(((EditText)getActivity().findViewById(R.id.et_facebookurl)).getText().toString());
        classifiedAd.setTwiterurl(((EditText)getActivity().findViewById(R.id.et_twiterurl)).getText().toString());

        classifiedAd.setYoutubeid(((EditText)getActivity().findViewById(R.id.et_youtubeid)).getText().toString());
        classifiedAd.setLogo(((EditText)getActivity().findViewById(R.id.et_logo)).getText().toString());
        classifiedAd.setLogobanner(((EditText)getActivity().findViewById(R.id.et_banner)).getText().toString());

        classifiedAd.setPrensa(((CheckBox)getActivity().findViewById(R.id.et_prensa)).isChecked());
        classifiedAd.setRadio(((CheckBox)getActivity().findViewById(R.id.et_radio)).isChecked());
        classifiedAd.setTv(((CheckBox)getActivity().findViewById(R.id.et_tv)).isChecked());

        classifiedAd.setRss(((CheckBox)getActivity().findViewById(R.id.et_rss)).isChecked());
        classifiedAd.setAm(((CheckBox)getActivity().findViewById(R.id.et_am)).isChecked());
        classifiedAd.setPrivado(((CheckBox)getActivity().findViewById(R.id.et_privado)).isChecked());

        classifiedAd.setOnline(((CheckBox)getActivity().findViewById(R.id.et_online)).isChecked());
        classifiedAd.setFavorito(((CheckBox)getActivity().findViewById(R.id.et_favorito)).isChecked());

        classifiedAd.setNotas(((EditText)getActivity().findViewById(R.id.et_notas)).getText().toString());

        return classifiedAd;
    }

    /**
     * Clears every text field and unchecks every box so the next add starts blank. It runs only
     * after a successful add, so a failed write leaves the form filled for a resubmit.
     */
    private void restablecerUi(){
        ((EditText)getActivity().findViewById(R.id.et_nombre)).setText("");
        ((EditText)getActivity().findViewById(R.id.et_direccion)).setText("");
        ((EditText)getActivity().findViewById(R.id.et_ciudad)).setText("");

        ((EditText)getActivity().findViewById(R.id.et_pais)).setText("");
        ((EditText)getActivity().findViewById(R.id.et_telefono)).setText("");
        ((EditText)getActivity().findViewById(R.id.et_weburl)).setText("");

        ((EditText)getActivity().findViewById(R.id.et_rssurl)).setText("");
        ((EditText)getActivity().findViewById(R.id.et_streaming)).setText("");
        ((EditText)getActivity().findViewById(R.id.et_frecuencia)).setText("");

        ((EditText)getActivity().findViewById(R.id.et_genero)).setText("");
        ((EditText)getActivity().findViewById(R.id.et_facebookurl)).setText("");
        ((EditText)getActivity().findViewById(R.id.et_twiterurl)).setText("");

        ((EditText)getActivity().findViewById(R.id.et_youtubeid)).setText("");
        ((EditText)getActivity().findViewById(R.id.et_logo)).setText("");
        ((EditText)getActivity().findViewById(R.id.et_banner)).setText("");

        ((CheckBox)getActivity().findViewById(R.id.et_prensa)).setChecked(false);
        ((CheckBox)getActivity().findViewById(R.id.et_radio)).setChecked(false);
        ((CheckBox)getActivity().findViewById(R.id.et_tv)).setChecked(false);

        ((CheckBox)getActivity().findViewById(R.id.et_rss)).setChecked(false);
        ((CheckBox)getActivity().findViewById(R.id.et_am)).setChecked(false);
        ((CheckBox)getActivity().findViewById(R.id.et_privado)).setChecked(false);

        ((CheckBox)getActivity().findViewById(R.id.et_online)).setChecked(false);
        ((CheckBox)getActivity().findViewById(R.id.et_favorito)).setChecked(false);

        ((EditText)getActivity().findViewById(R.id.et_notas)).setText("");


    }

    /**
     * Starts FirebaseDBActivity by explicit class with no extras. It runs only after a successful
     * edit.
     */
    private void addClassifieds(){
        Intent intent = new Intent();
        intent.setClass(getActivity(), FirebaseDBActivity.class);
        startActivity(intent);
    }
}
