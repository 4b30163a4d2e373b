// Stand-in for Cloud Firestore's collection reference.
package com.google.firebase.firestore;

public class CollectionReference {

    private final String name;

    CollectionReference(String name) {
        this.name = name;
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(name, documentPath);
    }
}
