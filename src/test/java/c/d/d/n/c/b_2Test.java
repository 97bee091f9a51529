/*
 * Calls b and c on a b_2 built with 3 and 2, then checks what a returns at three positions and the
 * exact two-line text toString gives.
 */
package c.d.d.n.c;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class b_2Test {

    @Test
    public void setsCellsByValueAndFlagAndPrintsRowByRow() {
        b_2 grid = new b_2(3, 2);
        grid.b(2, 0, 7);
        grid.c(0, 1, true);
        grid.c(2, 0, false);
        grid.b(1, 1, 5);

        assertEquals(0, grid.a(2, 0));
        assertEquals(1, grid.a(0, 1));
        assertEquals(5, grid.a(1, 1));
        assertEquals(" 0 0 0\n 1   0\n", grid.toString());
    }
}
