/*
 * Stand-in for ActiveAndroid's select query (com.activeandroid.query.Select), which is not served:
 * part of a small working replacement written from this app's calls.
 * new Select().from(User.class).executeSingle() reads the first row, execute() all rows.
 */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {
    public From from(Class<? extends Model> table) {
        return new From(table, false);
    }
}
