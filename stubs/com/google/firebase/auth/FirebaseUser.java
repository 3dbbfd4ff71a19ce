// Stand-in for Firebase Auth's FirebaseUser (see FirebaseAuth): an in-memory account.
package com.google.firebase.auth;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {

    private final String uid;
    private final String email;
    private String displayName;

    FirebaseUser(String uid, String email) {
        this.uid = uid;
        this.email = email;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** Accounts of this stand-in have no photo. */
    public Uri getPhotoUrl() {
        return null;
    }

    public Task<Void> updateProfile(@NonNull UserProfileChangeRequest request) {
        // A request with no name set clears the name here, while Firebase would leave it
        // unchanged.
        displayName = request.getDisplayName();
        return Tasks.forResult(null);
    }
}
