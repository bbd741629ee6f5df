/*
 * Builds the 400 by 200 header shown at the top of the desktop, with a logo image on the left and
 * a news area holding a WebPagePanel beside it. initComponents creates and lays out every child,
 * then initialize sets the images and, if the news page fails to load, takes the news area out.
 * initialize uses fields that stay null until initComponents has run, so the constructor's call
 * order matters.
 */
package soltenix.components;

import iras.components.ImageJPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;

import syrinex.components.WebPagePanel;

import talriro.ShapeParameters;

public class ShapeTickerPanel extends JPanel{

    public ShapeTickerPanel(){
        initComponents();
        initialize();
    }

    private void initialize(){            
        // The image panels are made non-opaque so the container behind them shows around their
        // images.
        logoPanel.setMode(5);
        logoPanel.setImage("/soltenix/images/logo.png");
        logoPanel.setOpaque(false);
        topPanel.setMode(3);
        topPanel.setImage("/soltenix/images/background.png");
        topPanel.setOpaque(false);
        // Removing newsPanel from topPanel leaves only the logo, and the ticker still keeps its
        // fixed 400 by 200 size.
        newsPanel.setOpaque(false);
        // Drop the news area when the news page cannot be loaded
        if (!webPanel.setPage(ShapeParameters.shapeDesktopURL))
            topPanel.remove(newsPanel);
    }
                      
    private void initComponents() {
        topPanel = new ImageJPanel();
        logoPanel = new ImageJPanel();
        newsPanel = new JPanel();
        webPanel = new WebPagePanel();

        setMaximumSize(new Dimension(400, 200));
        setMinimumSize(new Dimension(400, 200));
        setPreferredSize(new Dimension(400, 200));
        setLayout(new GridBagLayout());

        topPanel.setLayout(new GridBagLayout());

        logoPanel.setMaximumSize(new Dimension(600, 200));
        logoPanel.setMinimumSize(new Dimension(600, 200));
        // The group layout gives the logo a preferred size of 600 by 200, with a minimum of 0 and
        // a maximum of Short.MAX_VALUE on each axis.
        GroupLayout logoPanelLayout = new GroupLayout(logoPanel);
        logoPanel.setLayout(logoPanelLayout);
        logoPanelLayout.setHorizontalGroup(
            logoPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 600, Short.MAX_VALUE)
        );
        logoPanelLayout.setVerticalGroup(
            logoPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 200, Short.MAX_VALUE)
        );

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weighty = 1.0;
        // The logo has vertical weight but no fill and no horizontal weight, so it keeps its own
        // width and stays in the top-left corner.
        topPanel.add(logoPanel, gridBagConstraints);

        // The empty border leaves a 10-pixel gap around the web page, and the web panel's own
        // border is removed.
        newsPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        newsPanel.setLayout(new BorderLayout());

        webPanel.setBorder(null);
        newsPanel.add(webPanel, BorderLayout.CENTER);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        // Only the news panel has horizontal weight and fill here, so it takes all the width the
        // logo leaves.
        topPanel.add(newsPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // topPanel fills the whole ticker in both directions.
        add(topPanel, gridBagConstraints);
    }                     
                   
    private ImageJPanel logoPanel;
    private JPanel newsPanel;
    private ImageJPanel topPanel;
    private WebPagePanel webPanel;
              
}
