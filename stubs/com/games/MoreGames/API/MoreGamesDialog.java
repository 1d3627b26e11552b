// Stand-in for the outside ad SDK com.games.MoreGames.API, which can't be had.
// Shows no dialog.
package com.games.MoreGames.API;

public class MoreGamesDialog {
    public static void show() {
    }
}
