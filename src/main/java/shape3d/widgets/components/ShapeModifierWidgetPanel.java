/*
 * Lays out seven spinners in a two-column grid. updatePanel copies the widget's translation,
 * rotation and scale into the spinners, and updateWidget writes the spinners back and calls
 * widget.update(). The panel listens to the widget's modifier, so changes made elsewhere reload
 * the spinners. The shared update flag keeps a load and a write-back from running inside each
 * other.
 */
package shape3d.widgets.components;

import iras.components.IrasJSpinner;
import iras.events.ModifierChangedEvent;
import iras.events.ModifierChangedListener;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.vecmath.Vector3d;

import shape3d.widgets.ModifierWidget;

/**
 * Numeric editor of a modifier's widget: translation x/y/z, rotation x/y/z (degrees) and the arrow
 * scale. Follows changes of the modifier, e.g. when the widget tools move the gizmo.
 */
public class ShapeModifierWidgetPanel extends JPanel implements ModifierChangedListener
{
	private static final long serialVersionUID = 1L;

	/** The widget edited by this panel */
	private ModifierWidget widget = null;
	/** Flag used to prevent infinite loops */
	private boolean update = false;

	private IrasJSpinner[] translationSpinners = new IrasJSpinner[3];
	private IrasJSpinner[] rotationSpinners = new IrasJSpinner[3];
	private IrasJSpinner scaleSpinner;

	public ShapeModifierWidgetPanel(ModifierWidget widget)
	{
		this.widget = widget;
		initComponents();
		updatePanel();
		// Registered at construction; addNotify and removeNotify later keep the registration tied
		// to whether the panel is displayed.
		widget.getModifier().addChangedListener(this);
	}

	/**
	 * Copies the widget's state into the spinners.
	 */
	private void updatePanel()
	{
		// If a write-back is in progress, or spinner changes made during loading reach
		// updateWidget, the flag makes the nested call return at once.
		if (update)
			return;
		update = true;

		// Exceptions are dropped and the spinners keep whatever values were already set. The flag
		// is still cleared because the catch does not rethrow.
		try
		{
			Vector3d t = widget.getTranslation();
			Vector3d r = widget.getRotation();
			translationSpinners[0].setValue(t.x);
			translationSpinners[1].setValue(t.y);
			translationSpinners[2].setValue(t.z);
			rotationSpinners[0].setValue(r.x);
			rotationSpinners[1].setValue(r.y);
			rotationSpinners[2].setValue(r.z);
			scaleSpinner.setValue(widget.getScale());
		}
		catch (Exception e)
		{
		}

		update = false;
	}

	/**
	 * Writes the spinner values to the widget.
	 */
	private void updateWidget()
	{
		if (update)
			return;
		update = true;

		try
		{
			// Scale, rotation and translation are set first; widget.update() then applies them
			// together.
			widget.setScale(scaleSpinner.getValue());
			widget.setRotation(rotationSpinners[0].getValue(), rotationSpinners[1].getValue(), rotationSpinners[2].getValue());
			widget.setTranslation(translationSpinners[0].getValue(), translationSpinners[1].getValue(), translationSpinners[2].getValue());
			// If this update leads back to modifierChanged, updatePanel returns at once, because
			// update is still true.
			widget.update();
		}
		catch (Exception e)
		{
		}

		update = false;
	}

	public void modifierChanged(ModifierChangedEvent evt)
	{
		updatePanel();
	}

	@Override
	public void addNotify()
	{
		super.addNotify();
		// Removing first keeps the panel from being registered twice, since the constructor has
		// already added it.
		widget.getModifier().removeChangedListener(this);
		widget.getModifier().addChangedListener(this);
		// Reloads, because changes made while the panel was not displayed were not received.
		updatePanel();
	}

	@Override
	public void removeNotify()
	{
		// Unregisters when the panel leaves the component hierarchy, so the modifier stops
		// notifying it.
		widget.getModifier().removeChangedListener(this);
		super.removeNotify();
	}

	private void initComponents()
	{
		setLayout(new GridBagLayout());
		String[] axes = { "x", "y", "z" };
		ActionListener l = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				updateWidget();
			}
		};

		// Rows 0 to 2 hold translation x, y, z; rows 3 to 5 hold rotation x, y, z; row 6 holds the
		// arrow scale.
		for (int i = 0; i < 3; i++)
		{
			translationSpinners[i] = new IrasJSpinner();
			rotationSpinners[i] = new IrasJSpinner();
			// Rotation spinners are limited to -360 to 360 degrees.
			rotationSpinners[i].setMin(-360.0);
			rotationSpinners[i].setMax(360.0);
			addRow("Translation " + axes[i] + ":", translationSpinners[i], i, l);
			addRow("Rotation " + axes[i] + " (deg):", rotationSpinners[i], i + 3, l);
		}
		scaleSpinner = new IrasJSpinner();
		// The arrow scale has a minimum of 0 and no maximum.
		scaleSpinner.setMin(0.0);
		addRow("Arrow scale:", scaleSpinner, 6, l);
	}

	/**
	 * Puts the label in column 0 and the spinner in column 1. The spinner fills horizontally with
	 * weightx 1, so it takes any extra width. All spinners share the one listener that calls
	 * updateWidget.
	 */
	private void addRow(String text, IrasJSpinner spinner, int row, ActionListener l)
	{
		JLabel label = new JLabel(text);
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = row;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 0, 5, 5);
		add(label, gridBagConstraints);

		spinner.setPreferredSize(new java.awt.Dimension(120, 20));
		spinner.addActionListener(l);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = row;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		add(spinner, gridBagConstraints);
	}
}
