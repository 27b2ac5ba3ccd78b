/*
 * Stand-in for ActiveAndroid (com.activeandroid, not served by any registry), written for this
 * project: DELETE of one model class's rows; see From.
 */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {

    public Delete() {
    }

    public From from(Class<? extends Model> table) {
        return new From(table, true);
    }
}
