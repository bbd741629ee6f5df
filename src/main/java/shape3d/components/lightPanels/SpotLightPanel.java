/*
 * Lays out a Swing editor for one Java 3D SpotLight and keeps its position, direction,
 * attenuation, spread angle and concentration in step with eleven text fields. The constructor
 * builds the components, embeds a DefaultLightPanel for the same light, keeps the light, then
 * fills the fields through updatePanel. Pressing Enter in any of the eleven fields runs
 * updateLight, which parses every field and pushes all values into the light at once. Both
 * directions share the update flag, so a sync that starts while another is running returns at
 * once. The angle is edited in degrees but stored on the light in radians.
 */
package shape3d.components.lightPanels;

import iras.error.ErrorHandler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.media.j3d.SpotLight;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

// CHECKSTYLE:OFF
// CSOFF: javadoc
public class SpotLightPanel extends JPanel
{
    /**
     * The light this panel reads from and writes to. It is null until the constructor assigns it,
     * and that happens after initComponents, so updatePanel and updateLight may only run once
     * construction has reached that point.
     */
    private SpotLight light = null;
    /**
     * Re-entrancy guard shared by updatePanel and updateLight. It is true only while one of them
     * is running, and either method returns without doing anything if it finds the flag already
     * set.
     */
    private boolean update = false;
    /**
     * Used only for the spread angle and the concentration, with two decimals, for example 45.0
     * degrees becomes "45.00". The other nine fields show Float's own string form instead, such as
     * "1.0" or "-0.5".
     */
    DecimalFormat format = new DecimalFormat("0.00");
    private JTextField angleField;
    private JTextField concentrationField;
    private JTextField constantField;
    private JPanel defaultPanel;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JSeparator jSeparator4;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    private JSeparator jSeparator7;
    private JSeparator jSeparator8;
    private JSeparator jSeparator9;
    private JTextField linearField;
    private JTextField quadraticField;
    private JTextField xDirField;
    private JTextField xPosField;
    private JTextField yDirField;
    private JTextField yPosField;
    private JTextField zDirField;
    private JTextField zPosField;

    /**
     * The order of steps matters: initComponents must run first because it creates defaultPanel,
     * and light must be assigned before updatePanel reads from it.
     */
    public SpotLightPanel(SpotLight light) {
        this.initComponents();
        // The nested DefaultLightPanel receives the constructor argument directly. It goes into
        // defaultPanel, which has a BorderLayout, so adding it with no constraint places it in the
        // centre region.
        this.defaultPanel.add(new DefaultLightPanel(light));
        this.light = light;
        this.updatePanel();
    }

    /**
     * Copies the light's current state into all eleven text fields. It does nothing if a sync is
     * already in progress. Any exception thrown while reading the light is caught and passed to
     * ErrorHandler.display rather than thrown to the caller.
     */
    public void updatePanel()
    {
        if (update)
            return;
        update = true;
        try {            
            // One Point3f serves two purposes here. It first receives the position, and at the
            // attenuation step it is refilled, with x holding the constant term, y the linear term
            // and z the quadratic term.
            Point3f p = new Point3f();
            light.getPosition(p);
            // String concatenation with a float yields Float's text form, and updateLight can
            // parse that text back without any loss.
            xPosField.setText("" + p.x);
            yPosField.setText("" + p.y);
            zPosField.setText("" + p.z);
            
            Vector3f v = new Vector3f();
            // The direction is shown exactly as the light returns it. No normalisation happens on
            // either the display side or the apply side.
            light.getDirection(v);
            xDirField.setText("" + v.x);
            yDirField.setText("" + v.y);
            zDirField.setText("" + v.z);
            
            light.getAttenuation(p);
            constantField.setText("" + p.x);
            linearField.setText("" + p.y);
            quadraticField.setText("" + p.z);
            
            // The spread angle is held in radians and shown in degrees rounded to two places.
            // Because updateLight parses this rounded text, applying it changes the stored value
            // slightly: 0.1 rad is shown as "5.73", and applying that stores about 0.100007 rad.
            angleField.setText(format.format(Math.toDegrees(light.getSpreadAngle())));
            concentrationField.setText(format.format(light.getConcentration()));
            
        } catch (Exception e) {ErrorHandler.display(e);}
        // Clearing the flag here is also reached after an exception, because the catch block above
        // swallows it, so a failed read does not lock out later syncs.
        update = false;
    }
    
