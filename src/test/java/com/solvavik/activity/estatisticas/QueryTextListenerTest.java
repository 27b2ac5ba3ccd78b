/*
 * Checks when QueryTextListener asks its EstatisticaAtletaFragment to search. An anonymous
 * subclass records each searchPlayers argument instead of running a real search.
 */
package com.solvavik.activity.estatisticas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QueryTextListenerTest {

    @Test
    public void athleteSearchFiresFromTheFourthLetter() {
        final List<String> queries = new ArrayList<>();
        QueryTextListener listener = new QueryTextListener(new EstatisticaAtletaFragment() {
            @Override
            synchronized void searchPlayers(String query) {
                queries.add(query);
            }
        });

        listener.onQueryTextChange("Ana");
        listener.onQueryTextChange("Anab");
        listener.onQueryTextSubmit("");
        listener.onQueryTextSubmit("Bia");

        // Four inputs give three calls: a three-letter change passes null, a four-letter change
        // passes its text, an empty submit makes no call, and a submit passes even a three-letter
        // query.
        assertEquals(3, queries.size());
        assertNull(queries.get(0));
        assertEquals("Anab", queries.get(1));
        assertEquals("Bia", queries.get(2));
    }
}
