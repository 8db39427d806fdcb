package com.dalmevel.btreedemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.dalmevel.btree.demo.BTreeRecord;
import com.dalmevel.btree.demointerfaces.BTreeROInterface;

import org.junit.After;
import org.junit.Test;

/**
 * The address demo's jobs, through a frame built as main builds it; it needs a display.
 */
public class BTreeAddressDemoTest {
	BTreeAddressDemo demo = new BTreeAddressDemo();

	@After
	public void dispose() {
		demo.dispose();
	}

	private String search(String key) {
		demo.addressPane.setText(key);
		demo.searchButton.doClick();
		return demo.addressResultPane.getText();
	}

	/** A2: a number in the tree shows its address; an empty field finds nothing. */
	@Test
	public void searchShowsAddressOrNoDetails() {
		assertEquals("Anna Abbott\n1 Oak Street\nAshford", search("1111111"));
		assertEquals("No Details found", search(""));
	}

	/** Runs a test of 500 lookups, waits for it to end and gives the bar's highest value. */
	private int runTest() throws InterruptedException {
		int[] peak = {0};
		demo.progressBar.addChangeListener(e -> peak[0] = Math.max(peak[0], demo.progressBar.getValue()));
		demo.numberEntry.setText("500");
		demo.runButton.doClick();
		for (int i = 0; i < 500 && (demo.performanceText.getText().equals("Running...") || demo.progressBar.getValue() != 0); i++) {
			Thread.sleep(20);
		}
		assertTrue(demo.performanceText.getText(), demo.performanceText.getText().matches("500 Entries took \\d+ ms"));
		return peak[0];
	}

	/** A3: the count typed is reported; the bar fills, then goes back to 0. */
	@Test
	public void runTestReportsCountAndResetsBar() throws InterruptedException {
		assertEquals(100, runTest());
		assertEquals(0, demo.progressBar.getValue());
	}

	/** A3: where lookups miss, the report still counts every search, not the misses. */
	@Test
	public void runTestWithMissesReportsCount() throws InterruptedException {
		demo.addressBtree = new BTreeROInterface() {
			public String get(String key) {
				return Integer.parseInt(key) % 2 == 0 ? "found" : null;
			}

			public BTreeRecord get(BTreeRecord record) {
				return null;
			}
		};
		runTest();
	}

	/** A4: ticking and unticking Use cache reopens the tree, and searches answer as before. */
	@Test
	public void cacheSwitchReopensTree() {
		BTreeROInterface uncached = demo.addressBtree;
		demo.cacheSwitch.doClick();
		assertTrue(demo.cache);
		assertNotSame(uncached, demo.addressBtree);
		assertEquals("Victor Lawson\n145 Kings Road\nRedcliff", search("1121110"));
		demo.cacheSwitch.doClick();
		assertFalse(demo.cache);
		assertEquals("Victor Lawson\n145 Kings Road\nRedcliff", search("1121110"));
	}

	/** A5: Exit disposes the frame. */
	@Test
	public void exitDisposesFrame() {
		demo.exitButton.doClick();
		assertFalse(demo.isDisplayable());
	}

}
