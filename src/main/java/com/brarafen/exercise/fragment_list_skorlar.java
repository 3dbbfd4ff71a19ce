package com.brarafen.exercise;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Set;

/**
 * Lists the saved scores in Skor_Activity.
 */
public class fragment_list_skorlar extends ListFragment {

    private Set<String> skorlar;

    public fragment_list_skorlar(Set<String> skorlar) {
        this.skorlar = skorlar;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<>(skorlar)));
    }
}
