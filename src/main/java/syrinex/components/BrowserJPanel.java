/*
 * A Swing panel that shows HTML pages in a read-only editor pane, with back, forward and home
 * navigation. Pages arrive through setCurrUrl, the buttons or activated links, and all except
 * frame-targeted links end in setPage(URL), which records the address and mirrors it into the text
 * field. Two stacks hold the history: each new visit pushes the current address on the back stack
 * and empties the forward stack, while back and forward move addresses between the two. A failed
 * load sets a flag that blocks later loads until reset().
 */
package syrinex.components;

import iras.error.ErrorHandler;

import java.net.URL;
import java.util.Stack;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

public class BrowserJPanel extends javax.swing.JPanel implements HyperlinkListener{

    /**
     * Stays null until setHomeUrl gets text forming a valid URL; while null the home button does
     * nothing.
     */
    URL homeUrl = null;
    /**
     * Set before the load is tried, so after a failure it names the failed page. It is null until
     * the first load, and that null is what the first visit pushes on the back stack.
     */
    URL currUrl = null;
    /**
     * Back history, newest on top, holding URL objects and possibly null.
     */
    Stack prevStack = new Stack();
    /**
     * Filled only by prevUrl and emptied by each new visit through setCurrUrl.
     */
    Stack nextStack = new Stack();
    /**
     * While true, setPage(URL) returns at once, so navigation still moves addresses between the
     * stacks but nothing is shown.
     */
    private boolean timeout = false;

    /**
     * initComponents must run first, since the next two calls use its widgets; the address bar
     * starts hidden.
     */
    public BrowserJPanel() {
        initComponents();
        showURLPanel(false);
        mainPanel.addHyperlinkListener(this);
    }

    public void setHomeUrl(String text) {
        try {
            String urlString = "http://";
            URL url = null;
            if (text.contains("http://") || text.contains("https://")) {
                urlString = text;
            } else {
                urlString = urlString.concat(text);
            }
            homeUrl = new URL(urlString);
        } catch (Exception e) {
        }
    }

    /**
     * Clears the failure flag so setPage(URL) tries loads again.
     */
    public void reset(){
        timeout = false;
    }

    private void setPage(URL url) {
        try {
            if(timeout) return;
            currUrl = url;
            // A fresh empty document is installed before each load, so nothing from the previous
            // page remains in the pane.
            final HTMLDocument doc = new HTMLDocument();
            mainPanel.setDocument(doc);
            mainPanel.setPage(currUrl);
            urlField.setText(currUrl.getHost() + currUrl.getPath());
        } catch (Exception e) {
            // Any failure disables loading until reset(); the message appears once, and later
            // calls return at the flag check.
            timeout = true;
            ErrorHandler.display("Unable to connect to the news page.  HTML disabled until SHAPE restart");
            return;
        }
    }

    private void setPage(String text) {
        // Same scheme rule as setHomeUrl, but a malformed result is reported through ErrorHandler.
        String urlString = new String("http://");
        URL url = null;
        if (text.contains("http://") || text.contains("https://")) {
            urlString = text;
        } else {
            urlString = urlString.concat(text);
        }
        try {
            url = new URL(urlString);
            setPage(url);
        } catch (Exception e) {
            ErrorHandler.display(e);
        }
    }

    public void setCurrUrl(URL url) {
        try {
            // The push and the clear happen even when the load is skipped or fails, because
            // setPage handles its own errors.
            prevStack.add(currUrl);
            setPage(url);
            nextStack.clear();
        } catch (Exception e) {
            ErrorHandler.display(e);
        }
    }

    public void setCurrUrl(String text) {
        try {
            prevStack.add(currUrl);
            setPage(text);
            nextStack.clear();
        } catch (Exception e) {
            ErrorHandler.display(e);
        }
    }

    public void nextUrl() {
        try {
            // An empty forward stack throws on pop, and the exception is shown as an error.
            URL next = (URL) nextStack.pop();
            prevStack.push(currUrl);
            setPage(next);
        } catch (Exception e) {
            ErrorHandler.display(e);
        }
    }

    public void prevUrl() {
        try {
            URL prev = (URL) prevStack.pop();
            // The first visit pushed the initial null, so popping it ends the move with that entry
            // consumed; an empty stack throws and is reported.
            if(prev == null) return;
            nextStack.push(currUrl);
            setPage(prev);
        } catch (Exception e) {
            ErrorHandler.display(e);
        }
    }

    public void homeUrl() {
        // Goes through setCurrUrl, so returning home is recorded in the back history.
        if(homeUrl == null) return;
        setCurrUrl(homeUrl);
    }

    public void showURLPanel(boolean value){
        urlPanel.setVisible(value);
    }

