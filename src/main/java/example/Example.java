/*
 * Builds the main window on NFrame: a dark status bar with a message label on the left and a white
 * details label on the right, handed to NFrame through the overridden getters. main works on the
 * Swing event thread: it creates the frame and calls onLoad, then registers the frame with Cfg as
 * the owner of dialogs, shows it, and opens the notes dialog.
 */
package example;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;

import javax.swing.JLabel;
import javax.swing.JPanel;

import db.Cfg;
import ui.NFrame;

/**
 * The calling program's part: a main window on NFrame with the notes dialog.
 */
public class Example extends NFrame {

    private final JLabel statusMessageLabel = new JLabel(" ");
    private final JLabel detailsLabel = new JLabel(" ");

    public Example() {
        setTitle("Back end example");
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setSize(800, 600);
        JPanel statusBar = new JPanel(new BorderLayout());
        statusBar.setBackground(Color.DARK_GRAY);
        detailsLabel.setForeground(Color.WHITE);
        statusBar.add(statusMessageLabel, BorderLayout.WEST);
        statusBar.add(detailsLabel, BorderLayout.EAST);
        getContentPane().add(statusBar, BorderLayout.SOUTH);
    }

    @Override
    protected JLabel getDetailsLabel() {
        return detailsLabel;
    }

    @Override
    public JLabel getStatusMessageLabel() {
        return statusMessageLabel;
    }

    @Override
    protected String getUsername() {
        // The JVM's login-name property supplies the user name; ExampleTest expects the details
        // label to begin with it.
        return System.getProperty("user.name");
    }

    public static void main(String[] args) {
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                Example frame = new Example();
                frame.onLoad();
                Cfg.setParentComponent(frame);
                frame.setVisible(true);
                new NotesDialog(frame).setVisible(true);
            }
        });
    }
}
