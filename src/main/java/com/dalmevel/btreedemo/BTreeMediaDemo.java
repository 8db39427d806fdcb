/*
 * A Swing window with three tabs that show text, an image and a playable sound, all read from a
 * read-only B-tree opened in initialize. Text entries are read directly by key. Image and sound
 * are binary and come from getBytesFromTree, which rebuilds a byte array from a header entry and a
 * run of numbered chunk records. The sound bytes are loaded once while the sound tab is built and
 * kept for each press of the play button. The tree must therefore be open before the content pane
 * is built, and initialize opens it first; Exit disposes the frame, which main's listener turns
 * into a JVM exit.
 */
package com.dalmevel.btreedemo;

import com.dalmevel.btree.demo.BTreeRO;
import com.dalmevel.btree.demo.BTreeROFactory;
import com.dalmevel.btree.demointerfaces.BTreeROInterface;
import com.dalmevel.btree.exceptions.BTreeException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineUnavailableException;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

public class BTreeMediaDemo extends JFrame {

	JPanel demoContentPane = null;
	JTabbedPane tabPane = null;
	JButton exitButton = null;
	JButton soundButton = null;
	BTreeMediaDemoEventHandler eventHandler = new BTreeMediaDemoEventHandler();
	BTreeROInterface mediaBtree = null;
	/**
	 * Filled by getSoundPanel and read by playSound; null means there is nothing to play.
	 */
	byte[] sound;
	
	/**
	 * Shared by the frame and the content pane, so pack in main sizes the frame from the same
	 * value.
	 */
	Dimension PREFERRED_SIZE = new Dimension(350, 485);
	
