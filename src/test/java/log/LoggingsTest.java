/*
 * Checks that Loggings writes each entry once to its own file under err: errors to Errors.log,
 * info to Informations.log and other messages to Other.log. Info and other calls also raise a
 * Caution!! dialog. A separate process checks that Loggings' main still exits with status 0 when
 * the err folder cannot be made.
 */
package log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Future;

import org.junit.Test;

import ui.Dialogs;

public class LoggingsTest {

    private static int count(String file, String marker) throws Exception {
        String text = new String(Files.readAllBytes(Paths.get("err", file)));
        // Splitting with limit -1 keeps a trailing empty piece, so a marker at the very end is
        // still counted; for example "xMyM" split on "M" gives 3 pieces, count 2.
        return text.split(marker, -1).length - 1;
    }

    @Test
    public void eachCallWritesItsEntryOnceToItsFile() throws Exception {
        // The nanoTime suffix keeps this run's marker apart from entries earlier runs left in the
        // files.
        String marker = "marker" + System.nanoTime();
        for (int i = 1; i <= 2; i++) {
            Loggings.logError("LoggingsTest", new Exception(marker));
            assertEquals(i, count("Errors.log", marker));
            Future<Boolean> dialog = Dialogs.answer("Caution!!", null, 0);
            Loggings.logInfo("LoggingsTest", marker + "info");
            assertTrue(dialog.get());
            assertEquals(i, count("Informations.log", marker + "info"));
            dialog = Dialogs.answer("Caution!!", null, 0);
            Loggings.logOther("LoggingsTest", marker + "other");
            assertTrue(dialog.get());
            assertEquals(i, count("Other.log", marker + "other"));
        }
        // Info text must not leak into Other.log.
        assertEquals(0, count("Other.log", marker + "info"));
    }

    @Test
    public void logsWhenItsFolderCannotBeMade() throws Exception {
        File dir = Files.createTempDirectory("logs").toFile();
        // A plain file named err blocks creating the log folder.
        new File(dir, "err").createNewFile();
        Process main = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), Loggings.class.getName()).directory(dir)
                .redirectErrorStream(true).redirectOutput(new File(dir, "out")).start();
        assertEquals(0, main.waitFor());
    }
}
