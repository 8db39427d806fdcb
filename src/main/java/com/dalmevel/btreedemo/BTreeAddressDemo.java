/*
 * A Swing window that looks up a typed key in a read-only B-tree and shows the stored string, and
 * that times a batch of lookups with random keys. One shared event handler sends each button or
 * checkbox event to search, runTest, cacheSwitched or dispose. All three B-tree actions use the
 * tree held in addressBtree, and cacheSwitched replaces that tree, so later lookups use the new
 * one. Exit and the close box both dispose the frame, and the listener added in main turns that
 * into a JVM exit.
 */
package com.dalmevel.btreedemo;

import com.dalmevel.btree.demo.BTreeRO;
import com.dalmevel.btree.demointerfaces.BTreeROInterface;
import com.dalmevel.btree.exceptions.BTreeException;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Random;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.UIManager;

@SuppressWarnings("serial")
public class BTreeAddressDemo extends JFrame {
	/**
	 * Built once by getAddressDemoContentPane; later calls return the same panel.
	 */
	JPanel demoContentPane = null;

	JTextField performanceText = new JTextField();
	JTextField numberEntry = new JTextField();
	JTextField addressPane = new JTextField();
	JTextPane addressResultPane = new JTextPane();
	JProgressBar progressBar = new JProgressBar();
	JButton runButton = new JButton("Run Test");
	JButton searchButton = new JButton("Search");
	JButton exitButton = new JButton("Exit");
	BTreeAddressDemoEventHandler eventHandler = new BTreeAddressDemoEventHandler();
	/**
	 * Set in initialize and replaced on every checkbox toggle; search and the test thread read
	 * whichever tree is current when they run.
	 */
	BTreeROInterface addressBtree = null;
	JCheckBox cacheSwitch = new JCheckBox();
	/**
	 * Tracks the checkbox by flipping on each of its action events rather than reading its state,
	 * so it starts false to match the unchecked box.
	 */
	boolean cache = false;
	
