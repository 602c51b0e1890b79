package com.elsania.eyehealth;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.elsania.eyehealth.base.SgApp;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Map;

/**
 * SgApp as the start runs it: the stored state the absent screens (login, student scan, settings) would have left
 * is first filled from the JSON file named by -Dstate, then SgApp starts as on a device.
 */
public class StartApp extends SgApp {
    @Override
    public void onCreate() {
        Utils.init(this);
        String file = System.getProperty("state");
        if (file != null && !file.isEmpty()) {
            try (Reader reader = new FileReader(file)) {
                fillState(new JsonParser().parse(reader).getAsJsonObject());
            } catch (IOException e) {
                throw new IllegalStateException("state file " + file, e);
            }
        }
        super.onCreate();
    }

    /** Numbers are stored as int, true/false as boolean, text as text and objects as their JSON. */
    public static void fillState(JsonObject state) {
        SPUtils sp = SPUtils.getInstance();
        for (Map.Entry<String, JsonElement> e : state.entrySet()) {
            JsonElement v = e.getValue();
            if (!v.isJsonPrimitive()) {
                sp.put(e.getKey(), v.toString(), true);
            } else if (v.getAsJsonPrimitive().isBoolean()) {
                sp.put(e.getKey(), v.getAsBoolean(), true);
            } else if (v.getAsJsonPrimitive().isNumber()) {
                sp.put(e.getKey(), v.getAsInt(), true);
            } else {
                sp.put(e.getKey(), v.getAsString(), true);
            }
        }
    }
}
