/*
 * A single Swing internal frame keeps a list of RAW image file names in step with the current
 * project's imaging parameters and previews the selected file. The add, remove and remove-all
 * actions change the project's file list and then call resetList, which rebuilds the visible list
 * from that list and reloads the preview. Selection changes reach loadSelection through
 * valueChanged. The update flag, shared by resetList and loadSelection, stops selection events
 * fired during a rebuild from loading images halfway through. The edit, save and Digistar buttons
 * open dialogs fed from the same imaging parameters, and instance() must be used so that
 * initialize() runs after construction.
 */
package seltedor.components;

import iras.components.IrasFileChooser;
import iras.image.precisionimage.PrecisionImage;
import iras.image.precisionimage.dialogs.ImagePropertiesDialog;
import iras.io.GenericFileFilter;

import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import telnoro.components.ShapeInternalFrame;
import telnoro.events.NewProjectEvent;
import telnoro.events.ProjectClosedEvent;
import telnoro.project.Project;
import telnoro.project.parameters.ImagingParameters;

import seltedor.dialogs.DigistarDialog;
import seltedor.dialogs.SaveImagesDialog;

/**
 * Frame that lists image files and previews them, and also listens for project and list-selection
 * events.
 */
public class ImagingInternalFrame extends ShapeInternalFrame implements ListSelectionListener {
/**
 * Holds the single frame, created lazily by the first call to instance() and returned by every
 * later call.
 */
private static ImagingInternalFrame ref = null;

/**
 * Guard flag that is true while resetList rebuilds the list or loadSelection loads an image; while
 * it is set, loadSelection returns at once.
 */
private boolean update = false;
/**
 * Created on the first Digistar request and reused afterwards, so its state persists between
 * openings.
 */
private DigistarDialog digistarDialog = null;

protected javax.swing.JButton addButton;
private javax.swing.JPanel buttonPanel;
private javax.swing.JPanel container;
protected javax.swing.JButton deleteButton;
private javax.swing.JButton digistarButton;
private javax.swing.JButton imageButton;
private iras.components.IrasJList imageList;
private seltedor.components.ImagePanel imagePanel;
private javax.swing.JPanel jPanel1;
private javax.swing.JScrollPane jScrollPane1;
private javax.swing.JSeparator jSeparator3;
private javax.swing.JSeparator jSeparator4;
private javax.swing.JSplitPane jSplitPane1;
private javax.swing.JPanel listPanel;
private javax.swing.JPanel mainPanel;
private javax.swing.JButton removeButton;
private javax.swing.JButton saveAllButton;
private javax.swing.JPanel toolbarPanel;

/**
 * Private constructor
 */
private ImagingInternalFrame() {
  // Only builds the widgets; listener registration waits until initialize() runs from instance().
  initComponents();
}

/**
 * Creates or returns the singleton instance.
 */
public static ImagingInternalFrame instance() {
  // initialize() runs only on first creation, so the project and selection listeners are
  // registered once.
  if(ref == null) {
    ref = new ImagingInternalFrame();
    ref.initialize();
  }
  return ref;
}

/* (non-Javadoc)
 * @see telnoro.components.ShapeInternalFrame#initialize()
 */
protected void initialize() {
  // The base class setup runs first, before the icon and listeners are set.
  super.initialize();
  //////////////////////////////////////////////////////////////////////////////////////////////////////
  // Set frame icon
  //////////////////////////////////////////////////////////////////////////////////////////////////////
  iconImage = new ImageIcon(getClass().getResource("/telnoro/images/palette_16.png")).getImage();
  // A new project triggers newProject, which reloads the list from that project's parameters.
  Project.instance().addNewProjectListener(this);
  // Selection changes drive preview loading through valueChanged.
  imageList.addListSelectionListener(this);
}

/* (non-Javadoc)
 * @see telnoro.components.ShapeInternalFrame#getContainer()
 */
protected JPanel getContainer() {
  // Returns the root panel built in initComponents, which holds the toolbar and the list/image
  // split pane.
  return container;
}

/**
 * resets list from project list
 */
protected void resetList() {
  // Set before touching the list so that any selection events fired by clearList, addListData or
  // setSelectedObjects are ignored by loadSelection.
  update = true;
  try {
    // The selection is captured before clearing so that it can be reapplied to the rebuilt
    // entries.
    ArrayList<Object> sObjects = imageList.getSelectedObjects();
    ImagingParameters param = Project.instance().getParameters().imagingParameters;
    ArrayList<String> fileList = param.getFileList();
    imageList.clearList();
    imageList.addListData(fileList);
    imageList.setSelectedObjects(sObjects);
  } finally {
    // Cleared in finally so an exception during the rebuild cannot leave loading disabled for
    // good.
    update = false;
  }
  // Called once, after the guard is lifted, so the preview shows the first still-selected file, or
  // is cleared if nothing stays selected.
  loadSelection();
}

/**
 * adds RAW image files
 */
private void addImages() {
  // The chooser offers only .raw and .araw files and may return several names.
  IrasFileChooser chooser = new IrasFileChooser();
  GenericFileFilter filter = new GenericFileFilter();
  filter.addExtension(".raw");
  filter.addExtension(".araw");
  String[] filenames = chooser.getOpenFilenames(filter, null);
  // A null result means the chooser was cancelled, so the list is left unchanged.
  if(filenames == null) {
    return;
  }
  // add to parameter list
  ImagingParameters param = Project.instance().getParameters().imagingParameters;
  // Each chosen name is appended in order with no duplicate check, so picking a file that is
  // already listed adds a second entry.
  ArrayList<String> fileList = param.getFileList();
  for(int i = 0; i < filenames.length; i++) {
    fileList.add(filenames[i]);
  }
  // reset list
  resetList();
}

/**
 * Digistar planetarium preview
 */
private void digistar() {
  ImagingParameters param = Project.instance().getParameters().imagingParameters;
  // The first call builds the dialog over container; later calls push the current file list and
  // modifiers so the dialog reflects changes made since it was last shown.
  if(digistarDialog == null) {
    digistarDialog = new DigistarDialog(container, param.getFileList(), param.getModifiers());
  } else {
    digistarDialog.setFilenames(param.getFileList());
    digistarDialog.setModifiers(param.getModifiers());
  }
  digistarDialog.setVisible(true);
}

/**
 * clears file list
 */
private void removeAllImages() {
  // Takes every displayed entry, not just the selected ones.
  ArrayList<Object> sObjects = imageList.getAllObjects();
  ImagingParameters param = Project.instance().getParameters().imagingParameters;
  ArrayList<String> fileList = param.getFileList();
  for(int i = 0; i < sObjects.size(); i++) {
    String filename = sObjects.get(i).toString();
    // ArrayList.remove(Object) drops only the first equal string, so each displayed entry removes
    // one occurrence; for a list [a.raw, a.raw], the two entries make two removals and leave the
    // list empty.
    fileList.remove(filename);
  }  
  // reset list
  resetList();
}

/**
 * removes selected image files
 */
private void removeImages() {
  // Only the selected entries are removed, by name, using the same first-match removal as
  // removeAllImages.
  ArrayList<Object> sObjects = imageList.getSelectedObjects();
  ImagingParameters param = Project.instance().getParameters().imagingParameters;
  ArrayList<String> fileList = param.getFileList();
  for(int i = 0; i < sObjects.size(); i++) {
    String filename = sObjects.get(i).toString();
    // If the file list holds a name twice and the second copy is selected, the first copy is the
    // one removed, though the resulting contents are the same.
    fileList.remove(filename);
  }  
  // reset list
  resetList();
}

/**
 * Saves all images
 */
private void saveImages() {
  ImagingParameters param = Project.instance().getParameters().imagingParameters;
  ArrayList<String> fileList = param.getFileList();
  // Modal dialog given the whole file list, not only the current selection.
  SaveImagesDialog dialog = new SaveImagesDialog(this, true, fileList);
  dialog.setVisible(true);
}

/**
 * Edit image properties
 */
private void editImages() {
  // Uses the image already loaded in the panel, so nothing happens when no file is selected or the
  // load produced no image.
  PrecisionImage image = imagePanel.getImageData().getImage();
  if(image == null) {
    return;
  }
  // Non-modal dialog that works on the loaded image together with the project's modifiers.
  ImagePropertiesDialog dialog = new ImagePropertiesDialog(this, false, image, Project.instance().getParameters().imagingParameters.getModifiers());
  dialog.setVisible(true);
}

/**
 * Load selected image
 */
private void loadSelection() {
  // Returns while resetList is rebuilding or a load is already in progress, which prevents
  // recursion through selection events.
  if(update) {
    return;
  }
  // Set during loading so that selection events triggered by the load itself do not start a second
  // load.
  update = true;
  try {
    ArrayList<Object> sObjects = imageList.getSelectedObjects();
    // With an empty selection the panel is given null to clear it; the early return still passes
    // through finally.
    if(sObjects.isEmpty()) {
      imagePanel.load(null);
      return;
    }
    // With a multiple selection only the first selected file is previewed.
    String filename = sObjects.get(0).toString();
    imagePanel.load(filename);
  } finally {
    update = false;
  }
}

/* (non-Javadoc)
 * @see telnoro.components.ShapeInternalFrame#getIconName_16()
 */
@Override
protected String getIconName_16() {
  // Resource path of the small frame icon; the same path is loaded into iconImage in initialize().
  return "/telnoro/images/palette_16.png";
}

/* (non-Javadoc)
 * @see telnoro.components.ShapeInternalFrame#getIconName_32()
 */
@Override
protected String getIconName_32() {
  // Resource path of the large frame icon, which is also used by the Edit toolbar button.
  return "/telnoro/images/palette_32.png";
}

/**
 * A new project has a different imaging parameter list, so the visible list is rebuilt from it.
 */
@Override
public void newProject(NewProjectEvent evt) {
  resetList();
}

/**
 * Only the visible list is cleared, without setting update, so any selection event fired by the
 * clear reaches loadSelection and, with no selection, clears the preview.
 */
public void projectClosed(ProjectClosedEvent evt) {
  imageList.clearList();
}

/* (non-Javadoc)
 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
 */
public void valueChanged(ListSelectionEvent evt) {
  // Ignores the intermediate events fired while a selection is still being dragged, so the image
  // loads once the selection settles.
  if(evt.getValueIsAdjusting()) {
    return;
  }
  loadSelection();
}

/**
 * Lays out a toolbar row on top and, below it, a split pane with the file list and its add/delete
 * buttons on the left and the image preview on the right.
 */
private void initComponents() {//GEN-BEGIN:initComponents
  container = new javax.swing.JPanel();
  toolbarPanel = new javax.swing.JPanel();
  imageButton = new javax.swing.JButton();
  saveAllButton = new javax.swing.JButton();
  jSeparator3 = new javax.swing.JSeparator();
  removeButton = new javax.swing.JButton();
  jSeparator4 = new javax.swing.JSeparator();
  digistarButton = new javax.swing.JButton();
  mainPanel = new javax.swing.JPanel();
  jSplitPane1 = new javax.swing.JSplitPane();
  listPanel = new javax.swing.JPanel();
  jScrollPane1 = new javax.swing.JScrollPane();
  imageList = new iras.components.IrasJList();
  buttonPanel = new javax.swing.JPanel();
  addButton = new javax.swing.JButton();
  deleteButton = new javax.swing.JButton();
  jPanel1 = new javax.swing.JPanel();
  imagePanel = new seltedor.components.ImagePanel();

  setClosable(true);
  setIconifiable(true);
  setMaximizable(true);
  setResizable(true);
  setTitle("Shape Imaging");
  // Sets the frame icon from a different resource than the one initialize() later assigns to
  // iconImage.
  setFrameIcon(new javax.swing.ImageIcon(getClass().getResource("/dalrelor/images/frame_icon_small.png")));
  container.setLayout(new java.awt.GridBagLayout());

  toolbarPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
  toolbarPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

  // Style 0 is Font.PLAIN; toolbar buttons are fixed at 60x60 with a border-less, transparent
  // look.
  imageButton.setFont(new java.awt.Font("Tahoma", 0, 10));
  imageButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telnoro/images/palette_32.png")));
  imageButton.setText("Edit");
  imageButton.setToolTipText("Image settings");
  imageButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(0));
  imageButton.setBorderPainted(false);
  imageButton.setContentAreaFilled(false);
  imageButton.setFocusPainted(false);
  // 0 is SwingConstants.CENTER and the vertical position 3 is BOTTOM, which places the text
  // centered under the icon.
  imageButton.setHorizontalTextPosition(0);
  imageButton.setMaximumSize(new java.awt.Dimension(60, 60));
  imageButton.setMinimumSize(new java.awt.Dimension(60, 60));
  imageButton.setPreferredSize(new java.awt.Dimension(60, 60));
  imageButton.setVerticalTextPosition(3);
  imageButton.addActionListener(new java.awt.event.ActionListener() {
    public void actionPerformed(java.awt.event.ActionEvent evt) {
      imageButtonActionPerformed(evt);
    }
  });
  toolbarPanel.add(imageButton);

