/*
 * Drives the main window and the notes dialog through Swing as a user would. Before each test the
 * Note table is emptied, and the frame is built and shown on the event thread and registered with
 * Cfg as the owner of dialogs. After each test every window is disposed. Buttons are clicked with
 * invokeAndWait, so a click that opens a modal prompt blocks until that prompt is answered. For
 * this reason Dialogs.answer is started before each click.
 */
package example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Window;
import java.util.concurrent.Future;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import db.Cfg;
import db.Tasker;
import print.JRViewer;
import ui.Dialogs;

public class ExampleTest {

    private Example frame;
    private NotesDialog dialog;

    @Before
    public void show() throws Exception {
        Tasker tasker = Tasker.getInstance();
        tasker.exUpdateQuery(tasker.getEm().createQuery("DELETE FROM Note n"));
        SwingUtilities.invokeAndWait(new Runnable() {
            @Override
            public void run() {
                frame = new Example();
                Cfg.setParentComponent(frame);
                frame.setVisible(true);
                dialog = new NotesDialog(frame);
            }
        });
    }

    @After
    public void close() {
        // Disposes every window, including viewers and dialogs left open, so none carry over into
        // the next test.
        for (Window w : Window.getWindows()) {
            w.dispose();
        }
    }

    /**
     * Runs doClick on the event thread and waits; if the handler opens a modal prompt, the wait
     * lasts until the prepared answerer closes it.
     */
    private static void click(final AbstractButton button) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            @Override
            public void run() {
                button.doClick();
            }
        });
    }

    /**
     * Returns the first showing report viewer, or null when none is open.
     */
    private static JRViewer viewer() {
        for (Window w : Window.getWindows()) {
            if (w instanceof JRViewer && w.isShowing()) {
                return (JRViewer) w;
            }
        }
        return null;
    }

    @Test
    public void frameShowsProductLineAndUserThenClearsMessage() throws Exception {
        JLabel status = frame.getStatusMessageLabel();
        assertEquals("PRODUCT OF SAMPLE WORKS [+10000000000]", status.getText());
        // The details label starts with the login name followed by the || separator.
        assertTrue(frame.getDetailsLabel().getText().startsWith(System.getProperty("user.name") + "||"));
        frame.setValidationMessage("checked", Color.ORANGE);
        // A validation message recolours the status label with the given colour.
        assertEquals(Color.ORANGE, status.getForeground());
        // Sleeping just past 10 seconds lets the message clear; by then the status text is
        // expected to be empty.
        Thread.sleep(10500);
        assertEquals("", status.getText());
    }

    @Test
    public void dialogShowsTitleInGreenAndErrorsInRed() throws Exception {
        JLabel status = frame.getStatusMessageLabel();
        dialog.setVisible(true);
        // Showing the dialog puts its title in the status label, in green.
        assertEquals("Notes", status.getText());
        assertEquals(Color.GREEN, status.getForeground());
        Future<Boolean> answered = Dialogs.answer("ERROR", null, 0);
        dialog.showError("bad input");
        assertTrue(answered.get());
        assertEquals("bad input", status.getText());
        assertEquals(Color.RED, status.getForeground());
    }

    @Test
    public void deleteAllRefusesWrongKeyEmptyTextAndCancel() throws Exception {
        Tasker.getInstance().createNew(new Note("kept"));
        // Three refused entries: wrong key "0" with OK, empty text with OK, and Cancel as button
        // 1; each must end in "Wrong key".
        String[] typed = {"0", "", null};
        int[] buttons = {0, 0, 1};
        for (int i = 0; i < typed.length; i++) {
            Future<Boolean> input = Dialogs.answer("Input", typed[i], buttons[i]);
            Future<Boolean> error = Dialogs.answer("ERROR", null, 0);
            click(dialog.deleteAllButton);
            assertTrue(input.get());
            assertTrue(error.get());
            assertEquals("Wrong key", frame.getStatusMessageLabel().getText());
        }
        // The kept note survives all three attempts.
        assertEquals(1, Tasker.getInstance().exNamedQueryResult("Note.findAll").size());
    }

    @Test
    public void reportOpensViewerOnlyWithNotes() throws Exception {
        // With no notes, the test expects a Message dialog and no viewer.
        Future<Boolean> noPages = Dialogs.answer("Message", null, 0);
        click(dialog.reportButton);
        assertTrue(noPages.get());
        assertNull(viewer());
        Tasker.getInstance().createNew(new Note("reported"));
        click(dialog.reportButton);
        JRViewer viewer = viewer();
        assertEquals("Notes", viewer.getTitle());
        // The viewer carries a 16-pixel-wide icon.
        assertEquals(16, viewer.getIconImage().getWidth(null));
    }
}