    public void hyperlinkUpdate(HyperlinkEvent e) {
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            JEditorPane pane = mainPanel;
            // Frame-targeted links are loaded into their frame by the document, leaving the stacks
            // and currUrl unchanged.
            if (e instanceof HTMLFrameHyperlinkEvent) {
                HTMLFrameHyperlinkEvent evt =
                        (HTMLFrameHyperlinkEvent) e;
                HTMLDocument doc =
                        (HTMLDocument) pane.getDocument();
                doc.processHTMLFrameHyperlinkEvent(evt);
            } else {
                try {
                    setCurrUrl(e.getURL());
                } catch (Exception err) {
                }
            }
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        scrollPanel = new javax.swing.JScrollPane();
        mainPanel = new javax.swing.JEditorPane();
        urlPanel = new javax.swing.JPanel();
        urlField = new javax.swing.JTextField();
        playBackwardButton = new javax.swing.JButton();
        playForwardButton = new javax.swing.JButton();
        startButton = new javax.swing.JButton();

        setBorder(javax.swing.BorderFactory.createEtchedBorder());
        setLayout(new java.awt.GridBagLayout());

        jPanel1.setLayout(new java.awt.GridBagLayout());

        // The pane must be read-only for its HTML kit to fire the hyperlink events that
        // hyperlinkUpdate handles.
        mainPanel.setEditable(false);
        scrollPanel.setViewportView(mainPanel);

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        // The page view sits in row 1 and takes all spare width and height.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel1.add(scrollPanel, gridBagConstraints);

        urlPanel.setLayout(new java.awt.GridBagLayout());

        urlField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                urlFieldActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        // The address field follows the home, back and forward buttons in columns 0 to 2 and is
        // the only part of the bar that stretches.
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        urlPanel.add(urlField, gridBagConstraints);

        playBackwardButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/talriro/images/PlayRev.png")));
        playBackwardButton.setToolTipText("previous page");
        playBackwardButton.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        playBackwardButton.setBorderPainted(false);
        playBackwardButton.setContentAreaFilled(false);
        playBackwardButton.setFocusPainted(false);
        playBackwardButton.setMaximumSize(new java.awt.Dimension(32, 32));
        playBackwardButton.setMinimumSize(new java.awt.Dimension(32, 32));
        playBackwardButton.setPreferredSize(new java.awt.Dimension(32, 32));
        playBackwardButton.setRolloverEnabled(false);
        playBackwardButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                playBackwardButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        urlPanel.add(playBackwardButton, gridBagConstraints);

        playForwardButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/talriro/images/Play.png")));
        playForwardButton.setToolTipText("next page");
        playForwardButton.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        playForwardButton.setBorderPainted(false);
        playForwardButton.setContentAreaFilled(false);
        playForwardButton.setFocusPainted(false);
        playForwardButton.setMaximumSize(new java.awt.Dimension(32, 32));
        playForwardButton.setMinimumSize(new java.awt.Dimension(32, 32));
        playForwardButton.setPreferredSize(new java.awt.Dimension(32, 32));
        playForwardButton.setRolloverEnabled(false);
        playForwardButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                playForwardButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 8);
        urlPanel.add(playForwardButton, gridBagConstraints);

        startButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/talriro/images/PlayPrevious.png")));
        startButton.setToolTipText("home page");
        startButton.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        startButton.setBorderPainted(false);
        startButton.setContentAreaFilled(false);
        startButton.setFocusPainted(false);
        startButton.setMaximumSize(new java.awt.Dimension(32, 32));
        startButton.setMinimumSize(new java.awt.Dimension(32, 32));
        startButton.setPreferredSize(new java.awt.Dimension(32, 32));
        startButton.setRolloverEnabled(false);
        startButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                startButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        urlPanel.add(startButton, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        // The address bar spans the inner panel, with a 10-pixel gap below it.
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 10, 0);
        jPanel1.add(urlPanel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(jPanel1, gridBagConstraints);
    }

private void startButtonActionPerformed(java.awt.event.ActionEvent evt) {
    homeUrl();
    
}

private void playForwardButtonActionPerformed(java.awt.event.ActionEvent evt) {
    nextUrl();
    
}

private void playBackwardButtonActionPerformed(java.awt.event.ActionEvent evt) {
    prevUrl();
}

private void urlFieldActionPerformed(java.awt.event.ActionEvent evt) {
}


    /**
     * Created in initComponents; all are null until the constructor has called it.
     */
    private javax.swing.JPanel jPanel1;
    private javax.swing.JEditorPane mainPanel;
    private javax.swing.JButton playBackwardButton;
    private javax.swing.JButton playForwardButton;
    private javax.swing.JScrollPane scrollPanel;
    private javax.swing.JButton startButton;
    private javax.swing.JTextField urlField;
    private javax.swing.JPanel urlPanel;
}
