/*
 * Shows the end-of-quiz score screen. It takes the score passed as the Skorunuz extra, adds it to
 * the set stored under SkorSet in the SkorTablosu preferences, saves the set and hands it to
 * fragment_list_skorlar. An interstitial ad is loaded and shown as soon as it is ready, and a
 * banner fills adView. The buttons either start a new quiz through exercise_word or, after
 * confirmation, close the screen.
 */
package com.brarafen.exercise;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.brarafen.EnglishWordTest.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.HashSet;
import java.util.Set;

public class Skor_Activity extends AppCompatActivity {
    private Set<String> puanlarim;
    private static SharedPreferences preferences;
    private String skorum;
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    /**
     * Overwrites the stored score set. preferences is only assigned in onCreate, so this needs a
     * Skor_Activity to have been created first.
     */
    public static void setList(Set<String> skorSet){
        SharedPreferences.Editor editor =preferences.edit();
        editor.putStringSet("SkorSet", skorSet);
        editor.commit();
    }

    /**
     * Shows the interstitial only once it has loaded. It is called from onAdLoaded, so the ad
     * appears as soon as it arrives.
     */
    public void displayInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is disabled on the score screen
    }

    /**
     * Asks for confirmation before leaving. OK finishes this activity, and CANCEL only closes the
     * dialog.
     */
    public void onCikis(View view) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        AlertDialog alertDialog = dialog.create();
        alertDialog.setTitle("Çıkış");
        alertDialog.setMessage("Çıkış Yapmak İstediğinizden Emin Misiniz?");
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,"OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.show();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skor);
        getSupportActionBar().setTitle(" ");
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.InterstitialAd_unit_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                displayInterstitial();
            }
        });
        puanlarim=new HashSet<>();
        preferences = getSharedPreferences("SkorTablosu", MODE_PRIVATE);
        skorum=getIntent().getStringExtra("Skorunuz").toString();
        // Copy the stored set; the instance returned by SharedPreferences must not be modified
        puanlarim =new HashSet<String>(preferences.getStringSet("SkorSet",new HashSet<String>()));

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Scores are kept as strings in a set, so equal scores merge: two games that both score 30
        // leave a single "30" entry.
        puanlarim.add(skorum);
        SharedPreferences.Editor editor =preferences.edit();
        editor.putStringSet("SkorSet", puanlarim);
        // commit writes synchronously, so the new score is stored before the list fragment is
        // shown.
        editor.commit();

        fragment_list_skorlar fragment_list_skorlar = new fragment_list_skorlar(puanlarim);
        FragmentManager fragmentManager= getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container,fragment_list_skorlar);
        transaction.commit();
    }

    /**
     * Starts a fresh exercise_word and finishes this screen, so the score screen does not stay
     * behind it.
     */
    public void onOyunuBaslat(View view) {
        startActivity(new Intent(Skor_Activity.this,exercise_word.class));
        finish();
    }
}