	class BTreeAddressDemoEventHandler implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			// The sources are distinct components, so at most one of these independent checks
			// matches a given event.
			if(e.getSource() == exitButton){
				dispose();
			}
			if(e.getSource() == runButton){
				runTest();
			}
			if(e.getSource() == searchButton){
				search();
			}
			if(e.getSource() == cacheSwitch){
				cacheSwitched();
			}
		}
		
	}
	
	public static void main(String[] args){
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			BTreeAddressDemo aBTreeDemo;
			aBTreeDemo = new BTreeAddressDemo();
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			aBTreeDemo.pack();
			Dimension frameSize = aBTreeDemo.getSize();
			// Clamping keeps the centring offsets from going negative; for a 1920x1080 screen and
			// a 446x485 frame the location is (737, 297).
			if (frameSize.height > screenSize.height)
				frameSize.height = screenSize.height;
			if (frameSize.width > screenSize.width)
				frameSize.width = screenSize.width;
			aBTreeDemo.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
			/* Add the window listener so that exit buttons work */
			aBTreeDemo.addWindowListener(new WindowAdapter() {
				// Fires only after the frame is disposed, either by the Exit button or by the
				// close box under DISPOSE_ON_CLOSE.
				public void windowClosed(WindowEvent e) {
					System.exit(0);}});

			aBTreeDemo.setVisible(true);
		} catch (Throwable exception) {	
			System.err.println("Exception occurred in main() of BTreeDemo");
			exception.printStackTrace(System.out);
		}
		
	}

	public BTreeAddressDemo() {
		super();
		initialize();
	}

	public void initialize() {
		try {
			setName("BTreeAddressDemo");
			setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			setSize(446, 485);
			setTitle("Virtual Machinery BTree Address Search Demo");
			// Opened in the same no-extra-argument form that cacheSwitched uses when the cache is
			// off.
			addressBtree = BTreeRO.openExistingTree("VMPHONETEST");
			setContentPane(getAddressDemoContentPane());
			setVisible(true);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private Container getAddressDemoContentPane() {
		if (demoContentPane == null) {
			demoContentPane = new JPanel();
			// Rows skip numbers such as 3 and 7, but empty GridBag rows take no space; a width of
			// 3 spans columns 0 to 2.
			demoContentPane.setLayout(new GridBagLayout());
			demoContentPane.setName("JFrameContentPane");
			
			Dimension contentPaneSize = new Dimension(446,485);
			demoContentPane.setPreferredSize(contentPaneSize);
			demoContentPane.setMinimumSize(contentPaneSize);
			demoContentPane.add(getLabel("BTree Address Search Demo", true),createStandardWeightedConstraints(0, 0));
			demoContentPane.add(getLabel("Search for Address", false),createStandardWeightedConstraints(0, 1, 1));
			demoContentPane.add(addressPane,createStandardWeightedConstraints(1, 1, 2));
			demoContentPane.add(addressResultPane,createStandardWeightedConstraints(0, 2));
			searchButton.addActionListener(eventHandler);
			demoContentPane.add(searchButton,createStandardWeightedConstraints(1, 5,1));
			demoContentPane.add(getLabel("Performance - enter number of searches in field below", true),createStandardWeightedConstraints(0, 6));
			demoContentPane.add(numberEntry,createStandardWeightedConstraints(0, 8,1));
			demoContentPane.add(getLabel("Use cache", false),createStandardWeightedConstraints(1, 8,1));
			cacheSwitch.addActionListener(eventHandler);
			demoContentPane.add(cacheSwitch,createStandardWeightedConstraints(2, 8,1));
			runButton.addActionListener(eventHandler);
			demoContentPane.add(runButton,createStandardWeightedConstraints(1, 10,1));
			demoContentPane.add(progressBar,createStandardWeightedConstraints(0, 12));
			demoContentPane.add(performanceText,createStandardWeightedConstraints(0, 14));
			exitButton.addActionListener(eventHandler);
			demoContentPane.add(exitButton,createStandardWeightedConstraints(0, 16));
			demoContentPane.setVisible(true);
		}
		return demoContentPane;
	}
	
    public JLabel getLabel(String text, boolean big) {
    	JLabel aLabel = new JLabel();
    	if(big){
			aLabel.setFont(new Font("Arial", Font.BOLD, 12));
			aLabel.setForeground(Color.black);  
    	}
		aLabel.setText(text);
		return aLabel;
	}
    
    public void cacheSwitched(){
    	// If the reopen throws, the previous tree stays in addressBtree while the flag has already
    	// flipped.
    	cache = !cache;
    	try {
			if(cache){				
				addressBtree = BTreeRO.openExistingTree("VMPHONETEST",3, 132);
			}else{
				addressBtree = BTreeRO.openExistingTree("VMPHONETEST");
			}
		} catch (BTreeException e) {
			e.printStackTrace();
		}
    }

	public void search() {
		String key = addressPane.getText();
		String result = null;
		try {
			// On a BTreeException, result stays null and the pane shows the not-found text.
			result = addressBtree.get(key);
		} catch (BTreeException e) {
			e.printStackTrace();
		}
		if(result != null){
			addressResultPane.setText(result);
		}else{
			addressResultPane.setText("No Details found");
		}
		
	}

	public void runTest() {		
		performanceText.setText("Running...");
		// Runs the timing loop off the event thread so the window keeps responding while it runs.
		Thread testThread = new Thread(){
			public void run(){
				int count = 0;
				int entries;
				try{
					entries = Integer.parseInt(numberEntry.getText());
				}catch(NumberFormatException nfe){
					performanceText.setText("Not a number");
					return;
				}
				// nextFloat is in [0,1), so scaling by max and truncating gives 0..9999, and the
				// keys are the decimal strings 1111111 to 1121110; a draw of 0.5 gives key
				// 1116111.
				int start = 1111111;
				Random random = new Random();
				int max = 10000;
				int randNo = -1;
				
				long startTime = System.currentTimeMillis();
				try{					
					for(int i=0; i<entries; i++){
						randNo = (int) (random.nextFloat() * max) + start;
						// count of keys found only gates the progress updates below.
						if(addressBtree.get(String.valueOf(randNo))!=null){
							count++;
						}
						// The bar moves only after the first hit; progress is (i+1)/entries as a
						// percent, so i=49 of 200 entries gives 25.
						if(count!=0){
							int progress= (int) ((i+1)/(entries*1.0)*100);
							progressBar.setValue(progress);
						}
					}
				}catch(BTreeException be){
					be.printStackTrace();
				}finally{
					// The finally block reports even after a BTreeException, so the time covers
					// the iterations done, while the text shows the requested count; zero or a
					// negative count skips the loop and reports near 0 ms.
					String resultString = entries + " Entries took " + (System.currentTimeMillis()-startTime) + " ms";
					performanceText.setText(resultString);
					progressBar.setValue(0);
				}
			}
		};
		testThread.start();
	}
	
    
    /**
     * Width 3 makes the component span the full three-column row.
     */
    public static GridBagConstraints createStandardWeightedConstraints(int xValue, int yValue){
    	return createStandardWeightedConstraints(xValue, yValue, 3);
    }

    /**
     * Every cell gets equal weights, so extra space is shared evenly; ipadx/ipady add 12 pixels to
     * each component's minimum size, and the insets give a 5-pixel margin.
     */
    public static GridBagConstraints createStandardWeightedConstraints(int xValue, int yValue, int width){
    	GridBagConstraints standard = new GridBagConstraints();
    	standard.gridx = xValue;
    	standard.gridy = yValue;
    	standard.gridwidth = width;
    	standard.fill = GridBagConstraints.HORIZONTAL;
    	standard.anchor = GridBagConstraints.NORTHWEST;
    	standard.weightx = 1.0;
    	standard.weighty = 1.0;
		standard.ipadx = 12;
		standard.ipady = 12;
		standard.insets = new Insets(5,5,5,5);
		return standard;
    }
	
}
