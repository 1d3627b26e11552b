// Stand-in for the outside ad SDK com.games.MoreGames.API, which can't be had.
// Promotions are never available and no address is opened.
package com.games.MoreGames.API;

import android.app.Activity;

public class PromoClient {
    public static boolean isAvailable(Activity activity) {
        return false;
    }

    public static void openUrl(Activity activity, String url) {
    }
}