	class BTreeMediaDemoEventHandler implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			// The two sources are distinct, so at most one branch runs per event.
			if(e.getSource() == exitButton){
				dispose();
			}
			if(e.getSource() == soundButton){
				playSound();
			}			
		}
		
	}

	public static void main(String[] args){
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			BTreeMediaDemo aBTreeDemo;
			aBTreeDemo = new BTreeMediaDemo();
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			aBTreeDemo.pack();
			Dimension frameSize = aBTreeDemo.getSize();
			if (frameSize.height > screenSize.height)
				frameSize.height = screenSize.height;
			if (frameSize.width > screenSize.width)
				frameSize.width = screenSize.width;
			// With the frame clamped to the screen, the offsets stay non-negative; a 350x485 frame
			// on a 1920x1080 screen lands at (785, 297).
			aBTreeDemo.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
			/* Add the window listener so that exit buttons work */
			aBTreeDemo.addWindowListener(new WindowAdapter() {
				public void windowClosed(WindowEvent e) {
					System.exit(0);}});

			aBTreeDemo.setVisible(true);
		} catch (Throwable exception) {	
			System.err.println("Exception occurred in main() of BTreeDemo");
			exception.printStackTrace(System.out);
		}
	}

	public BTreeMediaDemo(){
		super();
		initialize();
	}

	private void initialize() {
		try {
			setName("BTreeDemo");
			setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			setSize(PREFERRED_SIZE);
			setTitle("Virtual Machinery BTree Media Demo");
			// Must come before setContentPane, since building the tabs reads text, image and sound
			// from this tree.
			mediaBtree = BTreeRO.openExistingTree("MEDIA");
			setContentPane(getMediaDemoContentPane());
			setVisible(true);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
	
	
	private Container getMediaDemoContentPane() {
		if(demoContentPane == null){
			demoContentPane = new JPanel();
			demoContentPane.setName("JFrameContentPane");
			demoContentPane.setPreferredSize(PREFERRED_SIZE);
			demoContentPane.setLayout(new BorderLayout());
			demoContentPane.setMinimumSize(PREFERRED_SIZE);
			// The button row keeps its natural height at the bottom, and the tabs take all
			// remaining space.
			demoContentPane.add(getButtonPane(), BorderLayout.SOUTH);
			demoContentPane.add(getDemoPane(), BorderLayout.CENTER);
		}
		return demoContentPane;
	}

	private JTabbedPane getDemoPane() {
		if(tabPane==null){
			tabPane = new JTabbedPane();
			tabPane.setName("MainPane");
			// Inserting at indices 0, 1 and 2 in order gives the same tab order as appending.
			tabPane.insertTab("Text Demo", null,  getTextPanel(), null , 0);
			tabPane.insertTab("Image Demo", null,  getImagePanel(), null , 1);
			tabPane.insertTab("Sound Demo", null,  getSoundPanel(), null , 2);
		}
		return tabPane;
	}
	
	private JPanel getTextPanel(){
		JPanel textPanel= new JPanel();
		textPanel.setLayout(new GridBagLayout());
		JTextArea tPane = getTextAreaFromKey("TEXT_KEY");
		tPane.setLineWrap(true);
		GridBagConstraints constr = new GridBagConstraints();		
		constr.anchor = GridBagConstraints.NORTHWEST;
		constr.gridwidth = 1;
		constr.gridheight = 1;
		constr.weightx = 1.0;
		constr.weighty = 1.0;
		// A single cell with weight 1 and BOTH fill makes the text area fill the whole tab.
		constr.fill = GridBagConstraints.BOTH;
		textPanel.add(tPane, constr);
		return textPanel;
	}
	
	private JPanel getImagePanel() {
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new GridBagLayout());
		/* Text on top, image on bottom, size of image flexible */
		JTextArea tPane = getTextAreaFromKey("IMAGE_TEXT");
		GridBagConstraints constr2 = new GridBagConstraints();
		tPane.setLineWrap(true);
		constr2.gridx = 0;
		constr2.gridy = 0;
		constr2.gridwidth = 4;
		constr2.gridheight = 1;
		constr2.weightx = 1;
		// With weighty 0, the text row keeps its natural height, so all extra vertical space goes
		// to the image row.
		constr2.weighty = 0;
		constr2.fill = GridBagConstraints.HORIZONTAL;
		mainPanel.add(tPane, constr2);	

		//Image display
		ImagePanel imagePanel = new ImagePanel();
		BufferedImage image = null;
		try {
			// On an IOException or a null image, the panel is added with no image and paints
			// blank.
			image = restoreImage("PICTURE_KEY");
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(image!=null){
			imagePanel.setBufferedImage(image);
		}
		GridBagConstraints constr = new GridBagConstraints();
		constr.gridx = 0;
		constr.gridy = 1;
		constr.gridwidth = 4;
		constr.gridheight = 6;
		constr.weightx = 1;
		constr.weighty = 1;
		constr.ipadx = 5;
		constr.ipady = 5;
		constr.fill = GridBagConstraints.BOTH;
		mainPanel.add(imagePanel, constr);
		return mainPanel;
	}
	
	private JPanel getSoundPanel() {
		JPanel soundPanel = new JPanel();
		soundPanel.setLayout(new GridBagLayout());
		/* Text on top, button at bottom */
		JTextArea tPane = getTextAreaFromKey("SOUND_TEXT");
		tPane.setLineWrap(true);
		GridBagConstraints constr = new GridBagConstraints();		
		constr.anchor = GridBagConstraints.NORTHWEST;
		constr.gridx = 0;
		constr.gridy = 0;
		constr.gridwidth = 3;
		constr.gridheight = 5;
		constr.weightx = 1;
		constr.weighty = 1;
		constr.fill = GridBagConstraints.BOTH;
		soundPanel.add(tPane, constr);
		// Stays null when the key is absent, and playSound then plays nothing.
		sound = getBytesFromTree("SOUNDWAV_KEY");
		soundButton = new JButton("Play Sound");
		soundButton.addActionListener(eventHandler);
		GridBagConstraints constr2 = new GridBagConstraints();
		// The text covers rows 0 to 4 across columns 0 to 2, so the button sits below it in the
		// right-hand column.
		constr2.anchor = GridBagConstraints.SOUTH;
		constr2.gridx = 2;
		constr2.gridy = 6;
		constr2.gridwidth = 1;
		constr2.gridheight = 1;
		constr2.fill = GridBagConstraints.NONE;
		soundPanel.add(soundButton, constr2);
		return soundPanel;
	}
	
	private void playSound(){
		if(sound == null){
			return;
		}
		ByteArrayInputStream bais = new ByteArrayInputStream(sound);
		// The bytes are taken as raw 16-bit signed little-endian mono PCM at 44100 Hz, so one
		// second is 88200 bytes, and the length is given in 2-byte frames.
		AudioInputStream ais = new AudioInputStream(bais, new AudioFormat(
				44100, 16, 1, true, false), sound.length / 2);
		try {
			Clip clip = AudioSystem.getClip();
			// Each press opens a new line, so it is closed once it has played.
			clip.addLineListener(event -> {
				if(event.getType() == LineEvent.Type.STOP){
					clip.close();
				}
			});
			clip.open(ais);
			clip.start();
		} catch (LineUnavailableException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public JTextArea getTextAreaFromKey(String key){
		JTextArea tPane = new JTextArea();
		tPane.setFont(new Font("SansSerif", Font.BOLD, 16));
		tPane.setLineWrap(true);
		tPane.setWrapStyleWord(true);
		try {
			// On a BTreeException the text area is returned empty.
			tPane.setText(mediaBtree.get(key));
		} catch (BTreeException e) {
			e.printStackTrace();
		} 
		return tPane;
	}
	
	/**
	 * Null for a missing key, and ImageIO.read returns null when no reader fits the bytes.
	 */
	public BufferedImage restoreImage(String index) throws IOException{
		byte[] pixels = getBytesFromTree(index);
		if(pixels == null){
			return null;
		}
		ByteArrayInputStream bs = new ByteArrayInputStream(pixels);
		// Wrapping the bytes in an image input stream lets ImageIO choose a reader from the
		// content itself.
		return ImageIO.read(ImageIO.createImageInputStream(bs));
	}
	
	/* The entry under index holds "recordCount^totalLength"; the data is stored in records index_0 .. index_n */
	public byte[] getBytesFromTree(String index){
		// Write offset into the rebuilt array, advanced by each chunk's length.
		int start = 0;
		try {
			String header = mediaBtree.get(index);
			if(header!=null){
				// The caret is escaped because split takes a regex; a header of "3^2500" means
				// records index_0 to index_2 filling a 2500-byte array.
				String[] parts = header.split("\\^");
				int numRecords = Integer.parseInt(parts[0]);
				int totalLength = Integer.parseInt(parts[1]);
				byte[] bytes = new byte[totalLength];
				for(int i=0; i< numRecords; i++){
					// Chunks are read in index order and copied at the running offset; for lengths
					// 1000, 1000 and 500 they land at 0, 1000 and 2000. The chunk lengths must not
					// add up to more than totalLength, or arraycopy throws. A BTreeException on
					// any chunk drops the partial array, and the method returns null.
					byte[] thisRec = mediaBtree.get(BTreeROFactory.getInstance().createRecord(index + "_" + i)).getValue();
					System.arraycopy(thisRec,0 , bytes, start, thisRec.length);
					start+=thisRec.length;
				}
				return bytes;
			}
		} catch (BTreeException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Creates the Exit button and registers it with the shared handler; this is called once, while
	 * the content pane is built.
	 */
	private Component getButtonPane() {
		JPanel buttonPanel = new JPanel();
		exitButton = new JButton("Exit");
		exitButton.addActionListener(eventHandler);
		buttonPanel.add(exitButton);
		return buttonPanel;
	}
	
}
