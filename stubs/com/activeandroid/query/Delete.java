/*
 * Stand-in for ActiveAndroid's delete query (com.activeandroid.query.Delete), which is not served:
 * part of a small working replacement written from this app's calls.
 * new Delete().from(User.class).execute() empties the table.
 */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {
    public From from(Class<? extends Model> table) {
        return new From(table, true);
    }
}
