/*
 * Runs a 4x4 sliding-tile game on a Grid and drives its GameView, AnimationGrid, sounds and stored
 * high score. Each move saves a pending snapshot, slides and merges tiles in the traversal order
 * for the direction, and scores each merge. Only if something moved does it commit the snapshot as
 * the undo state, spawn a tile and check for game over. Score, game state and the undo snapshot
 * are shared by move, undo, newGame and removeTwoTiles. Best score and the sound setting are kept
 * in the "color2048" preferences file.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.widget.Toast;

import com.renlelin.game2048.R;
import com.renlelin.game2048.game.GameView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class GameManager {
    /**
     * hasWon counts any odd positive state as won, so STATE_TARGET_REACHED (1) and STATE_CLEARED
     * (3) count as won, while STATE_WON (2) does not.
     */
    public static final int STATE_GAME_OVER = -1;
    public static final int STATE_PLAYING = 0;
    public static final int STATE_TARGET_REACHED = 1;

    public static final int INITIAL_ANIM_TYPE  = 0;
    /**
     * These values are passed straight to AnimationGrid.startAnimation; move also passes
     * MOVE_DURATION as the last timing argument of the merge animation.
     */
    public static final long SPAWN_DURATION    = 100000000L;
    public static final long MOVE_DURATION     = 100000000L;
    public static final long GAME_OVER_DURATION = 500000000L;
    public static final long RESET_DURATION    = 200000000L;

    private  static  final String HIGH_SCORE_KEY = "high_score";
    private static final String VOICE_ENABLE_KEY = "is_voice_enable";

    /**
     * Stays null until the first newGame, which tests for null to tell a first game from a
     * restart.
     */
    public Grid grid = null;
    public AnimationGrid animationGrid ;
    /**
     * Set by saveUndoState and cleared by undo, so only one step can be undone.
     */
    public  boolean  canUndo ;

    public boolean soundEnabled ;
    public  AudioManager audioManager ;
    private SoundPool soundPool ;
    /**
     * Maps the sound numbers 1 to 5 used by playSound to the ids that SoundPool returned in
     * loadSounds.
     */
    private HashMap<Integer,Integer> soundIds ;

    //每条边放4个方块
    public final int rows = 4;
    public final int cols = 4;
    public  final  int startTileCount = 2 ;
    private Context  context ;
    private GameView  gameView ;

    public int gameState = 0 ;
    public  long score = 0 ;
    public long bestScore = 0 ;
    /**
     * Two-stage undo: savePreviousState fills previousScore and previousState, and saveUndoState
     * copies them here only once a change is committed.
     */
    public  long undoScore = 0 ;
    public  int undoState = 0 ;
    private  long previousScore = 0 ;
    private  int previousState = 0 ;

    public  static  final int TARGET_TILE = 2048 ;
    public static final  int HARD_TARGET_TILE = 8192 ;

    public static final int SOUND_MOVE = 1 ;

    public static final int ANIM_SPAWN = -1;
    public static final int ANIM_MOVE = 0;
    public static final int ANIM_MERGE = 1;
    public static final int STATE_WON = 2;
    public static final int STATE_CLEARED = 3;

    /**
     * Sounds are loaded before soundEnabled is read. grid and animationGrid stay null until newGame
     * runs, so newGame must come before move, undo or removeTwoTiles.
     */
    public GameManager(Context context,GameView gameView){
        this.context = context ;
        this.gameView = gameView;
        //加载音效
        loadSounds();
        soundEnabled = isVoiceEnabled();
        audioManager = (AudioManager) gameView.getContext().getSystemService(Context.AUDIO_SERVICE);

    }

    /**
     * Commits the snapshot staged by savePreviousState, so undo returns to the board and score
     * from before the last committed change.
     */
    private  void saveUndoState(){
        grid.saveTiles();
        canUndo = true ;
        undoScore = previousScore ;
        undoState = previousState ;
    }

    //插入方块并播放出现动画
    private  void insertTile(TileCell tile){
        grid.insertTile(tile);
        animationGrid.startAnimation(tile.getX(),tile.getY(),ANIM_SPAWN,SPAWN_DURATION,SPAWN_DURATION,null);
    }

    //是否可以合并
    private  boolean  canMerge(){
        // Returns true as soon as any tile has an equal-valued neighbour in one of the four
        // directions from getDirectionVector.
        for(int i = 0 ;i < grid.field.length;i++){
            for(int j = 0 ; j < grid.field[i].length ; j++){
                TileCell tile = grid.getCellContent(new Cell(i,j));
                if(tile != null){
                    for(int k = 0 ; k < 4 ; k++){
                        Cell direction = getDirectionVector(k);
                        Cell cell = new Cell(direction.getX()+i,direction.getY()+j) ;
                        TileCell neighbour = grid.getCellContent(cell);
                        if(neighbour != null && neighbour.getValue() == tile.getValue()){
                            return  true ;
                        }
                    }
                }
            }
        }
        return  false ;
    }

    //如果当前不是正在玩游戏的状态，游戏目标方块目标变为8192
    private  int getTargetTile(){
        // While playing the target is 2048; after setWon (state 2) isPlaying is false, so a later
        // win needs an 8192 tile.
        return !isPlaying() ? HARD_TARGET_TILE: TARGET_TILE;
    }

    //结束游戏
    private  void onGameOver(){
        // hasMovesLeft is true while a free cell or a merge remains, so this runs only on a full,
        // locked board that is not in a won state.
        if(!hasMovesLeft() && !hasWon()){
            gameState = STATE_GAME_OVER ;
            updateBestScore();
            playSound(4,1);
            Toast.makeText(context,context.getResources().getString(R.string.restart_tip),Toast.LENGTH_LONG).show();
        }
    }

    private  void updateBestScore(){
        // The animation starts before the comparison. Because move has already raised bestScore to
        // at least score, the test passes whenever the current score is the best so far.
        animationGrid.startAnimation(-1, -1, INITIAL_ANIM_TYPE, GAME_OVER_DURATION, RESET_DURATION, null);
        if(score >= bestScore){
            bestScore = score ;
            saveHighScore();
        }
    }

    //找到一个空闲的位置，方块位置最远
    private  Cell[] findFarthestPosition(Cell cell ,Cell vector){
        // Steps from the tile along the vector while the next cell is on the board and free. It
        // returns the last free cell and the first blocking cell. Example: a tile at x 0 moving by
        // (1,0) with x 1 and 2 empty and x 3 occupied gives [x 2, x 3].
        Cell previous = null;
        Cell nextCell = new Cell(cell.getX(),cell.getY());
        do {
            previous = nextCell;
            nextCell = new Cell(previous.getX() + vector.getX(), previous.getY() + vector.getY());
        }while (grid.isCellWithinBounds(nextCell) && grid.isCellAvailable(nextCell));
        return new Cell[]{previous,nextCell};
    }

    private  long getHighScore(){
        // Returns -1 when nothing is stored, so newGame's score >= bestScore test passes and a
        // score of 0 gets saved on the first run.
        return getPrefs().getLong(HIGH_SCORE_KEY,-1);
    }

    private SharedPreferences getPrefs(){
        return context.getApplicationContext().getSharedPreferences("color2048",Context.MODE_PRIVATE);
    }

    private Cell getDirectionVector(int dir){
        // Index 0 to 3 gives the up, right, down and left vectors; any other index throws
        // ArrayIndexOutOfBoundsException.
        Cell map[] = {
                new Cell(0,-1),
                new Cell(1,0),
                new Cell(0,1),
                new Cell(-1,0), //上右下左四个移动方向，作为点的坐标
        };
        return map[dir];
    }

    private  boolean isVoiceEnabled(){
        return getPrefs().getBoolean(VOICE_ENABLE_KEY,true);
    }

    private void loadSounds(){
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC,0);
        soundIds = new HashMap<Integer,Integer>(); ;
        soundIds.put(SOUND_MOVE,soundPool.load(gameView.getContext(),R.raw.move,1));
        // Sound numbers 1 and 2 both load the move sound; 3 is used by undo, newGame and
        // removeTwoTiles, 4 on game over and 5 on a win.
        soundIds.put(2,soundPool.load(gameView.getContext(),R.raw.move,1));
        soundIds.put(3,soundPool.load(gameView.getContext(),R.raw.sfx_swooshing,1));
        soundIds.put(4,soundPool.load(gameView.getContext(),R.raw.die,1));
        soundIds.put(5,soundPool.load(gameView.getContext(),R.raw.win,1));
    }
    //移动方块
    private void moveTile(TileCell tile,Cell cell){
        // Clears the old cell before filling the new one, so a tile whose target is its own cell
        // stays on the board.
        grid.field[tile.getX()][tile.getY()] = null ;
        grid.field[cell.getX()][cell.getY()] = tile ;
        tile.copyPositionFrom(cell);
    }

    private boolean hasMovesLeft(){
        return grid.hasAvailableCells() || canMerge();
    }
    private void playSound(int sound,int number){
        if(!soundEnabled){
            return;
        }
        // Plays at the music stream's current volume as a fraction of its maximum; for example, 5
        // of 15 gives 0.33 on both channels.
        float maxV = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / maxV;
        soundPool.play(soundIds.get(sound),volume,volume,1,0,1.0f);
    }

    private boolean samePosition(Cell a,Cell b){
        return a.getX() == b.getX() && a.getY() == b.getY();
    }
    //清除合并过的方块
    private void clearMergeMarks(){
        // Resets the children that move uses as a merged-this-move mark, so tiles from the last
        // move can merge again.
        for(TileCell[] y : grid.field){
            for(TileCell x : y){
                if(grid.isCellOccupied(x)){
                    x.setChildren(null);
                }
            }
        }
    }
    //保存上一个状态
    private void savePreviousState(){
        // Stages the grid, score and state without committing them; saveUndoState makes them the
        // undo point.
        grid.prepareSaveTiles();
        previousScore = score;
        previousState = gameState ;
    }

    private void saveHighScore(){
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putLong(HIGH_SCORE_KEY ,bestScore);
        // commit writes synchronously, so the best score is on disk before the method returns.
        edit.commit();
    }

    //撤销
    public  void  undo(){
        playSound(3,1);
        // Does nothing after the first undo, because canUndo is false until the next committed
        // change.
        if(canUndo){
            canUndo = false;
            animationGrid.cancelAnimations();
            grid.revertTiles();
            score = undoScore;
            gameState = undoState;
            gameView.fullRedraw = true ;
            gameView.invalidate();
        }
    }

    /**
     * Setting state 2 makes hasWon false and isPlaying false, so moves resume with the 8192
     * target.
     */
    public void setWon() {
        gameState = STATE_WON;
        gameView.invalidate();
        gameView.fullRedraw = true;
    }

    public void setVoiceEnabled(boolean isVoiceEnabled) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean(VOICE_ENABLE_KEY, isVoiceEnabled);
        editor.commit();
        soundEnabled = isVoiceEnabled;
        gameView.invalidate();
    }
    public void adjustVolume(int sign) {
        // A sign of 0 lowers the volume and 1 raises it; any other value does nothing.
        if (sign == 0) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
        } else if (sign == 1) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
        }
    }

    public  boolean isPlaying(){
        return gameState != STATE_WON && gameState != STATE_CLEARED ;
    }

    public  void removeTwoTiles(){
        playSound(3,1);
        // The occupied list is taken before any removal, so every tile of value 2 on the board at
        // the call is removed.
        ArrayList<Cell> list = grid.getOccupiedCells();
        savePreviousState();
        for(Cell value : list){
            TileCell tileCell = grid.getCellContent(value);
            if(2 == tileCell.getValue()){
                grid.removeTile(tileCell);
            }
        }
        // If only 2s were on the board it is now empty, so two new starting tiles are spawned.
        boolean isEmpty = grid.getOccupiedCells().size() == 0 ;
        if(isEmpty){
            spawnInitialTiles();
        }
        // Committed after the removal, so undo restores the board as it was before the 2s were
        // taken off.
        saveUndoState();
        gameView.onGameUpdated();
        gameView.invalidate();

    }

    public  boolean isGameOver(){
        return gameState == STATE_GAME_OVER;
    }

    public  boolean hasWon(){
        // Example: 0 gives false, 1 gives true, 2 gives false and 3 gives true.
        return  gameState > 0 && gameState % 2 != 0 ;
    }

    public  boolean isRunning(){
        return !hasWon() && !isGameOver() ;
    }

    public  void  move(int dir){
        playSound(SOUND_MOVE,1);
        //先关闭动画
        animationGrid.cancelAnimations();
        // The sound and animation cancel happen even when the game is won or over; only the board
        // change is skipped.
        if(!isRunning()){
            return;
        }

        //保存上一状态
        savePreviousState();

        //得到方向
        Cell vector = getDirectionVector(dir);
        // For vector (1,0) traversalX runs 3,2,1,0, so tiles nearest the destination edge move
        // first and free room for those behind.
        List<Integer> traversalX = getTraversalX(vector);
        List<Integer> traversalY= getTraversalY(vector);

        //清除合并过的方块
        clearMergeMarks();

        boolean moved = false ;

        //开始对各个方格进行变换
        for(int xx : traversalX){
            for(int yy : traversalY){
                Cell cell = new Cell(xx,yy);
                TileCell tile = grid.getCellContent(cell);
                if(tile != null){
                    Cell[] positions = findFarthestPosition(cell,vector);
                    TileCell nextTile = grid.getCellContent(positions[1]);
                    //Only one merge per tile in a single move
                    boolean sameValue = nextTile != null && nextTile.getValue() == tile.getValue();
                    // Merges only if the blocking tile has equal value and has no children, which
                    // marks a tile already made by a merge in this move; 2,2,4 moving right gives
                    // 4,4, not 8.
                    if(sameValue && nextTile.getChildren() == null){
                        // The merged tile takes over the blocking cell and records both source
                        // tiles as its children.
                        TileCell merged = new TileCell(positions[1],tile.getValue() * 2);
                        TileCell[] children = {tile,nextTile};
                        merged.setChildren(children);
                        grid.insertTile(merged);
                        grid.removeTile(tile);
                        // After removal the moving tile still takes the merge cell's position, so
                        // the samePosition check below counts the merge as movement.
                        tile.copyPositionFrom(positions[1]);
                        int[] extras = {xx,yy} ;
                        //Dynamic animation loading
                        animationGrid.startAnimation(merged.getX(),merged.getY(),ANIM_MOVE,MOVE_DURATION,0,extras);
                        //Merge animation
                        animationGrid.startAnimation(merged.getX(),merged.getY(),ANIM_MERGE,SPAWN_DURATION,MOVE_DURATION,null);
                        //Scores only calculate the merged tile
                        score += merged.getValue();
                        // Raised on each merge; it is stored by the saveHighScore call at the end
                        // of move.
                        bestScore = Math.max(score,bestScore);

                        //Reaching the target tile counts as a win
                        if(merged.getValue() >= getTargetTile() && !hasWon()){
                            // From 0 this gives 1 (a win that stops play); from 2, after setWon,
                            // it gives 3 (STATE_CLEARED).
                            gameState++;
                            playSound(5,1);
                            updateBestScore();
                        }
                    }else{
                        // positions[0] may be the tile's own cell when it is already blocked, in
                        // which case nothing changes.
                        moveTile(tile,positions[0]);
                        //Dynamic animation loading
                        int[] extras = {xx,yy,0};
                        animationGrid.startAnimation(positions[0].getX(), positions[0].getY(), ANIM_MOVE, MOVE_DURATION, 0,extras);
                    }
                    // Compares the cell the tile was read from with its new position.
                    if(!samePosition(cell,tile)){
                        moved = true ;
                    }
                }
            }
        }
        // Only a move that changes the board commits undo, spawns a tile and checks for game over,
        // so a no-op swipe keeps the earlier undo point.
        if(moved){
            saveUndoState();
            spawnTile();
            onGameOver();
        }

        gameView.onGameUpdated();
        gameView.invalidate();
        // Writes bestScore on every move call, even when nothing moved.
        saveHighScore();

    }

    public void newGame() {
        playSound(3, 1);
        if (grid == null) {
            grid = new Grid(cols, rows);
        } else {
            // On restart the finished game is committed as the undo state before the grid is
            // cleared.
            savePreviousState();
            saveUndoState();
            grid.clearGrid();
        }
        animationGrid = new AnimationGrid(cols, rows);
        // Reloads the stored best score; for example, a stored 500 with a current score of 800
        // saves 800.
        bestScore = getHighScore();
        if (score >= bestScore) {
            bestScore = score;
            saveHighScore();
        }
        score = 0;
        gameState = GameManager.STATE_PLAYING;
        spawnInitialTiles();
        gameView.fullRedraw = true;
        gameView.onGameUpdated();
        gameView.invalidate();
    }

    private void spawnTile(){
        if (grid.hasAvailableCells()) {
            double chance = Math.random();
            // About nine spawns in ten are 2, the rest 4; nothing spawns on a full board.
            int value = chance < 0.9 ? 2 : 4;
            TileCell newTile = new TileCell(grid.randomAvailableCell(), value);
            insertTile(newTile);
        }
    }

    private void spawnInitialTiles(){
        for (int i = 0; i < startTileCount; i++){
            spawnTile();
        }
    }

    private List<Integer> getTraversalX(Cell vector) {
        List<Integer> traversalsX = new ArrayList<>();
        for (int xx = 0; xx < cols; xx++) {
            traversalsX.add(xx);
        }
        if (vector.getX() == 1) {
            Collections.reverse(traversalsX);
        }
        return traversalsX;
    }

    /**
     * Reversed only for vector (0,1), so tiles nearest the far row move first.
     */
    private List<Integer> getTraversalY(Cell vector) {
        List<Integer> traversalsY = new ArrayList<>();
            for (int yy = 0;yy < rows; yy++) {
                traversalsY.add(yy);
            }
            if (vector.getY() == 1) {
                Collections.reverse(traversalsY);
            }
        return traversalsY;
        }
}
