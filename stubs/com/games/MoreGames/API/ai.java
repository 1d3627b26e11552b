// Stand-in for the outside ad SDK com.games.MoreGames.API, which can't be had.
// a() is the ad interval, from the system property moregames.interval (default 3).
package com.games.MoreGames.API;

public class ai {
    public static int a() {
        return Integer.getInteger("moregames.interval", 3);
    }
}
