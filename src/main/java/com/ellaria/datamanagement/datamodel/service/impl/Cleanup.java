/*
 * Drops leftover tables whose names end in _TEMP or _COMP by listing all table names from the
 * database system catalog. Each drop runs while holding a permit of a semaphore shared through
 * DataManagerUtil. On a failure the whole pass restarts recursively, and a static counter limits
 * the retries.
 */
package com.ellaria.datamanagement.datamodel.service.impl;

import com.ellaria.datamanagement.datamodel.dao.BaseDao;
import com.ellaria.datamanagement.datamodel.dao.impl.BaseDaoImpl;
import com.ellaria.datamanagement.util.DataManagerUtil;

import org.hibernate.HibernateException;
import org.hibernate.SQLQuery;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Cleanup extends BaseDaoImpl
{

    private static final Logger log = LoggerFactory.getLogger(Cleanup.class);

    /**
     * Static and shared by all instances; used only by shutdown, which closes this DAO rather than
     * the current instance.
     */
    private static BaseDao baseDao = new BaseDaoImpl();

    /**
     * Drops all leftover _TEMP and _COMP tables, retrying up to 10 times on failure.
     */
    public void cleanupDB()
    {
        // A counter of zero marks the first attempt; higher values number the retries in the log.
        if (counter == 0)
        {
            log.info("Cleanup process");
        }
        else
        {
            log.info("Cleanup process ({} retry)", counter);
        }
        try
        {
            // The catalog query returns every table name, so the suffix check below does the
            // selection.
            SQLQuery query = createSQLQuery("Select TABLENAME FROM SYS.SYSTABLES");
            for (Object object : query.list())
            {
                // Names without either suffix are skipped; for example ACCOUNTS_TEMP and
                // ACCOUNTS_COMP are dropped, while ACCOUNTS is left alone.
                if (!object.toString().endsWith("_TEMP") && !object.toString().endsWith("_COMP"))
                {
                    continue;
                }
                log.debug("Cleaning up {}", object);
                // acquire a permit of the injection semaphore before dropping the table
                try
                {
                    DataManagerUtil.INJECTION_SEMAPHORE.acquire();
                }
                catch (InterruptedException e1)
                {
                    log.error("", e1);
                    // An interrupt while waiting ends the method at once, with no retry and no
                    // further drops.
                    return;
                }
                try
                {
                    // The table name from the catalog is appended directly to the statement text.
                    executeDDL("DROP TABLE " + object);
                }
                catch (HibernateException e)
                {
                    Throwable t = e.getCause();
                    // A table that is already gone counts as cleaned: the message is logged and
                    // the loop goes on with the next name.
                    if (t != null && t.getMessage().contains("does not exist"))
                    {
                        log.info(t.getMessage());
                    }
                    else
                    {
                        // Any other failure leaves the loop and reaches the outer catch, which
                        // starts the pass again from the catalog query.
                        throw e;
                    }
                }
                finally
                {
                    // Released in finally, so the permit is returned whether the drop succeeded,
                    // was already done or failed.
                    DataManagerUtil.INJECTION_SEMAPHORE.release();
                }
            }
            log.info("Cleanup process finished after {} retry", counter);
            // Reset on success so that the next call starts with a full retry budget.
            counter = 0;
        }
        catch (Exception e)
        {
            // counter is static and reset when the cleanup ends, so each call gets up to 10
            // retries. Each retry recurses from the top.
            if (counter++ < 10)
            {
                log.warn("Cleanup Failed, retrying", e);
                cleanupDB();
            }
            else
            {
                log.error("Cleanup Failed ", e);
                counter = 0;
            }
        }
    }

    /**
     * Static, so concurrent or nested calls on any instance share one retry count.
     */
    private static int counter = 0;

    @Override
    public void shutdown()
    {
        baseDao.shutdown();
    }

}
