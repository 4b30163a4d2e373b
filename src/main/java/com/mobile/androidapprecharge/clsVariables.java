/*
 * Static readers for settings kept in SharedPreferences: the server base URL from MyPrefsUrl, and
 * the wallettype and shopping flags from MyPrefs.
 */
package com.mobile.androidapprecharge;

import android.content.Context;

public class clsVariables {

    public static String DomailUrl(Context context) {
        // Returns the default "" when no Url key has been saved.
        return context.getSharedPreferences("MyPrefsUrl", Context.MODE_PRIVATE).getString("Url", "");
    }

    public static boolean SingleWallet(Context context) {
        // Returns false when the flag has never been stored.
        return context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getBoolean("wallettype", false);
    }

    public static boolean shopping(Context context) {
        return context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getBoolean("shopping", false);
    }
}
