/*
 * Wraps one JPA EntityManagerFactory and a shared EntityManager behind a single static instance
 * that UI code uses to insert, merge, remove and query entities. The instance is built when the
 * class loads. The constructor reads the unit name from Cfg, builds the factory through refresh()
 * and opens the shared manager; a failed connect shows an error dialog and ends the process. Each
 * operation reaches the manager through getEm(), which reopens it if an earlier call closed it,
 * and begins a transaction only when none is active. Most operations then commit and close the
 * manager again. On failure they roll back, print or log the error, queue a dialog on the event
 * thread and return false.
 */
package db;

import java.awt.EventQueue;
import java.io.Serializable;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.persistence.PersistenceException;
import javax.persistence.Query;
import javax.swing.JOptionPane;

import log.Loggings;

/**
 * This class used for data adding and updating.<br>
 * This is a Singleton class. The object of<br>
 * this class should be accessed by using<code>getInstance()</code> method.
 */
public class Tasker {

    /**
     * Overwritten by Cfg.getPU() in the constructor; it is declared before tasker, so this
     * initializer runs first and the constructor's value is the one that stays.
     */
    private static String PU = "NO_PU_PROVIDED";
    /**
     * Created eagerly during class initialization, so the first use of Tasker connects to the
     * database; reload() swaps in a new instance.
     */
    private static Tasker tasker = new Tasker();
    private EntityManager em;
    /**
     * Has no initializer, so the factory that refresh() assigns while tasker is being constructed
     * is not reset by the static initialization that follows.
     */
    private static EntityManagerFactory emf;

    public static Tasker getInstance() {
        return tasker;
    }

    /**
     * Closes the shared manager and the factory when the factory is still open, then builds a new
     * instance, which reads the unit name again and reconnects.
     */
    public static void reload() {
        if (emf.isOpen()) {
            tasker.closeAll();
        }
        tasker = new Tasker();
    }

    private Tasker() {
        PU = Cfg.getPU();
        // When the connect fails, refresh() has already shown the dialog and logged the error; the
        // process then exits with status 0.
        if (!refresh()) {
            System.exit(0);
        }
        setUp(); // and we initiate get a manager.
    }

    /**
     * Replaces emf with a new factory for the current PU and reports success as a boolean; both
     * catch branches act the same, showing the server dialog and logging.
     */
    public static boolean refresh() {
        try {
            emf = Persistence.createEntityManagerFactory(PU);
            System.out.println("Connected to database via " + PU);
            return true;
        } catch (PersistenceException ex) {
            serverError();
            Loggings.logError(Tasker.class.getName(), ex);
            return false;
        } catch (Exception ex) {
            serverError();
            Loggings.logError(Tasker.class.getName(), ex);
            return false;
        }
    }

