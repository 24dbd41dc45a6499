// Stand-in for Firebase Realtime Database's ServerValue (com.google.firebase:firebase-database, not
// served by any registry): the placeholder a server replaces with its time. The in-memory
// database stand-in stores it as it is.
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

public class ServerValue {
    public static final Map<String, String> TIMESTAMP = Collections.singletonMap(".sv", "timestamp");
}
