// The shrunk name(s) under which R8-merged library code in app.support.TaskRunner refers to Room's RoomDatabase (WorkManager's progress updater).
package database

typealias Database = androidx.room.RoomDatabase
