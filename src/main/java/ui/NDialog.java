/*
 * Base for dialogs that report errors and status through the main frame returned by getMainView().
 * Construction fixes the position and prepares a right-aligned renderer that subclasses can set on
 * table columns. Each setVisible call writes the title as a green status message. authView gates
 * access on a number the user must answer.
 */
package ui;

import java.awt.Color;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import lock.Coder;

import util.Format;

public abstract class NDialog extends JDialog implements Format {

    public DefaultTableCellRenderer rightAlignCell = new DefaultTableCellRenderer();

    public NDialog(Frame owner, boolean modal) {
        super(owner, modal);
        onLoad();
    }

    private void onLoad() {
        setLocation(250, 100);

        rightAlignCell.setHorizontalAlignment(SwingConstants.RIGHT);
    }

    protected abstract NFrame getMainView();

    public void showError(String er) {
        JOptionPane.showMessageDialog(getMainView(), er, "ERROR", JOptionPane.ERROR_MESSAGE);
        // The message box blocks until it is dismissed; the same text then stays in red on the
        // main frame's status label.
        setStatusMessage(er, Color.RED);
    }

    protected void setStatusMessage(String message, Color color) {
        getMainView().setValidationMessage(message, color);
    }

    protected void setStatusMessage(String message) {
        getMainView().setValidationMessage(message, Color.GREEN);
    }

    protected void clearStatusMessage() {
        getMainView().getStatusMessageLabel().setForeground(Color.WHITE);
        getMainView().getStatusMessageLabel().setText("");
    }

    @Override
    public void setVisible(boolean b) {
        // This also runs when the dialog is hidden, so closing it writes its title to the status
        // line too.
        super.setVisible(b);
        setStatusMessage(getTitle());
    }

    protected boolean authView() {

        // random key generation
        long lock1 = Coder.gen();

        // The generated number is shown as the prompt; Cancel returns null, whose trim() throws,
        // so the method returns false.
        String keyText = JOptionPane.showInputDialog(lock1);
        try {
            // parse, generate and compare the key
            long key = Long.parseLong(keyText.trim());
            // Access is granted only when the typed number equals Coder.key1 of the shown value;
            // text that is not a long also yields false.
            return Coder.key1(lock1) == key;
        } catch (Exception ex) {
            return false;
        }
    }

}
