// Working replacement of the framework class iras.image.precisionimage.dialogs.ImagePropertiesDialog (the framework is not available here):
// only the members the program calls, written from its callers.
package iras.image.precisionimage.dialogs;

import iras.image.precisionimage.PrecisionImage;
import iras.image.precisionimage.modifiers.GaussianModifier;
import iras.image.precisionimage.modifiers.ImageModifier;
import iras.image.precisionimage.modifiers.ImageModifierList;
import iras.image.precisionimage.modifiers.NormalizeModifier;
import iras.image.precisionimage.modifiers.ScaleModifier;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The image palette: the image with the modifiers applied, and the list of modifiers, which can
 * be added, removed, reordered, switched on and off and edited. The list is edited in place, so
 * whatever shows it follows. The image may be null (only the list is edited then).
 */
public class ImagePropertiesDialog extends JDialog implements ChangeListener {
	private static final long serialVersionUID = 1L;

	private final PrecisionImage image;
	private final ImageModifierList modifiers;
	private final DefaultListModel<ImageModifier> listModel = new DefaultListModel<ImageModifier>();
	private final JList<ImageModifier> list = new JList<ImageModifier>(listModel);
	private final JCheckBox enabledBox = new JCheckBox("Enabled");
	private final JPanel settings = new JPanel(new BorderLayout());
	private final JComboBox<String> types = new JComboBox<String>(new String[] { "Normalize", "Scale", "Gaussian" });
	private BufferedImage preview = null;
	private final JPanel previewPanel = new JPanel() {
		private static final long serialVersionUID = 1L;

		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			BufferedImage b = preview;
			if (b == null) {
				g.drawString(image == null ? "No image" : "", 10, 20);
				return;
			}
			double s = Math.min(getWidth() / (double) b.getWidth(), getHeight() / (double) b.getHeight());
			int w = (int) (b.getWidth() * s), h = (int) (b.getHeight() * s);
			g.drawImage(b, (getWidth() - w) / 2, (getHeight() - h) / 2, w, h, null);
		}
	};

	public ImagePropertiesDialog(JComponent parent, boolean modal, PrecisionImage image, ImageModifierList modifiers) {
		super(parent == null ? null : SwingUtilities.getWindowAncestor(parent), "Image properties",
				modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
		this.image = image;
		this.modifiers = modifiers == null ? new ImageModifierList() : modifiers;
		initComponents();
		this.modifiers.addChangeListener(this);
		refreshList(null);
		refreshPreview();
		setLocationRelativeTo(parent);
	}

	private void initComponents() {
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		previewPanel.setPreferredSize(new Dimension(256, 256));
		previewPanel.setBorder(BorderFactory.createEtchedBorder());

		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.addListSelectionListener(e -> {
			if (!e.getValueIsAdjusting())
				showSelected();
		});
		JButton add = new JButton("Add");
		add.addActionListener(e -> addModifier());
		JButton remove = new JButton("Remove");
		remove.addActionListener(e -> {
			ImageModifier m = list.getSelectedValue();
			if (m != null)
				modifiers.removeModifier(m);
		});
		JButton up = new JButton("Up");
		up.addActionListener(e -> shift(-1));
		JButton down = new JButton("Down");
		down.addActionListener(e -> shift(1));
		enabledBox.addActionListener(e -> {
			ImageModifier m = list.getSelectedValue();
			if (m != null) {
				m.setEnabled(enabledBox.isSelected());
				m.fireChangedEvent();
			}
		});

		JPanel addRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));
		addRow.add(types);
		addRow.add(add);
		JPanel buttons = new JPanel(new GridLayout(1, 3, 2, 2));
		buttons.add(remove);
		buttons.add(up);
		buttons.add(down);
		JPanel top = new JPanel(new BorderLayout());
		top.add(addRow, BorderLayout.NORTH);
		JScrollPane scroll = new JScrollPane(list);
		scroll.setPreferredSize(new Dimension(220, 120));
		top.add(scroll, BorderLayout.CENTER);
		top.add(buttons, BorderLayout.SOUTH);

		JPanel edit = new JPanel(new BorderLayout());
		edit.setBorder(BorderFactory.createTitledBorder("Settings"));
		edit.add(enabledBox, BorderLayout.NORTH);
		settings.setPreferredSize(new Dimension(300, 170));
		edit.add(settings, BorderLayout.CENTER);

		JPanel right = new JPanel(new BorderLayout());
		right.add(top, BorderLayout.NORTH);
		right.add(edit, BorderLayout.CENTER);

		JButton close = new JButton("Close");
		close.addActionListener(e -> dispose());
		JPanel bottom = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		bottom.add(close);

		getContentPane().setLayout(new BorderLayout(4, 4));
		getContentPane().add(previewPanel, BorderLayout.CENTER);
		getContentPane().add(right, BorderLayout.EAST);
		getContentPane().add(bottom, BorderLayout.SOUTH);
		pack();
	}

	private void addModifier() {
		String t = (String) types.getSelectedItem();
		ImageModifier m = "Scale".equals(t) ? new ScaleModifier()
				: "Gaussian".equals(t) ? new GaussianModifier() : new NormalizeModifier();
		modifiers.addModifier(m);
		list.setSelectedValue(m, true);
	}

	private void shift(int offset) {
		ImageModifier m = list.getSelectedValue();
		if (m != null) {
			modifiers.shift(m, offset);
			list.setSelectedValue(m, true);
		}
	}

	private void refreshList(ImageModifier select) {
		listModel.clear();
		for (ImageModifier m : modifiers.getModifiers())
			listModel.addElement(m);
		if (select != null)
			list.setSelectedValue(select, true);
	}

	private void showSelected() {
		ImageModifier m = list.getSelectedValue();
		settings.removeAll();
		enabledBox.setEnabled(m != null);
		if (m != null) {
			enabledBox.setSelected(m.isEnabled());
			JPanel p = m.createPanel();
			if (p != null)
				settings.add(p, BorderLayout.NORTH);
		}
		settings.revalidate();
		settings.repaint();
	}

	private void refreshPreview() {
		if (image == null || image.getWidth() <= 0 || image.getHeight() <= 0) {
			preview = null;
		} else {
			PrecisionImage c = image.copy();
			modifiers.apply(c);
			preview = c.getBufferedImage();
		}
		previewPanel.repaint();
	}

	/**
	 * The list or one of its modifiers changed.
	 */
	@Override
	public void stateChanged(ChangeEvent e) {
		ImageModifier selected = list.getSelectedValue();
		if (listModel.size() != modifiers.size() || !modifiers.getModifiers().contains(selected)
				|| listModel.indexOf(selected) != modifiers.getModifiers().indexOf(selected))
			refreshList(modifiers.getModifiers().contains(selected) ? selected : null);
		else
			list.repaint();
		refreshPreview();
	}

	@Override
	public void dispose() {
		modifiers.removeChangeListener(this);
		super.dispose();
	}
}
