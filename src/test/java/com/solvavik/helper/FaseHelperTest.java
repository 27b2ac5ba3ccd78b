/*
 * Checks FaseHelper's mapping from nivel ids to phases: "7" down to "1" run from group stage to
 * final, "-1" is the third-place match, "2" is named Semifinal and "0" gives no phase.
 */
package com.solvavik.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.solvavik.models.Fase.FaseType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FaseHelperTest {

    @Test
    public void mapsEachNivelToItsPhase() {
        FaseHelper helper = FaseHelper.getInstance();
        String[] ids = {"7", "6", "5", "4", "3", "2", "1", "-1"};
        FaseType[] types = {FaseType.GRUPO, FaseType.ANTEANTEOITAVAS, FaseType.ANTEOITAVAS, FaseType.OITAVAS,
                FaseType.QUARTAS, FaseType.SEMI, FaseType.FINAL, FaseType.TERCEIROEQUARTO};
        for (int i = 0; i < ids.length; i++) {
            // The id is the failure message, so a wrong pair names its nivel.
            assertEquals(ids[i], types[i], helper.getFaseById(ids[i]).mType);
        }
        assertEquals("Semifinal", helper.getFaseById("2").mName);
        assertNull(helper.getFaseById("0"));
    }
}
