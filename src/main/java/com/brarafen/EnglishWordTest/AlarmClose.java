/*
 * Runs a multiple-choice word quiz that the close button of a ringing alarm depends on. onStart
 * reloads the word list from the database; on arrival the question order is shuffled and the first
 * question asked, but only when at least 5 words are loaded. A tap colours the chosen button. Five
 * right answers in a row reveal the close button, which hands a stop request to AlarmReceiver. A
 * wrong answer resets the streak to zero.
 */
package com.brarafen.EnglishWordTest;

import android.app.AlarmManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AlarmClose extends AppCompatActivity {

    public Button btn_close, cevap1, cevap2, cevap3, cevap4, next;
    public TextView txtSoru, txtquestion;
    private ArrayList<Words> wordsArrayList;
    /**
     * The four distinct word indexes used for the current answer buttons, refilled by KelimeUret
     * for each question.
     */
    List<Integer> answerIndexes = new ArrayList<>();
    /**
     * A random order of all word indexes, built by SoruUret and read in turn by SoruSor.
     */
    List<Integer> questionIndexes = new ArrayList<>();
    /**
     * index is the current streak of correct answers and also picks the next question. btn_control
     * records which answer button (1 to 4) was last tapped and is 0 before any tap. rastgeleSoru
     * is the word index being asked.
     */
    private int index = 0,
            btn_control,
            rastgeleSoru,
            rastcevap1,
            rastcevap2,
            rastcevap3,
            rastcevap4;

    private ProgressBar progressBar;
    /**
     * Word count of the last loaded list; it is static, so every instance of this class shares it.
     */
    public static int maximum;

    private Random uret = new Random();
    AlarmManager alarmManager;
    AlarmReceiver alarmReceiver;
    private AdView mAdView;

    /**
     * Shows the question for the current streak, or sends the user to SaveWords when fewer than 5
     * words are loaded.
     */
    private void SoruSor() {

        progressBar.setProgress(index);
        txtquestion.setText("Question  : " + (index));

        btnVarsayilan();

        if (maximum >= 5) {

            KelimeUret();

            // questionIndexes holds the shuffled word order, and index selects the entry for this
            // question; a streak longer than the list starts it over.
            rastgeleSoru = questionIndexes.get(index % maximum);
            txtSoru.setText("What is the meaning of the " + wordsArrayList.get(rastgeleSoru).getEnWords().toString());


            rastcevap1 = answerIndexes.get(0);
            if (rastgeleSoru == rastcevap1) {
                SoruSor();
            }
            cevap1.setText(wordsArrayList.get(rastcevap1).getTrWords().toString());


            rastcevap2 = answerIndexes.get(1);
            if (rastgeleSoru == rastcevap2) {
                SoruSor();
            }
            cevap2.setText(wordsArrayList.get(rastcevap2).getTrWords().toString());


            rastcevap3 = answerIndexes.get(2);
            if (rastgeleSoru == rastcevap3) {
                SoruSor();
            }
            cevap3.setText(wordsArrayList.get(rastcevap3).getTrWords().toString());


            rastcevap4 = answerIndexes.get(3);
            if (rastgeleSoru == rastcevap4) {
                SoruSor();
            }
            cevap4.setText(wordsArrayList.get(rastcevap4).getTrWords().toString());


            // Writes the correct translation over one of the four distractors, chosen from the
            // asked word's index. Even and divisible by 5 goes to button 1, other even to 2, odd
            // and divisible by 5 to 3, other odd to 4. For example, index 10 lands on button 1, 4
            // on 2, 15 on 3 and 7 on 4.
            if (rastgeleSoru % 2 == 0) {
                if (rastgeleSoru % 5 == 0) {
                    cevap1.setText(wordsArrayList.get(rastgeleSoru).getTrWords().toString());
                } else {
                    cevap2.setText(wordsArrayList.get(rastgeleSoru).getTrWords().toString());
                }
            } else {
                if (rastgeleSoru % 5 == 0) {
                    cevap3.setText(wordsArrayList.get(rastgeleSoru).getTrWords().toString());
                } else {
                    cevap4.setText(wordsArrayList.get(rastgeleSoru).getTrWords().toString());
                }
            }

        } else {
            Toast.makeText(getApplicationContext(), "En az 5 kelime eklemelisiniz...", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(getApplicationContext(), SaveWords.class));
        }

    }

    private void btnVarsayilan() {
        cevap1.setBackgroundResource(R.drawable.button_custom);
        cevap2.setBackgroundResource(R.drawable.button_custom);
        cevap3.setBackgroundResource(R.drawable.button_custom);
        cevap4.setBackgroundResource(R.drawable.button_custom);
    }

    /**
     * Must run after setContentView, since every view lookup depends on the activity_alarm_close
     * layout; it also starts a fresh empty word list.
     */
    private void init() {
        btn_close = findViewById(R.id.btnClose);

        cevap1 = findViewById(R.id.btncevap1);
        cevap2 = findViewById(R.id.btncevap2);
        cevap3 = findViewById(R.id.btncevap3);
        cevap4 = findViewById(R.id.btncevap4);

        next = findViewById(R.id.btnnext);

        txtSoru = findViewById(R.id.txtSoru);
        txtquestion = findViewById(R.id.txtquestion);

        progressBar = findViewById(R.id.progressBar);

        wordsArrayList = new ArrayList<>();
        getSupportActionBar().setTitle("");

        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
    }

    /**
     * Locks the answer buttons after a choice so one question is scored only once; the next button
     * unlocks them.
     */
    private void setEnabledFalse() {
        cevap1.setEnabled(false);
        cevap2.setEnabled(false);
        cevap3.setEnabled(false);
        cevap4.setEnabled(false);
    }

    private void setEnabledTrue() {
        cevap1.setEnabled(true);
        cevap2.setEnabled(true);
        cevap3.setEnabled(true);
        cevap4.setEnabled(true);
    }


    /**
     * Reads "Words/admin" once and fills wordsArrayList with every child. It then sizes the
     * progress bar, shuffles the question order and asks the first question. It runs from onStart.
     */
    public void AdminWordListe() {

        FirebaseDatabase database = FirebaseDatabase.getInstance();

        DatabaseReference myRef = database.getReference("Words/admin");
        myRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(getApplicationContext(), "Bağlantı Hatası", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each child is read as a Words object and copied into a new Words with the same
                // three values.
                for (final DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    Words word = snapshot.getValue(Words.class);
                    wordsArrayList.add(new Words(word.getEnWords(), word.getTrWords(), word.getWordId()));
                }

                maximum = wordsArrayList.size();

                progressBar.setMax(maximum);
                progressBar.setProgress(maximum);

                SoruUret();

                SoruSor();
            }
        });


    }

    /**
     * Counts a correct answer: the streak grows by one, the tapped button turns green and all four
     * are locked. Reaching exactly 5 reveals the close button.
     */
    public void CevapDogru() {

        index++;

        if (btn_control == 1) {
            cevap1.setBackgroundColor(Color.GREEN);
            Log.d("00", "CevapKontrol: ");
        } else if (btn_control == 2) {
            cevap2.setBackgroundColor(Color.GREEN);
        } else if (btn_control == 3) {
            cevap3.setBackgroundColor(Color.GREEN);
        } else if (btn_control == 4) {
            cevap4.setBackgroundColor(Color.GREEN);
        }

        setEnabledFalse();

        if (index == 5) {
            btn_close.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Compares the tapped button's text with the asked word's translation, so any button showing
     * that same text counts as right. With btn_control outside 1 to 4 it returns without scoring.
     */
    public void CevapKontrol() {

        if (btn_control == 1) {
            if (cevap1.getText().equals(wordsArrayList.get(rastgeleSoru).getTrWords().toString())) {
                CevapDogru();
                return;
            }
        } else if (btn_control == 2) {
            if (cevap2.getText().equals(wordsArrayList.get(rastgeleSoru).getTrWords().toString())) {
                CevapDogru();
                return;
            }
        } else if (btn_control == 3) {
            if (cevap3.getText().equals(wordsArrayList.get(rastgeleSoru).getTrWords().toString())) {
                CevapDogru();
                return;
            }
        } else if (btn_control == 4) {
            if (cevap4.getText().equals(wordsArrayList.get(rastgeleSoru).getTrWords().toString())) {
                CevapDogru();
                return;
            }
        } else {
            return;
        }
        CevapYanlis();

    }

    /**
     * Resets the streak to zero, so the next question is read from the first entry of
     * questionIndexes again.
     */
    public void CevapYanlis() {

        index = 0;
        if (btn_control == 1) {
            cevap1.setBackgroundColor(Color.RED);
        } else if (btn_control == 2) {
            cevap2.setBackgroundColor(Color.RED);
        } else if (btn_control == 3) {
            cevap3.setBackgroundColor(Color.RED);
        } else if (btn_control == 4) {
            cevap4.setBackgroundColor(Color.RED);
        }
        setEnabledFalse();
    }

    /**
     * Draws random indexes below maximum, dropping repeats, until four distinct ones are held. It
     * finishes only when maximum is at least 4, which SoruSor ensures by requiring 5.
     */
    public List<Integer> KelimeUret() {
        answerIndexes.clear();
        do {
            int index = uret.nextInt(maximum);
            if (!answerIndexes.contains(index))
                answerIndexes.add(index);
        } while (answerIndexes.size() < 4);

        return answerIndexes;
    }

    /**
     * Draws random indexes below maximum and keeps only unseen ones until each index from 0 to
     * maximum-1 appears once, giving a random permutation. The list is not cleared, so on a reload
     * it grows only when the word count has grown.
     */
    public List<Integer> SoruUret() {
        while (questionIndexes.size() < maximum) {
            int index = uret.nextInt(maximum);
            if (!questionIndexes.contains(index))
                questionIndexes.add(index);
        }

        return questionIndexes;
    }


    /**
     * Left empty so the back key cannot leave the quiz.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_close);

        init();

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Asks a new question and unlocks the answer buttons; the streak is not changed here.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoruSor();
                setEnabledTrue();
            }
        });

        // Each answer button records its position in btn_control before scoring, which CevapDogru
        // and CevapYanlis use to colour the tapped button.
        cevap1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_control = 1;
                CevapKontrol();
            }
        });
        cevap2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_control = 2;
                CevapKontrol();
            }
        });
        cevap3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_control = 3;
                CevapKontrol();
            }
        });
        cevap4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_control = 4;
                CevapKontrol();
            }
        });

        // Calls a new AlarmReceiver directly with this activity's intent. Its requestCode of 2
        // makes onReceive take the stop path, which ends the process, unless the intent carries a
        // requestCode extra of 2 or MyPref stores another REQUEST_CODE.
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alarmReceiver = new AlarmReceiver();
                alarmReceiver.requestCode = 2;
                alarmReceiver.onReceive(getApplicationContext(),getIntent());
            }
        });


    }

    @Override
    protected void onStart() {
        super.onStart();
        // The list is read again each time the quiz comes back into view.
        wordsArrayList.clear();
        AdminWordListe();
    }
}
