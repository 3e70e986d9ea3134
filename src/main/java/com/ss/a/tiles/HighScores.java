/*
 * Keeps a nine-entry table of best scores where lower is better, and rewrites it to the file xr in
 * the app's files directory after each insert. Unused slots hold Integer.MAX_VALUE, so any real
 * score ranks ahead of them.
 */
package com.ss.a.tiles;

import com.ss.manager.GameActivity;
import com.ss.manager.GameView;
import com.ss.utils.GameUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class HighScores {
    public final int[] scores;

    public HighScores() {
        scores = new int[9];
        for (int i = 0; i < 9; i++) {
            scores[i] = Integer.MAX_VALUE;
        }
    }

    public final int addScore(int score) {
        if (scores[8] <= score) {
            return -1;
        }

        int insertPosition = 8;
        // Walks up from the bottom past every entry larger than score, so an equal score goes
        // after the existing one. Example: table 10, 20, 30, then MAX_VALUE; score 25 stops at
        // index 1, entries from index 2 shift down, 25 lands at index 2 and 2 is returned.
        while (insertPosition >= 0 && score < scores[insertPosition]) {
            insertPosition--;
        }

        for (int i = 7; i > insertPosition; i--) {
            scores[i + 1] = scores[i];
        }
        scores[insertPosition + 1] = score;

        try {
            GameActivity gameActivity = GameActivity.getInstance();
            File file = new File(gameActivity.getFilesDir() + File.separator + "xr");
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();

            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                // The file is one count byte followed by nine 4-byte values from
                // GameUtils.intToBytes.
                fileOutputStream.write(9); // 记录数

                for (int i = 0; i < 9; i++) {
                    fileOutputStream.write(GameUtils.intToBytes(scores[i], 4));
                }
            } finally {
                fileOutputStream.close();
            }
        } catch (IOException e) {
            // On failure the in-memory table is already updated and the rank is still returned;
            // only the message reports it.
            e.printStackTrace();
            GameView gameView = GameView.getInstance();
            gameView.showMessage("保存高分记录[出错了]");
        }
        return insertPosition + 1;
    }
}
