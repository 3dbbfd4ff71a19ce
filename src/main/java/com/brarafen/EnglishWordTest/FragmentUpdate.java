/*
 * Inflates fragment_update and wires its Save button; the fragment keeps no state of its own, and
 * each tap reads both fields fresh.
 */
package com.brarafen.EnglishWordTest;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

/**
 * The add and update form of SaveWords: Save hands the typed English and Turkish words to the
 * host activity, which decides by its mode whether they are a new word or an update.
 */
public class FragmentUpdate extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_update, container, false);
        // Declared final so the anonymous click listener can read them.
        final EditText edtEn = rootView.findViewById(R.id.edtEn);
        final EditText edtTr = rootView.findViewById(R.id.edtTr);

        rootView.findViewById(R.id.btnKaydet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming means a field of only spaces arrives as an empty string; the fragment
                // makes no emptiness check of its own.
                String en = edtEn.getText().toString().trim();
                // The host activity must implement FragListener, or the cast in the next step
                // throws ClassCastException when Save is tapped.
                String tr = edtTr.getText().toString().trim();
                ((FragListener) getActivity()).InterfaceSendText(en, tr, en, tr);
            }
        });
        return rootView;
    }
}
