/*
 * Holds only the nested size-choice callback.
 */
package app.common;

/**
 * Holds the callback the watch-size dialogs report their choice to.
 */
public final class DialogHelper {

    /**
     * Receives the size choice once the dialog is confirmed: true for the large case (46mm/47mm),
     * false for 42mm.
     */
    public interface CompatibilityListener {
        void onSelected(boolean isOption46mm);
    }

    /**
     * The private constructor means the class is never instantiated.
     */
    private DialogHelper() {
    }
}
