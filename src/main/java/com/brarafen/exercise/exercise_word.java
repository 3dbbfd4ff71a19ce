/*
 * Hosts the quiz. The user picks a word set in spinner1 and taps btnstart, which hides both
 * controls and adds a FragmentExercise to the container. The chosen item is copied into the static
 * FragmentExercise.spinner, which the fragment reads when it starts to decide which word list to
 * load. A banner ad is loaded into adView on create.
 */
package com.brarafen.exercise;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.brarafen.EnglishWordTest.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class exercise_word extends AppCompatActivity {
    public Button btnstart;
    public Spinner spinner1;
    public TextView txtSoru,txtSkor,txtSure;
    FragmentManager fragmentManager;
    private AdView mAdView;

    @SuppressLint("ResourceType")
    private void init(){
        getSupportActionBar().setTitle(" ");
        btnstart= findViewById(R.id.btnstart);
        spinner1=findViewById(R.id.spinner1);
    }
    /**
     * Builds a new FragmentExercise, removes that instance's timer callback from its handler and
     * commits a transaction that removes it.
     */
    public void FragmentHideStart() {
        FragmentExercise fragmentExercise = new FragmentExercise();
        fragmentExercise.handler.removeCallbacks(fragmentExercise.timerTask);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragmentExercise);
        transaction.commit();
    }
    public void FragmentStart() {
        FragmentExercise fragmentExercise = new FragmentExercise();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The fragment is added under the tag Exercise into the container view.
        transaction.add(android.support.design.R.id.container, fragmentExercise, "Exercise");
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        FragmentHideStart();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_word);
        init();
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // spinner is static, so every FragmentExercise sees the selection.
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                FragmentExercise.spinner = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }


        });
        // The manager is fetched here, before any click, because FragmentStart and
        // FragmentHideStart both use it.
        fragmentManager = getSupportFragmentManager();
         btnstart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                    // Hiding and disabling both controls keeps the word set from changing and the
                    // button from adding a second fragment while the quiz runs.
                    btnstart.setVisibility(View.INVISIBLE);
                    spinner1.setVisibility(View.INVISIBLE);
                    btnstart.setEnabled(false);
                    spinner1.setEnabled(false);
                    // maximum is static and still holds the last quiz's word count, so it is
                    // zeroed until the new list loads.
                    FragmentExercise.maximum=0;
                    FragmentStart();

            }
        });


    }
}
