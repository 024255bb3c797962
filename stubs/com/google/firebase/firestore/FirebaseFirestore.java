package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Firestore client, since the cloud database can't be had here: each collection's
 * documents are kept in memory for the life of the process.
 */
public class FirebaseFirestore {

    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();
    private final Map<String, CollectionReference> collections = new HashMap<>();

    /**
     * Needs no initialised FirebaseApp, unlike Firestore, which throws without one.
     */
    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String path) {
        return collections.computeIfAbsent(path, p -> new CollectionReference());
    }
}
