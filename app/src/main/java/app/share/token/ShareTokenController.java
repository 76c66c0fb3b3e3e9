package app.share.token;

/**
 * Types of the share-token recognition flow.
 */
public final class ShareTokenController {

    private ShareTokenController() {
    }

    /**
     * Answer of the user to the recognized-token dialog.
     */
    public interface RecDialogCallback {
        void onConfirm();

        void onCancel();
    }
}
