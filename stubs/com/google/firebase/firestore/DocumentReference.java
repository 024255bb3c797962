package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in (see FirebaseFirestore): one document of a collection kept in memory.
 */
public class DocumentReference {

    private final CollectionReference collection;
    private final String id;

    DocumentReference(CollectionReference collection, String id) {
        this.collection = collection;
        this.id = id;
    }

    /** Stores a copy of the data as this document, replacing what it held. */
    public Task<Void> set(Map<String, ?> data) {
        collection.documents.put(id, new HashMap<>(data));
        // Already complete; Firestore's task completes when the server acknowledges the write.
        return Tasks.forResult(null);
    }
}
