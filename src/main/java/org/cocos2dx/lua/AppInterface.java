/*
 * The Lua side's door to Java: it holds the game's activity and the handlers by function name.
 * The engine's Java bridge calls the static call, which returns the handler's answer.
 */
package org.cocos2dx.lua;

import java.util.HashMap;
import java.util.Map;

public class AppInterface {
    private static AppInterface instance;

    public final AppActivity _activity;
    private final Map<String, IHandler> handlers = new HashMap<>();

    private AppInterface(AppActivity activity) {
        _activity = activity;
        handlers.put("sendUserInfo", new SendUserInfo());
    }

    static void setUp(AppActivity activity) {
        instance = new AppInterface(activity);
    }

    public static String call(String fun, String arg, String key) throws Exception {
        IHandler handler = instance.handlers.get(fun);
        if (handler == null) {
            AppActivity.logE("no handler for " + fun);
            return "";
        }
        return handler.handle(instance, fun, arg, key);
    }
}