    /**
     * Parses all eleven fields and writes them into the light. Unlike updatePanel it does not
     * catch anything: a NumberFormatException from an empty or non-numeric field reaches whoever
     * called it, such as a field's action handler, and the finally block still clears the flag.
     */
    public void updateLight()
    {
        // When a sync is already running, this call returns without parsing anything or changing
        // the light.
        if (update)
          return;
        update = true;

        // Because every parse happens before the first setter, a single bad entry throws before
        // the light is touched, so the light is never left half updated.
        try {
            // All fields are parsed before any setter runs. Setters run in field order: position,
            // then direction, then attenuation, then angle, then concentration.
            Point3f p = new Point3f();
            // Float.valueOf trims surrounding whitespace and accepts forms such as "1e2", "NaN"
            // and "Infinity". An empty string throws.
            p.x = Float.valueOf(xPosField.getText()).floatValue();
            p.y = Float.valueOf(yPosField.getText()).floatValue();
            p.z = Float.valueOf(zPosField.getText()).floatValue();
            
            Vector3f v = new Vector3f();
            // The components are passed to the light exactly as typed, with no normalisation or
            // zero-length check in this code.
            v.x = Float.valueOf(xDirField.getText()).floatValue();
            v.y = Float.valueOf(yDirField.getText()).floatValue();
            v.z = Float.valueOf(zDirField.getText()).floatValue();

            // Attenuation travels in its own Point3f, using the same x = constant, y = linear, z =
            // quadratic mapping as updatePanel.
            Point3f a = new Point3f();
            a.x = Float.valueOf(constantField.getText()).floatValue();
            a.y = Float.valueOf(linearField.getText()).floatValue();
            a.z = Float.valueOf(quadraticField.getText()).floatValue();
            
            // Converts the field's degrees back to radians, the inverse of updatePanel: for
            // example "45.00" becomes about 0.7853982.
            float angle =
               (float)Math.toRadians(Float.valueOf(angleField.getText()).floatValue());
            // Concentration is parsed without any conversion, and this code applies no range check
            // to it.
            float concentration = Float.valueOf(concentrationField.getText()).floatValue();

            // These setters are reached only after all eleven parses have succeeded.
            light.setPosition(p);
            light.setDirection(v);
            light.setAttenuation(a);
            light.setSpreadAngle(angle);
            light.setConcentration(concentration);
        } finally {
            // Runs on both success and failure, so a parse error does not leave the guard stuck at
            // true and block later edits.
            update = false;
        }
    }

