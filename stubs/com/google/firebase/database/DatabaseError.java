// Replacement for the Firebase Realtime Database client (see FirebaseDatabase). The in-memory
// tree never fails a read, so nothing makes one of these.
package com.google.firebase.database;

public class DatabaseError {
}