  saveAllButton.setFont(new java.awt.Font("Tahoma", 0, 10));
  saveAllButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telnoro/images/save_32.png")));
  saveAllButton.setText("Save");
  saveAllButton.setToolTipText("Save images");
  saveAllButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(0));
  saveAllButton.setBorderPainted(false);
  saveAllButton.setContentAreaFilled(false);
  saveAllButton.setFocusPainted(false);
  saveAllButton.setHorizontalTextPosition(0);
  saveAllButton.setMaximumSize(new java.awt.Dimension(60, 60));
  saveAllButton.setMinimumSize(new java.awt.Dimension(60, 60));
  saveAllButton.setPreferredSize(new java.awt.Dimension(60, 60));
  saveAllButton.setVerticalTextPosition(3);
  saveAllButton.addActionListener(new java.awt.event.ActionListener() {
    public void actionPerformed(java.awt.event.ActionEvent evt) {
      saveAllButtonActionPerformed(evt);
    }
  });
  toolbarPanel.add(saveAllButton);

  // A vertical separator with a fixed width of 2 pixels and a height of 30 pixels.
  jSeparator3.setOrientation(javax.swing.SwingConstants.VERTICAL);
  jSeparator3.setMinimumSize(new java.awt.Dimension(2, 30));
  jSeparator3.setName("");
  jSeparator3.setPreferredSize(new java.awt.Dimension(2, 30));
  toolbarPanel.add(jSeparator3);

  removeButton.setFont(new java.awt.Font("Tahoma", 0, 10));
  removeButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telnoro/images/delete_32.png")));
  removeButton.setText("Remove All");
  removeButton.setToolTipText("Remove all files");
  removeButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(0));
  removeButton.setBorderPainted(false);
  removeButton.setContentAreaFilled(false);
  removeButton.setFocusPainted(false);
  removeButton.setHorizontalTextPosition(0);
  removeButton.setMaximumSize(new java.awt.Dimension(60, 60));
  removeButton.setMinimumSize(new java.awt.Dimension(60, 60));
  removeButton.setPreferredSize(new java.awt.Dimension(60, 60));
  removeButton.setVerticalTextPosition(3);
  removeButton.addActionListener(new java.awt.event.ActionListener() {
    public void actionPerformed(java.awt.event.ActionEvent evt) {
      removeButtonActionPerformed(evt);
    }
  });
  toolbarPanel.add(removeButton);

  jSeparator4.setOrientation(javax.swing.SwingConstants.VERTICAL);
  jSeparator4.setMinimumSize(new java.awt.Dimension(2, 30));
  jSeparator4.setName("");
  jSeparator4.setPreferredSize(new java.awt.Dimension(2, 30));
  toolbarPanel.add(jSeparator4);

  digistarButton.setFont(new java.awt.Font("Tahoma", 0, 10));
  digistarButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telnoro/images/preview_32.png")));
  digistarButton.setText("Digistar");
  digistarButton.setToolTipText("Digistar planetarium preview");
  digistarButton.setBorder(javax.swing.BorderFactory.createEtchedBorder(0));
  digistarButton.setBorderPainted(false);
  digistarButton.setContentAreaFilled(false);
  digistarButton.setFocusPainted(false);
  digistarButton.setHorizontalTextPosition(0);
  digistarButton.setMaximumSize(new java.awt.Dimension(60, 60));
  digistarButton.setMinimumSize(new java.awt.Dimension(60, 60));
  digistarButton.setPreferredSize(new java.awt.Dimension(60, 60));
  digistarButton.setVerticalTextPosition(3);
  digistarButton.addActionListener(new java.awt.event.ActionListener() {
    public void actionPerformed(java.awt.event.ActionEvent evt) {
      digistarButtonActionPerformed(evt);
    }
  });
  toolbarPanel.add(digistarButton);

  java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
  gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
  gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
  // Default constraints give the toolbar zero weight, so it keeps its preferred height and the
  // main panel in row 1 takes all extra space.
  container.add(toolbarPanel, gridBagConstraints);

  mainPanel.setLayout(new java.awt.GridBagLayout());

  listPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Files"));
  listPanel.setLayout(new java.awt.GridBagLayout());

  // Minimum and preferred size of 200x200 keep the list side of the split pane from collapsing.
  jScrollPane1.setMinimumSize(new java.awt.Dimension(200, 200));
  jScrollPane1.setPreferredSize(new java.awt.Dimension(200, 200));
  jScrollPane1.setViewportView(imageList);

  gridBagConstraints = new java.awt.GridBagConstraints();
  gridBagConstraints.gridx = 0;
  gridBagConstraints.gridy = 0;
  gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
  gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
  gridBagConstraints.weightx = 1.0;
  gridBagConstraints.weighty = 1.0;
  listPanel.add(jScrollPane1, gridBagConstraints);

  buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

  // The add and delete buttons are small 16-pixel icon buttons fixed at 24x24, with no text.
  addButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telnoro/images/add_16.png")));
  addButton.setToolTipText("Add file(s) to list");
  addButton.setBorderPainted(false);
  addButton.setContentAreaFilled(false);
  addButton.setFocusPainted(false);
  addButton.setMaximumSize(new java.awt.Dimension(24, 24));
  addButton.setMinimumSize(new java.awt.Dimension(24, 24));
  addButton.setPreferredSize(new java.awt.Dimension(24, 24));
  addButton.addActionListener(new java.awt.event.ActionListener() {
    public void actionPerformed(java.awt.event.ActionEvent evt) {
      addButtonActionPerformed(evt);
    }
  });
  buttonPanel.add(addButton);

  deleteButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/telnoro/images/delete_16.png")));
  deleteButton.setToolTipText("Remove file from list");
  deleteButton.setBorderPainted(false);
  deleteButton.setContentAreaFilled(false);
  deleteButton.setFocusPainted(false);
  deleteButton.setMaximumSize(new java.awt.Dimension(24, 24));
  deleteButton.setMinimumSize(new java.awt.Dimension(24, 24));
  deleteButton.setPreferredSize(new java.awt.Dimension(24, 24));
  deleteButton.addActionListener(new java.awt.event.ActionListener() {
    public void actionPerformed(java.awt.event.ActionEvent evt) {
      deleteButtonActionPerformed(evt);
    }
  });
  buttonPanel.add(deleteButton);

  gridBagConstraints = new java.awt.GridBagConstraints();
  gridBagConstraints.gridx = 0;
  gridBagConstraints.gridy = 1;
  gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
  gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
  listPanel.add(buttonPanel, gridBagConstraints);

  jSplitPane1.setLeftComponent(listPanel);

  jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder("Image"));
  jPanel1.setLayout(new java.awt.GridBagLayout());

  // Null sizes let the panel's sizes be computed rather than fixed, so the image side grows with
  // the split pane.
  imagePanel.setMaximumSize(null);
  imagePanel.setMinimumSize(null);
  imagePanel.setPreferredSize(null);
  gridBagConstraints = new java.awt.GridBagConstraints();
  gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
  gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
  gridBagConstraints.weightx = 1.0;
  gridBagConstraints.weighty = 1.0;
  jPanel1.add(imagePanel, gridBagConstraints);

  jSplitPane1.setRightComponent(jPanel1);

  gridBagConstraints = new java.awt.GridBagConstraints();
  gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
  gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
  gridBagConstraints.weightx = 1.0;
  gridBagConstraints.weighty = 1.0;
  mainPanel.add(jSplitPane1, gridBagConstraints);

  gridBagConstraints = new java.awt.GridBagConstraints();
  gridBagConstraints.gridx = 0;
  gridBagConstraints.gridy = 1;
  gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
  gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
  gridBagConstraints.weightx = 1.0;
  gridBagConstraints.weighty = 1.0;
  container.add(mainPanel, gridBagConstraints);

  getContentPane().add(container, java.awt.BorderLayout.CENTER);

  // pack() sizes the frame to the preferred sizes set above.
  pack();
}//GEN-END:initComponents

