package feed.reader.app.model;

import java.util.List;

/** Remote-config JSON (app_new_update_dialog_json): allowed installers and the update link. */
public class AppUpdate {
    /**
     * Field names are the JSON keys; renaming one leaves that value unset.
     */
    public boolean isCheckInstaller;
    public List<String> installers;
    public String url;
}
