/* Stand-in for Google Play services' app indexing action, which reports to Google: it does nothing. */
package com.google.android.gms.appindexing;

import android.net.Uri;

public final class Action {
    public static Action newAction(String type, String name, Uri webUrl, Uri appUri) {
        return new Action();
    }
}
