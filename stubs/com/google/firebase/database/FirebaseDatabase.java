// Replacement for the Firebase Realtime Database client (firebase-database is not served and its
// server can't be had): one in-memory tree of sorted maps and leaf values, with only the members
// that the app calls. Jackson turns beans into maps and back, as the real client's mapper does.
package com.google.firebase.database;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

public class FirebaseDatabase {

    static final ObjectMapper MAPPER = new ObjectMapper()
            .setSerializationInclusion(JsonInclude.Include.NON_NULL)
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private static FirebaseDatabase instance;

    /** The whole tree, null while it is empty; references read and write it under this object's lock. */
    Object root;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    /**
     * The path is not checked for characters Firebase forbids, such as . # $ [ ].
     */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }
}
