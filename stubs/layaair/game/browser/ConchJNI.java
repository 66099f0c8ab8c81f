package layaair.game.browser;

import android.util.Log;

/**
 * Stand-in for the LayaAir engine's native bridge, which is not rebuilt here: RunJS writes the
 * script that the game's JavaScript would be given to the log under the tag "ConchJNI".
 */
public class ConchJNI {

    public static void RunJS(String script) {
        Log.i("ConchJNI", script);
    }
}
