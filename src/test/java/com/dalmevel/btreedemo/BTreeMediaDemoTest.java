package com.dalmevel.btreedemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.swing.JPanel;
import javax.swing.JTextArea;

import org.junit.After;
import org.junit.Test;

/**
 * The media demo's jobs, through a frame built as main builds it; it needs a display, and a
 * sound device or stubs/asound.conf.
 */
public class BTreeMediaDemoTest {
	BTreeMediaDemo demo = new BTreeMediaDemo();

	@After
	public void dispose() {
		demo.dispose();
	}

	private JPanel tab(int index) {
		return (JPanel) demo.tabPane.getComponentAt(index);
	}

	/** M2: the text tab shows the text stored under TEXT_KEY. */
	@Test
	public void textTabShowsTextKey() {
		String text = ((JTextArea) tab(0).getComponent(0)).getText();
		assertTrue(text, text.startsWith("This text is read from the tree MEDIA"));
	}

	/** M3: the picture joined from PICTURE_KEY's records decodes at its size and is drawn by the image tab. */
	@Test
	public void imageTabShowsJoinedPicture() throws IOException {
		BufferedImage image = demo.restoreImage("PICTURE_KEY");
		assertEquals(200, image.getWidth());
		assertEquals(150, image.getHeight());
		assertEquals(image.getRGB(100, 25), ((ImagePanel) tab(1).getComponent(1)).bufferedImage.getRGB(100, 25));
	}

	/** M3, M4: a key absent from the tree gives no bytes. */
	@Test
	public void absentKeyGivesNoBytes() {
		assertNull(demo.getBytesFromTree("NO_SUCH_KEY"));
	}

	/** M4: the joined sound has the length SOUNDWAV_KEY declares, and Play Sound plays it. */
	@Test
	public void soundTabPlaysJoinedSound() throws Exception {
		assertEquals("3^88200", demo.mediaBtree.get("SOUNDWAV_KEY"));
		assertEquals(88200, demo.sound.length);
		assertSame(demo.soundButton, tab(2).getComponent(1));
		demo.soundButton.doClick();
	}

	/** M5: Exit disposes the frame. */
	@Test
	public void exitDisposesFrame() {
		demo.exitButton.doClick();
		assertFalse(demo.isDisplayable());
	}

}
