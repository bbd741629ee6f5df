/*
 * Desktop button that runs OpenShapeMessagesCommand and also listens to ErrorHandler, blinking its
 * small icon after an error event of type 1. One instance is created lazily by instance(). It
 * registers with ErrorHandler in initialize, both on construction and after deserialization, and
 * dispose() unregisters it. errorEvent fetches the small button through getSmall_Button and casts
 * it, so createSmallButton must keep returning a BlinkingJButton.
 */
package soltenix.components;

import iras.components.BlinkingJButton;
import iras.components.cursors.CursorFactory;
import iras.error.ErrorHandler;
import iras.error.events.ErrorEvent;
import iras.error.events.ErrorListener;
import iras.laf.jtattoo.components.GroupButton;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;

import talriro.commands.OpenShapeMessagesCommand;

import telnoro.ShapeConstants;

public class MessagesDesktopItem extends GroupButton implements ErrorListener{

    private static final long serialVersionUID = 1L;
    private static MessagesDesktopItem ref;

    private MessagesDesktopItem() {
        super("Messages", "/iras/images/info_64.png", "/iras/images/info_32.png", new OpenShapeMessagesCommand(), ShapeConstants.itemBackgroundColor);
        initialize();
    }

    /**
     * Lazily creates the single instance on first call; later calls return the same object, which
     * is also the one added to the desktop's Modules group.
     */
    public static MessagesDesktopItem instance() {
        if (ref == null) {
            ref = new MessagesDesktopItem();
        }
        return ref;
    }

    private void initialize(){
        ErrorHandler.addListener(this);
    }

    public void dispose(){
        super.dipose();
        ErrorHandler.removeListener(this);
    }

    protected AbstractButton createSmallButton() {
        BlinkingJButton b = new BlinkingJButton(500);
        b.setOffIcon(new ImageIcon(getClass()
                .getResource("/iras/images/info_32.png")));
        b.setOnIcon(new ImageIcon(getClass()
                .getResource("/iras/images/info_active_32.png")));
        // The command may be null, in which case the button gets no tooltip.
        if (command != null) {
            b.setToolTipText(command.getDescription());
        }
        b.setFont(new Font("Tahoma", 0, 10));
        b.setForeground(new Color(0, 0, 0));
        b.setIcon(new ImageIcon(getClass().getResource(small_icon)));
        b.setCursor(CursorFactory.pointFinger());
        b.setIconTextGap(5);
        b.setBorderPainted(false);
        b.setContentAreaFilled(false);
        b.setFocusPainted(false);
        b.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        b.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        b.setMaximumSize(new Dimension(40, 40));
        b.setMinimumSize(new Dimension(40, 40));
        b.setPreferredSize(new Dimension(40, 40));
        b.setVerticalAlignment(javax.swing.SwingConstants.CENTER);
        b.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        // The item itself handles clicks on the small button, as it does through GroupButton for
        // its other button.
        b.addActionListener(this);
        return b;
    }

    public void errorEvent(ErrorEvent evt) {
        BlinkingJButton b = (BlinkingJButton)getSmall_Button();
        // Type 1 starts the blink, and any other type stops it, so a later event of another type
        // clears the alert.
        if (evt.getType() == 1)
            b.setBlink(true);
        else
            b.setBlink(false);
    }

    @Override
    public Object readResolve(){
        // Deserialization skips the constructor, so initialize runs here to register with
        // ErrorHandler again. The deserialized object itself is returned, not the singleton.
        super.readResolve();
        initialize();
        return this;
    }
}
