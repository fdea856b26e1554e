/*
 * Room access object for module pages in mav_module. It offers a bulk insert that replaces rows by
 * id, deletion of all pages of one sub-module, and reads of every page, of one sub-module's pages
 * in id order, or of one page by its channel or playlist id.
 */
package dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.RoomDatabase;

import app.paging2.EntryInsertionAdapter;

import entity.MavModule;

import java.util.List;

@Dao
public abstract class MavModuleDao {
    public final RoomDatabase __db;
    // INSERT OR REPLACE INTO mav_module
    public final EntryInsertionAdapter __insertionAdapterOfMavModule;

    public MavModuleDao(RoomDatabase database) {
        this.__db = database;
        // The insertion adapter is built on the same database that __db holds.
        this.__insertionAdapterOfMavModule = new EntryInsertionAdapter(database, 3);
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertAll(List<MavModule> modules);

    @Query("DELETE FROM mav_module WHERE subModuleId = :subModuleId")
    public abstract void deleteBySubModuleId(int subModuleId);

    @Query("SELECT * FROM mav_module ORDER BY id")
    public abstract List<MavModule> getAll();

    @Query("SELECT * FROM mav_module WHERE subModule = :subModule ORDER BY id")
    public abstract List<MavModule> getBySubModule(String subModule);

    /**
     * Room returns null when no page has this uniqueId; if several have it, LIMIT 1 returns just
     * one of them.
     */
    @Query("SELECT * FROM mav_module WHERE uniqueId = :uniqueId LIMIT 1")
    public abstract MavModule getByUniqueId(String uniqueId);
}