    /**
     * Builds the component tree. The panel itself holds jPanel2, which stacks a title, a
     * separator, defaultPanel at row 2 and jPanel1 at row 3. jPanel1 has two columns, labels at
     * gridx 0 and fields at gridx 1, and its rows in order are: Attenuation heading and separator
     * (0–1), constant, linear and quadratic (2–4), separator (5), Position heading and separator
     * (6–7), x, y and z (8–10), separators and Direction heading (11–13), x, y and z (14–16),
     * separator (17), concentration (18), angle (19) and a closing separator (20).
     */
    private void initComponents()
    {
        this.jPanel2 = new JPanel();
        this.defaultPanel = new JPanel();
        this.jPanel1 = new JPanel();
        this.jLabel1 = new JLabel();
        this.zDirField = new JTextField();
        this.yDirField = new JTextField();
        this.jLabel2 = new JLabel();
        this.xDirField = new JTextField();
        this.jLabel3 = new JLabel();
        this.jSeparator2 = new JSeparator();
        this.jLabel4 = new JLabel();
        this.jLabel6 = new JLabel();
        this.jSeparator4 = new JSeparator();
        this.jLabel7 = new JLabel();
        this.constantField = new JTextField();
        this.linearField = new JTextField();
        this.jLabel8 = new JLabel();
        this.quadraticField = new JTextField();
        this.jLabel9 = new JLabel();
        this.jSeparator5 = new JSeparator();
        this.jLabel10 = new JLabel();
        this.jSeparator6 = new JSeparator();
        this.jLabel11 = new JLabel();
        this.xPosField = new JTextField();
        this.yPosField = new JTextField();
        this.zPosField = new JTextField();
        this.jLabel12 = new JLabel();
        this.jLabel13 = new JLabel();
        this.jSeparator7 = new JSeparator();
        this.jSeparator8 = new JSeparator();
        this.jLabel14 = new JLabel();
        this.angleField = new JTextField();
        this.jSeparator9 = new JSeparator();
        this.jLabel15 = new JLabel();
        this.concentrationField = new JTextField();
        this.jLabel5 = new JLabel();
        this.jSeparator3 = new JSeparator();
        // The panel uses a GridBagLayout, so where each component ends up depends only on the
        // constraints object passed along with it.
        this.setLayout(new GridBagLayout());
        this.jPanel2.setLayout(new GridBagLayout());
        this.defaultPanel.setLayout(new BorderLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        // The fill and anchor values are GridBagConstraints constants: fill 1 is BOTH, fill 2 is
        // HORIZONTAL, anchor 18 is NORTHWEST and anchor 12 is NORTHEAST.
        gridBagConstraints.fill = 1;
        gridBagConstraints.anchor = 18;
        this.jPanel2.add(this.defaultPanel, gridBagConstraints);
        this.jPanel1.setLayout(new GridBagLayout());
        this.jLabel1.setText("Quadratic:");
        this.jLabel1.setMaximumSize(new Dimension(75, 20));
        this.jLabel1.setMinimumSize(new Dimension(75, 20));
        this.jLabel1.setPreferredSize(new Dimension(75, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = 18;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        this.jPanel1.add(this.jLabel1, gridBagConstraints);
        this.zDirField.setPreferredSize(new Dimension(100, 20));
        // A JTextField fires its ActionListener when Enter is pressed. Each anonymous listener
        // forwards to a private handler, and every handler ends in updateLight.
        this.zDirField.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                zDirFieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 16;
        gridBagConstraints.anchor = 12;
        // GridBagLayout gives a column the largest weightx of its cells, so this weight lets the
        // field column take up the extra width. The same weight is also set on quadraticField and
        // zPosField.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        this.jPanel1.add(this.zDirField, gridBagConstraints);
        this.yDirField.setPreferredSize(new Dimension(100, 20));
        this.yDirField.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                yDirFieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 15;
        gridBagConstraints.anchor = 12;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        this.jPanel1.add(this.yDirField, gridBagConstraints);
        this.jLabel2.setText("Linear:");
        this.jLabel2.setMaximumSize(new Dimension(75, 20));
        this.jLabel2.setMinimumSize(new Dimension(75, 20));
        this.jLabel2.setPreferredSize(new Dimension(75, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = 18;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        this.jPanel1.add(this.jLabel2, gridBagConstraints);
        this.xDirField.setPreferredSize(new Dimension(100, 20));
        this.xDirField.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                xDirFieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 14;
        gridBagConstraints.anchor = 12;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        this.jPanel1.add(this.xDirField, gridBagConstraints);
        this.jLabel3.setText("Constant:");
        this.jLabel3.setMaximumSize(new Dimension(75, 20));
        this.jLabel3.setMinimumSize(new Dimension(75, 20));
        this.jLabel3.setPreferredSize(new Dimension(75, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = 18;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        this.jPanel1.add(this.jLabel3, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 13;
        // A gridwidth of 0 is REMAINDER, so this separator spans every column to the end of its
        // row.
        gridBagConstraints.gridwidth = 0;
        gridBagConstraints.fill = 2;
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        this.jPanel1.add(this.jSeparator2, gridBagConstraints);
        this.jLabel4.setText("Direction");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 12;
        gridBagConstraints.gridwidth = 0;
        gridBagConstraints.anchor = 18;
        this.jPanel1.add(this.jLabel4, gridBagConstraints);
        this.jLabel6.setText("Attenuation");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 0;
        gridBagConstraints.anchor = 18;
        this.jPanel1.add(this.jLabel6, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 0;
        gridBagConstraints.fill = 2;
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        this.jPanel1.add(this.jSeparator4, gridBagConstraints);
        this.jLabel7.setText("Angle:");
        this.jLabel7.setMaximumSize(new Dimension(20, 20));
        this.jLabel7.setMinimumSize(new Dimension(50, 20));
        this.jLabel7.setPreferredSize(new Dimension(50, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 19;
        gridBagConstraints.anchor = 18;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        this.jPanel1.add(this.jLabel7, gridBagConstraints);
        this.constantField.setPreferredSize(new Dimension(100, 20));
        this.constantField.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                constantFieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = 12;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        this.jPanel1.add(this.constantField, gridBagConstraints);
        this.linearField.setPreferredSize(new Dimension(100, 20));
        this.linearField.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                linearFieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = 12;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        this.jPanel1.add(this.linearField, gridBagConstraints);
        this.jLabel8.setText("y:");
        this.jLabel8.setMaximumSize(new Dimension(20, 20));
        this.jLabel8.setMinimumSize(new Dimension(20, 20));
        this.jLabel8.setPreferredSize(new Dimension(20, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 15;
        gridBagConstraints.anchor = 18;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        this.jPanel1.add(this.jLabel8, gridBagConstraints);
        this.quadraticField.setPreferredSize(new Dimension(100, 20));
        this.quadraticField.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                quadraticFieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = 12;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        this.jPanel1.add(this.quadraticField, gridBagConstraints);
        this.jLabel9.setText("z:");
        this.jLabel9.setMaximumSize(new Dimension(20, 20));
        this.jLabel9.setMinimumSize(new Dimension(20, 20));
        this.jLabel9.setPreferredSize(new Dimension(20, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 16;
        gridBagConstraints.anchor = 18;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        this.jPanel1.add(this.jLabel9, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.gridwidth = 0;
        gridBagConstraints.fill = 2;
        gridBagConstraints.anchor = 18;
        // The larger bottom inset of 20 puts extra space between this separator and the next
        // section, compared with the 5 used under headings.
        gridBagConstraints.insets = new Insets(5, 0, 20, 0);
        this.jPanel1.add(this.jSeparator5, gridBagConstraints);
        this.jLabel10.setText("Position");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 0;
        gridBagConstraints.anchor = 18;
        this.jPanel1.add(this.jLabel10, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 0;
        gridBagConstraints.fill = 2;
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        this.jPanel1.add(this.jSeparator6, gridBagConstraints);
        this.jLabel11.setText("x:");
        this.jLabel11.setMaximumSize(new Dimension(20, 20));
        this.jLabel11.setMinimumSize(new Dimension(20, 20));
        this.jLabel11.setPreferredSize(new Dimension(20, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.anchor = 18;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        this.jPanel1.add(this.jLabel11, gridBagConstraints);
        this.xPosField.setPreferredSize(new Dimension(100, 20));
        this.xPosField.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                xPosFieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.anchor = 12;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        this.jPanel1.add(this.xPosField, gridBagConstraints);
        this.yPosField.setPreferredSize(new Dimension(100, 20));
        this.yPosField.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                yPosFieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.anchor = 12;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        this.jPanel1.add(this.yPosField, gridBagConstraints);
        this.zPosField.setPreferredSize(new Dimension(100, 20));
        this.zPosField.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                zPosFieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.anchor = 12;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        this.jPanel1.add(this.zPosField, gridBagConstraints);
        this.jLabel12.setText("z:");
        this.jLabel12.setMaximumSize(new Dimension(20, 20));
        this.jLabel12.setMinimumSize(new Dimension(20, 20));
        this.jLabel12.setPreferredSize(new Dimension(20, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.anchor = 18;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        this.jPanel1.add(this.jLabel12, gridBagConstraints);
        this.jLabel13.setText("y:");
        this.jLabel13.setMaximumSize(new Dimension(20, 20));
        this.jLabel13.setMinimumSize(new Dimension(20, 20));
        this.jLabel13.setPreferredSize(new Dimension(20, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.anchor = 18;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        this.jPanel1.add(this.jLabel13, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 20;
        gridBagConstraints.gridwidth = 0;
        gridBagConstraints.fill = 2;
        gridBagConstraints.anchor = 18;
        // This is the only weighty in jPanel1. Row 20 therefore absorbs any spare height, which
        // keeps the rows above it packed toward the top.
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 0, 20, 0);
        this.jPanel1.add(this.jSeparator7, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 0;
        gridBagConstraints.fill = 2;
        gridBagConstraints.anchor = 18;
        gridBagConstraints.insets = new Insets(5, 0, 20, 0);
        this.jPanel1.add(this.jSeparator8, gridBagConstraints);
        this.jLabel14.setText("x:");
        this.jLabel14.setMaximumSize(new Dimension(20, 20));
        this.jLabel14.setMinimumSize(new Dimension(20, 20));
        this.jLabel14.setPreferredSize(new Dimension(20, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 14;
        gridBagConstraints.anchor = 18;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        this.jPanel1.add(this.jLabel14, gridBagConstraints);
        this.angleField.setPreferredSize(new Dimension(100, 20));
        this.angleField.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                angleFieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 19;
        gridBagConstraints.anchor = 12;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        this.jPanel1.add(this.angleField, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 17;
        gridBagConstraints.gridwidth = 0;
        gridBagConstraints.fill = 2;
        gridBagConstraints.anchor = 18;
        gridBagConstraints.insets = new Insets(5, 0, 20, 0);
        this.jPanel1.add(this.jSeparator9, gridBagConstraints);
        // The label text is shortened to fit the 75 pixel width that the other long labels in
        // column 0 also use.
        this.jLabel15.setText("Concent.:");
        this.jLabel15.setMaximumSize(new Dimension(20, 20));
        this.jLabel15.setMinimumSize(new Dimension(75, 20));
        this.jLabel15.setPreferredSize(new Dimension(75, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 18;
        gridBagConstraints.anchor = 18;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        this.jPanel1.add(this.jLabel15, gridBagConstraints);
        this.concentrationField.setPreferredSize(new Dimension(100, 20));
        this.concentrationField.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                concentrationFieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 18;
        gridBagConstraints.anchor = 12;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        this.jPanel1.add(this.concentrationField, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = 1;
        gridBagConstraints.anchor = 18;
        // With weights in both directions and fill BOTH, jPanel1 takes whatever space jPanel2 has
        // left over, rather than defaultPanel doing so.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        this.jPanel2.add(this.jPanel1, gridBagConstraints);
        this.jLabel5.setText("Spot Light");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = 18;
        this.jPanel2.add(this.jLabel5, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = 2;
        gridBagConstraints.insets = new Insets(5, 0, 20, 0);
        this.jPanel2.add(this.jSeparator3, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = 1;
        gridBagConstraints.anchor = 18;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // jPanel2 fills the whole panel, because it is the only child here and has full weight and
        // fill BOTH.
        this.add(this.jPanel2, gridBagConstraints);
    }

    /**
     * This handler, like every field handler below, calls updateLight. Pressing Enter in one field
     * therefore applies all eleven fields, so an invalid value in any other field makes this apply
     * fail too.
     */
    private void concentrationFieldActionPerformed(ActionEvent evt)
    {
        this.updateLight();
    }

    /**
     * The angle typed here is in degrees, and updateLight converts it to radians before storing
     * it.
     */
    private void angleFieldActionPerformed(ActionEvent evt)
    {
        this.updateLight();
    }

    /**
     * Pressing Enter in a position field also re-applies the direction and attenuation fields
     * along with the position.
     */
    private void zPosFieldActionPerformed(ActionEvent evt)
    {
        this.updateLight();
    }

    private void yPosFieldActionPerformed(ActionEvent evt)
    {
        this.updateLight();
    }

    private void xPosFieldActionPerformed(ActionEvent evt)
    {
        this.updateLight();
    }

    /**
     * The attenuation terms are written as one Point3f, so applying a single term also rewrites
     * the other two from their fields.
     */
    private void quadraticFieldActionPerformed(ActionEvent evt)
    {
        this.updateLight();
    }

    private void linearFieldActionPerformed(ActionEvent evt)
    {
        this.updateLight();
    }

    private void constantFieldActionPerformed(ActionEvent evt)
    {
        this.updateLight();
    }

    /**
     * The direction is applied exactly as typed, and no normalisation happens here or in
     * updateLight.
     */
    private void zDirFieldActionPerformed(ActionEvent evt)
    {
        this.updateLight();
    }

    private void yDirFieldActionPerformed(ActionEvent evt)
    {
        this.updateLight();
    }

    /**
     * The action event is ignored. Only the field contents matter, because updateLight reads every
     * field itself.
     */
    private void xDirFieldActionPerformed(ActionEvent evt)
    {
        this.updateLight();
    }
}
// CHECKSTYLE:ON
