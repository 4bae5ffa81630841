/*
 * A cell that holds an integer value and an optional children array, which stays null until
 * setChildren; its position comes from another cell at construction or later through
 * copyPositionFrom.
 */
package unnamed;

public class TileCell extends Cell
{
    private int value;
    private TileCell[] children = null;

    public TileCell(int posX, int posY, int value)
    {
        super(posX, posY);
        this.value = value;
    }

    public TileCell[] getChildren() {
        return children;
    }

    public int getValue() {
        return value;
    }

    public void setChildren(TileCell[] children) {
        this.children = children;
    }

    public void copyPositionFrom(Cell cell)
    {
        setX(cell.getX());
        setY(cell.getY());
    }

    public TileCell(Cell cell, int value)
    {
        super(cell.getX(), cell.getY());
        this.value = value;
    }
}
