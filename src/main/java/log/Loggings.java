/*
 * Writes error, info and other messages to three appending log files in an err directory under the
 * working directory; info and other messages are also shown in a dialog. The static block creates
 * the directory and the handlers once. Each log call looks up a logger by name, attaches the
 * matching handler for that one record and then removes it, so repeated calls do not stack
 * handlers.
 */
package log;

import java.io.File;
import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import javax.swing.JOptionPane;

public class Loggings {

    private static FileHandler errorHandeler, infoHandeler, otherHandeler;
    private static Logger errorLogger, infoLogger, otherLogger;
    private static SimpleFormatter formatter = new SimpleFormatter();

    static {
        try {
            // The result of mkdir is ignored: an existing directory is fine, and a directory that
            // could not be made shows up as an IOException from the handlers.
            File f = new File("err");
            f.mkdir();
            errorHandeler = new FileHandler("err/Errors.log", true);
            infoHandeler = new FileHandler("err/Informations.log", true);
            otherHandeler = new FileHandler("err/Other.log", true);
            errorHandeler.setFormatter(formatter);
            infoHandeler.setFormatter(formatter);
            otherHandeler.setFormatter(formatter);
        } catch (IOException ex) {
            // Any handler not yet created stays null, and the log methods then write only through
            // the logger's default handlers.
            Logger.getLogger(Loggings.class.getName()).log(Level.SEVERE, null, ex);
        } catch (SecurityException ex) {
            Logger.getLogger(Loggings.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    public static void logError(String name, Throwable ex) {
        // The leading newline makes this a different logger from one named with name alone, which
        // is what logInfo and logOther use.
        errorLogger = Logger.getLogger("\n" + name);
        if (errorHandeler != null) {
            errorLogger.addHandler(errorHandeler);
        }
        errorLogger.log(Level.WARNING, "\n There is an error!!", ex);
        errorLogger.removeHandler(errorHandeler);
    }

    public static void logInfo(String name, String message) {
        infoLogger = Logger.getLogger(name);
        if (infoHandeler != null) {
            infoLogger.addHandler(infoHandeler);
        }
        infoLogger.log(Level.INFO, "{0}\n", message);
        infoLogger.removeHandler(infoHandeler);
        showIt(message);
    }

    public static void logOther(String name, String message) {
        otherLogger = Logger.getLogger(name);
        if (otherHandeler != null) {
            otherLogger.addHandler(otherHandeler);
        }
        // Level.ALL is also used as the record's level, so the logger is opened to ALL for that
        // record to pass its own level check.
        otherLogger.setLevel(Level.ALL);
        otherLogger.log(Level.ALL, "{0}\n", message);
        otherLogger.removeHandler(otherHandeler);
        showIt(message);

    }

    private static void showIt(String message) {
        JOptionPane.showMessageDialog(null, message, "Caution!!", JOptionPane.ERROR_MESSAGE);
    }

    public static void main(String[] args) {
        logError("test", new NullPointerException("Error Logging Test"));
    }
}
