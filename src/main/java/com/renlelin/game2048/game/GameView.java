/*
 * Draws the 2048 screen and turns touches into game actions. GameManager holds the board, the
 * score and the flags. Each onDraw reads them and advances the shared AnimationGrid by the real
 * time since the last frame. cellSize, fixed in onSizeChanged, lays out both the drawing and the
 * touch areas.
 */
package com.renlelin.game2048.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.AnimationGrid;
import unnamed.GameManager;
import unnamed.TileCell;

/**
 * 2048游戏的View：上面是分数、最高分和新游戏、撤销、声音三个按钮，下面是4x4的棋盘。
 * A row is two thirds of a cell high, so the button row is centred at one cell height. A swipe
 * moves the tiles; a tap on the board after a win continues the game.
 */
public class GameView extends View {
    public GameManager game;
    /**
     * The "save_state" setting, set by GameActivity.
     */
    public boolean saveState;
    /**
     * Set by GameManager when the whole board changed. The view draws everything on each frame,
     * so onDraw only clears it.
     */
    public boolean fullRedraw;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int cellSize;
    private int boardLeft;
    private long lastTime;
    private float downX;
    private float downY;

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        game = new GameManager(context, this);
        // A game starts at construction, so the board has tiles before the first draw.
        game.newGame();
    }

    /**
     * Restarts the animation clock after the board changed.
     */
    public void onGameUpdated() {
        // Without this reset, idle time before a move would count toward the new animations.
        lastTime = System.nanoTime();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The view needs 4/3 of a cell for the two top rows plus 4 cells for the board, hence
        // h*3/16. For example, 1080x1200 gives min(270, 225) = 225, and boardLeft = (1080-900)/2 =
        // 90.
        cellSize = Math.min(w / 4, h * 3 / 16);
        boardLeft = (w - 4 * cellSize) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        fullRedraw = false;
        long now = System.nanoTime();
        game.animationGrid.tickAll(now - lastTime);
        lastTime = now;
        int width = getWidth();
        int row = cellSize * 2 / 3;
        int top = 2 * row;
        drawBox(canvas, 0, 0, width / 2, row, 0xFFBBADA0, Color.WHITE, "分数 " + game.score);
        drawBox(canvas, width / 2, 0, width, row, 0xFFBBADA0, Color.WHITE, "最高分 " + game.bestScore);
        drawBox(canvas, 0, row, width / 3, top, 0xFF8F7A66, Color.WHITE, "新游戏");
        drawBox(canvas, width / 3, row, width * 2 / 3, top, game.canUndo ? 0xFF8F7A66 : 0xFFE0D8CF,
                game.canUndo ? Color.WHITE : 0xFFA0968C, "撤销");
        drawBox(canvas, width * 2 / 3, row, width, top, 0xFF8F7A66, Color.WHITE,
                game.soundEnabled ? "声音：开" : "声音：关");
        paint.setColor(0xFFBBADA0);
        canvas.drawRect(boardLeft, top, boardLeft + 4 * cellSize, top + 4 * cellSize, paint);
        for (int x = 0; x < game.grid.field.length; x++) {
            for (int y = 0; y < game.grid.field[0].length; y++) {
                float left = boardLeft + x * cellSize;
                float cellTop = top + y * cellSize;
                drawBox(canvas, left, cellTop, left + cellSize, cellTop + cellSize, 0xFFCDC1B4, 0, null);
                TileCell tile = game.grid.field[x][y];
                AnimationGrid.AnimationCell spawn = game.animationGrid.getAnimationCell(x, y, GameManager.ANIM_SPAWN);
                // With no spawn animation the tile is drawn full size. A spawn still in its delay
                // gives 0 and hides the tile, and a running one scales the tile from 0 up to 1.
                float scale = spawn == null ? 1 : spawn.isStarted() ? spawn.getPercentageDone() : 0;
                if (tile != null && scale > 0) {
                    float inset = cellSize * (1 - scale) / 2;
                    // For a power of two this is the exponent. Hue moves 33 degrees per step, e.g.
                    // 8 gives 99 and 2048 gives 363 % 360 = 3.
                    int log = Integer.numberOfTrailingZeros(tile.getValue());
                    drawBox(canvas, left + inset, cellTop + inset, left + cellSize - inset, cellTop + cellSize - inset,
                            Color.HSVToColor(new float[]{log * 33 % 360, 0.45f, 0.95f}), 0xFF3C3A32,
                            String.valueOf(tile.getValue()));
                }
            }
        }
        if (game.hasWon() || game.isGameOver()) {
            drawBox(canvas, boardLeft, top, boardLeft + 4 * cellSize, top + 4 * cellSize, 0xAAEEE4DA, 0xFF3C3A32,
                    game.isGameOver() ? "游戏结束" : game.isPlaying() ? "你赢了！点击继续" : "你赢了！");
        }
        // Keeps requesting frames until every animation has finished. After that the view redraws
        // only when invalidated elsewhere.
        if (game.animationGrid.isAnimationActive()) {
            invalidate();
        }
    }

    /**
     * Draws a rounded box with the text centred and shrunk to fit; no text when it is null.
     */
    private void drawBox(Canvas canvas, float left, float top, float right, float bottom, int color,
                         int textColor, String text) {
        float gap = cellSize / 16f;
        rect.set(left + gap, top + gap, right - gap, bottom - gap);
        paint.setColor(color);
        canvas.drawRoundRect(rect, gap, gap, paint);
        if (text != null) {
            paint.setColor(textColor);
            paint.setTextSize(rect.height() * 0.45f);
            float textWidth = paint.measureText(text);
            if (textWidth > rect.width() * 0.85f) {
                // Scales the text down to 85% of the width. For example, 200 px of text in a 160
                // px box is resized by 136/200.
                paint.setTextSize(paint.getTextSize() * rect.width() * 0.85f / textWidth);
            }
            // ascent is negative, so subtracting half of descent plus ascent centres the glyphs
            // vertically.
            canvas.drawText(text, rect.centerX(), rect.centerY() - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            float dy = event.getY() - downY;
            int row = cellSize * 2 / 3;
            // A move needs more than a third of a cell along the larger axis, and that axis picks
            // the direction: up 0, right 1, down 2, left 3.
            if (Math.max(Math.abs(dx), Math.abs(dy)) > cellSize / 3f) {
                game.move(Math.abs(dx) > Math.abs(dy) ? (dx > 0 ? 1 : 3) : (dy > 0 ? 2 : 0));
            } else if (downY >= row && downY < 2 * row) {
                // Splits the width into thirds. For example, width 1080 and x 700 give 2100/1080 =
                // 1, the undo button.
                int button = (int) (downX * 3 / getWidth());
                if (button == 0) {
                    game.newGame();
                } else if (button == 1) {
                    game.undo();
                } else {
                    game.setVoiceEnabled(!game.soundEnabled);
                }
            } else if (downY >= 2 * row && game.hasWon() && game.isPlaying()) {
                // Taps on the board after a win, while still playing, go to setWon. Taps in the
                // score row do nothing.
                game.setWon();
            }
        }
        // Consuming ACTION_DOWN is what lets the view receive the matching ACTION_UP.
        return true;
    }
}
