package com.ss.game.magictower.xinxinmota;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.manager.GameActivity;

public class R {

    private static R instance;

    private R() {}

    public static R getInstance() {
        if (instance == null) {
            instance = new R();
        }
        return instance;
    }

    public boolean pointActionShown = false;

    public void save() {
        SharedPreferences.Editor editor = GameActivity.getInstance().getSharedPreferences("mgset", Context.MODE_PRIVATE).edit();
        editor.putBoolean("hasShowPointAction", pointActionShown);
        editor.commit();
    }

    public void load() {
        SharedPreferences settings = GameActivity.getInstance().getSharedPreferences("mgset", Context.MODE_PRIVATE);

        pointActionShown = settings.getBoolean("hasShowPointAction", pointActionShown);
    }

}
