/*
 * Shows a set of score strings as a simple list, one line per item, and fills the adapter once the
 * host activity exists.
 */
package com.brarafen.exercise;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Set;

/**
 * Lists the saved scores in Skor_Activity. The scores travel in the arguments, so the list that
 * Android rebuilds, for example on rotation, still shows them.
 */
public class fragment_list_skorlar extends ListFragment {

    /**
     * Android needs this empty constructor to recreate the fragment from its saved arguments.
     */
    public fragment_list_skorlar() {
    }

    public fragment_list_skorlar(Set<String> skorlar) {
        Bundle arguments = new Bundle();
        // Copied into an ArrayList because a Bundle stores lists, not sets; row order follows the
        // set's iteration order.
        arguments.putStringArrayList("skorlar", new ArrayList<>(skorlar));
        setArguments(arguments);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, getArguments().getStringArrayList("skorlar")));
    }
}
