package app.board;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

public class BoardIdReader {

    private static final Uri AUTHORITY_URI = Uri.parse("content://com.android.providers.smartsettings");
    private static final Uri SUPPORT_ID_URI = Uri.withAppendedPath(AUTHORITY_URI, "supprot_id");

    /*
     * Queries the settings provider for the support id. The first row holds the key
     * in column 0 and the value in column 1. If the value can't be retrieved,
     * "Unknown" is returned.
     */
    public static String readSupportId(Context applicationContext) {
        // Stays "Unknown" when the cursor is null or empty, the first key doesn't match, or the
        // query throws IllegalArgumentException.
        String supportId = "Unknown";

        Cursor cursor = null;
        try {
            cursor = applicationContext.getContentResolver().query(SUPPORT_ID_URI, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                if ("supprot_id".equals(cursor.getString(0))) {
                    supportId = cursor.getString(1);
                }
            }
        } catch (IllegalArgumentException ex) {
            Log.e("BoardConfiguration", "Couldn't query uri: " + SUPPORT_ID_URI);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return supportId;
    }

}
