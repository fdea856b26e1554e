package com.bumptech.glide;

import com.google.gson.Gson;

import entity.Feed;
import entity.MavModule;

import feed.reader.app.db.AppDatabase;
import feed.reader.app.model.feed.DefaultFeeds;
import feed.reader.app.model.modules.mav.ModuleMav;

import java.util.ArrayList;
import java.util.List;

/** The app's readers of the default-data JSON (module_feeds.json, module_mav.json). */
public final class DefaultDataReader {
    private DefaultDataReader() {
    }

    /** Stores the categories of a DefaultFeeds JSON and returns its feeds, for the caller to insert. */
    public static List<Feed> readDefaultFeeds(AppDatabase database, String json) {
        // A JSON without categories leaves the table untouched. A JSON without feeds yields an
        // empty list, never null.
        DefaultFeeds defaultFeeds = new Gson().fromJson(json, DefaultFeeds.class);
        if (defaultFeeds.categories != null && !defaultFeeds.categories.isEmpty()) {
            database.categoryDao().insertAll(defaultFeeds.categories);
        }
        return defaultFeeds.feeds != null ? defaultFeeds.feeds : new ArrayList<>();
    }

    /**
     * Returns the modules of a ModuleMav JSON, for the caller to insert. The stored modules of
     * each sub-module listed are deleted first, so the JSON replaces them.
     */
    public static List<MavModule> readMavModules(AppDatabase database, String json) {
        ModuleMav moduleMav = new Gson().fromJson(json, ModuleMav.class);
        // With no modules, nothing is deleted.
        if (moduleMav.modules == null) {
            return new ArrayList<>();
        }
        // Each sub-module's rows are deleted once, at its first occurrence, so later modules of
        // the same sub-module do not delete again. Nothing is inserted here, so the listed
        // sub-modules have no rows until the caller inserts the returned list.
        List<Integer> subModuleIds = new ArrayList<>();
        for (MavModule module : moduleMav.modules) {
            if (!subModuleIds.contains(module.subModuleId)) {
                subModuleIds.add(module.subModuleId);
                database.mavModuleDao().deleteBySubModuleId(module.subModuleId);
            }
        }
        return moduleMav.modules;
    }
}
