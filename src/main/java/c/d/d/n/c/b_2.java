/*
 * A two-dimensional byte grid of width b and height c, read and written by (x, y). toString draws
 * it row by row, writing " 0", " 1" or two spaces per cell and ending each row with a newline.
 */
package c.d.d.n.c;

public final class b_2 {
	// Stored row by row: a[y][x]
	public final byte[][] a;
	/**
	 * Width: the length of each row array.
	 */
	public final int b;
	/**
	 * Height: the number of rows.
	 */
	public final int c;
	
	public b_2(final int width, final int height) {
		super();
		a = new byte[height][width];
		b = width;
		c = height;
	}
	
	/**
	 * There is no check beyond the array's own bounds, so an out-of-range x or y throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public final byte a(final int x, final int y) {
		return a[y][x];
	}
	
	public final void b(final int x, final int y, final int value) {
		// The value is cast to byte, which keeps only its low 8 bits; for example, 257 is stored
		// as 1.
		a[y][x] = (byte) value;
	}
	
	public final void c(final int x, final int y, final boolean flag) {
		a[y][x] = (byte) (flag ? 1 : 0);
	}
	
	@Override
	public String toString() {
		// The capacity allows two characters per cell plus two, while each row's newline adds one
		// more.
		final StringBuilder sb = new StringBuilder(b * 2 * c + 2);
		
		for (int y = 0; y < c; y++) {
			for (int x = 0; x < b; x++) {
				switch (a[y][x]) {
					case 0:
						sb.append(" 0");
						break;
					case 1:
						sb.append(" 1");
						break;
					// Any value other than 0 or 1, such as one stored through b(), prints as
					// blank.
					default:
						sb.append("  ");
						break;
				}
			}
			sb.append('\n');
		}
		
		return sb.toString();
	}
}
