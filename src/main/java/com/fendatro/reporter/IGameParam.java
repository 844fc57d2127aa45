/*
 * Supplies the app and device attributes sent with every report.
 */
package com.fendatro.reporter;

import java.util.HashMap;

public interface IGameParam {
    HashMap<String, String> getGameParams();
}
