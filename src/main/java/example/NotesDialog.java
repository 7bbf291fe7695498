/*
 * A non-modal dialog owned by the main frame that adds notes, prints them and deletes them all.
 * Add builds a Note from the text field, persists it through the shared Tasker and shows "Saved"
 * only when createNew returns true. Report loads the notes with Note.findAll, compiles the bundled
 * notes.jrxml, fills it from the note beans and opens a JRViewer; a JRException is shown as an
 * error instead. Delete all must pass authView before anything is removed.
 */
package example;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTextField;

import db.Tasker;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import print.JRViewer;
import ui.NDialog;
import ui.NFrame;

/**
 * Adds notes, shows them in a report and deletes them all behind the key check.
 */
public class NotesDialog extends NDialog {

    private final NFrame mainView;
    private final JTextField textField = new JTextField(20);
    private final JButton addButton = new JButton("Add");
    /**
     * Package-private; ExampleTest, in the same package, clicks these two buttons directly.
     */
    final JButton reportButton = new JButton("Report");
    final JButton deleteAllButton = new JButton("Delete all");

    public NotesDialog(NFrame mainView) {
        super(mainView, false);
        this.mainView = mainView;
        setTitle("Notes");
        getContentPane().setLayout(new FlowLayout());
        getContentPane().add(textField);
        getContentPane().add(addButton);
        getContentPane().add(reportButton);
        getContentPane().add(deleteAllButton);
        addButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (Tasker.getInstance().createNew(new Note(textField.getText()))) {
                    setStatusMessage("Saved");
                }
            }
        });
        reportButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                showReport();
            }
        });
        deleteAllButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                deleteAll();
            }
        });
        pack();
    }

    @Override
    protected NFrame getMainView() {
        return mainView;
    }

    private void showReport() {
        List notes = Tasker.getInstance().exNamedQueryResult("Note.findAll");
        try {
            JasperReport report = JasperCompileManager.compileReport(
                    getClass().getResourceAsStream("/example/notes.jrxml"));
            // The parameter map is empty; the report's fields are read from each Note's getters
            // through the bean data source.
            JasperPrint print = JasperFillManager.fillReport(report, new HashMap<String, Object>(),
                    new JRBeanCollectionDataSource(notes));
            new JRViewer(print, "Notes");
        } catch (JRException ex) {
            showError(ex.getMessage());
        }
    }

    @SuppressWarnings("unchecked")
    private void deleteAll() {
        // A failed key check ends here with "Wrong key" and deletes nothing; ExampleTest shows a
        // wrong number, empty text and Cancel all land here.
        if (!authView()) {
            showError("Wrong key");
            return;
        }
        Tasker tasker = Tasker.getInstance();
        // The query comes from Tasker's own EntityManager, as in TaskerTest's managedNotes, which
        // gives entities that deleteEty accepts.
        List notes = tasker.exNamedQueryParamResult(tasker.getEm().createNamedQuery("Note.findAll"));
        tasker.deleteEty(notes);
    }
}
