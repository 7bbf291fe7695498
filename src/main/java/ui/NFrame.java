/*
 * Base frame that shows timed status messages and a details line. Each setValidationMessage call
 * restarts a 10-second timer that clears the label. setVisible writes a fixed banner and the user
 * name joined to the current time.
 */
package ui;

import date.Today;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.Timer;

public abstract class NFrame extends javax.swing.JFrame  {

    /**
     * Not running until the first message restarts it; after its first firing it stops repeating,
     * so each later restart clears the label once, 10 seconds after the latest message.
     */
    Timer messageTimer = new Timer(10000, new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            clearValidationMessage();
            messageTimer.setRepeats(false);
        }
    });

    protected void onLoad() {
        setExtendedState(JFrame.MAXIMIZED_BOTH);
    }

    protected abstract JLabel getDetailsLabel();

    public abstract JLabel getStatusMessageLabel();

    protected abstract String getUsername();

    public void setValidationMessage(String message, Color color) {
        getStatusMessageLabel().setForeground(color);
        getStatusMessageLabel().setText(message);
        messageTimer.restart();
    }

    public void clearValidationMessage() {
        getStatusMessageLabel().setForeground(Color.WHITE);
        getStatusMessageLabel().setText("");
    }

    @Override
    public void setVisible(boolean b) {
        super.setVisible(b);
        setValidationMessage("PRODUCT OF SAMPLE WORKS [+10000000000]", Color.WHITE);
        // For the user name admin, the label reads admin|| followed by the value that
        // Today.getNowTime() returns.
        getDetailsLabel().setText(getUsername() + "||" + Today.getNowTime());
    }
}