/**
 * The Edit button opens the properties dialog for the image currently loaded.
 */
private void imageButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_imageButtonActionPerformed
  // edit image
  editImages();
}//GEN-LAST:event_imageButtonActionPerformed

/**
 * The Save button hands the whole file list to the save dialog.
 */
private void saveAllButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_saveAllButtonActionPerformed
  // save images
  saveImages();
}//GEN-LAST:event_saveAllButtonActionPerformed

/**
 * The add button opens the file chooser and appends the chosen files.
 */
private void addButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addButtonActionPerformed
  // add files to list
  addImages();
}//GEN-LAST:event_addButtonActionPerformed

/**
 * The delete button removes only the selected entries, while removeButton clears them all.
 */
private void deleteButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_deleteButtonActionPerformed
  // Remove all selected files
  removeImages();
}//GEN-LAST:event_deleteButtonActionPerformed

/**
 * The Digistar button shows the preview dialog with the current files and modifiers.
 */
private void digistarButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_digistarButtonActionPerformed
  // Digistar planetarium preview
  digistar();
}//GEN-LAST:event_digistarButtonActionPerformed

/**
 * The Remove All toolbar button empties the list through removeAllImages.
 */
private void removeButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_removeButtonActionPerformed
  // remove all files from list
  removeAllImages();
}//GEN-LAST:event_removeButtonActionPerformed

}
