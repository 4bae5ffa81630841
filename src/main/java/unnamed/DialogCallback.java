package unnamed;

/**
 * Answer of the disclaimer dialogs: DisclaimerDialog calls onConfirm, StartupDisclaimerDialog onAgree,
 * both call onCancel when the user declines.
 */
public interface DialogCallback {
    void onConfirm();

    void onAgree();

    void onCancel();
}
