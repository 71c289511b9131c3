/*
 * Checks two helper classes directly, without any window: the conversion of a note letter and
 * octave digit, and the body-type verdict from height and weight.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class HelperClassesTest {
	@Test void key2intGivesTheNoteIndexPauseOrError() {
		String notes = "cCdDefFgGaAb";
		// Notes c to b in octave 4 give 48 to 59.
		for (int n = 0; n < 12; n++) assertEquals(4 * 12 + n, new Key2int(notes.charAt(n), '4').key2int(), notes.substring(n, n + 1));
		Key2int k = new Key2int('P', 'x');
		assertEquals(k.PAUSE, k.key2int());
		assertEquals(k.DERROR, new Key2int('h', '4').key2int());
		// An unknown note letter or a non-digit octave both give DERROR.
		assertEquals(k.DERROR, new Key2int('c', 'x').key2int());
	}

	@Test void hanteiNamesTheBodyTypeFromHeightAndWeight() {
		// The verdict is prefixed with the name and a colon.
		assertEquals("A:ちょうど良い", new Man("A", 170, 65).hantei());
		assertEquals("A:重肥満", new Man("A", 170, 90).hantei());
		assertEquals("A:肥満", new Man("A", 170, 75).hantei());
		assertEquals("A:痩せすぎ", new Man("A", 170, 50).hantei());
	}
}
