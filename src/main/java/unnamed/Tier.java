/*
 * Twelve ordered tiers: levels 0 to 10 with odd levels flagged, plus a flagged level 10. LEVELS
 * holds them so that index equals level up to 10, with the flagged 10 last.
 */
package unnamed;

public class Tier {
    private Tier(int level, boolean flagged) {
        this.level = level;
        this.flagged = flagged;
    }

    public final int level;

    public final boolean flagged;

    /**
     * True for a lower level, or for an equal one when this tier is unflagged or is LEVEL_9; so
     * LEVEL_10 is before LEVEL_10_FLAGGED, but not the reverse.
     */
    public boolean isBefore(Tier other) {
        return level < other.level || (flagged && LEVEL_9 == this || !flagged) && level == other.level;
    }

    public static final Tier LEVEL_0 = new Tier(0, false);
    public static final Tier LEVEL_1 = new Tier(1, true);
    public static final Tier LEVEL_2 = new Tier(2, false);
    public static final Tier LEVEL_3 = new Tier(3, true);
    public static final Tier LEVEL_4 = new Tier(4, false);
    public static final Tier LEVEL_5 = new Tier(5, true);
    public static final Tier LEVEL_6 = new Tier(6, false);
    public static final Tier LEVEL_7 = new Tier(7, true);
    public static final Tier LEVEL_8 = new Tier(8, false);
    public static final Tier LEVEL_9 = new Tier(9, true);
    public static final Tier LEVEL_10 = new Tier(10, false);
    public static final Tier LEVEL_10_FLAGGED = new Tier(10, true);

    public static final Tier[] LEVELS = new Tier[]{
            LEVEL_0,
            LEVEL_1,
            LEVEL_2,
            LEVEL_3,
            LEVEL_4,
            LEVEL_5,
            LEVEL_6,
            LEVEL_7,
            LEVEL_8,
            LEVEL_9,
            LEVEL_10,
            LEVEL_10_FLAGGED
    };

    public Tier next() {
        if (flagged) {
            return this;
        }
        // Unflagged tiers step to the next index, so LEVEL_10 moves to LEVEL_10_FLAGGED.
        return LEVELS[level + 1];
    }

    public Tier previous() {
        if (flagged) {
            // A flagged tier steps down one level, e.g. LEVEL_3 to LEVEL_2; LEVEL_10_FLAGGED would
            // land on flagged LEVEL_9, so it drops to LEVEL_0.
            Tier prev = LEVELS[level - 1];
            if (prev.flagged) {
                prev = LEVEL_0;
            }
            return prev;
        }
        return this;
    }
}
