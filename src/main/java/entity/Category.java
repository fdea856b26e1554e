package entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A category of feeds; one home tab each. */
@Entity(tableName = "category")
public class Category {
    /**
     * Assigned ids, not generated ones; feed.categoryId refers to them.
     */
    @PrimaryKey
    public int id;
    public String title;
}
