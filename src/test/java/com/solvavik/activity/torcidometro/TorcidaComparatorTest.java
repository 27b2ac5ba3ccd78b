/*
 * Parses three fan-meter rows with Gson and sorts them with TorcidaComparator. It checks that 120
 * comes before 95 and 9, an order that comparing the counts as text would not give.
 */
package com.solvavik.activity.torcidometro;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.solvavik.models.Torcidometro;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class TorcidaComparatorTest {

    /** The fan meter's order: counts (text from the server) compared as numbers, largest first. */
    @Test
    public void ordersCountsAsNumbersLargestFirst() {
        // The type token supplies the generic list type Gson needs to build Torcidometro elements.
        List<Torcidometro> torcidas = new Gson().fromJson("[{\"torcida\":\"95\",\"evtUniID\":\"102\"},"
                + "{\"torcida\":\"120\",\"evtUniID\":\"101\"},{\"torcida\":\"9\",\"evtUniID\":\"106\"}]",
                new TorcidaTypeToken(null).getType());
        Collections.sort(torcidas, new TorcidaComparator(null));
        List<String> ids = new ArrayList<>();
        for (Torcidometro t : torcidas) {
            ids.add(t.getEvtUniID());
        }
        assertEquals(Arrays.asList("101", "102", "106"), ids);
    }
}
