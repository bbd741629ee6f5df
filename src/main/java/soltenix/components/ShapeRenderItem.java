/*
 * Desktop "Shape it!" button that runs RenderCommand and mirrors renderer state in its small icon.
 * A single instance is created by instance() and, once constructed, registers with Renderer's
 * singleton. renderEvent marks the small button selected for event type 0 and unselected for type
 * 1. Because the button shows a separate selected icon, this switches between the "on" and "off"
 * images. readResolve swaps a deserialized copy for the singleton, so no second listener is
 * registered.
 */
package soltenix.components;

import iras.components.cursors.CursorFactory;
import iras.laf.jtattoo.components.GroupButton;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;

import talriro.commands.RenderCommand;

import shape_renderer.Renderer;
import shape_renderer.events.RenderEvent;
import shape_renderer.events.RenderListener;

import telnoro.ShapeConstants;

public class ShapeRenderItem extends GroupButton implements RenderListener{

    private static final long serialVersionUID = 1L;
    private static ShapeRenderItem ref = null;

    private ShapeRenderItem(){
        super("Shape it!", "/telnoro/images/shape_button.png",
                "/telnoro/images/shape_button_32h.png", 
                new RenderCommand(), ShapeConstants.itemBackgroundColor);
        initialize();
    }

    /**
     * Lazily creates the one instance, which the desktop's Commands group shows.
     */
    public static ShapeRenderItem instance(){
        if (ref == null) ref = new ShapeRenderItem();
        return ref;
    }

    private void initialize(){
        Renderer.instance().addRenderListener(this);
    }

    protected AbstractButton createSmallButton() {
        JButton b = new JButton();
        // With no command, no tooltip is set.
        if (command != null)
            b.setToolTipText(command.getDescription());
        b.setFont(new Font("Arial", 0, 14));
        b.setForeground(new Color(255, 255, 255));
        b.setCursor(CursorFactory.pointFinger());
        b.setIconTextGap(5);
        b.setBorderPainted(false);
        b.setContentAreaFilled(false);
        b.setFocusPainted(false);
        b.setMaximumSize(new Dimension(72, 40));
        b.setMinimumSize(new Dimension(72, 40));
        b.setPreferredSize(new Dimension(72, 40));
        ImageIcon onIcon = new ImageIcon(this.getClass().getResource(
                "/telnoro/images/shape_button_32h_on.png"));
        ImageIcon offIcon = new ImageIcon(this.getClass().getResource(
                "/telnoro/images/shape_button_32h.png"));
        // The off image is the normal icon and the on image is the selected icon, so toggling
        // selection in renderEvent is all that changes the picture.
        b.setIcon(offIcon);
        b.setSelectedIcon(onIcon);
        b.addActionListener(this);
        return b;
    }

    public void dispose(){
        super.dipose();
    }

    @Override
    public void renderEvent(RenderEvent evt) {
        // The cast relies on createSmallButton returning a JButton. Event types other than 0 and 1
        // leave the selection as it is.
        JButton button = (JButton)getSmall_Button();
        if (evt.getType() == 0){
            button.setSelected(true);
        }
        else if (evt.getType() == 1){
            button.setSelected(false);
        }
    }

    @Override
    public Object readResolve(){
        // Returning instance() means deserialization yields the existing singleton, or creates it
        // once, instead of a second registered copy.
        return instance();
    }

}
