package unnamed;

/**
 * Callback for measuring and breaking a line of characters.
 */
public interface TextLayoutCallback {

    int measureLine(char[] text, float width, int paint);

    int breakLine(char[] text, AxisLabel paint);
}
