/*
 * Checks CommunDragForb's Elo difference lookup against fixed values and for order, and checks
 * that a first rating only appears once the game record is long enough.
 */
package com.prisanex.draggen.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The Elo difference table behind the first rating. */
public class EloTableTest {

    @Test
    public void bothEndsTheBandAndTheStepsAroundItInOrder() {
        assertEquals(-400, CommunDragForb.stats_calculate_elo_d(0f));
        // A probability just above 0 still gives -400, so the low end is clamped across a band and
        // not only at 0 itself.
        assertEquals(-400, CommunDragForb.stats_calculate_elo_d(0.005f));
        assertEquals(400, CommunDragForb.stats_calculate_elo_d(1f));
        assertEquals(0, CommunDragForb.stats_calculate_elo_d(0.5f));
        // At 0.55 the value is 400 times log10(0.55/0.45), cut to an int: log10(1.222) is about
        // 0.0872, and 400 times that is 34.86, which the cast turns into 34.
        assertEquals((int) (400 * Math.log10(0.55 / 0.45)), CommunDragForb.stats_calculate_elo_d(0.55f));
        assertEquals(72, CommunDragForb.stats_calculate_elo_d(0.6f));
        int previous = -400;
        // The loop walks the 101 probabilities 0.00 to 1.00 and requires that no result is lower
        // than the one before it. It starts from -400 because that is the lowest value the method
        // gives.
        for (int i = 0; i <= 100; i++) {
            int d = CommunDragForb.stats_calculate_elo_d(i / 100f);
            assertTrue("p=" + i / 100f + " gives " + d + " below " + previous, d >= previous);
            previous = d;
        }
    }

    @Test
    public void firstRatingNeedsMoreThanThreeGames() {
        assertEquals(0, CommunDragForb.calculateInitPointsELO(3, 0, 3, 0, 0));
        // 2 games at 900 and 2 at 1200, 3 won and 1 draw: 1050 + 240
        assertEquals(1290, CommunDragForb.calculateInitPointsELO(3, 1, 2, 2, 0));
    }
}
