// Stand-in for the outside ad SDK com.games.MoreGames.API, which can't be had.
// Short-named banner/interstitial manager: shows nothing, g() reports no ad shown.
package com.games.MoreGames.API;

public class q {
    private static final q INSTANCE = new q();

    public static q c() {
        return INSTANCE;
    }

    public static void e() {
    }

    public static boolean g() {
        return false;
    }

    public void f() {
    }
}
