/*
 * Supplies the SQL for Room's reusable shared statements, one instance per query, with an integer
 * id choosing the query. Room asks the subclass for its SQL through createQuery and reuses the
 * compiled statement. Callers then bind each "?" placeholder in the order it appears.
 */
package app.database.statements;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class SqlStatementProvider extends SharedSQLiteStatement {
    /**
     * Fixed at construction, so every statement this instance compiles carries the same SQL.
     */
    public final int queryId;

    public SqlStatementProvider(RoomDatabase database, int queryId) {
        super(database);
        this.queryId = queryId;
    }

    // Returns the SQL text of the shared statement selected by queryId.
    @Override
    public final String createQuery() {
        // Ids 0 to 24 pick an explicit case. Any other value, including negative ones, falls
        // through to the default.
        switch (queryId) {
            case 0:
                return "DELETE FROM dummy_table";
            case 1:
                return "DELETE FROM category";
            case 2:
                return "DELETE FROM entries WHERE feedId = ?";
            case 3:
                return "DELETE FROM entries WHERE url = ?";
            case 4:
                return "DELETE FROM entries WHERE url = ?";
            case 5:
                return "DELETE FROM entry_search";
            case 6:
                return "DELETE FROM feed";
            case 7:
                // Two parameters are bound in order: work_spec_id at index 1, then generation at
                // index 2.
                return "DELETE FROM SystemIdInfo where work_spec_id=? AND generation=?";
            case 8:
                return "DELETE FROM SystemIdInfo where work_spec_id=?";
            case 9:
                return "DELETE from WorkProgress where work_spec_id=?";
            case 10:
                return "DELETE FROM WorkProgress";
            case 11:
                return "UPDATE workspec SET schedule_requested_at=? WHERE id=?";
            case 12:
                // Resets the scheduling time only for rows whose state is not 2, 3 or 5.
                return "UPDATE workspec SET schedule_requested_at=-1 WHERE state NOT IN (2, 3, 5)";
            case 13:
                // Removes a workspec row in state 2, 3 or 5 only when no dependency row makes it
                // the prerequisite of a work spec outside those states.
                return "DELETE FROM workspec WHERE state IN (2, 3, 5) AND (SELECT COUNT(*)=0 FROM dependency WHERE     prerequisite_id=id AND     work_spec_id NOT IN         (SELECT id FROM workspec WHERE state IN (2, 3, 5)))";
            case 14:
                return "UPDATE workspec SET generation=generation+1 WHERE id=?";
            case 15:
                return "DELETE FROM workspec WHERE id=?";
            case 16:
                return "UPDATE workspec SET state=? WHERE id=?";
            case 17:
                return "UPDATE workspec SET period_count=period_count+1 WHERE id=?";
            case 18:
                return "UPDATE workspec SET output=? WHERE id=?";
            case 19:
                return "UPDATE workspec SET last_enqueue_time=? WHERE id=?";
            case 20:
                return "UPDATE workspec SET run_attempt_count=run_attempt_count+1 WHERE id=?";
            case 21:
                return "UPDATE workspec SET run_attempt_count=0 WHERE id=?";
            case 22:
                return "DELETE FROM worktag WHERE work_spec_id=?";
            case 23:
                return "DELETE FROM mav_module WHERE subModuleId = ?";
            case 24:
                return "DELETE FROM youtube_search";
            // Reached for id 25 and for every unlisted id. One kindId parameter is bound.
            default:
                return "DELETE FROM youtube_video WHERE kindId = ?";
        }
    }
}
