package com.dalmevel.btreedemo;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class ImagePanel extends JPanel  {
 
	private static final long serialVersionUID = 1L;
	BufferedImage bufferedImage; 
	
	/**
	 * The image is stretched to the panel without keeping its aspect ratio.
	 */
	public void paint(Graphics g){
		super.paint(g);
		if (bufferedImage != null) {
			// Scale the image to fill the panel, leaving a 5 pixel border
			g.drawImage(bufferedImage, 5, 5, getWidth()-10, getHeight()-10, null);
		}
	}  
	
	/**
	 * repaint() shows a replaced image at once.
	 */
	public void setBufferedImage(BufferedImage img) {
		bufferedImage = img;
		repaint();
	}
	
}
