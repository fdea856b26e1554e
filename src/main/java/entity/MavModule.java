package entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A module page (a YouTube channel or playlist, a radio list), as listed in module_mav.json.
 * Its id is the kindId of the module's rows in youtube_video.
 */
@Entity(tableName = "mav_module")
public class MavModule {
    /**
     * Assigned id; the module's youtube_video rows carry it as kindId.
     */
    @PrimaryKey
    public int id;
    /**
     * Groups the modules of one sub module; deleteBySubModuleId removes them together.
     */
    public int subModuleId;
    // "sub_module_youtube", "sub_module_radio"
    public String subModule;
    public String title;
    // The YouTube channel or playlist id
    public String uniqueId;
    // 1: uniqueId is a channel; 0: a playlist
    public int isChannel;
    public String metadata;
}
