/*
 * A plain holder of a theme id, an icon background int and a checked flag, all set by the
 * constructor.
 */
package unnamed;

public class ThemeItem {
    public int themeId;
    public int iconBackground;
    public boolean checked;

    public ThemeItem(int themeId, int iconBackground, boolean checked) {
        this.themeId = themeId;
        this.iconBackground = iconBackground;
        this.checked = checked;
    }
}
