/*
 * Shows a filled JasperReports print in a viewer window with a title and an icon, and prints it
 * through the print dialog on request. Passing false tells JasperViewer not to exit the
 * application when the window closes.
 */
package print;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

import log.Loggings;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

public class JRViewer extends JasperViewer {

    JasperPrint jasperPrint;

    public JRViewer(JasperPrint jasperPrint, String title) {
        super(jasperPrint, false);

        // An empty report leaves the window hidden and the jasperPrint field null.
        if (jasperPrint.getPages().isEmpty()) {
            return;
        }

        this.jasperPrint = jasperPrint;
        setTitle(title);
        setIconImage(new ImageIcon(getClass().getResource("/img/16.png")).getImage());
        toFront();
        requestFocus();
        setVisible(true);

    }

    void btnPrintActionPerformed(ActionEvent evt) {
        // Queued on the event thread; true asks printReport to show the print dialog first, and
        // any failure is only logged.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                try {
                    JasperPrintManager.printReport(jasperPrint, true);
                } catch (Exception ex) {
                    Loggings.logError(JRViewer.class.getName(), ex);
                }
            }
        });
    }

}
