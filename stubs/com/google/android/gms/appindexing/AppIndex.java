/* Stand-in for Google Play services' app indexing, which reports to Google: it does nothing. */
package com.google.android.gms.appindexing;

public final class AppIndex {
    public static final Object API = new Object();
    public static final AppIndexApi AppIndexApi = new AppIndexApi();
}
