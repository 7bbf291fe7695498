package ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Answers the modal dialogs that the code under test shows, as a user would.
 */
public class Dialogs {

    /**
     * Waits for a shown dialog with this title, types text into its field when text is not null,
     * and presses its button at index button (0 is OK). The future tells whether it was found.
     */
    public static Future<Boolean> answer(final String title, final String text, final int button) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Future<Boolean> answered = executor.submit(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                for (int i = 0; i < 200; i++) {
                    for (final Window w : Window.getWindows()) {
                        if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())
                                && !find(w, AbstractButton.class).isEmpty()) {
                            SwingUtilities.invokeAndWait(new Runnable() {
                                @Override
                                public void run() {
                                    if (text != null) {
                                        find(w, JTextField.class).get(0).setText(text);
                                    }
                                    find(w, AbstractButton.class).get(button).doClick();
                                }
                            });
                            return true;
                        }
                    }
                    Thread.sleep(50);
                }
                return false;
            }
        });
        executor.shutdown();
        return answered;
    }

    static <T> List<T> find(Container c, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(find((Container) child, type));
            }
        }
        return found;
    }
}
