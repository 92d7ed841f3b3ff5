/*
 * Opens manage.db once through greenDAO and serves the home-item and gold DAOs from one session,
 * so all callers share one database and one identity scope. getInstance is synchronized, so
 * concurrent first calls still build only one instance.
 */
package app.town.core;

import android.content.Context;

import com.evmetix.legend.DaoMaster;
import com.evmetix.legend.DaoSession;
import com.evmetix.legend.HomeManageGreenDaoEntityDao;
import com.evmetix.legend.MyGoldEntryDao;
import com.evmetix.legend.main.dbentry.HomeManageGreenDaoEntity;
import com.evmetix.legend.main.dbentry.MyGoldEntry;

import java.util.List;

/**
 * 经营数据和金币的本地存储
 */
public class ManageDbHelper {
    private static ManageDbHelper instance;
    private final HomeManageGreenDaoEntityDao manageDao;
    private final MyGoldEntryDao goldDao;

    private ManageDbHelper(Context context) {
        // The application context is passed instead of the caller's, so no activity is held here.
        // DevOpenHelper drops and recreates every table when SCHEMA_VERSION rises, so stored gold
        // and items do not survive a schema change.
        DaoSession session = new DaoMaster(new DaoMaster.DevOpenHelper(context.getApplicationContext(), "manage.db")
                .getWritableDb()).newSession();
        manageDao = session.getHomeManageGreenDaoEntityDao();
        goldDao = session.getMyGoldEntryDao();
    }

    public static synchronized ManageDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ManageDbHelper(context);
        }
        return instance;
    }

    public List<HomeManageGreenDaoEntity> loadAllHomeItems() {
        return manageDao.loadAll();
    }

    public MyGoldEntry loadGold() {
        List<MyGoldEntry> list = goldDao.loadAll();
        // Gold lives in one row. An empty table yields a new, unsaved MyGoldEntry instead of null,
        // and if several rows exist only the first is read.
        return list.isEmpty() ? new MyGoldEntry() : list.get(0);
    }

    public void saveGold(MyGoldEntry entry) {
        // insertOrReplace writes by primary key, replacing any existing row with the same key
        // instead of adding another.
        goldDao.insertOrReplace(entry);
    }

    public void saveManage(HomeManageGreenDaoEntity entity) {
        manageDao.insertOrReplace(entity);
    }
}