    private static void serverError() {
        JOptionPane.showMessageDialog(Cfg.getParentComponent(),
                "Server Offline or Communication Problem!!", "Error", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Opens a fresh manager from emf; if this throws, the process exits after the dialog, so no
     * caller continues with a failed manager.
     */
    public final void setUp() {
        try {
            em = emf.createEntityManager();
        } catch (Exception e) {
            serverError();
            System.exit(0);
        }
    }

    /**
     * Goes through getEm(), so calling it on an already closed manager first opens a new one and
     * then closes that one.
     */
    public void close() {
        getEm().close();
    }

    /**
     * The manager is closed while its factory is still open, then the factory itself.
     */
    public void closeAll() {
        close();
        emf.close();
    }

    /**
     * Add a new entity to DB
     *
     * @param ent
     */
    public boolean createNew(Serializable ent) {
        // A transaction is begun only when none is active, so a transaction left open by
        // exNamedQueryParamResult is joined and committed here.
        try {
            if (!getEm().getTransaction().isActive()) {
                getEm().getTransaction().begin();
            }
            em.persist(ent);
            em.getTransaction().commit();
            // A successful write closes the shared manager, which detaches the entities passed in;
            // the next getEm() opens a new manager.
            close();
            return true;
        } catch (Exception ex) {
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
            close();
            ex.printStackTrace();
            // The dialog is queued on the Swing event thread, so this path can run off that
            // thread; the method returns without waiting for the dialog.
            EventQueue.invokeLater(new Runnable() {
                @Override
                public void run() {
                    JOptionPane.showMessageDialog(Cfg.getParentComponent(),
                            "Dublicate Entry or bad input value", "Error", JOptionPane.ERROR_MESSAGE);
                }
            });
            return false;
        }
    }

    /**
     * Removes one entity in its own transaction; JPA remove needs an instance managed by the
     * current manager, so a detached instance throws and lands in the catch.
     */
    public boolean delete(Serializable ent) {
        try {
            if (!getEm().getTransaction().isActive()) {
                getEm().getTransaction().begin();
            }
            em.remove(ent);
            em.getTransaction().commit();
            close();
            return true;
        } catch (Exception ex) {
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
            close();
            EventQueue.invokeLater(new Runnable() {
                @Override
                public void run() {
                    JOptionPane.showMessageDialog(Cfg.getParentComponent(),
                            "Dublicate Entry or bad input value", "Error", JOptionPane.ERROR_MESSAGE);
                }
            });
            return false;
        }
    }

    /**
     * @param qry String
     */
    @SuppressWarnings("unchecked")
    public List exNamedQueryResult(String qry) {
        // Runs a named query declared on the entities, commits the transaction and closes the
        // manager; the result list is read before the close.
        if (!getEm().getTransaction().isActive()) {
            getEm().getTransaction().begin();
        }
        Query q = getEm().createNamedQuery(qry);
        List result = q.getResultList();
        em.getTransaction().commit();
        close();
        return result;
    }

    @SuppressWarnings("unchecked")
    public List exNamedQueryParamResult(Query qry) {
        // Begins a transaction if needed but neither commits nor closes, so the manager stays open
        // and the transaction stays active for the next call.
        if (!getEm().getTransaction().isActive()) {
            getEm().getTransaction().begin();
        }
        return qry.getResultList();
    }

    /**
     * Returns true only when exactly one row changed: an update that touches 0 or 3 rows is still
     * committed but yields false.
     */
    public boolean exUpdateQuery(Query qry) {
        try {
            if (!getEm().getTransaction().isActive()) {
                getEm().getTransaction().begin();
            }
            int ok = qry.executeUpdate();
            em.getTransaction().commit();
            close();
            return ok == 1;
        } catch (Exception ex) {
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
            close();
            ex.printStackTrace();
            EventQueue.invokeLater(new Runnable() {
                @Override
                public void run() {
                    JOptionPane.showMessageDialog(Cfg.getParentComponent(),
                            "Incorrect operation or bad input value", "Error",
                            JOptionPane.ERROR_MESSAGE);
                }
            });
            return false;
        }
    }

    /**
     * Update an entity.
     *
     * @param ety
     * @return boolean
     */
    public boolean updateEty(Serializable[] ety) {
        try {
            if (!getEm().getTransaction().isActive()) {
                getEm().getTransaction().begin();
            }
            // All elements are merged in one transaction, so one failure rolls back every merge;
            // an empty array commits nothing and returns true.
            for (int i = 0; i < ety.length; i++) {
                System.out.println(ety[i]);
                em.merge(ety[i]);
            }
            em.getTransaction().commit();
            close();
            return true;
        } catch (Exception ex) {
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
            close();
            ex.printStackTrace();
            Loggings.logError(Tasker.class.getName(), ex);
            EventQueue.invokeLater(new Runnable() {
                @Override
                public void run() {
                    JOptionPane.showMessageDialog(Cfg.getParentComponent(),
                            "Dublicate Entry or bad input value", "Error", JOptionPane.ERROR_MESSAGE);
                }
            });
            return false;
        }
    }

    public boolean updateEty(List<Serializable> ety) {
        // Holds the element currently being merged, so the catch can print the one that failed.
        Serializable nowMerging = null;
        try {
            if (!getEm().getTransaction().isActive()) {
                getEm().getTransaction().begin();
            }
            for (int i = 0; i < ety.size(); i++) {
                nowMerging = ety.get(i);
                em.merge(nowMerging);
            }
            em.getTransaction().commit();
            close();
            nowMerging = "mergingCompleated";
            return true;
        } catch (Exception ex) {
            System.err.println(nowMerging);
            ex.printStackTrace();
            Loggings.logError(Tasker.class.getName(), ex);
            EventQueue.invokeLater(new Runnable() {
                @Override
                public void run() {
                    JOptionPane.showMessageDialog(Cfg.getParentComponent(), "Dublicate Entry or bad input value",
                            "Error", JOptionPane.ERROR_MESSAGE);
                }
            });
            // Here the rollback comes after the logging and the dialog request; the caller still
            // gets false.
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
            close();
            return false;
        }
    }

    /**
     * JPA merge copies the entity's state onto a managed instance; the caller's own object does
     * not become managed.
     */
    public boolean updateEty(Serializable ety) {
        try {
            if (!getEm().getTransaction().isActive()) {
                getEm().getTransaction().begin();
            }
            em.merge(ety);
            em.getTransaction().commit();
            close();
            return true;
        } catch (Exception ex) {
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
            close();
            ex.printStackTrace();
            Loggings.logError(Tasker.class.getName(), ex);
            EventQueue.invokeLater(new Runnable() {
                @Override
                public void run() {
                    JOptionPane.showMessageDialog(Cfg.getParentComponent(), "Dublicate Entry or bad input value",
                            "Error", JOptionPane.ERROR_MESSAGE);
                }
            });
            return false;
        }
    }

    public boolean deleteEty(Serializable ety) {
        try {
            if (!getEm().getTransaction().isActive()) {
                getEm().getTransaction().begin();
            }
            em.remove(ety);
            em.getTransaction().commit();
            close();
            return true;
        } catch (Exception ex) {
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
            close();
            ex.printStackTrace();
            EventQueue.invokeLater(new Runnable() {
                @Override
                public void run() {
                    JOptionPane.showMessageDialog(Cfg.getParentComponent(),
                            "Dublicate Entry or bad input value", "Error", JOptionPane.ERROR_MESSAGE);
                }
            });
            return false;
        }
    }

    /**
     * Removes every element in one transaction, so the first element that cannot be removed rolls
     * back all earlier removals.
     */
    public boolean deleteEty(List<Serializable> ety) {
        Serializable nowDeleting = null;
        try {
            if (!getEm().getTransaction().isActive()) {
                getEm().getTransaction().begin();
            }
            for (int i = 0; i < ety.size(); i++) {
                nowDeleting = ety.get(i);
                em.remove(nowDeleting);
            }
            nowDeleting = "Deleting Compleated";
            em.getTransaction().commit();
            close();
            return true;
        } catch (Exception ex) {
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
            close();
            ex.printStackTrace();
            EventQueue.invokeLater(new Runnable() {
                @Override
                public void run() {
                    JOptionPane.showMessageDialog(Cfg.getParentComponent(),
                            "Dublicate Entry or bad input value", "Error", JOptionPane.ERROR_MESSAGE);
                }
            });
            return false;
        }
    }

    /**
     * Only forces class initialization, which connects through the configured unit.
     */
    public static void main(String[] args) {
        Tasker.getInstance();
    }

    /**
     * Reopens the shared manager lazily after a close(); every operation reads em through this at
     * least once before using it.
     */
    public EntityManager getEm() {
        if (!em.isOpen()) {
            setUp();
        }
        return em;
    }

    /**
     * Creates a separate entity manager that is independent of the shared one.
     *
     * @return
     */
    public EntityManager getEm4mdf() {
        // The caller owns this manager and closes it itself; it shares no transaction with em.
        return emf.createEntityManager();
    }

}
