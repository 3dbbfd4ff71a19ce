/*
 * Runs a timed multiple-choice vocabulary quiz. When the fragment starts, one of three Firebase
 * word lists is read into wordsArrayList. The load callback then sets maximum, shuffles the
 * question order with SoruUret, shows the first question with SoruSor and starts the countdown
 * thread. Each question shows an English word and four Turkish meanings, one of them the right
 * one. Tapping an answer runs CevapKontrol, which pauses the clock, scores plus or minus 10 and
 * shows next; next asks the following question and resumes the clock. The quiz ends on
 * Skor_Activity, with the score in the extra Skorunuz, once every word has been asked or the time
 * runs out.
 */
package com.brarafen.exercise;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brarafen.EnglishWordTest.R;
import com.brarafen.EnglishWordTest.SaveWords;
import com.brarafen.EnglishWordTest.Words;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FragmentExercise extends Fragment{
    /**
     * Static, so exercise_word and UsersWords set them for every FragmentExercise before one
     * starts.
     */
    public static String spinner,FragUsersControl;
    /**
     * Number of words loaded. It is both how many questions are asked and, times three, the time
     * limit in seconds.
     */
    public static int maximum;
    /**
     * answerIndices holds the four word indices drawn for the answer buttons. questionIndices
     * holds each word index once in random order and is read in turn through index.
     */
    List<Integer> answerIndices = new ArrayList<>(),questionIndices = new ArrayList<>();
    public TextView txtSoru,txtSkor,txtSure;
    public Button cevap1,cevap2,cevap3,cevap4,next;
    public Random uret = new Random();
    /**
     * btn_control is the tapped answer button (1 to 4), rastgeleSoru the word index of the current
     * question, txtPuanInt the score, index the number of questions answered and progressStatus
     * the seconds elapsed.
     */
    private int btn_control,rastcevap1, rastcevap2, rastcevap3,rastcevap4, rastgeleSoru, txtPuanInt = 0, index = 0,progressStatus = 0;
    public Handler handler = new Handler();
    private ProgressBar progressBar;
    private ArrayList<Words> wordsArrayList;
    private FirebaseUser firebaseUser;
    /**
     * The timer only counts while this is true. It is set once a question is shown and cleared as
     * soon as an answer is tapped.
     */
    public boolean start = false;
    Runnable timerTask;
    public Thread thread;
    private InterstitialAd mInterstitialAd;
    View rootView;


    /**
     * Shows the question at questionIndices[index]. The English word goes in txtSoru, the four
     * words from KelimeUret put their Turkish meanings on the buttons, and then the right meaning
     * overwrites one button.
     */
    private void SoruSor() {
        btnVarsayilan();
        if (maximum >= 5) {
            KelimeUret();
            rastgeleSoru = questionIndices.get(index);
            Log.d("000","index: "+index+" rasgesoru"+ rastgeleSoru +" ----"+ questionIndices+"soru "+String.valueOf(questionIndices.get(index)));
            Log.d("000","index: "+index+" cevaparray.get(0);"+ String.valueOf(answerIndices.get(0))+
                    String.valueOf(answerIndices.get(1))+String.valueOf(answerIndices.get(2))+String.valueOf(answerIndices.get(0)));
            txtSoru.setText("What is the meaning of the " + wordsArrayList.get(rastgeleSoru).getEnWords().toString());
                rastcevap1 = answerIndices.get(0);
            // When a drawn index equals the question index, SoruSor runs again before this call
            // goes on.
            if (rastgeleSoru == rastcevap1) {
                SoruSor();
            }
            cevap1.setText(wordsArrayList.get(rastcevap1).getTrWords().toString());
            rastcevap2 = answerIndices.get(1);
            if (rastgeleSoru == rastcevap2) {
                SoruSor();
            }
            cevap2.setText(wordsArrayList.get(rastcevap2).getTrWords().toString());
            rastcevap3 = answerIndices.get(2);
            if (rastgeleSoru == rastcevap3) {
                SoruSor();
            }
            cevap3.setText(wordsArrayList.get(rastcevap3).getTrWords().toString());
            rastcevap4 = answerIndices.get(3);
            if (rastgeleSoru == rastcevap4) {
                SoruSor();
            }
            cevap4.setText(wordsArrayList.get(rastcevap4).getTrWords().toString());
            // Put the correct answer on one of the four buttons
            switch (rastgeleSoru % 2) {
                // The button comes from the question index. Even and divisible by 5 (e.g. 10)
                // gives cevap1, other even (e.g. 4) gives cevap2, odd and divisible by 5 (e.g. 15)
                // gives cevap3, and other odd (e.g. 7) gives cevap4.
                case 0:
                    if (rastgeleSoru % 5 == 0) {
                        cevap1.setText(wordsArrayList.get(rastgeleSoru).getTrWords().toString());
                    } else {
                        cevap2.setText(wordsArrayList.get(rastgeleSoru).getTrWords().toString());
                    }
                    break;
                default:
                    if (rastgeleSoru % 5 == 0) {
                        cevap3.setText(wordsArrayList.get(rastgeleSoru).getTrWords().toString());
                    } else {
                        cevap4.setText(wordsArrayList.get(rastgeleSoru).getTrWords().toString());
                    }
            }
        } else {
            // Tells the user to add at least 5 words and opens SaveWords in place of a quiz.
            Toast.makeText(getActivity(), "En az 5 kelime eklemelisiniz...", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(getActivity(),SaveWords.class);
            startActivity(intent);
        }
    }
    /**
     * Resets all four answer buttons to the default drawable, clearing the green or red left by
     * the last answer.
     */
    private void btnVarsayilan() {
        cevap1.setBackgroundResource(R.drawable.button_custom);
        cevap2.setBackgroundResource(R.drawable.button_custom);
        cevap3.setBackgroundResource(R.drawable.button_custom);
        cevap4.setBackgroundResource(R.drawable.button_custom);
    }
    /**
     * Locks the answers after a tap so each question is scored once, and shows next to move on.
     * setEnabledTrue reverses both.
     */
    private void setEnabledFalse(){
        cevap1.setEnabled(false);
        cevap2.setEnabled(false);
        cevap3.setEnabled(false);
        cevap4.setEnabled(false);
        next.setEnabled(true);
        next.setVisibility(View.VISIBLE);
    }
    private void setEnabledTrue(){
        cevap1.setEnabled(true);
        cevap2.setEnabled(true);
        cevap3.setEnabled(true);
        cevap4.setEnabled(true);
        next.setEnabled(false);
        next.setVisibility(View.INVISIBLE);
    }
    /**
     * Runs the countdown on a background thread, one tick per second, with a limit of maximum * 3
     * ticks. For example, 10 words give 30 seconds. Ticks only count while start is true, so the
     * clock pauses between an answer and the next question. An interrupt ends the thread.
     */
    private void timeStart() {
        Log.d("0", "timeStart: " +maximum);
        // Below 5 words SoruSor has sent the user to SaveWords, so there is no quiz to time.
        if (maximum < 5) {
            return;
        }
        timerTask = new Runnable() {
            @Override
            public void run() {
                // One pass per second. Each pass adds a tick only while start is true, then posts
                // the display update to handler.
                while (progressStatus < maximum * 3) {
                    progressBar.setMax(maximum * 3);

                    progressBar.setProgress(maximum * 3);
                    if (start) {
                        progressStatus++;
                    }
                    // Assigning the posted runnable to timerTask lets removeCallbacks in onDestroy
                    // drop the latest pending update.
                    handler.post(timerTask = new Runnable() {
                        @Override
                        public void run() {
                            Log.d("00", "run: "+ start);
                            if (start) {
                                progressBar.setProgress(progressStatus);
                                txtSure.setText(progressStatus + "/" + maximum * 3);
                            }
                        }
                    });
                    // At the limit the score screen opens from this thread, then the loop
                    // condition fails and the thread ends. Example: 5 words end after tick 15.
                    if (progressStatus == maximum * 3) {
                        Intent i = new Intent(getContext(), Skor_Activity.class);
                        i.putExtra("Skorunuz", String.valueOf(txtPuanInt));
                        startActivity(i);
                        getActivity().finish();
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                }
            }
        };

        // A reload on restart replaces the running timer instead of adding a second one.
        if (thread != null) {
            thread.interrupt();
        }
        thread = new Thread(timerTask);
        thread.start();
    }
    /**
     * Loads the words under Words/admin once. AllWordListe and MyWordListe follow the same steps
     * with a different path.
     */
    public void AdminWordListe(){
        DatabaseReference  mDatabaseRef = FirebaseDatabase.getInstance().getReference("Words/admin");
        mDatabaseRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    Words word = postSnapshot.getValue(Words.class);
                    // Each child is rebuilt from its getters and appended, so the list holds one
                    // Words per child node.
                    wordsArrayList.add(new Words(word.getEnWords(), word.getTrWords(), word.getWordId()));

                }
                // All follow-up steps run inside the callback, so maximum and the question order
                // exist only after the data has arrived.
                maximum =wordsArrayList.size();
                SoruUret();
                SoruSor();
                // start is set before timeStart so that the first tick already counts.
                start = true;
                timeStart();
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(getActivity(), "Bağlantı Hatası", Toast.LENGTH_SHORT).show();
            }
        });
    }
    public void AllWordListe(){
        // The path uses the static FragUsersControl, which has to be set before the fragment
        // starts.
        DatabaseReference  mDatabaseRef = FirebaseDatabase.getInstance().getReference("Words/"+FragUsersControl);
        mDatabaseRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    Words word = postSnapshot.getValue(Words.class);
                    wordsArrayList.add(new Words(word.getEnWords(), word.getTrWords(), word.getWordId()));
                }
                maximum =wordsArrayList.size();
               // SoruUret must run before SoruSor, because SoruSor reads
               // questionIndices.get(index). With 0 words SoruUret draws nothing, so SoruSor's
               // size check is reached.
               SoruUret();
               SoruSor();
                start = true;
                timeStart();
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(getActivity(), "Bağlantı Hatası", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Marks the tapped button green, adds 10 to the score, then locks the answers.
     */
    public void CevapDogru(){
        if (btn_control==1){
            cevap1.setBackgroundColor(Color.GREEN);
            txtPuanInt +=10;
            txtSkor.setText("Skor  : "+txtPuanInt);
            Log.d("00", "CevapKontrol: " );
        }
        else if (btn_control==2){
            cevap2.setBackgroundColor(Color.GREEN);
            txtPuanInt +=10;
            txtSkor.setText("Skor  : "+txtPuanInt);
        }
        else if (btn_control==3){
            cevap3.setBackgroundColor(Color.GREEN);
            txtPuanInt +=10;
            txtSkor.setText("Skor  : "+txtPuanInt);
        }
        else if (btn_control==4){
            cevap4.setBackgroundColor(Color.GREEN);
            txtPuanInt +=10;
            txtSkor.setText("Skor  : "+txtPuanInt);
        }
        setEnabledFalse();
    }
    /**
     * Checks the tapped button by comparing its text with the Turkish meaning of the question
     * word. Whichever button shows that text counts as correct.
     */
    public void CevapKontrol(){
        start=false;
        // index counts this answer before the end check. With 5 words, the fifth answer makes
        // index 5 and opens the score screen; otherwise next reads questionIndices at the new
        // index.
        index++;
        if (btn_control==1) {
            if (cevap1.getText().equals(wordsArrayList.get(rastgeleSoru).getTrWords().toString())) {
                CevapDogru();
            } else {
                CevapYanlis();
            }
        }
        else if (btn_control==2){
            if (cevap2.getText().equals(wordsArrayList.get(rastgeleSoru).getTrWords().toString())){
                CevapDogru();
            }
            else {
                CevapYanlis();
            }
        }
        else if (btn_control==3){
            if (cevap3.getText().equals(wordsArrayList.get(rastgeleSoru).getTrWords().toString())){
                CevapDogru();
            }
            else {
                CevapYanlis();
            }
        }
        else if (btn_control==4){
            if (cevap4.getText().equals(wordsArrayList.get(rastgeleSoru).getTrWords().toString())){
                CevapDogru();
            }
            else {
                CevapYanlis();
            }
        }
        if (index==maximum) {
            Intent i = new Intent(getContext(), Skor_Activity.class);
            i.putExtra("Skorunuz", String.valueOf(txtPuanInt));
            startActivity(i);
            getActivity().finish();
        }
    }
    /**
     * Marks the tapped button red and takes 10 off. The score can drop below zero, e.g. two wrong
     * first answers give -20.
     */
    public void CevapYanlis(){
        if (btn_control==1){
            cevap1.setBackgroundColor(Color.RED);
            txtPuanInt -=10;
            txtSkor.setText("Skor  : "+txtPuanInt);
        }
        else if (btn_control==2){
            cevap2.setBackgroundColor(Color.RED);
            txtPuanInt -=10;
            txtSkor.setText("Skor  : "+txtPuanInt);
        }
        else if (btn_control==3){
            cevap3.setBackgroundColor(Color.RED);
            txtPuanInt -=10;
            txtSkor.setText("Skor  : "+txtPuanInt);
        }
        else if (btn_control==4){
            cevap4.setBackgroundColor(Color.RED);
            txtPuanInt -=10;
            txtSkor.setText("Skor  : "+txtPuanInt);
        }
        setEnabledFalse();
    }
    /**
     * Draws random indices below maximum until four distinct ones are collected, skipping repeats.
     * The loop only ends when maximum is at least 4, which the check for 5 in SoruSor ensures.
     */
    public List<Integer> KelimeUret() {
        answerIndices.clear();
        do {
            int cevapint = uret.nextInt(maximum);
            if (!answerIndices.contains(cevapint)) {
                answerIndices.add(cevapint);
            }
        } while (answerIndices.size() < 4);
        return answerIndices;
    }
    public void MyWordListe() {
        // Reads the signed-in user's own words, keyed by the uid that onCreateView took from
        // FirebaseAuth.
        DatabaseReference mDatabaseRef = FirebaseDatabase.getInstance().getReference("Words/" + firebaseUser.getUid());
        mDatabaseRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    Words word = postSnapshot.getValue(Words.class);
                    wordsArrayList.add(new Words(word.getEnWords(), word.getTrWords(), word.getWordId()));
                }
                maximum = wordsArrayList.size();
                SoruUret();
                SoruSor();
                start = true;
                timeStart();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(getActivity(), "Bağlantı Hatası", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Builds a random order of every word index by drawing until maximum distinct values are in
     * the list; e.g. maximum 5 may give [3,0,4,1,2]. The list is not cleared here, so entries
     * already present stay.
     */
    public List<Integer> SoruUret() {
        while (questionIndices.size() < maximum) {
            int sorusayisi = uret.nextInt(maximum);
            if (!questionIndices.contains(sorusayisi)) {
                questionIndices.add(sorusayisi);
            }
        }
        return questionIndices;
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_exercise, container, false);

        cevap1 = rootView.findViewById(R.id.btncevap1);
        cevap2 = rootView.findViewById(R.id.btncevap2);
        cevap3= rootView.findViewById(R.id.btncevap3);
        cevap4 = rootView.findViewById(R.id.btncevap4);
        next = rootView.findViewById(R.id.btnnext);
        txtSkor = rootView.findViewById(R.id.txtSkor);
        txtSoru = rootView.findViewById(R.id.txtSoru);
        txtSure = rootView.findViewById(R.id.txtSure);
        progressBar = rootView.findViewById(R.id.progressBar);
        // onStart clears this list and refills it on every start.
        wordsArrayList= new ArrayList<Words>();
        firebaseUser = FirebaseAuth.getInstance().getCurrentUser();

        // next shows the following question, resumes the clock and re-enables the answer buttons.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoruSor();
                start=true;
                setEnabledTrue();
            }
        });
        // Each answer button stores its number in btn_control, which CevapKontrol, CevapDogru and
        // CevapYanlis use to pick the button to check and colour.
        cevap1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_control=1;
                CevapKontrol();
            }
        });
        cevap2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_control=2;
                CevapKontrol();
            }
        });
        cevap3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_control=3;
                CevapKontrol();
            }
        });
        cevap4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_control=4;
                CevapKontrol();
            }
        });
        return rootView;
    }
    @Override
    public void onDestroy() {
        start = false;
        // The timer thread only exists once the word list has loaded
        if (thread != null) {
            thread.interrupt();
        }
        handler.removeCallbacks(timerTask);
        super.onDestroy();
    }
    @Override
    public void onStart() {
        super.onStart();
        // The word list is reloaded every time the fragment starts, from the set picked in
        // exercise_word's spinner: the admin words, my words, or else the chosen user's words.
        wordsArrayList.clear();
        // Entries 1 and 2 of kelime_setleri select the admin and own lists. Any other value,
        // including a null spinner, falls through to AllWordListe.
        String[] kelimeSetleri = getResources().getStringArray(R.array.kelime_setleri);
        if (kelimeSetleri[1].equals(spinner)) {
            AdminWordListe();
        } else if (kelimeSetleri[2].equals(spinner)) {
            MyWordListe();
        } else {
            AllWordListe();
        }
    }
}
