/*
 * Drives a running FcfcFrame end to end through its buttons, the way a user would. Each test opens
 * a deck file through an overridden file chooser, presses buttons on the event thread, and answers
 * any JOptionPane that opens. It then checks the counter text, the card area and the frame's
 * public fields. The static deck field is shared by every frame, so it must be set before the File
 * button is pressed.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// FcfcFrame driven through its own buttons; JOptionPane dialogs are answered here.
class FcfcFrameTest {
	static final String SAMPLE = "examples/sample.txt";
	/**
	 * Button captions come from the look and feel, so answers match the dialog's buttons in any
	 * locale.
	 */
	static final String OK = UIManager.getString("OptionPane.okButtonText");
	static final String CANCEL = UIManager.getString("OptionPane.cancelButtonText");
	static String deck;	// what the file dialog answers
	@TempDir static Path tmp;

	static FcfcFrame open(String path) throws Exception {
		FcfcFrame[] f = new FcfcFrame[1];
		// The anonymous subclass answers the file dialog from deck instead of showing a chooser.
		// openfile runs only when bfil is pressed, so setting deck after construction is still in
		// time.
		SwingUtilities.invokeAndWait(() -> f[0] = new FcfcFrame() { public String openfile() { return deck; } });
		deck = path;
		// A successful load opens no message dialog, so press must return null.
		assertNull(press(f[0].bfil, OK));
		return f[0];
	}

	// One card, no explanation and no sequence; the pattern stops at its first non-digit.
	static String mini() throws Exception {
		Path p = tmp.resolve("mini.txt");
		Files.writeString(p, "Mini\n)C\nQ\nA\n)P\n2x1\n)D\n)T\n)1\nq\n)2\na\n)E\n");
		return p.toString();
	}

	static Component find(Container c, Predicate<Component> p) {
		for (Component k : c.getComponents()) {
			if (p.test(k)) return k;
			// Depth-first search: a component's own children are searched before its later
			// siblings.
			Component r = k instanceof Container ? find((Container) k, p) : null;
			if (r != null) return r;
		}
		return null;
	}

	// Presses b on the event thread and answers its dialog with the button named answer;
	// returns the dialog's message, or null when no dialog opened.
	static String press(AbstractButton b, String answer) throws Exception {
		AtomicBoolean done = new AtomicBoolean();
		// doClick does not return while a modal dialog it opened is showing, so done stays false
		// until that dialog is answered.
		SwingUtilities.invokeLater(() -> { b.doClick(); done.set(true); });
		// Polls every 20 ms for up to about 10 seconds for either a showing dialog or a finished
		// click.
		for (int t = 0; t < 500; t++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					JOptionPane pane = (JOptionPane) find((JDialog) w, c -> c instanceof JOptionPane);
					// The answer is clicked on the event thread. If no button has that text, find
					// returns null and the method reference throws at once.
					SwingUtilities.invokeLater(((JButton) find(pane, c -> c instanceof JButton && ((JButton) c).getText().equals(answer)))::doClick);
					// Waits up to another 10 seconds for the click handler to return after the
					// dialog closes.
					for (int u = 0; u < 500 && !done.get(); u++) Thread.sleep(20);
					return String.valueOf(pane.getMessage());
				}
			}
			if (done.get()) return null;
			Thread.sleep(20);
		}
		// Neither a dialog nor a finished click within the time limit means the button hung.
		throw new AssertionError("no answer to " + b.getText());
	}

	/**
	 * The counter reads card-face / cards; for example 2-1 / 3 is card 2, face 1, of 3 cards.
	 */
	static void step(FcfcFrame f, AbstractButton b, String message, String counter) throws Exception {
		assertEquals(message, press(b, OK), b.getText());
		assertEquals(counter, f.tfno.getText(), b.getText());
	}

	@Test void mainOpensTheWindow() throws Exception {
		SwingUtilities.invokeAndWait(() -> Fcfc.main(new String[0]));
		Frame shown = null;
		for (Frame w : Frame.getFrames()) if (w.isShowing() && "Five-Cycle Flashcards Java".equals(w.getTitle())) shown = w;
		assertNotNull(shown);
		shown.dispose();
	}

	@Test void fileLoadsTheDeckAndCancelChangesNothing() throws Exception {
		FcfcFrame f = open(SAMPLE);
		assertEquals("英単語 Sample", f.tf01.getText());
		assertArrayEquals(new String[] {"English", "日本語", "例文", "", ""}, new String[] {f.bc01.getText(), f.bc02.getText(), f.bc03.getText(), f.bc04.getText(), f.bc05.getText()});
		assertEquals(2, f.cb.getItemCount());
		assertEquals("132", f.cb.getItemAt(1));
		assertEquals("英単語を覚えるためのサンプルです。\n1面が英語、2面が日本語、3面が例文です。\n", f.expls);
		assertEquals("c596d596", f.sequence[0].seq);
		assertEquals(120, f.sequence[0].tempo);
		assertEquals(0, f.seqnum[0][1]);
		assertEquals(f.NOSEQNUM, f.seqnum[1][1]);
		assertEquals("An apple a day\nkeeps the doctor away.", f.card[0][2]);
		assertEquals('S', f.fonteach[0][0]);
		assertEquals('L', f.fonteach[1][1]);
		assertEquals(2, f.trickmax);
		assertEquals("Snd", f.bsnd.getText());
		// A null answer stands for a cancelled file dialog; the loaded deck must stay as it was.
		deck = null;
		assertNull(press(f.bfil, OK));
		assertEquals("英単語 Sample", f.tf01.getText());
		assertEquals("apple", f.card[0][0]);
		// A deck with no sequence shows --- on the sound button instead of Snd.
		assertEquals("---", open(mini()).bsnd.getText());
	}

	@Test void stepButtonsMoveThroughTheDeckAndStopAtItsEnds() throws Exception {
		FcfcFrame f = open(SAMPLE);
		// Before the first flip no face is shown, so Back from the start still lands on 1-1
		// without a message.
		step(f, f.bfbk, null, "1-1 / 3");
		step(f, f.bfbk, "最初のカードです", "1-1 / 3");
		step(f, f.bm10, "最初のカードです", "1-1 / 3");
		step(f, f.bflp, null, "1-2 / 3");
		assertEquals("りんご", f.ta.getText());
		step(f, f.bflp, null, "1-3 / 3");
		step(f, f.bflp, null, "2-1 / 3");
		step(f, f.bfbk, null, "1-3 / 3");
		step(f, f.bpas, null, "2-1 / 3");
		// Jumps of 10 are refused with a message when they would pass either end, and the position
		// stays where it was.
		step(f, f.bm10, "最初のカードを過ぎてしまいます", "2-1 / 3");
		step(f, f.bp10, "最後のカードを過ぎてしまいます", "2-1 / 3");
		step(f, f.bpas, null, "3-1 / 3");
		step(f, f.bpas, "最後のカードです", "3-1 / 3");
		step(f, f.bp10, "最後のカードです", "3-1 / 3");
		step(f, f.bflp, null, "3-2 / 3");
		step(f, f.bflp, null, "3-3 / 3");
		step(f, f.bflp, "最後のカードです", "3-3 / 3");
		assertEquals("The cat sleeps.", f.ta.getText());
	}

	@Test void anotherPatternChangesTheFlipOrder() throws Exception {
		FcfcFrame f = open(SAMPLE);
		// Pattern index 1 is the second pattern line, 132, so faces come in the order 1, 3, 2.
		SwingUtilities.invokeAndWait(() -> f.cb.setSelectedIndex(1));
		step(f, f.bflp, null, "1-1 / 3");
		step(f, f.bflp, null, "1-3 / 3");
		step(f, f.bflp, null, "1-2 / 3");
		step(f, f.bflp, null, "2-1 / 3");
		// Switching to a shorter pattern on the last face: Flip goes on to the next card.
		Path two = tmp.resolve("two.txt");
		Files.writeString(two, "Two\n)P\n12\n2\n)D\n)T\n)1\nq\n)2\na\n)T\n)1\nq2\n)2\na2\n)E\n");
		FcfcFrame g = open(two.toString());
		step(g, g.bflp, null, "1-1 / 2");
		step(g, g.bflp, null, "1-2 / 2");
		SwingUtilities.invokeAndWait(() -> g.cb.setSelectedIndex(1));
		// Pattern 2 shows only face 2, so leaving card 1 lands on face 2 of card 2.
		step(g, g.bflp, null, "2-2 / 2");
	}

	@Test void patternLineGivesFaceOrderAndCycleCount() throws Exception {
		FcfcFrame f = open(SAMPLE);
		assertArrayEquals(new int[] {3, 3}, new int[] {f.cyclemax[0], f.cyclemax[1]});
		// Pattern 132 maps cycles 0, 1, 2 to zero-based faces 0, 2, 1.
		assertArrayEquals(new int[] {0, 2, 1}, new int[] {f.patcycle2card[1][0], f.patcycle2card[1][1], f.patcycle2card[1][2]});
		f = open(mini());
		assertEquals(1, f.cyclemax[0]);
		assertEquals(1, f.patcycle2card[0][0]);
	}

	@Test void colorButtonsShowThatFaceInItsFont() throws Exception {
		FcfcFrame f = open(SAMPLE);
		AbstractButton[] faces = {f.bc01, f.bc02, f.bc03, f.bc04, f.bc05};
		// Faces 1 and 3 are expected at 18 points; the others use 24.
		int[] points = {18, 24, 18, 24, 24};	// faces 4 and 5 have no font letter
		for (int n = 0; n < 5; n++) {
			step(f, faces[n], null, "1-" + (n + 1) + " / 3");
			assertEquals(f.card[0][n], f.ta.getText());
			assertEquals(points[n], f.ta.getFont().getSize());
			// Only the face just shown is green; every other face button returns to light gray.
			for (int k = 0; k < 5; k++) assertEquals(k == n ? Color.green : Color.lightGray, faces[k].getBackground());
		}
	}

	@Test void resetAsksAndReturnsToTheStart() throws Exception {
		FcfcFrame f = open(SAMPLE);
		step(f, f.bpas, null, "1-1 / 3");
		step(f, f.bpas, null, "2-1 / 3");
		// Cancel leaves the position alone, so the next Flip goes on from card 2 face 1 to face 2.
		assertEquals("先頭に戻ります", press(f.bres, CANCEL));
		assertEquals("book", f.ta.getText());
		step(f, f.bflp, null, "2-2 / 3");
		// After OK the area is emptied and the next Flip starts again at card 1 face 1.
		assertEquals("先頭に戻ります", press(f.bres, OK));
		assertEquals("", f.ta.getText());
		step(f, f.bflp, null, "1-1 / 3");
	}

	@Test void explShowsTheExplanation() throws Exception {
		FcfcFrame f = open(SAMPLE);
		assertEquals(f.expls, press(f.bexp, OK));
		assertEquals("説明文がありません", press(open(mini()).bexp, OK));
	}

	@Test void sndTogglesMuteAndSaysWhenThereIsNoSequence() throws Exception {
		FcfcFrame f = open(SAMPLE);
		assertTrue(press(f.bsnd, OK).startsWith("ミュート・モードに入ります"));
		assertEquals("Mut", f.bsnd.getText());
		assertEquals('M', f.soundmode);
		assertTrue(press(f.bsnd, OK).startsWith("サウンド・オン・モードに入ります"));
		assertEquals("Snd", f.bsnd.getText());
		assertEquals("シーケンス・データがありません", press(open(mini()).bsnd, OK));
	}

	@Test void faceWithSequenceSoundsThroughTheDevice() throws Exception {
		// The sound device writes its samples to the file named by FCFC_SOUND_FILE. Deleting it
		// first means only output from this run is counted.
		File out = new File(System.getenv("FCFC_SOUND_FILE"));
		out.delete();
		FcfcFrame f = open(SAMPLE);
		step(f, f.bc02, null, "1-2 / 3");
		boolean heard = false;
		// Waits up to about 10 seconds for any nonzero 16-bit sample; all-zero output counts as
		// silence.
		for (int t = 0; t < 100 && !heard; t++) {
			Thread.sleep(100);
			if (out.exists()) {
				ByteBuffer samples = ByteBuffer.wrap(Files.readAllBytes(out.toPath()));
				while (!heard && samples.remaining() >= 2) heard = samples.getShort() != 0;
			}
		}
		assertTrue(heard, "no sound in " + out);
	}

	@Test void wwTogglesWordWrap() throws Exception {
		FcfcFrame f = open(SAMPLE);
		assertTrue(f.ta.getWrapStyleWord());
		assertNull(press(f.bwrp, OK));
		assertFalse(f.ta.getWrapStyleWord());
		assertNull(press(f.bwrp, OK));
		assertTrue(f.ta.getWrapStyleWord());
	}

	@Test void conv2pdbWritesTheDeckInShiftJis() throws Exception {
		FcfcFrame f = open(SAMPLE);
		File pdb = new File("英単語 Sample.pdb");
		assertEquals("英単語 Sample.pdb と言う名前で保存します", press(f.bc2p, OK));
		byte[] b = Files.readAllBytes(pdb.toPath());
		pdb.delete();
		ByteBuffer in = ByteBuffer.wrap(b);
		byte[] title = "英単語 Sample".getBytes("SJIS");
		assertArrayEquals(title, java.util.Arrays.copyOf(b, title.length));
		// The 8 bytes at offset 60 hold the type and creator.
		assertEquals("DataFCFc", new String(b, 60, 8, "US-ASCII"));
		// Offset 76 holds the record count and 78 the first record entry's data offset: 80 + 8 ×
		// 25 = 280, past the 8-byte entries.
		assertEquals(25, in.getShort(76));
		assertEquals(80 + 8 * 25, in.getInt(78));
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				byte[] text = (f.card[i][j] + "\0").getBytes("SJIS");
				// The entry for card i face j is at 78 + 8 × (10 + 5i + j), so card records start
				// at entry 10, five per card.
				int at = in.getInt(158 + 8 * j + 40 * i);
				assertArrayEquals(text, java.util.Arrays.copyOfRange(b, at, at + text.length), f.card[i][j]);
			}
		}
		// A title of 16 double-byte characters is cut to 15 (30 bytes) so the name keeps its 0.
		SwingUtilities.invokeAndWait(() -> f.tf01.setText("漢字".repeat(8)));
		assertEquals("漢字".repeat(7) + "漢.pdb と言う名前で保存します", press(f.bc2p, OK));
		pdb = new File("漢字".repeat(7) + "漢.pdb");
		b = Files.readAllBytes(pdb.toPath());
		pdb.delete();
		assertArrayEquals(("漢字".repeat(7) + "漢\0\0").getBytes("SJIS"), java.util.Arrays.copyOf(b, 32));
		assertEquals("データが読み込まれていません", press(open(mini()).bc2p, OK));
		// With no data loaded nothing is written, so no file named after the deck title may exist.
		assertFalse(new File("Mini.pdb").exists());
	}

	@Test void copyPutsTheSelectionOnTheClipboard() throws Exception {
		FcfcFrame f = open(SAMPLE);
		step(f, f.bflp, null, "1-1 / 3");
		// The first face is apple, so selecting 0 to 3 copies app.
		SwingUtilities.invokeAndWait(() -> f.ta.select(0, 3));
		assertNull(press(f.mic, OK));
		assertEquals("app", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
	}

	@Test void aboutShowsTheVersion() throws Exception {
		assertTrue(press(open(SAMPLE).mia, OK).startsWith("Five-Cycle Flashcards Java Ver. 0.70"));
	}
}
