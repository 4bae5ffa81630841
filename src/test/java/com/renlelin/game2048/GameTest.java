/*
 * Drives GameActivity through a left swipe and an undo tap by dispatching raw touch events, then
 * checks the board, the score and, after a restart, the best score. The test replaces the grid's
 * field with a fixed board after setup, so the random starting tiles are dropped and the merge
 * result is known.
 */
package com.renlelin.game2048;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.renlelin.game2048.game.GameView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.Grid;
import unnamed.TileCell;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /**
     * Sends a down at the start point and an up 50 ms later at the end point, with no moves in
     * between. A tap is the same point given twice.
     */
    private static void touch(GameView view, float fromX, float fromY, float toX, float toY) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void swipeMergesUndoRestoresAndBestScoreSurvivesRestart() {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameView view = controller.get().gameView;
        Grid grid = view.game.grid;
        assertEquals(2, grid.getOccupiedCells().size());

        // Top row 2 2 _ 4; a swipe left gives 4 4 _ _ and one new tile.
        grid.field = new TileCell[4][4];
        grid.field[0][0] = new TileCell(0, 0, 2);
        grid.field[1][0] = new TileCell(1, 0, 2);
        grid.field[3][0] = new TileCell(3, 0, 4);
        int width = view.getWidth();
        // Works out the cell size from the smaller of a quarter of the width and 3/16 of the
        // height. For a 480x800 view that is min(120, 150) = 120, so the swipe runs along y = 360.
        int cell = Math.min(width / 4, view.getHeight() * 3 / 16);
        touch(view, width * 0.8f, cell * 3, width * 0.2f, cell * 3);
        assertEquals(4, grid.field[0][0].getValue());
        assertEquals(4, grid.field[1][0].getValue());
        assertEquals(4, view.game.score);
        // Three cells are occupied: the two merged 4s and the tile added after the move.
        assertEquals(3, grid.getOccupiedCells().size());

        // The undo button: the middle of the button row, which is centred at one cell height.
        touch(view, width / 2f, cell, width / 2f, cell);
        assertEquals(2, grid.field[0][0].getValue());
        assertEquals(2, grid.field[1][0].getValue());
        assertEquals(4, grid.field[3][0].getValue());
        // Still three after undo: the added tile is gone and the row 2 2 _ 4 is back.
        assertEquals(3, grid.getOccupiedCells().size());
        assertEquals(0, view.game.score);

        controller.pause().stop().destroy();
        GameView restarted = Robolectric.buildActivity(GameActivity.class).setup().get().gameView;
        // Both the best score of 4 and the restored board come back after destroy and a brand-new
        // activity.
        assertEquals(4, restarted.game.bestScore);
        assertEquals(2, restarted.game.grid.field[1][0].getValue());
    }
}
