package feed.reader.app.model.modules.mav;

import entity.MavModule;

import java.util.List;

/** module_mav.json (or the remote config app_module_mav_json): the module pages. */
public class ModuleMav {
    /**
     * Field names are the keys of module_mav.json; renaming breaks parsing.
     */
    public String version;
    public List<MavModule> modules;
}
