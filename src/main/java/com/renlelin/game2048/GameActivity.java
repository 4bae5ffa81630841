/*
 * Hosts the 2048 board in a GameView and keeps its state across pauses and restarts. saveGame
 * writes every cell, the undo copy of every cell, the scores, the undo flag and both game states
 * into one private SharedPreferences file, and restoreGame reads them back. onPause saves and
 * onResume restores, so the board survives backgrounding; onCreate also restores when the saved
 * Bundle carries the hasState flag. D-pad keys are forwarded to game.move, a second back press
 * within three seconds exits, and the share board and "more" button are set up from remote config
 * values.
 */
package com.renlelin.game2048;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.renlelin.game2048.game.GameView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.cconfig.UMRemoteConfig;
import com.umeng.share.ShareBoardView;
import com.umeng.share.ShareUtils;

import java.io.FileOutputStream;

import unnamed.TileCell;

/**
 * 2048游戏Activity。
 */
public class GameActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * 水平方向瓦片格子数的存储键值。
     */
    public static final String KEY_WIDTH = "width";
    /**
     * 垂直方向瓦片格子数的存储键值。
     */
    public static final String KEY_HEIGHT = "height";
    /**
     * 游戏分数的存储键值。
     */
    public static final String KEY_SCORE = "score";
    /**
     * 游戏最高分数的存储键值。
     */
    public static final String KEY_HIGH_SCORE_TEMP = "high_score_temp";
    /**
     * undo前游戏分数的存储键值。
     */
    public static final String KEY_UNDO_SCORE = "undo_score";
    /**
     * 是否可以undo的存储键值。
     */
    public static final String KEY_CAN_UNDO = "can_undo";
    /**
     * undo前的瓦片布局的存储前缀键值。
     */
    public static final String KEY_UNDO = "undo";
    /**
     * 游戏运行时的状态的存储键值。
     */
    public static final String KEY_GAME_STATE = "game_state";
    /**
     * undo前的游戏状态的存储键值。
     */
    public static final String KEY_UNDO_GAME_STATE = "undo_game_state";

    /**
     * Computed once, when the class loads, from the external storage root; saveScreenshot appends
     * the file name to it.
     */
    public static final String SAVE_DIR = Environment
            .getExternalStorageDirectory().getAbsolutePath() + "/Color2048/";
    /**
     * Window in milliseconds (3 s) within which a second back press leaves the activity.
     */
    private static final long BACK_EXIT_INTERVAL = 3 * 1000;

    /**
     * 显示游戏内容的View。
     */
    public GameView gameView;
    public Button shareButton;
    public Button moreButton;

    /**
     * saveGame and restoreGame both use this store. Going through the application context means
     * any Context reaches the same file, which is separate from the default preferences read in
     * onCreate.
     */
    private static SharedPreferences getAppPrefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("color2048", MODE_PRIVATE);
    }

    /**
     * 恢复游戏状态。
     */
    private void restoreGame() {
        // Pending animations are cancelled before any grid cell is replaced.
        gameView.game.animationGrid.cancelAnimations();
        SharedPreferences prefs = getAppPrefs(this);
        // Bounds come from the current grid, with field[0].length as the column count, so stored
        // keys outside those bounds are never read; undoField is indexed with the same bounds.
        for (int i = 0; i < gameView.game.grid.field.length; i++) {
            for (int j = 0; j < gameView.game.grid.field[0].length; j++) {
                // Missing key reads as -1 and leaves the cell as it is; 0 is a saved empty cell
                // and clears it. Keys are "row col", e.g. "2 3", and the undo copy is "undo2 3".
                int value = prefs.getInt(i + " " + j, -1);
                if (value > 0) {
                    gameView.game.grid.field[i][j] = new TileCell(i, j, value);
                } else if (value == 0) {
                    gameView.game.grid.field[i][j] = null;
                }
                value = prefs.getInt(KEY_UNDO + i + " " + j, -1);
                if (value > 0) {
                    gameView.game.grid.undoField[i][j] = new TileCell(i, j, value);
                } else if (value == 0) {
                    gameView.game.grid.undoField[i][j] = null;
                }
            }
        }
        // Each value falls back to what the game already holds, so with an empty store the current
        // scores and states stay unchanged.
        gameView.game.score = prefs.getLong(KEY_SCORE, gameView.game.score);
        gameView.game.bestScore = prefs.getLong(KEY_HIGH_SCORE_TEMP, gameView.game.bestScore);
        gameView.game.undoScore = prefs.getLong(KEY_UNDO_SCORE, gameView.game.undoScore);
        gameView.game.canUndo = prefs.getBoolean(KEY_CAN_UNDO, gameView.game.canUndo);
        gameView.game.gameState = prefs.getInt(KEY_GAME_STATE, gameView.game.gameState);
        gameView.game.undoState = prefs.getInt(KEY_UNDO_GAME_STATE, gameView.game.undoState);
    }

    /**
     * 存储游戏当前状态。
     */
    private void saveGame() {
        // Every cell is written, and an empty one is written as 0 rather than skipped, so a later
        // restore clears that cell instead of keeping a stale tile.
        SharedPreferences.Editor editor = getAppPrefs(this).edit();
        TileCell[][] field = gameView.game.grid.field;
        TileCell[][] undoField = gameView.game.grid.undoField;
        editor.putInt(KEY_WIDTH, field.length);
        editor.putInt(KEY_HEIGHT, field.length);
        for (int x = 0; x < field.length; x++) {
            for (int y = 0; y < field[0].length; y++) {
                if (field[x][y] != null) {
                    // Key format "x y" matches the "i j" keys read in restoreGame, e.g. row 1,
                    // column 0 is "1 0".
                    editor.putInt(x + " " + y, field[x][y].getValue());
                } else {
                    editor.putInt(x + " " + y, 0);
                }
                if (undoField[x][y] != null) {
                    editor.putInt(KEY_UNDO + x + " " + y, undoField[x][y].getValue());
                } else {
                    editor.putInt(KEY_UNDO + x + " " + y, 0);
                }
            }
        }
        editor.putLong(KEY_SCORE, gameView.game.score);
        editor.putLong(KEY_HIGH_SCORE_TEMP, gameView.game.bestScore);
        editor.putLong(KEY_UNDO_SCORE, gameView.game.undoScore);
        editor.putBoolean(KEY_CAN_UNDO, gameView.game.canUndo);
        editor.putInt(KEY_GAME_STATE, gameView.game.gameState);
        editor.putInt(KEY_UNDO_GAME_STATE, gameView.game.undoState);
        // commit writes synchronously before returning, so the state is stored by the time onPause
        // or onSaveInstanceState finishes; its boolean result is ignored.
        editor.commit();
    }

    /**
     * 设置分享按钮的分享内容。
     *
     * @param shareBoardView 分享按钮
     */
    public void setupShare(ShareBoardView shareBoardView) {
        UMRemoteConfig umRemoteConfig = UMRemoteConfig.getInstance();
        // Both values come from remote config, and the share URL appears in the share text as well
        // as being passed as the link.
        String shareUrl = umRemoteConfig.getConfigValue("share_url");
        String shareImageUrl = umRemoteConfig.getConfigValue("sina_weibo_share_image_url_2048");
        String text = "我在英语四级词汇中，以斩获炫酷2048." + '\n' + shareUrl + '\n' + "#炫酷2048#";
        ShareUtils shareUtils = new ShareUtils();
        shareUtils.init(this, "炫酷2048", text, shareUrl, shareImageUrl, R.drawable.share_2048);
        shareBoardView.setShareUtils(shareUtils);
        shareBoardView.setIsColor2048(true);
    }

    /**
     * Measuring with UNSPECIFIED lets the view take its natural size, and laying it out at the
     * origin gives the drawing cache that size before it is read.
     */
    public void saveScreenshot() {
        gameView.setDrawingCacheEnabled(true);
        gameView.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        gameView.layout(0, 0, gameView.getMeasuredWidth(), gameView.getMeasuredHeight());

        try {
            Bitmap bitmap = gameView.getDrawingCache();
            // The same file name is reused and overwritten on each call; any failure, such as a
            // missing directory, is printed below and no file is left.
            FileOutputStream fos = new FileOutputStream(SAVE_DIR + "2048.png");
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts at 0, so the first back press is always far outside the window and only shows the
     * toast.
     */
    private long lastBackPressTime;
    private Toast exitToast;

    @Override
    public void onBackPressed() {
        long now = System.currentTimeMillis();
        // Example: a press at t=10000 shows the toast; a press at 12000 gives 2000 ≤ 3000 and
        // exits; a press at 14000 instead gives 4000 > 3000 and shows the toast again. Math.abs
        // also treats a clock that moved backwards by more than 3 s as a first press.
        if (Math.abs(now - lastBackPressTime) > BACK_EXIT_INTERVAL) {
            exitToast.show();
            lastBackPressTime = now;
        } else {
            exitToast.cancel();
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features have to be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_game);
        shareButton = findViewById(R.id.btnShare);
        shareButton.setOnClickListener(this);
        moreButton = findViewById(R.id.btnMore);
        moreButton.setOnClickListener(this);
        // Must come after moreButton is assigned, since updateMoreButton changes its visibility.
        updateMoreButton();
        gameView = findViewById(R.id.gameView);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Read from the default preferences, not the file that holds the board.
        gameView.saveState = sp.getBoolean("save_state", false);

        // Restores only when onSaveInstanceState set hasState; onResume restores again right after
        // in either case.
        if (savedInstanceState != null) {
            if (savedInstanceState.getBoolean("hasState")) {
                restoreGame();
            }
        }

        ShareBoardView shareBoardView = findViewById(R.id.shareBoardView);
        shareBoardView.hideTitle();
        setupShare(shareBoardView);

        // Built once here; onBackPressed shows and cancels this same instance.
        exitToast = Toast.makeText(getApplicationContext(), R.string.press_back_again_to_exit, Toast.LENGTH_SHORT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key is consumed and does nothing.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            // Direction codes go clockwise from up: 0 up, 1 right, 2 down, 3 left.
            gameView.game.move(2);
            // 向下移动
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            gameView.game.move(0);
            // 向上移动
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            gameView.game.move(3);
            // 向左移动
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            gameView.game.move(1);
            // 向右移动
            return true;
        }
        // Any other key keeps its default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Saving on every pause is what lets onResume rebuild the board.
        saveGame();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Runs on every resume, including the first one after onCreate.
        restoreGame();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // This flag is what onCreate checks before restoring.
        outState.putBoolean("hasState", true);
        saveGame();
    }

    public void updateMoreButton() {
        UMRemoteConfig umRemoteConfig = UMRemoteConfig.getInstance();
        String value = umRemoteConfig.getConfigValue("switch");
        // The button is visible only when the value is exactly "1"; null, empty or any other value
        // hides it with GONE, so it takes no layout space.
        if (!TextUtils.isEmpty(value) && "1".equals(value)) {
            moreButton.setVisibility(View.VISIBLE);
        } else {
            moreButton.setVisibility(View.GONE);
        }
    }

}
