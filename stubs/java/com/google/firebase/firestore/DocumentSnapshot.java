// Stand-in for Cloud Firestore's document snapshot: the fields of one document.
package com.google.firebase.firestore;

import java.util.Properties;

public class DocumentSnapshot {

    private final Properties fields;

    DocumentSnapshot(Properties fields) {
        this.fields = fields;
    }

    public Object get(String field) {
        return fields.getProperty(field);
    }
}
