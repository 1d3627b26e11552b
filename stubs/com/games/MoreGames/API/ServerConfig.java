// Stand-in for the outside ad SDK com.games.MoreGames.API, which can't be had.
// Server address: a setting that points at this machine.
package com.games.MoreGames.API;

public class ServerConfig {
    public static String baseUrl = System.getProperty("moregames.baseUrl", "http://127.0.0.1");
}
