/*
 * Stand-in for ActiveAndroid (com.activeandroid, not served by any registry), written for this
 * project: SELECT * of one model class; see From.
 */
package com.activeandroid.query;

import com.activeandroid.Model;

/**
 * ActiveAndroid's Select also takes column lists and has distinct() and all(); this one selects
 * only *.
 */
public final class Select {

    public Select() {
    }

    public From from(Class<? extends Model> table) {
        return new From(table, false);
    }
}
