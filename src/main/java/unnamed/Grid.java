package unnamed;

import java.util.ArrayList;

/**
 * The 2048 board as field[x][y], with the undo copy. prepareSaveTiles takes a copy before a
 * change, saveTiles makes it the undo point and revertTiles puts it back.
 */
public class Grid
{
    public TileCell[][] field;
    public TileCell[][] undoField;
    private TileCell[][] bufferField;

    public Grid(int cols, int rows)
    {
        field = new TileCell[cols][rows];
        undoField = new TileCell[cols][rows];
        bufferField = new TileCell[cols][rows];
    }

    public Cell randomAvailableCell() {
        ArrayList<Cell> cells = getCells(false);
        return cells.isEmpty() ? null : cells.get((int) (Math.random() * cells.size()));
    }

    public ArrayList<Cell> getOccupiedCells() {
        return getCells(true);
    }

    private ArrayList<Cell> getCells(boolean occupied) {
        ArrayList<Cell> cells = new ArrayList<>();
        for (int x = 0; x < field.length; x++) {
            for (int y = 0; y < field[0].length; y++) {
                if ((field[x][y] != null) == occupied) {
                    cells.add(new Cell(x, y));
                }
            }
        }
        return cells;
    }

    public boolean hasAvailableCells() {
        return !getCells(false).isEmpty();
    }

    public boolean isCellAvailable(Cell cell) {
        return !isCellOccupied(cell);
    }

    /**
     * Also takes a tile, which stands on its own cell, or null, which is not occupied.
     */
    public boolean isCellOccupied(Cell cell) {
        return getCellContent(cell) != null;
    }

    /**
     * Null for an empty cell and for a null or off-board one.
     */
    public TileCell getCellContent(Cell cell) {
        return cell != null && isCellWithinBounds(cell) ? field[cell.getX()][cell.getY()] : null;
    }

    public boolean isCellWithinBounds(Cell cell) {
        return cell.getX() >= 0 && cell.getX() < field.length
                && cell.getY() >= 0 && cell.getY() < field[0].length;
    }

    public void insertTile(TileCell tile) {
        field[tile.getX()][tile.getY()] = tile;
    }

    public void removeTile(TileCell tile) {
        field[tile.getX()][tile.getY()] = null;
    }

    public void prepareSaveTiles() {
        copyTiles(field, bufferField);
    }

    public void saveTiles() {
        copyTiles(bufferField, undoField);
    }

    public void revertTiles() {
        copyTiles(undoField, field);
    }

    public void clearGrid() {
        field = new TileCell[field.length][field[0].length];
    }

    /**
     * Copies by value into new tiles, so that moving the tiles of one board leaves the other as
     * it was.
     */
    private static void copyTiles(TileCell[][] from, TileCell[][] to) {
        for (int x = 0; x < from.length; x++) {
            for (int y = 0; y < from[0].length; y++) {
                to[x][y] = from[x][y] == null ? null : new TileCell(x, y, from[x][y].getValue());
            }
        }
    }
}
