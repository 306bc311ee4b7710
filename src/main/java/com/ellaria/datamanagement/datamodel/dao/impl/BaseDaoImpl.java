/*
 * Holds one EntityManagerFactory and EntityManager, created once in the static initializer and
 * shared by every instance of every DAO subclass. Each write helper waits on the application-wide
 * INJECTION_SEMAPHORE, runs one operation in its own transaction and releases the permit in a
 * finally block. Reads, refresh and native SQL go straight to the shared manager or its Hibernate
 * Session without the semaphore.
 */
package com.ellaria.datamanagement.datamodel.dao.impl;

import com.ellaria.datamanagement.datamodel.dao.BaseDao;
import com.ellaria.datamanagement.util.DataManagerUtil;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.EntityTransaction;
import javax.persistence.Persistence;
import javax.persistence.Query;

import org.hibernate.HibernateException;
import org.hibernate.SQLQuery;
import org.hibernate.ScrollMode;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BaseDaoImpl implements BaseDao {
    private final static Logger log = LoggerFactory.getLogger(BaseDaoImpl.class);

    private static EntityManagerFactory emf;
    private static EntityManager em;

    static {
        emf = Persistence.createEntityManagerFactory("datamanager");
        log.info("Creating entity manager");
        em = emf.createEntityManager();
        log.info("Creation done");
    }

    @Override
    public void shutdown() {
        // These are shared statics. After this, every DAO instance is unusable. They are closed
        // first, while the connection they hold can still be released.
        em.clear();
        em.close();
        emf.close();
        Connection con = null;
        try {
            // Derby reports a successful shutdown by throwing an SQLException, so the warning is
            // the normal outcome and con normally stays null.
            con = DriverManager.getConnection("jdbc:derby:derbyDB;shutdown=true");
        } catch (SQLException ex) {
            log.warn("Database shutdown", ex);
        } finally {
            if (con != null) {
                try {
                    con.close();
                } catch (SQLException e) {
                    log.warn("", e);
                }
            }
        }
    }

    @Override
    public Session getSession() {
        // Unwraps the shared EntityManager into Hibernate's Session, so every caller gets the same
        // session.
        return (Session) em.getDelegate();
    }

    /**
     * Every write waits on the shared INJECTION_SEMAPHORE. If interrupted while waiting, the write
     * is skipped and only logged. If the transaction fails, it is rolled back if still active,
     * logged and thrown.
     */
    protected void persist(Object entity) {
        try {
            DataManagerUtil.INJECTION_SEMAPHORE.acquire();
        } catch (InterruptedException e) {
            log.error("", e);
            return;
        }
        final EntityTransaction tx = em.getTransaction();
        // The try starts only after a permit is held, so finally never releases a permit that was
        // not acquired.
        try {
            tx.begin();
            em.persist(entity);
            tx.commit();
        } catch (Exception e) {
            log.error(null, e);
            if (tx.isActive()) {
                tx.rollback();
            }
            // Only unchecked exceptions can arise in the try, so this rethrow compiles without a
            // throws clause and reaches the caller, unlike in merge and remove.
            throw e;
        } finally {
            DataManagerUtil.INJECTION_SEMAPHORE.release();
        }
    }

    /**
     * Returns null if interrupted while waiting. A failed transaction is logged and swallowed, and
     * the result depends on where it failed. If em.merge never ran, the argument itself is
     * returned. If the commit failed after em.merge, the managed copy is returned, with its
     * changes rolled back.
     */
    protected synchronized Object merge(Object entity) {
        try {
            DataManagerUtil.INJECTION_SEMAPHORE.acquire();
        } catch (InterruptedException e) {
            log.error("", e);
            return null;
        }
        final EntityTransaction tx = em.getTransaction();
        Object mergedEntity = entity;
        try {
            tx.begin();
            mergedEntity = em.merge(entity);
            tx.commit();
        } catch (Exception e) {
            log.error(null, e);
            if (tx.isActive()) {
                tx.rollback();
            }
        } finally {
            DataManagerUtil.INJECTION_SEMAPHORE.release();
        }
        return mergedEntity;
    }

    protected <T> T find(Class<T> entityClass, Integer id) {
        return em.find(entityClass, id);
    }

    protected Query createNamedQuery(String namedQuery) {
        return em.createNamedQuery(namedQuery);
    }

    protected Query createQuery(String query) {
        return em.createQuery(query);
    }

    protected synchronized void remove(Object entity) {
        try {
            DataManagerUtil.INJECTION_SEMAPHORE.acquire();
        } catch (InterruptedException e) {
            log.error("", e);
            return;
        }
        final EntityTransaction tx = em.getTransaction();
        try {
            tx.begin();
            // A detached entity is merged first to get a managed instance, since JPA remove
            // accepts only managed ones; failures are logged and rolled back without reaching the
            // caller.
            em.remove(em.contains(entity) ? entity : em.merge(entity));
            tx.commit();
        } catch (Exception e) {
            log.error(null, e);
            if (tx.isActive()) {
                tx.rollback();
            }
        } finally {
            DataManagerUtil.INJECTION_SEMAPHORE.release();
        }
    }

    /**
     * Removes every entity in one transaction without merging, so each must already be managed.
     * One failure rolls back the whole batch, and an empty array commits an empty transaction.
     */
    protected synchronized void removeAll(Object[] entities) {
        try {
            DataManagerUtil.INJECTION_SEMAPHORE.acquire();
        } catch (InterruptedException e) {
            log.error("", e);
            return;
        }
        final EntityTransaction tx = em.getTransaction();
        try {
            tx.begin();
            for (Object entity : entities) {
                em.remove(entity);
            }
            tx.commit();
        } catch (Exception e) {
            log.error(null, e);
            if (tx.isActive()) {
                tx.rollback();
            }
        } finally {
            DataManagerUtil.INJECTION_SEMAPHORE.release();
        }
    }

    /**
     * Reloads the entity's state from the database, overwriting unsaved in-memory changes, with no
     * transaction or semaphore.
     */
    protected void refresh(Object entity) {
        em.refresh(entity);
    }

    @Override
    public synchronized void executeDDL(String query) throws HibernateException {
        log.info(query);
        Session session = (Session) em.getDelegate();
        session.createSQLQuery(query).executeUpdate();
    }

    /**
     * Returns a read-only, forward-only cursor fetching 1000 rows per round trip, so rows are read
     * once and in order; the caller must close it.
     */
    public ScrollableResults getResultList(String query) {
        Session session = (Session) em.getDelegate();
        return session.createSQLQuery(query)
                .setReadOnly(true).setFetchSize(1000).setCacheable(false)
                .scroll(ScrollMode.FORWARD_ONLY);
    }

    public SQLQuery createSQLQuery(String query) {
        Session session = (Session) em.getDelegate();
        return session.createSQLQuery(query);
    }
}
