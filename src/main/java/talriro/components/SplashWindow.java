/*
 * Shows an undecorated, fixed 380x220 splash frame with a loading image and, on a higher layer, a
 * transparent panel holding a progress bar and a white status label. The constructor builds the
 * components, centres the frame, then tries to load the splash image and window icon. During
 * loading, callers set the total with setProgressSteps and then call incrementProgress, with or
 * without text. Each step adds to the bar's current value rather than setting it.
 */
package talriro.components;

import iras.components.ImageJPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Splash image with loading information.
 */
public class SplashWindow extends JFrame {
    
    private ImageJPanel imagePanel;
    private JPanel jPanel1;
    private JLayeredPane layeredPane;
    private JProgressBar progressBar;
    private JLabel textLabel;
    
    /** Constructor. */
    public SplashWindow() {
        initComponents();
        
        // Runs after initComponents so that pack() has already fixed the size; a null argument
        // centres the frame on the screen.
        this.setLocationRelativeTo(null);
        // If the image or icon cannot be loaded, the exception is swallowed and the window still
        // shows its bar and label; a failure in setImage also skips the icon.
        try {
            imagePanel.setImage("/telnoro/images/splash.png");
            
            URL url = this.getClass().getResource("/telnoro/images/shape_icon_32.png");
            this.setIconImage(new ImageIcon(url).getImage());
        }
        catch (Exception e) {
        }
    }
    
  /**
   * Increments the progress bar and displays info to the label.
   * @param num Increment amount.
   * @param text Info to be displayed.
   */
    public void incrementProgress(int num, String text) {
        // The bar moves before the label text changes; both calls work on components created in
        // initComponents.
        this.incrementProgress(num);
        this.setProgressLabel(text);
    }
    
    /** Sets the progress bar steps. */
    public void setProgressSteps(int num) {
        // Resetting the value to 0 restarts the bar, so calling this mid-load discards earlier
        // increments; after setProgressSteps(4), four incrementProgress(1) calls fill the bar.
        progressBar.setMinimum(0);
        progressBar.setMaximum(num);
        progressBar.setValue(0);
    }
    
  /**
   * Increments progress bar.
   * @param num Step.
   */
    public void incrementProgress(int num) {
        // The new value is relative to the current one, and the bar's model keeps it within its
        // range: with maximum 4 and value 3, adding 2 leaves the bar at 4.
        int value = progressBar.getValue() + num;
        progressBar.setValue(value);
    }
    
  /**
   * Sets info to the label.
   * @param label Text.
   */
    public void setProgressLabel(String label) {
        textLabel.setText(label);
    }
    
    /**
     * Stacks two layers in a JLayeredPane: the image panel fills the frame and the status panel is
     * drawn over its lower part.
     */
    private void initComponents() {
        layeredPane = new JLayeredPane();
        imagePanel = new ImageJPanel();
        jPanel1 = new JPanel();
        progressBar = new JProgressBar();
        textLabel = new JLabel();
        
        this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        this.setTitle("Shape");
        this.setMaximumSize(new Dimension(380, 220));
        this.setMinimumSize(new Dimension(380, 220));
        this.setPreferredSize(new Dimension(380, 220));
        this.setResizable(false);
        this.setUndecorated(true);
        
        imagePanel.setMaximumSize(new Dimension(380, 220));
        imagePanel.setMinimumSize(new Dimension(380, 220));
        imagePanel.setPreferredSize(new Dimension(380, 220));
        imagePanel.setLayout(new GridBagLayout());
        // JLayeredPane positions children only by their bounds, so without this the image panel
        // would have zero size and not appear.
        imagePanel.setBounds(0, 0, 380, 220);
        layeredPane.add(imagePanel, JLayeredPane.DEFAULT_LAYER);

        jPanel1.setMaximumSize(new Dimension(387, 50));
        jPanel1.setMinimumSize(new Dimension(387, 50));
        // Non-opaque so the splash image shows through around the bar and label.
        jPanel1.setOpaque(false);
        jPanel1.setPreferredSize(new Dimension(387, 50));
        jPanel1.setLayout(new GridBagLayout());

        progressBar.setMinimumSize(new Dimension(145, 10));
        progressBar.setPreferredSize(new Dimension(145, 5));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel1.add(progressBar, gridBagConstraints);

        textLabel.setFont(new Font("Lucida Console", Font.PLAIN, 10)); // NOI18N
        textLabel.setForeground(new Color(255, 255, 255));
        textLabel.setText("Loading...");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        jPanel1.add(textLabel, gridBagConstraints);

        // Places the status panel over the bottom strip of the image, inset 60 pixels from the
        // left.
        jPanel1.setBounds(60, 185, 260, 50);
        // PALETTE_LAYER sits above DEFAULT_LAYER, so the bar and label are painted on top of the
        // image.
        layeredPane.add(jPanel1, JLayeredPane.PALETTE_LAYER);

        getContentPane().add(layeredPane, java.awt.BorderLayout.CENTER);
        pack();
    }

}
