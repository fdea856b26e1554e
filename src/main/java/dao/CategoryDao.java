/*
 * Room access object for the category table. It offers a bulk insert that overwrites rows with the
 * same id, a read of all categories in id order, and a prepared delete statement bound to the same
 * database.
 */
package dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.RoomDatabase;

import app.database.statements.SqlStatementProvider;

import entity.Category;

import java.util.List;

@Dao
public abstract class CategoryDao {
    public final RoomDatabase database;
    // "DELETE FROM category"
    public final SqlStatementProvider deleteAllStatement;

    public CategoryDao(RoomDatabase database) {
        this.database = database;
        this.deleteAllStatement = new SqlStatementProvider(database, 1);
    }

    /**
     * With REPLACE, inserting a category whose id already exists overwrites that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertAll(List<Category> categories);

    @Query("SELECT * FROM category ORDER BY id")
    public abstract List<Category> getAll();
}
