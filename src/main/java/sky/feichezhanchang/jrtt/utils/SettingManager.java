/*
 * Process-wide string key/value store that mirrors a private SharedPreferences file in a HashMap.
 * setup loads the file into the map. After that, reads and writes touch only the map until save
 * writes the whole map back.
 */
package sky.feichezhanchang.jrtt.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class SettingManager {
    public static final String USER_TICKET = "User_ticket";
    private static final String SETTINGS_NAME = "@settings_manager";
    private static SettingManager instance = new SettingManager();

    private Map<String, String> attrMap = new HashMap<>();
    private SharedPreferences preferences;

    private SettingManager() {
    }

    public static SettingManager getInstance() {
        return instance;
    }

    /**
     * Must run before save, which uses preferences. Calling it again merges the stored values into
     * the map without clearing it.
     */
    public void setup(Context context) {
        this.preferences = context.getSharedPreferences(SETTINGS_NAME,
                Context.MODE_PRIVATE
                        | Context.MODE_MULTI_PROCESS);
        Map<String, ?> all = this.preferences.getAll();
        if (all != null) {
            attrMap.putAll((Map<? extends String, ? extends String>) all);
        }
    }

    public void clear() {
        attrMap.clear();
    }

    public void remove(String key) {
        attrMap.remove(key);
    }

    public void put(String key, String value) {
        attrMap.put(key, value);
    }

    public String get(String key) {
        return attrMap.get(key);
    }

    /**
     * The file is cleared before rewriting, so keys removed from the map or cleared are also
     * deleted on disk. commit writes synchronously.
     */
    public void save() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        for (Map.Entry<String, String> entry : attrMap.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.commit();
    }

    /**
     * 判断用户是否登录
     */
    public boolean isUserExits() {
        // True only when a non-empty ticket is stored. TTAdUtil.getUserId stores one under this
        // key, so this returns true once that has run.
        return !TextUtils.isEmpty(get(USER_TICKET));
    }
}
