package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in (see FirebaseFirestore): a collection's documents in memory, by id.
 */
public class CollectionReference {

    public final Map<String, Map<String, Object>> documents = new HashMap<>();

    /** A reference to a new document under a generated id. */
    public DocumentReference document() {
        // Ids are 32 hex characters; Firestore's are 20.
        return new DocumentReference(this, UUID.randomUUID().toString().replace("-", ""));
    }
}
