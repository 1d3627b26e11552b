// Stand-in for the outside ad SDK com.games.MoreGames.API, which can't be had.
// Shows no ad: every call is a no-op, the menu is never expanded.
package com.games.MoreGames.API;

public class MoreGamesApi {
    private static final MoreGamesApi INSTANCE = new MoreGamesApi();

    public static MoreGamesApi getInstance() {
        return INSTANCE;
    }

    public static void start() {
    }

    public static void setEnabled(boolean enabled) {
    }

    public static void setLimit(int limit) {
    }

    public static int getState() {
        return 0;
    }

    public static void open() {
    }

    public static void showBanner(boolean show) {
    }

    public static void showIcon(boolean show) {
    }

    public void drawMenu() {
    }

    public boolean isExpanded() {
        return false;
    }

    public void drawBanner() {
    }
}
