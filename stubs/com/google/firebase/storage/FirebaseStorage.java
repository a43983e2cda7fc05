// Stand-in for Firebase Storage's FirebaseStorage: serves the files of a local folder.
package com.google.firebase.storage;

import java.io.File;

/**
 * The folder is the system property firebase.storage.dir (default "catalog", relative to the
 * working directory); gs://bucket/path names the file path under it, whatever the bucket.
 */
public class FirebaseStorage {
    public static final String DIR_PROPERTY = "firebase.storage.dir";
    final File root;

    private FirebaseStorage(File root) {
        this.root = root;
    }

    /**
     * A new object is made on each call here; Firebase reuses one instance per app.
     */
    public static FirebaseStorage getInstance() {
        return new FirebaseStorage(new File(System.getProperty(DIR_PROPERTY, "catalog")));
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    public StorageReference getReferenceFromUrl(String fullUrl) {
        if (!fullUrl.startsWith("gs://")) {
            throw new IllegalArgumentException("The storage Uri could not be parsed.");
        }
        int pathStart = fullUrl.indexOf('/', "gs://".length());
        return new StorageReference(this, pathStart < 0 ? "" : fullUrl.substring(pathStart + 1));
    }
}
