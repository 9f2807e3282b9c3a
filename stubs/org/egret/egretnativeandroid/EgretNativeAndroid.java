/*
 * Stand-in for the Egret native runtime, the engine that runs the HTML5 game. The engine is not
 * rebuilt here: this keeps the members that MainActivity calls, and plays the game's side of the
 * external interfaces, since no JS game runs here.
 */
package org.egret.egretnativeandroid;

import android.app.ActivityManager;
import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EgretNativeAndroid {

    public final Config config = new Config();

    private final Context context;
    private final Map<String, ExternalInterface> externalInterfaces = new HashMap<>();
    private final List<String[]> messagesToGame = new ArrayList<>();
    private FrameLayout rootFrameLayout;
    private String url;
    private boolean running;

    public EgretNativeAndroid(Context context) {
        this.context = context;
    }

    public boolean checkGlEsVersion() {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return activityManager.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;
    }

    public boolean initialize(String url) {
        // Only keeps the URL and makes an empty layout; the real runtime loads and starts the game
        // from this URL.
        this.url = url;
        rootFrameLayout = new FrameLayout(context);
        running = true;
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return rootFrameLayout;
    }

    public void pause() {
        running = false;
    }

    public void resume() {
        running = true;
    }

    public void exitGame() {
        running = false;
    }

    public String getUrl() {
        return url;
    }

    public boolean isRunning() {
        return running;
    }

    public void setExternalInterface(String name, ExternalInterface callback) {
        externalInterfaces.put(name, callback);
    }

    /** Hands a message to the game. */
    public void callExternalInterface(String name, String message) {
        // Only records the message for messagesToGame; the real runtime delivers it to the game's
        // JS.
        messagesToGame.add(new String[]{name, message});
    }

    /**
     * The game's side: calls the interface kept under this name, as the game does; false when
     * none is kept under it.
     */
    public boolean callFromGame(String name, String message) {
        ExternalInterface externalInterface = externalInterfaces.get(name);
        if (externalInterface == null) {
            return false;
        }
        externalInterface.callback(message);
        return true;
    }

    /** The game's side: the messages handed to the game under this name, in order. */
    public List<String> messagesToGame(String name) {
        List<String> messages = new ArrayList<>();
        for (String[] entry : messagesToGame) {
            if (entry[0].equals(name)) {
                messages.add(entry[1]);
            }
        }
        return messages;
    }

    public interface ExternalInterface {
        void callback(String message);
    }

    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
    }
}
