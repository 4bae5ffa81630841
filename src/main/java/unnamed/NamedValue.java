package unnamed;

/**
 * Exposes a value paired with its name.
 */
public interface NamedValue {
    /**
     * Holds value.
     *
     * @return the value
     */
    public String getValue();

    /**
     * Holds name.
     *
     * @return the name
     */
    public String getName();
}
