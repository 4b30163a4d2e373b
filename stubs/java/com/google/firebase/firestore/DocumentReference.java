// Stand-in for Cloud Firestore's document reference: reads <firestore.dir>/<collection>/<document>.properties.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class DocumentReference {

    private final String collection;
    private final String document;

    DocumentReference(String collection, String document) {
        this.collection = collection;
        this.document = document;
    }

    public Task<DocumentSnapshot> get() {
        File dir = new File(System.getProperty("firestore.dir", "stubs/firestore"));
        File file = new File(new File(dir, collection), document + ".properties");
        if (!file.isFile()) {
            return Tasks.forException(new FileNotFoundException("Firestore document " + collection + "/" + document
                    + " not found: no file " + file.getAbsolutePath()));
        }
        Properties fields = new Properties();
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            fields.load(reader);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(new DocumentSnapshot(fields));
    }
}
