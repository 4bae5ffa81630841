package unnamed;

/**
 * Listener type of the picker settings (CalendarConfig.listener); nothing calls it yet.
 */
public interface TimePickerListener {
}
