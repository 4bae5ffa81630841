package unnamed;

public class ThemeItem {
    public int themeId;
    public int iconBackground;
    public boolean checked;

    /**
     * iconBG is stored as iconBackground.
     */
    public ThemeItem(int themeId, int iconBG, boolean checked) {
        this.themeId = themeId;
        this.iconBackground = iconBG;
        this.checked = checked;
    }
}
