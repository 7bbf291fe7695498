/*
 * Exercises Tasker against the database with Note entities. Before each test the Note table is
 * emptied through exUpdateQuery. A failing operation is expected to return false and show an Error
 * dialog. Dialogs.answer dismisses that dialog from another thread; it is started before the call
 * and checked afterwards. Results are read back with Note.findAll, so text lists come out in
 * insertion order.
 */
package db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Future;

import javax.persistence.EntityManager;

import org.junit.Before;
import org.junit.Test;

import example.Note;
import ui.Dialogs;

public class TaskerTest {

    private final Tasker tasker = Tasker.getInstance();

    @Before
    public void clear() {
        tasker.exUpdateQuery(tasker.getEm().createQuery("DELETE FROM Note n"));
    }

    private List<String> texts() {
        List<String> texts = new ArrayList<String>();
        for (Object note : tasker.exNamedQueryResult("Note.findAll")) {
            texts.add(((Note) note).getText());
        }
        return texts;
    }

    /**
     * Fetches through Tasker's own EntityManager, giving notes that delete and deleteEty treat as
     * managed.
     */
    @SuppressWarnings("unchecked")
    private List<Serializable> managedNotes() {
        return tasker.exNamedQueryParamResult(tasker.getEm().createNamedQuery("Note.findAll"));
    }

    @Test
    public void createsAndReadsInOrder() {
        assertTrue(tasker.createNew(new Note("a")));
        assertTrue(tasker.createNew(new Note("b")));
        EntityManager em = tasker.getEm();
        assertEquals(Arrays.asList("a", "b"), texts());
        // createNew leaves no transaction open once it returns.
        assertFalse(em.getTransaction().isActive());
        List<?> found = tasker.exNamedQueryParamResult(
                tasker.getEm().createQuery("SELECT n FROM Note n WHERE n.text = :text").setParameter("text", "b"));
        assertEquals(1, found.size());
        tasker.close();
    }

    @Test
    public void refusesDuplicate() throws Exception {
        assertTrue(tasker.createNew(new Note("a")));
        // The answerer has to be running before createNew, because the error dialog appears during
        // that call.
        Future<Boolean> dialog = Dialogs.answer("Error", null, 0);
        // A second note with text "a" breaks the unique column, so createNew reports false.
        assertFalse(tasker.createNew(new Note("a")));
        assertTrue(dialog.get());
        dialog = Dialogs.answer("Error", null, 0);
        // An object that is not an entity is refused in the same way.
        assertFalse(tasker.createNew("not an entity"));
        assertTrue(dialog.get());
        assertTrue(tasker.createNew(new Note("b")));
        assertEquals(Arrays.asList("a", "b"), texts());
    }

    @Test
    public void updatesOneArrayAndListAllOrNothing() throws Exception {
        tasker.createNew(new Note("a"));
        tasker.createNew(new Note("b"));
        List<Serializable> notes = managedNotes();
        // Tasker is closed between fetching and updating, and the updates below still have to
        // succeed.
        tasker.close();
        ((Note) notes.get(0)).setText("a1");
        assertTrue(tasker.updateEty(notes.get(0)));
        ((Note) notes.get(1)).setText("b1");
        // The array overload writes both notes in one call.
        assertTrue(tasker.updateEty(notes.toArray(new Serializable[0])));
        assertEquals(Arrays.asList("a1", "b1"), texts());

        ((Note) notes.get(0)).setText("a2");
        Future<Boolean> dialog = Dialogs.answer("Error", null, 0);
        // One bad element makes the whole list fail: "a2" is not written, as the next check shows.
        assertFalse(tasker.updateEty(Arrays.asList(notes.get(0), "not an entity")));
        assertTrue(dialog.get());
        assertEquals(Arrays.asList("a1", "b1"), texts());
        assertTrue(tasker.updateEty(Arrays.asList(notes.get(0), notes.get(1))));
        assertEquals(Arrays.asList("a2", "b1"), texts());
        ((Note) notes.get(1)).setText("a2");
        dialog = Dialogs.answer("Error", null, 0);
        assertFalse(tasker.updateEty(notes.get(1)));
        assertTrue(dialog.get());
        assertEquals(Arrays.asList("a2", "b1"), texts());
    }

    @Test
    public void updateQueryIsTrueForExactlyOneRow() {
        tasker.createNew(new Note("a"));
        tasker.createNew(new Note("b"));
        EntityManager em = tasker.getEm();
        // True because exactly one row had the text "a".
        assertTrue(tasker.exUpdateQuery(em.createQuery("UPDATE Note n SET n.text = :text WHERE n.text = :old")
                .setParameter("text", "c").setParameter("old", "a")));
        // False because after the first update no row has "a", so zero rows change.
        assertFalse(tasker.exUpdateQuery(tasker.getEm().createQuery("UPDATE Note n SET n.text = :text WHERE n.text = :old")
                .setParameter("text", "d").setParameter("old", "a")));
        assertEquals(Arrays.asList("c", "b"), texts());
    }

    @Test
    public void deletesManagedAndRefusesDetached() throws Exception {
        tasker.createNew(new Note("a"));
        tasker.createNew(new Note("b"));
        tasker.createNew(new Note("c"));
        List<Serializable> notes = managedNotes();
        // After delete removes the first note, the other notes fetched earlier are refused as
        // detached by both deleteEty and delete, each with an error dialog.
        assertTrue(tasker.delete(notes.get(0)));
        Future<Boolean> dialog = Dialogs.answer("Error", null, 0);
        assertFalse(tasker.deleteEty(notes.get(1)));
        assertTrue(dialog.get());
        dialog = Dialogs.answer("Error", null, 0);
        assertFalse(tasker.delete(notes.get(1)));
        assertTrue(dialog.get());
        // A refused delete leaves no transaction open.
        assertFalse(tasker.getEm().getTransaction().isActive());
        assertEquals(Arrays.asList("b", "c"), texts());
        // Freshly fetched notes are managed again and can be deleted as a list.
        assertTrue(tasker.deleteEty(managedNotes()));
        assertEquals(0, texts().size());
    }

    /**
     * The 30-second timeout fails the test instead of waiting indefinitely if reconnecting stalls.
     */
    @Test(timeout = 30000)
    public void reconnectsAfterCloseAllAndReload() {
        tasker.createNew(new Note("a"));
        tasker.closeAll();
        // Console output is captured to check refresh's connection message; System.out is restored
        // in finally so later output goes to the console again.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            assertTrue(Tasker.refresh());
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("Connected to database via backendPU"));
        // The note written before closeAll is still there after reconnecting.
        assertEquals(Arrays.asList("a"), texts());

        Tasker.reload();
        // reload replaces the shared instance, so getInstance now returns a different Tasker.
        assertNotSame(tasker, Tasker.getInstance());
        // getEm4mdf gives a separate EntityManager, which this test closes itself.
        EntityManager separate = Tasker.getInstance().getEm4mdf();
        assertEquals(1, separate.createNamedQuery("Note.findAll").getResultList().size());
        separate.close();
    }
}
