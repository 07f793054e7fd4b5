/*
 * Builds a Swing side panel that edits, filters and recomputes the settings of a
 * LightModelVisualizer scene node. createPanel reuses one shared instance and builds a new widget
 * tree each time. A visualizer is found either by walking the project graph or from the workbench
 * selection, and connect then copies its settings into the widgets through populateFromLMV. Widget
 * listeners push each change straight to the connected visualizer and repaint the default 3D view;
 * most of them check the updatingUI flag, so values loaded into the widgets are not written back.
 * A compute runs as a workbench job, after which the panel refreshes the depth limits,
 * light-source checkboxes and depth histogram on the event thread.
 */
package de.bramelin.rgg;

import de.bramelin.graph.impl.Edge;
import de.bramelin.graph.impl.GraphManager;
import de.bramelin.graph.impl.Node;
import de.bramelin.imp.ViewComponent;
import de.bramelin.imp3d.View3D;
import de.bramelin.math.RGBColor;
import de.bramelin.pf.ui.Command;
import de.bramelin.pf.ui.Context;
import de.bramelin.pf.ui.Panel;
import de.bramelin.pf.ui.UIProperty;
import de.bramelin.pf.ui.UIToolkit;
import de.bramelin.pf.ui.Workbench;
import de.bramelin.pf.ui.edit.GraphSelection;
import de.bramelin.pf.ui.event.UIPropertyEditEvent;
import de.bramelin.pf.ui.util.ComponentWrapperImpl;
import de.bramelin.ray2.tracing.RadiationModel;
import de.bramelin.util.Map;
import de.bramelin.xl.util.ObjectList;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JViewport;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * One instance is shared across panel openings; buildScrollPane reassigns every widget field, so
 * the fields refer to the widgets of the panel built last.
 */
public class LMVControlPanel
{
	/**
	 * Created on the first createPanel call; later calls only replace its context.
	 */
	private static LMVControlPanel instance = null;

	/**
	 * Context of the latest createPanel call, used for the workbench, job manager, selection
	 * property and default 3D view.
	 */
	private Context ctx;

	/** The workbenches whose selection the instance already listens to. */
	private final Set<Workbench> selectionWorkbenches = new HashSet<> ();

	/**
	 * Visualizer the widgets currently edit; null until connect runs, and each listener and action
	 * that uses it checks for null first.
	 */
	private LightModelVisualizer lmv = null;

	private JLabel  lmvLabel;
	private JComboBox<String>               colorModeCombo;
	private JSlider    alphaSlider;
	private JLabel     alphaValueLabel;
	private JCheckBox  useCylindersBox;
	private JSpinner   cylinderRadiusSpinner;
	private JSlider    maxRaysSlider;
	private JLabel     maxRaysLabel;
	private JButton    fixedColorBtn;
	private JButton    depthNearBtn, depthFarBtn;
	private JButton    powerLowBtn,  powerHighBtn;
	private JButton    missedColorBtn;
	private JSlider    minDepthSlider, maxDepthSlider;
	private JLabel     minDepthLabel,  maxDepthLabel;
	private JLabel     maxDepthReachedLabel;
	private JSlider    minLengthSlider, maxLengthSlider;
	private JLabel     minLengthLabel,  maxLengthLabel;
	private DepthHistogramPanel depthHistogram;

	private JScrollPane lightCheckScroll;
	private JPanel      lightCheckPanel;
	private JLabel      activeObjectFilterLabel;
	private JSlider     maxMissedSlider;
	private JLabel      maxMissedLabel;

	private JSpinner    seedSpinner;
	private JSlider     rayCountSlider;
	private JLabel      rayCountLabel;
	private JCheckBox   animateBox;
	private JComboBox<String> animModeCombo;
	private JSpinner    animSpeedSpinner;

	/**
	 * Set while populateFromLMV or a finished compute writes values into widgets, so listeners
	 * that check it neither send those values back to the visualizer nor start another compute.
	 */
	private boolean updatingUI = false;

	/**
	 * Builds a new widget tree around the shared instance, wraps the scroll pane in a BorderLayout
	 * root and sets it as the panel content. The auto-connect is posted to the event queue, so it
	 * runs after the panel has been created and returned.
	 */
	public static Panel createPanel (Context ctx, Map params)
	{
		if (instance == null)
		{
			instance = new LMVControlPanel (ctx);
		}
		else
		{
			instance.ctx = ctx;
		}

		UIToolkit ui = UIToolkit.get (ctx);
		Panel p = ui.createPanel (ctx, null, params);
		JPanel root = new JPanel (new BorderLayout ());
		root.add (instance.buildScrollPane (), BorderLayout.CENTER);
		p.setContent (new ComponentWrapperImpl (root, null));

		// The selection listener is added once for each workbench, so reopening the panel adds
		// no second listener.
		instance.installSelectionListener ();
		SwingUtilities.invokeLater (() -> instance.autoConnect ());

		return p;
	}

	private LMVControlPanel (Context ctx)
	{
		this.ctx = ctx;
	}

	/**
	 * Stacks the sections one per GridBag row in a single stretched column; the order of these
	 * calls is the order on screen.
	 */
	private JScrollPane buildScrollPane ()
	{
		JPanel main = new JPanel (new GridBagLayout ());
		main.setBorder (new EmptyBorder (4, 4, 4, 4));

		GridBagConstraints gc = new GridBagConstraints ();
		gc.gridx = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		gc.weighty = 0.0;
		gc.anchor = GridBagConstraints.NORTH;

		int row = 0;
		gc.gridy = row++; main.add (buildStatusSection      (), gc);
		gc.gridy = row++; main.add (buildVisualizationSection(), gc);
		gc.gridy = row++; main.add (buildColourSection      (), gc);
		gc.gridy = row++; main.add (buildDepthLengthSection (), gc);
		gc.gridy = row++; main.add (buildDepthHistogramSection(), gc);
		gc.gridy = row++; main.add (buildLightFilterSection (), gc);
		gc.gridy = row++; main.add (buildObjectFilterSection(), gc);
		gc.gridy = row++; main.add (buildMissedRaysSection  (), gc);
		gc.gridy = row++; main.add (buildAnimationSection   (), gc);
		// The last, empty panel has vertical weight and takes all spare height, so the sections
		// stay packed at the top instead of spreading out.
		gc.gridy = row++; gc.fill = GridBagConstraints.BOTH;
		gc.weighty = 1.0;     main.add (new JPanel (), gc);

		// With horizontal scrolling off, the content is laid out to the visible width.
		JScrollPane sp = new JScrollPane (main,
			JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
			JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		sp.setBorder (null);
		return sp;
	}
	/**
	 * Holds the connection label, the ray-count slider, the seed spinner and the compute and reset
	 * buttons.
	 */
	private JPanel buildStatusSection ()
	{
		JPanel p = titledSection (Library.I18N.msg ("lmvpanel.section.lmvnode"));

		lmvLabel = new JLabel (Library.I18N.msg ("lmvpanel.status.notconnected"));
		p.add (row (Library.I18N.msg ("lmvpanel.row.lmv"), lmvLabel));

		// The slider counts steps of 500,000 rays, from step 1 (500k) to step 10 (5 million); the
		// initial step 2 matches the initial 1,000,000 label.
		final int rcSteps = 10;
		rayCountLabel = new JLabel (formatRayCount (1_000_000));
		rayCountSlider = new JSlider (1, rcSteps, 2);
		rayCountSlider.setToolTipText (Library.I18N.msg ("lmvpanel.tip.raycount"));
		rayCountSlider.addChangeListener (e ->
		{
			// Example: step 3 gives 1,500,000 rays, shown as 1.5 with an M suffix. The count is
			// sent on every move, but a compute starts only once the drag has ended and
			// getValueIsAdjusting is false.
			int rc = rayCountSlider.getValue () * 500_000;
			rayCountLabel.setText (formatRayCount (rc));
			if (!updatingUI && lmv != null)
			{
				lmv.setRayCount (rc);
				if (!rayCountSlider.getValueIsAdjusting ())
				{
					doCompute (false);
				}
			}
		});
		p.add (row (Library.I18N.msg ("lmvpanel.row.simrays"),
			sliderPanel (rayCountSlider, rayCountLabel)));

		// The seed has no lower or upper bound and steps by 1. A change only sets the model's
		// seed, and is dropped when there is no model; no compute starts until a compute button is
		// pressed.
		seedSpinner = new JSpinner (
			new SpinnerNumberModel (Long.valueOf (0), null, null, Long.valueOf (1)));
		seedSpinner.setToolTipText (
			Library.I18N.msg ("lmvpanel.tip.seed"));
		seedSpinner.addChangeListener (e ->
		{
			if (!updatingUI && lmv != null)
			{
				LightModel m = lmv.getModel ();
				if (m != null) m.setSeed (((Number) seedSpinner.getValue ()).longValue ());
			}
		});
		p.add (row (Library.I18N.msg ("lmvpanel.row.seed"), seedSpinner));

		JPanel btns = new JPanel (new FlowLayout (FlowLayout.CENTER, 8, 4));
		// Alignment 0 lines the row up on the left with the section's other rows under BoxLayout.
		btns.setAlignmentX (0f);
		JButton computeBtn      = new JButton (Library.I18N.msg ("lmvpanel.btn.compute"));
		JButton computeIncBtn   = new JButton (Library.I18N.msg ("lmvpanel.btn.computeincseed"));
		JButton resetBtn        = new JButton (Library.I18N.msg ("lmvpanel.btn.reset"));
		// The two compute buttons differ only in the incSeed value passed on to computeFromPanel;
		// after the job, the seed spinner is refreshed only for the true case.
		computeBtn.addActionListener (e -> doCompute (false));
		computeIncBtn.addActionListener (e -> doCompute (true));
		resetBtn.addActionListener (e -> resetSettings ());
		btns.add (computeBtn);
		btns.add (computeIncBtn);
		btns.add (resetBtn);
		p.add (btns);

		return p;
	}

	/**
	 * Counts of one million or more show one decimal in millions, and smaller ones show whole
	 * thousands with the remainder cut off: 2,500,000 shows as 2.5M and 999,999 as 999k.
	 */
	private static String formatRayCount (int rc)
	{
		if (rc >= 1_000_000)
			return String.format ("%.1fM", rc / 1_000_000.0);
		return String.format ("%dk", rc / 1_000);
	}

	/**
	 * Holds the colour mode, alpha, cylinder, radius and visible-ray controls; each one sends its
	 * value to the visualizer and repaints the 3D view.
	 */
	private JPanel buildVisualizationSection ()
	{
		JPanel p = titledSection (Library.I18N.msg ("lmvpanel.section.visualization"));

		// The position of each entry is the colour-mode index sent with setColorMode and read back
		// with getColorMode, so inserting an entry shifts every later mode.
		colorModeCombo = new JComboBox<> (new String[]{
			Library.I18N.msg ("lmvpanel.opt.objcolor"),
			Library.I18N.msg ("lmvpanel.opt.fixedcolor"),
			Library.I18N.msg ("lmvpanel.opt.depth"),
			Library.I18N.msg ("lmvpanel.opt.power"),
			Library.I18N.msg ("lmvpanel.opt.wavelength")
		});
		colorModeCombo.setToolTipText (
			Library.I18N.msg ("lmvpanel.tip.colormode"));
		colorModeCombo.addActionListener (e ->
		{
			if (!updatingUI && lmv != null)
			{
				lmv.setColorMode (colorModeCombo.getSelectedIndex ());
				repaint3D ();
			}
		});
		p.add (row (Library.I18N.msg ("lmvpanel.row.colormode"), colorModeCombo));

		// Alpha is kept in hundredths: slider value 7 is 0.07, which matches the initial label and
		// the value resetSettings writes.
		alphaSlider = new JSlider (0, 100, 7);
		alphaSlider.setToolTipText (
			Library.I18N.msg ("lmvpanel.tip.alpha"));
		alphaValueLabel = new JLabel ("0.07");
		alphaSlider.addChangeListener (e ->
		{
			float v = alphaSlider.getValue () / 100f;
			alphaValueLabel.setText (String.format ("%.2f", v));
			if (!updatingUI && lmv != null)
			{
				lmv.setRayAlpha (v);
				repaint3D ();
			}
		});
		p.add (row (Library.I18N.msg ("lmvpanel.row.alpha"),
			sliderPanel (alphaSlider, alphaValueLabel)));

		useCylindersBox = new JCheckBox ();
		useCylindersBox.setToolTipText (
			Library.I18N.msg ("lmvpanel.tip.usecylinders"));
		useCylindersBox.addActionListener (e ->
		{
			if (!updatingUI && lmv != null)
			{
				lmv.setUseCylinders (useCylindersBox.isSelected ());
				repaint3D ();
			}
		});
		p.add (row (Library.I18N.msg ("lmvpanel.row.cylinders"), useCylindersBox));

		cylinderRadiusSpinner = new JSpinner (
			new SpinnerNumberModel (0.001, 0.0001, 100.0, 0.0001));
		cylinderRadiusSpinner.setToolTipText (
			Library.I18N.msg ("lmvpanel.tip.cylradius"));
		cylinderRadiusSpinner.setEditor (
			new JSpinner.NumberEditor (cylinderRadiusSpinner, "0.0000"));
		addSpinnerListener (cylinderRadiusSpinner, v ->
		{
			if (lmv != null) { lmv.setCylinderRadius (v.floatValue ()); repaint3D (); }
		});
		p.add (row (Library.I18N.msg ("lmvpanel.row.cylradius"), cylinderRadiusSpinner));

		// The range is 0 to 7500, where 0 means all rays. The key bindings and wheel listener
		// below replace the default steps with steps of 100.
		maxRaysSlider = new JSlider (0, 7500, 1000);
		maxRaysSlider.setToolTipText (
			Library.I18N.msg ("lmvpanel.tip.maxrays"));
		maxRaysLabel  = new JLabel ("1000");

		// Replacing these action-map entries makes the arrow keys move the slider by 100 instead
		// of 1, clamped to 0..7500.
		maxRaysSlider.getActionMap ().put ("positiveUnitIncrement", new AbstractAction ()
		{
			@Override public void actionPerformed (ActionEvent ev)
			{
				maxRaysSlider.setValue (Math.min (7500, maxRaysSlider.getValue () + 100));
			}
		});
		maxRaysSlider.getActionMap ().put ("negativeUnitIncrement", new AbstractAction ()
		{
			@Override public void actionPerformed (ActionEvent ev)
			{
				maxRaysSlider.setValue (Math.max (0, maxRaysSlider.getValue () - 100));
			}
		});
		// Page keys use the same step of 100 as the arrow keys.
		maxRaysSlider.getActionMap ().put ("positiveBlockIncrement", new AbstractAction ()
		{
			@Override public void actionPerformed (ActionEvent ev)
			{
				maxRaysSlider.setValue (Math.min (7500, maxRaysSlider.getValue () + 100));
			}
		});
		maxRaysSlider.getActionMap ().put ("negativeBlockIncrement", new AbstractAction ()
		{
			@Override public void actionPerformed (ActionEvent ev)
			{
				maxRaysSlider.setValue (Math.max (0, maxRaysSlider.getValue () - 100));
			}
		});

		// The wheel rotation is subtracted, so a notch of -1 adds 100 and a notch of +1 removes
		// 100; the result is clamped to the slider range.
		maxRaysSlider.addMouseWheelListener (e ->
			maxRaysSlider.setValue (Math.max (0, Math.min (7500,
				maxRaysSlider.getValue () - e.getWheelRotation () * 100))));

		maxRaysSlider.addChangeListener (e ->
		{
			int val = maxRaysSlider.getValue ();
			// Value 0 is shown as the all-rays text rather than as a number.
			maxRaysLabel.setText (val == 0
				? Library.I18N.msg ("lmvpanel.misc.allrays")
				: String.valueOf (val));
			if (!updatingUI && lmv != null)
			{
				lmv.setMaxVisualizedRays (val);
				repaint3D ();
			}
		});
		p.add (row (Library.I18N.msg ("lmvpanel.row.visuray"),
			sliderPanel (maxRaysSlider, maxRaysLabel)));

		return p;
	}

	/**
	 * The initial button colours equal the colours resetSettings writes: for example 0x33/255 =
	 * 0.2 and 0xCC/255 = 0.8 for the near-depth colour.
	 */
	private JPanel buildColourSection ()
	{
		JPanel p = titledSection (Library.I18N.msg ("lmvpanel.section.colours"));

		fixedColorBtn = colorButton (
			Library.I18N.msg ("lmvpanel.color.fixed"), new Color (0xFF, 0x00, 0xFF), c ->
		{
			if (lmv != null) { lmv.setFixedColor (toRGB (c)); repaint3D (); }
		});
		depthNearBtn  = colorButton (
			Library.I18N.msg ("lmvpanel.color.depthnear"), new Color (0x33, 0xCC, 0xFF), c ->
		{
			if (lmv != null) { lmv.setDepthColorNear (toRGB (c)); repaint3D (); }
		});
		depthFarBtn   = colorButton (
			Library.I18N.msg ("lmvpanel.color.depthfar"), new Color (0xFF, 0x4D, 0x1A), c ->
		{
			if (lmv != null) { lmv.setDepthColorFar (toRGB (c)); repaint3D (); }
		});
		powerLowBtn   = colorButton (
			Library.I18N.msg ("lmvpanel.color.powerlow"), new Color (0x1A, 0x1A, 0xCC), c ->
		{
			if (lmv != null) { lmv.setPowerColorLow (toRGB (c)); repaint3D (); }
		});
		powerHighBtn  = colorButton (
			Library.I18N.msg ("lmvpanel.color.powerhigh"), new Color (0xFF, 0xE6, 0x1A), c ->
		{
			if (lmv != null) { lmv.setPowerColorHigh (toRGB (c)); repaint3D (); }
		});
		missedColorBtn = colorButton (
			Library.I18N.msg ("lmvpanel.color.missedray"), new Color (0x80, 0x80, 0x80), c ->
		{
			if (lmv != null) { lmv.setMissedRayColor (toRGB (c)); repaint3D (); }
		});

		// Two rows of three label and button pairs. Labels are in columns 0, 2 and 4 and buttons
		// in 1, 3 and 5, so near and far, low and high, and fixed and missed each share a column.
		JPanel grid = new JPanel (new GridBagLayout ());
		grid.setAlignmentX (0f);
		grid.setBorder (new EmptyBorder (2, 4, 2, 4));
		addColorCell (grid, Library.I18N.msg ("lmvpanel.colorlabel.fixed"),          fixedColorBtn,  0, 0);
		addColorCell (grid, Library.I18N.msg ("lmvpanel.colorlabel.depthnear"),      depthNearBtn,   0, 2);
		addColorCell (grid, Library.I18N.msg ("lmvpanel.colorlabel.powerlow"),       powerLowBtn,    0, 4);
		addColorCell (grid, Library.I18N.msg ("lmvpanel.colorlabel.missedray"),      missedColorBtn, 1, 0);
		addColorCell (grid, Library.I18N.msg ("lmvpanel.colorlabel.depthfar"),       depthFarBtn,    1, 2);
		addColorCell (grid, Library.I18N.msg ("lmvpanel.colorlabel.powerhigh"),      powerHighBtn,   1, 4);

		p.add (grid);
		return p;
	}

	/**
	 * Holds the min and max depth, computed maximum depth and min and max length rows of the ray
	 * filter.
	 */
	private JPanel buildDepthLengthSection ()
	{
		JPanel p = titledSection (Library.I18N.msg ("lmvpanel.section.rayfilter"));

		JPanel grid = new JPanel (new GridBagLayout ());
		grid.setAlignmentX (0f);
		grid.setBorder (new EmptyBorder (2, 4, 2, 4));
		int r = 0;

		// The min slider starts at 0..29, one below the max slider's top of 30. The max-depth
		// listener and populateFromLMV later narrow both sliders to the model depth.
		minDepthSlider = new JSlider (0, 29, 0);
		minDepthSlider.setToolTipText (
			Library.I18N.msg ("lmvpanel.tip.mindepth"));
		minDepthLabel = new JLabel ("0");
		minDepthSlider.addChangeListener (e ->
		{
			int val = minDepthSlider.getValue ();
			minDepthLabel.setText (String.valueOf (val));
			if (!updatingUI && lmv != null)
			{
				lmv.setMinVisDepth (val);
				repaint3D ();
			}
		});
		addFilterRow (grid, r++, Library.I18N.msg ("lmvpanel.row.mindepth"), minDepthSlider, minDepthLabel);

		maxDepthSlider = new JSlider (1, 30, 15);
		maxDepthSlider.setToolTipText (
			Library.I18N.msg ("lmvpanel.tip.maxdepth"));
		maxDepthLabel = new JLabel ("15");
		maxDepthSlider.addChangeListener (e ->
		{
			int val = maxDepthSlider.getValue ();
			maxDepthLabel.setText (String.valueOf (val));
			// Keeps the min slider below the max: a max of 15 limits the min to 14, and a max of 1
			// limits it to 0. This runs even while updatingUI is set.
			minDepthSlider.setMaximum (Math.max (0, val - 1));
			if (!updatingUI && lmv != null)
			{
				lmv.setMaxVisDepth (val);
				repaint3D ();
			}
		});
		addFilterRow (grid, r++, Library.I18N.msg ("lmvpanel.row.maxdepth"), maxDepthSlider, maxDepthLabel);

		// Shows the deepest traced ray once results exist, otherwise a dash.
		maxDepthReachedLabel = new JLabel ("—");
		maxDepthReachedLabel.setForeground (Color.GRAY);
		maxDepthReachedLabel.setToolTipText (
			Library.I18N.msg ("lmvpanel.tip.maxdepthreached"));
		addInfoRow (grid, r++, Library.I18N.msg ("lmvpanel.row.computedmax"), maxDepthReachedLabel);

		// The slider is in millimetres and the visualizer gets metres: 1500 becomes 1.5f, shown as
		// 1.500 m, and the top value of 5000 is 5 m.
		minLengthSlider = new JSlider (0, 5000, 0);
		minLengthSlider.setToolTipText (
			Library.I18N.msg ("lmvpanel.tip.minlength"));
		minLengthLabel  = new JLabel ("0.000 m");
		minLengthSlider.addChangeListener (e ->
		{
			float m = minLengthSlider.getValue () / 1000f;
			minLengthLabel.setText (String.format ("%.3f m", m));
			if (!updatingUI && lmv != null)
			{
				lmv.setMinRayLength (m);
				repaint3D ();
			}
		});
		addFilterRow (grid, r++, Library.I18N.msg ("lmvpanel.row.minlength"), minLengthSlider, minLengthLabel);

		maxLengthSlider = new JSlider (0, 5000, 0);
		maxLengthSlider.setToolTipText (
			Library.I18N.msg ("lmvpanel.tip.maxlength"));
		maxLengthLabel  = new JLabel ("∞");
		maxLengthSlider.addChangeListener (e ->
		{
			int val = maxLengthSlider.getValue ();
			// Slider value 0 means no upper limit and is sent as -1, the same value
			// populateFromLMV and resetSettings use for an unbounded maximum.
			if (val == 0)
			{
				maxLengthLabel.setText ("∞");
				if (!updatingUI && lmv != null)
				{
					lmv.setMaxRayLength (-1f);
					repaint3D ();
				}
			}
			else
			{
				float m = val / 1000f;
				maxLengthLabel.setText (String.format ("%.3f m", m));
				if (!updatingUI && lmv != null)
				{
					lmv.setMaxRayLength (m);
					repaint3D ();
				}
			}
		});
		addFilterRow (grid, r++, Library.I18N.msg ("lmvpanel.row.maxlength"), maxLengthSlider, maxLengthLabel);

		p.add (grid);
		return p;
	}

	private JPanel buildDepthHistogramSection ()
	{
		JPanel p = titledSection (Library.I18N.msg ("lmvpanel.section.histogram"));
		depthHistogram = new DepthHistogramPanel ();
		p.add (depthHistogram);
		return p;
	}

	/**
	 * Bar chart of the per-depth fractions returned by depthSurvivalFractions, overlaid with the
	 * curve exp(-k·d) for the extinction coefficient k and labelled with k and R².
	 */
	private static final class DepthHistogramPanel extends JPanel
	{
		/**
		 * Pixel margins around the plot area: PAD_L leaves room for the percent labels, and PAD_B
		 * for the depth numbers and the axis title.
		 */
		private static final int PREF_H   = 150;
		private static final int PAD_L    = 38;
		private static final int PAD_R    = 8;
		private static final int PAD_T    = 10;
		private static final int PAD_B    = 24;
		/**
		 * Trailing depths whose fraction is below 1% are cut from the display.
		 */
		private static final float MIN_FRACTION = 0.01f;

		/**
		 * Written only by the task update posts to the event thread and read by paintComponent;
		 * null means there is nothing to show.
		 */
		private float[] displayFractions = null;
		private float   extinctionK = Float.NaN;
		private float   extinctionR2 = Float.NaN;

		DepthHistogramPanel ()
		{
			setPreferredSize (new Dimension (200, PREF_H));
			setMinimumSize (new Dimension (100, PREF_H));
		}
		/** Recompute histogram data from {@code model} and schedule a repaint. */
		void update (LightModel model, int[] lightFilter)
		{
			// All three statistics use the same light filter, so the bars and the fitted curve
			// describe the same set of rays.
			float[] raw = PhenotypingUtils.depthSurvivalFractions (model, lightFilter);
			float   k   = PhenotypingUtils.computeExtinctionFromRays (model, false, lightFilter);
			float   r2  = PhenotypingUtils.computeExtinctionR2FromRays (model, false, lightFilter);

			// Finds the last depth at or above MIN_FRACTION and keeps every depth before it, even
			// small ones. Example: {1.0, 0.3, 0.004} keeps the first two. If no depth qualifies,
			// last stays 0 and depth 0 is still kept.
			int last = 0;
			for (int d = 0; d < raw.length; d++)
				if (raw[d] >= MIN_FRACTION) last = d;
			float[] display = raw.length > 0
				? java.util.Arrays.copyOf (raw, last + 1)
				: new float[0];

			// The statistics are computed on the calling thread, then stored and repainted on the
			// event thread, so painting, which runs on that thread too, sees all three values
			// together.
			SwingUtilities.invokeLater (() ->
			{
				displayFractions = display.length > 0 ? display : null;
				extinctionK      = k;
				extinctionR2     = r2;
				repaint ();
			});
		}

		@Override
		protected void paintComponent (Graphics g)
		{
			super.paintComponent (g);
			// Draws on a copy of the Graphics, so the hints, fonts and strokes set here don't leak
			// into other painting; the copy is disposed on both the no-data return and the normal
			// end.
			Graphics2D g2 = (Graphics2D) g.create ();
			g2.setRenderingHint (RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

			int w     = getWidth ();
			int h     = getHeight ();
			// Example: a 246 × 150 panel gives a 200 × 116 plot area.
			int plotW = w - PAD_L - PAD_R;
			int plotH = h - PAD_T - PAD_B;

			g2.setColor (getBackground ());
			g2.fillRect (0, 0, w, h);

			if (displayFractions == null || displayFractions.length == 0)
			{
				g2.setColor (Color.GRAY);
				g2.setFont (getFont ().deriveFont (Font.ITALIC));
				String msg = Library.I18N.msg ("lmvpanel.hist.nodata");
				FontMetrics fm = g2.getFontMetrics ();
				g2.drawString (msg, PAD_L + (plotW - fm.stringWidth (msg)) / 2,
					PAD_T + plotH / 2 + fm.getAscent () / 2);
				g2.dispose ();
				return;
			}

			int n = displayFractions.length;

			final Color barColor   = new Color (0x4A90D9);
			final Color curveColor = new Color (0xE05C00);
			final Color axisColor  = Color.DARK_GRAY;
			final Font  smallFont  = getFont ().deriveFont (9f);

			g2.setFont (smallFont);
			FontMetrics fm = g2.getFontMetrics ();

			g2.setColor (new Color (220, 220, 220));
			// Gridlines and labels are at 0, 25, 50, 75 and 100%; a fraction of 1.0 fills the full
			// plot height.
			for (int pct = 0; pct <= 100; pct += 25)
			{
				int y = PAD_T + (int)(plotH * (1.0 - pct / 100.0));
				g2.drawLine (PAD_L, y, PAD_L + plotW, y);
			}
			g2.setColor (axisColor);
			for (int pct = 0; pct <= 100; pct += 25)
			{
				int y = PAD_T + (int)(plotH * (1.0 - pct / 100.0));
				String lbl = pct + "%";
				g2.drawString (lbl, PAD_L - fm.stringWidth (lbl) - 3, y + fm.getAscent () / 2);
			}

			// Each depth gets an equal share of the width, less a 2-pixel gap: 5 depths in 200
			// pixels give 40-pixel slots and 38-pixel bars. A bar is never narrower than 1 pixel.
			float barW = (float) plotW / n;
			for (int i = 0; i < n; i++)
			{
				int bx = PAD_L + (int)(i * barW);
				int bw = Math.max (1, (int) barW - 2);
				int bh = (int)(plotH * displayFractions[i]);
				int by = PAD_T + plotH - bh;
				g2.setColor (barColor);
				g2.fillRect (bx, by, bw, bh);
				g2.setColor (barColor.darker ());
				g2.drawRect (bx, by, bw, bh);
				String lbl = String.valueOf (i);
				g2.setColor (axisColor);
				g2.drawString (lbl, bx + (bw - fm.stringWidth (lbl)) / 2,
					PAD_T + plotH + fm.getAscent () + 3);
			}
			// The curve is drawn only for a positive k that is not NaN. Each pixel column maps
			// linearly to a depth, from 0 at the left edge to n-1 at the right, and the point is
			// clamped to the plot height.
			if (!Float.isNaN (extinctionK) && extinctionK > 0f)
			{
				g2.setColor (curveColor);
				g2.setStroke (new BasicStroke (1.5f));
				int prevX = -1, prevY = -1;
				for (int px = PAD_L; px <= PAD_L + plotW; px++)
				{
					double d      = (double)(px - PAD_L) * (n - 1) / plotW;
					double fitted = Math.exp (-extinctionK * d);
					int    py     = PAD_T + plotH - (int) Math.round (plotH * fitted);
					py = Math.max (PAD_T, Math.min (PAD_T + plotH, py));
					if (prevX >= 0) g2.drawLine (prevX, prevY, px, py);
					prevX = px; prevY = py;
				}
				g2.setStroke (new BasicStroke (1f));
			}
			g2.setColor (axisColor);
			g2.drawLine (PAD_L, PAD_T, PAD_L, PAD_T + plotH);
			g2.drawLine (PAD_L, PAD_T + plotH, PAD_L + plotW, PAD_T + plotH);
			Font statsFont = getFont ().deriveFont (Font.BOLD, 9f);
			g2.setFont (statsFont);
			FontMetrics sfm = g2.getFontMetrics ();

			// Text block at the top right: k or its not-available text, then R² only when it is a
			// number, then the curve formula only when k is valid. All lines start at the left
			// edge of the widest line.
			boolean hasK = !Float.isNaN (extinctionK) && extinctionK > 0f;
			String kStr  = hasK
				? String.format (Library.I18N.msg ("lmvpanel.hist.k"), extinctionK)
				: Library.I18N.msg ("lmvpanel.hist.kna");
			String r2Str = !Float.isNaN (extinctionR2)
				? String.format (Library.I18N.msg ("lmvpanel.hist.r2"), extinctionR2) : "";
			String eqStr = hasK
				? String.format (Library.I18N.msg ("lmvpanel.hist.curve"), extinctionK) : "";
			int maxW = sfm.stringWidth (kStr);
			if (!r2Str.isEmpty ()) maxW = Math.max (maxW, sfm.stringWidth (r2Str));
			if (!eqStr.isEmpty ()) maxW = Math.max (maxW, sfm.stringWidth (eqStr));
			int tx = PAD_L + plotW - maxW - 2;
			int ty = PAD_T + sfm.getAscent () + 1;
			g2.setColor (curveColor);
			g2.drawString (kStr, tx, ty);
			if (!r2Str.isEmpty ()) g2.drawString (r2Str, tx, ty + sfm.getHeight ());
			if (!eqStr.isEmpty ()) g2.drawString (eqStr, tx, ty + 2 * sfm.getHeight ());
			g2.setFont (smallFont);
			g2.setColor (Color.GRAY);
			// The x-axis title is centred under the plot, 2 pixels above the bottom edge.
			g2.drawString (Library.I18N.msg ("lmvpanel.hist.xaxis"), PAD_L + plotW / 2 - fm.stringWidth (
				Library.I18N.msg ("lmvpanel.hist.xaxis")) / 2, h - 2);

			g2.dispose ();
		}
	}

	/**
	 * Holds the light-source checkbox list and the select-all and select-none buttons.
	 */
	private JPanel buildLightFilterSection ()
	{
		JPanel p = titledSection (Library.I18N.msg ("lmvpanel.section.lightsource"));

		lightCheckPanel = new JPanel ();
		// WrapLayout lets the checkboxes flow onto several rows inside the vertical scroll pane;
		// the label is a placeholder until updateLightCheckboxes replaces it.
		lightCheckPanel.setLayout (new WrapLayout (FlowLayout.LEFT, 6, 2));
		lightCheckPanel.add (new JLabel (Library.I18N.msg ("lmvpanel.status.runcompute")));

		lightCheckScroll = new JScrollPane (lightCheckPanel,
			JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
			JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		// A preferred width of 0 lets the section, not the checkboxes, decide the width; 100
		// pixels of height show before the list scrolls.
		lightCheckScroll.setPreferredSize (new Dimension (0, 100));
		lightCheckScroll.setBorder (BorderFactory.createEtchedBorder ());
		lightCheckScroll.setAlignmentX (0f);
		p.add (lightCheckScroll);

		JPanel btns = new JPanel (new FlowLayout (FlowLayout.LEFT, 4, 2));
		btns.setAlignmentX (0f);
		JButton selectAll  = new JButton (Library.I18N.msg ("lmvpanel.btn.selectall"));
		JButton selectNone = new JButton (Library.I18N.msg ("lmvpanel.btn.selectnone"));
		selectAll.addActionListener (e -> setAllLightChecks (true));
		selectNone.addActionListener (e -> setAllLightChecks (false));
		btns.add (new JLabel (Library.I18N.msg ("lmvpanel.ls.selectlabel")));
		btns.add (selectAll);
		btns.add (selectNone);
		p.add (btns);

		return p;
	}

	/**
	 * Holds the active hit-object filter label and the apply and clear buttons.
	 */
	private JPanel buildObjectFilterSection ()
	{
		JPanel p = titledSection (Library.I18N.msg ("lmvpanel.section.hitobject"));

		activeObjectFilterLabel = new JLabel (
			Library.I18N.msg ("lmvpanel.status.nofilter"));
		activeObjectFilterLabel.setAlignmentX (0f);
		activeObjectFilterLabel.setBorder (new EmptyBorder (0, 4, 2, 4));
		p.add (activeObjectFilterLabel);

		JPanel btns = new JPanel (new FlowLayout (FlowLayout.LEFT, 4, 2));
		btns.setAlignmentX (0f);
		JButton applyBtn = new JButton (
			Library.I18N.msg ("lmvpanel.btn.applyobj"));
		applyBtn.setToolTipText (
			Library.I18N.msg ("lmvpanel.tip.applyobj"));
		applyBtn.addActionListener (e -> applyHitObjectFilter ());
		JButton clearBtn = new JButton (
			Library.I18N.msg ("lmvpanel.btn.clearfilter"));
		// Clearing drops both the group list and the flag. Without a visualizer the button does
		// nothing and the label stays as it is.
		clearBtn.addActionListener (e ->
		{
			if (lmv != null)
			{
				lmv.setHitGroupFilter (null);
				lmv.setFilterByHitObject (false);
				activeObjectFilterLabel.setText (
					Library.I18N.msg ("lmvpanel.status.nofilter"));
				repaint3D ();
			}
		});
		btns.add (applyBtn);
		btns.add (clearBtn);
		p.add (btns);

		return p;
	}

	/**
	 * Holds the slider for how many missed rays are visualised.
	 */
	private JPanel buildMissedRaysSection ()
	{
		JPanel p = titledSection (Library.I18N.msg ("lmvpanel.section.missedrays"));

		maxMissedSlider = new JSlider (0, 1000, 0);
		maxMissedSlider.setToolTipText (
			Library.I18N.msg ("lmvpanel.tip.maxmissed"));
		maxMissedLabel  = new JLabel ("0");
		maxMissedLabel.setHorizontalAlignment (SwingConstants.TRAILING);
		maxMissedSlider.addChangeListener (e ->
		{
			int val = maxMissedSlider.getValue ();
			maxMissedLabel.setText (String.valueOf (val));
			if (!updatingUI && lmv != null)
			{
				lmv.setMaxMissedRays (val);
				// A positive limit also switches missed rays on, and 0 switches them off, so this
				// one slider drives both settings.
				lmv.setShowMissedRays (val > 0);
				repaint3D ();
			}
		});
		p.add (row (Library.I18N.msg ("lmvpanel.row.missedvisuray"),
			sliderPanel (maxMissedSlider, maxMissedLabel)));

		return p;
	}

	/**
	 * Holds the animate checkbox, the animation mode and the speed.
	 */
	private JPanel buildAnimationSection ()
	{
		JPanel p = titledSection (Library.I18N.msg ("lmvpanel.section.animation"));

		animateBox = new JCheckBox (
			Library.I18N.msg ("lmvpanel.chk.animate"));
		animateBox.setToolTipText (
			Library.I18N.msg ("lmvpanel.tip.animate"));
		animateBox.setAlignmentX (0f);
		animateBox.addActionListener (e ->
		{
			if (!updatingUI && lmv != null)
			{
				lmv.setAnimateRays (animateBox.isSelected ());
				repaint3D ();
			}
		});
		p.add (animateBox);

		// As with the colour-mode combo, the position of each entry is the animation-mode index.
		animModeCombo = new JComboBox<> (new String[]{
			Library.I18N.msg ("lmvpanel.opt.dashes"),
			Library.I18N.msg ("lmvpanel.opt.dot")
		});
		animModeCombo.setToolTipText (
			Library.I18N.msg ("lmvpanel.tip.animmode"));
		animModeCombo.addActionListener (e ->
		{
			if (!updatingUI && lmv != null)
			{
				lmv.setAnimationMode (animModeCombo.getSelectedIndex ());
				repaint3D ();
			}
		});
		p.add (row (Library.I18N.msg ("lmvpanel.row.animmode"), animModeCombo));

		// Speed runs from 0.1 to 1000 in steps of 0.1.
		animSpeedSpinner = new JSpinner (
			new SpinnerNumberModel (1.0, 0.1, 1000.0, 0.1));
		addSpinnerListener (animSpeedSpinner, v ->
		{
			if (lmv != null) { lmv.setAnimationSpeed (v.floatValue ()); repaint3D (); }
		});
		p.add (row (Library.I18N.msg ("lmvpanel.row.animspeed"), animSpeedSpinner));

		return p;
	}

	/**
	 * Returns the root of the workbench's project graph, or null when there is no graph or any
	 * step throws; autoConnect then does nothing.
	 */
	private Node getLMVSceneRoot ()
	{
		try
		{
			GraphManager gm = ctx.getWorkbench ().getRegistry ().getProjectGraph ();
			return gm != null ? gm.getRoot () : null;
		}
		catch (Exception ex) { return null; }
	}

	/**
	 * Connects the first visualizer met in the depth-first walk from the root. When none is found
	 * the panel stays unconnected until one is selected.
	 */
	private void autoConnect ()
	{
		Node graphRoot = getLMVSceneRoot ();
		if (graphRoot == null) return;
		java.util.List<LightModelVisualizer> found = new ArrayList<> ();
		collectLMVNodes (graphRoot, found, new HashSet<> ());
		if (!found.isEmpty ()) connect (found.get (0));
	}

	/**
	 * Depth-first walk along the edges of each node. The visited set stops cycles and repeat
	 * visits, and edges whose target is n itself are skipped, so the walk moves only to other
	 * nodes.
	 */
	private void collectLMVNodes (Node n, java.util.List<LightModelVisualizer> out, Set<Node> visited)
	{
		if (n == null || !visited.add (n)) return;
		if (n instanceof LightModelVisualizer) out.add ((LightModelVisualizer) n);
		for (Edge e = n.getFirstEdge (); e != null; e = e.getNext (n))
		{
			if (e.getTarget () != n)
			{
				collectLMVNodes (e.getTarget (), out, visited);
			}
		}
	}

	/**
	 * Connects the first visualizer found in each new workbench selection; a selection without one
	 * leaves the current connection in place.
	 */
	private void installSelectionListener ()
	{
		if (!selectionWorkbenches.add (ctx.getWorkbench ())) return;
		UIProperty.WORKBENCH_SELECTION.addPropertyListener (ctx, event ->
		{
			if (event instanceof UIPropertyEditEvent)
			{
				Object val = ((UIPropertyEditEvent) event).getNewValue ();
				if (val instanceof GraphSelection)
				{
					GraphSelection gs = (GraphSelection) val;
					for (int i = 0; i < gs.size (); i++)
					{
						Object obj = gs.getObject (i);
						if (obj instanceof LightModelVisualizer)
						{
							connect ((LightModelVisualizer) obj);
							return;
						}
					}
				}
			}
		});
	}

	/**
	 * Switches the target at once, so listeners act on it, but loads its settings into the widgets
	 * later on the event thread. If the model is still null after that load and no other
	 * visualizer has been connected since, one more load is posted for a later event.
	 */
	private void connect (LightModelVisualizer target)
	{
		lmv = target;
		SwingUtilities.invokeLater (() ->
		{
			populateFromLMV ();
			if (lmv == target && target.getModel () == null)
			{
				SwingUtilities.invokeLater (this::populateFromLMV);
			}
		});
	}
	/**
	 * Copies every visualizer setting into the widgets with updatingUI set, and the finally block
	 * clears the flag even if a getter throws. The depth limits, ray count, seed and histogram are
	 * filled only when a model exists.
	 */
	private void populateFromLMV ()
	{
		if (lmv == null) return;
		updatingUI = true;
		try
		{
			lmvLabel.setText (lmv.getClass ().getSimpleName ());
			LightModel m0 = lmv.getModel ();
			if (m0 != null)
			{
				// A stored 0 for max depth or max length is turned into -1 first, so the code
				// below shows it as unbounded.
				if (lmv.getMaxVisDepth () == 0) lmv.setMaxVisDepth (-1);
				if (lmv.getMaxRayLength () == 0f) lmv.setMaxRayLength (-1f);

				int maxActualDepth = computeMaxRayDepth (m0);
				// The depth sliders are bounded by the model's configured depth, which is at least
				// 1: depth 8 gives max 1..8 and min 0..7.
				int sliderMax      = Math.max (1, m0.getDepth ());
				maxDepthSlider.setMaximum (sliderMax);
				minDepthSlider.setMaximum (Math.max (0, sliderMax - 1));
				maxDepthReachedLabel.setText (
					maxActualDepth > 0 ? String.valueOf (maxActualDepth) : "—");
				int rc = m0.getRayCount ();
				// Takes the nearest slider step, clamped to 1..10. For example, 1,200,000 rays
				// gives round(2.4) = 2, 100,000 gives 0 raised to 1, and 9,000,000 gives 18
				// lowered to 10. The label shows the step's count, not the exact count.
				int sv = Math.max (1, Math.min (10,
					Math.max (1, (int) Math.round (rc / 500_000.0))));
				rayCountSlider.setValue (sv);
				rayCountLabel.setText (formatRayCount (sv * 500_000));
				seedSpinner.setValue (m0.getSeed ());
				depthHistogram.update (m0, lmv.getLightSourceFilter ());
			}

			colorModeCombo.setSelectedIndex (lmv.getColorMode ());
			int alphaInt = Math.round (lmv.getRayAlpha () * 100f);
			alphaSlider.setValue (alphaInt);
			alphaValueLabel.setText (String.format ("%.2f", lmv.getRayAlpha ()));
			useCylindersBox.setSelected (lmv.isUseCylinders ());
			cylinderRadiusSpinner.setValue ((double) lmv.getCylinderRadius ());
			int mr = lmv.getMaxVisualizedRays ();
			// The slider is clamped to 0..7500, while the label shows the stored number.
			maxRaysSlider.setValue (Math.min (7500, Math.max (0, mr)));
			maxRaysLabel.setText (mr == 0
				? Library.I18N.msg ("lmvpanel.misc.allrays")
				: String.valueOf (mr));

			setButtonColor (fixedColorBtn,   toAWT (lmv.getFixedColor ()));
			setButtonColor (depthNearBtn,    toAWT (lmv.getDepthColorNear ()));
			setButtonColor (depthFarBtn,     toAWT (lmv.getDepthColorFar ()));
			setButtonColor (powerLowBtn,     toAWT (lmv.getPowerColorLow ()));
			setButtonColor (powerHighBtn,    toAWT (lmv.getPowerColorHigh ()));
			setButtonColor (missedColorBtn,  toAWT (lmv.getMissedRayColor ()));

			int minD = lmv.getMinVisDepth ();
			minDepthSlider.setValue (Math.min (30, Math.max (0, minD)));
			minDepthLabel.setText (String.valueOf (minD));

			LightModel m0b = lmv.getModel ();
			int maxD = lmv.getMaxVisDepth ();
			int maxDepthVal;
			// A negative max depth means unbounded and is shown as the model's configured depth,
			// or as the slider maximum when there is no model. Either way the value is kept in
			// 1..slider maximum: with a maximum of 8, a stored 12 shows as 8.
			if (maxD < 0)
			{
				int configuredDepth = (m0b != null) ? m0b.getDepth () : maxDepthSlider.getMaximum ();
				maxDepthVal = Math.min (maxDepthSlider.getMaximum (),
					Math.max (1, configuredDepth));
			}
			else
			{
				maxDepthVal = Math.min (maxDepthSlider.getMaximum (),
					Math.max (1, maxD));
			}
			maxDepthSlider.setValue (maxDepthVal);
			maxDepthLabel.setText (String.valueOf (maxDepthVal));
			float minL = lmv.getMinRayLength ();
			// Metres to millimetres: 0.25 m gives 250. The label keeps the stored value even when
			// the slider stops at 5 m.
			minLengthSlider.setValue (Math.min (5000, Math.max (0, Math.round (minL * 1000))));
			minLengthLabel.setText (String.format ("%.3f m", minL));

			float maxL = lmv.getMaxRayLength ();
			// A negative value means no maximum and maps to slider 0, the infinity position.
			maxLengthSlider.setValue (maxL < 0 ? 0 : Math.min (5000, Math.round (maxL * 1000)));
			maxLengthLabel.setText (maxL < 0 ? "∞" : String.format ("%.3f m", maxL));

			int mm = lmv.getMaxMissedRays ();
			maxMissedSlider.setValue (Math.min (1000, Math.max (0, mm)));
			maxMissedLabel.setText (String.valueOf (mm));
			animateBox.setSelected (lmv.isAnimateRays ());
			animModeCombo.setSelectedIndex (lmv.getAnimationMode ());
			animSpeedSpinner.setValue ((double) lmv.getAnimationSpeed ());
			// The light checkboxes and the object-filter label are rebuilt from the visualizer's
			// current filters.
			updateLightCheckboxes ();
			updateObjectFilterLabel ();
		}
		finally
		{
			updatingUI = false;
		}
	}
	/**
	 * Replaces the list with one checkbox per light in the model, labelled with its index and
	 * given the model's light label as tooltip. A null filter means no filtering, so every box
	 * starts checked; otherwise only the listed indices are checked. Without a visualizer, or with
	 * no lights, a hint label is shown instead.
	 */
	private void updateLightCheckboxes ()
	{
		lightCheckPanel.removeAll ();
		if (lmv == null)
		{
			lightCheckPanel.add (new JLabel (
				Library.I18N.msg ("lmvpanel.status.nolmv")));
			lightCheckPanel.revalidate ();
			return;
		}
		LightModel m = lmv.getModel ();
		int count = (m != null) ? m.getLightCount () : 0;
		if (count == 0)
		{
			lightCheckPanel.add (new JLabel (
				Library.I18N.msg ("lmvpanel.status.runcomputefirst")));
			lightCheckPanel.revalidate ();
			return;
		}
		int[] current = lmv.getLightSourceFilter ();
		for (int i = 0; i < count; i++)
		{
			boolean checked = (current == null) || isInFilter (current, i);
			JCheckBox cb  = new JCheckBox (String.valueOf (i), checked);
			cb.setToolTipText (m.getLightLabel (i));
			cb.addActionListener (e -> onLightCheckboxChanged ());
			lightCheckPanel.add (cb);
		}
		lightCheckPanel.revalidate ();
		lightCheckPanel.repaint ();
	}

	/**
	 * Rebuilds the filter from the checkboxes, parsing each index back from its label and skipping
	 * components that are not checkboxes or whose text is not a number. All checked gives null and
	 * turns light filtering off. Otherwise the checked indices form the filter, for example {0, 2}
	 * when box 1 is cleared; clearing every box gives an empty filter with filtering on.
	 */
	private void onLightCheckboxChanged ()
	{
		if (lmv == null) return;
		java.util.List<Integer> selected = new ArrayList<> ();
		boolean allChecked = true;
		for (Component c : lightCheckPanel.getComponents ())
		{
			if (c instanceof JCheckBox)
			{
				JCheckBox cb = (JCheckBox) c;
				try
				{
					int idx = Integer.parseInt (cb.getText ());
					if (cb.isSelected ()) selected.add (idx);
					else allChecked = false;
				}
				catch (NumberFormatException ignored) {}
			}
		}
		int[] filter = allChecked ? null
			: selected.stream ().mapToInt (Integer::intValue).toArray ();
		lmv.setLightSourceFilter (filter);
		lmv.setFilterByLightSource (filter != null);
		repaint3D ();
		LightModel hm = lmv.getModel ();
		// The histogram is recomputed with the new filter only when the model has results.
		if (hm != null && hm.hasResults ())
			depthHistogram.update (hm, filter);
	}

	/**
	 * setSelected fires no action events, so the filter is rebuilt and applied once after all
	 * boxes are set.
	 */
	private void setAllLightChecks (boolean checked)
	{
		for (Component c : lightCheckPanel.getComponents ())
		{
			if (c instanceof JCheckBox) ((JCheckBox) c).setSelected (checked);
		}
		onLightCheckboxChanged ();
	}

	/**
	 * Turns the nodes of the current workbench selection into model group indices and filters on
	 * them. Nodes the model gives a negative index are skipped, and each index is kept once,
	 * labelled with the node type's simple name, # and the index, such as TypeName#3.
	 */
	private void applyHitObjectFilter ()
	{
		if (lmv == null) return;
		LightModel m = lmv.getModel ();
		if (m == null) return;

		Object sel = UIProperty.WORKBENCH_SELECTION.getValue (ctx);
		if (!(sel instanceof GraphSelection))
		{
			activeObjectFilterLabel.setText (
				Library.I18N.msg ("lmvpanel.status.noselection"));
			return;
		}
		GraphSelection gs = (GraphSelection) sel;
		java.util.List<Integer> groups = new ArrayList<> ();
		java.util.List<String>  names  = new ArrayList<> ();
		for (int i = 0; i < gs.size (); i++)
		{
			Object obj = gs.getObject (i);
			if (obj instanceof Node)
			{
				int gidx = m.getGroupIndex ((Node) obj);
				if (gidx >= 0 && !groups.contains (gidx))
				{
					groups.add (gidx);
					names.add (((Node) obj).getNType ().getSimpleName () + "#" + gidx);
				}
			}
		}
		// When no selected node maps to a group, the current filter stays as it is and only the
		// label changes.
		if (groups.isEmpty ())
		{
			activeObjectFilterLabel.setText (
				Library.I18N.msg ("lmvpanel.status.notinmodel"));
			return;
		}
		int[] filter = groups.stream ().mapToInt (Integer::intValue).toArray ();
		lmv.setHitGroupFilter (filter);
		lmv.setFilterByHitObject (true);
		activeObjectFilterLabel.setText (String.join (", ", names));
		repaint3D ();
	}

	/**
	 * Built from the stored indices, so after a reconnect the label lists numbers with the groups
	 * prefix rather than the type names applyHitObjectFilter wrote.
	 */
	private void updateObjectFilterLabel ()
	{
		if (lmv == null) return;
		int[] f = lmv.getHitGroupFilter ();
		if (f == null || f.length == 0)
		{
			activeObjectFilterLabel.setText (
				Library.I18N.msg ("lmvpanel.status.nofilter"));
		}
		else
		{
			StringBuilder sb = new StringBuilder (Library.I18N.msg ("lmvpanel.ls.groupsprefix")+" ");
			for (int i = 0; i < f.length; i++)
			{
				if (i > 0) sb.append (", ");
				sb.append (f[i]);
			}
			activeObjectFilterLabel.setText (sb.toString ());
		}
	}
	/**
	 * Runs the visualizer's computeFromPanel as a workbench job, then refreshes the
	 * model-dependent widgets on the event thread. The target is captured, so a visualizer
	 * connected while the job runs doesn't change which one is computed.
	 */
	private void doCompute (boolean incSeed)
	{
		if (lmv == null) return;
		final LightModelVisualizer target = lmv;
		ctx.getWorkbench ().getJobManager ().runLater (
			new Command ()
			{
				@Override public String getCommandName ()
				{
					return Library.I18N.msg ("lmvpanel.misc.jobname");
				}
				@Override public void run (Object info, Context context)
				{
					target.computeFromPanel (context, incSeed);
					SwingUtilities.invokeLater (() ->
					{
						// Keeps the ray-count slider and seed spinner from reacting to the values
						// set here; otherwise the slider listener would set the count again and
						// start another compute.
						updatingUI = true;
						try
						{
							// The checkboxes are rebuilt from whichever visualizer is connected
							// now.
							updateLightCheckboxes ();
							LightModel m = target.getModel ();
							// A visualizer connected since the click has been loaded by connect;
							// the old target's model is not shown for it.
							if (m != null && lmv == target)
							{
								int configuredDepth = Math.max (1, m.getDepth ());
								maxDepthSlider.setMaximum (configuredDepth);
								minDepthSlider.setMaximum (Math.max (0, configuredDepth - 1));
								int maxD = computeMaxRayDepth (m);
								maxDepthReachedLabel.setText (
									maxD > 0 ? String.valueOf (maxD) : "—");
								depthHistogram.update (m, lmv.getLightSourceFilter ());
								int rc = m.getRayCount ();
								// A zero ray count leaves the slider as it was.
								if (rc > 0)
								{
									int sv = Math.max (1, Math.min (10,
										Math.max (1, (int) Math.round (rc / 500_000.0))));
									rayCountSlider.setValue (sv);
									rayCountLabel.setText (formatRayCount (sv * 500_000));
								}
								// The seed is read back only when incSeed was passed to
								// computeFromPanel.
								if (incSeed)
									seedSpinner.setValue (m.getSeed ());
							}
						}
						finally { updatingUI = false; }
					});
				}
			},
			null, ctx, 10000);
	}

	/**
	 * Writes a default for each display setting and clears all filters, using -1 for an unbounded
	 * max depth and max length. The ray count and seed are left as they are. populateFromLMV then
	 * brings the widgets in line with updatingUI set.
	 */
	private void resetSettings ()
	{
		if (lmv == null) return;
		lmv.setColorMode (0);
		lmv.setRayAlpha (0.07f);
		lmv.setUseCylinders (false);
		lmv.setCylinderRadius (0.001f);
		lmv.setMaxVisualizedRays (1000);
		lmv.setFixedColor     (new RGBColor (1f,   0f,   1f));
		lmv.setDepthColorNear (new RGBColor (0.2f, 0.8f, 1f));
		lmv.setDepthColorFar  (new RGBColor (1f,   0.3f, 0.1f));
		lmv.setPowerColorLow  (new RGBColor (0.1f, 0.1f, 0.8f));
		lmv.setPowerColorHigh (new RGBColor (1f,   0.9f, 0.1f));
		lmv.setMissedRayColor (new RGBColor (0.5f, 0.5f, 0.5f));
		lmv.setMinVisDepth (0);
		lmv.setMaxVisDepth (-1);
		lmv.setMinRayLength (0f);
		lmv.setMaxRayLength (-1f);
		lmv.setFilterByLightSource (false);
		lmv.setLightSourceFilter (null);
		lmv.setFilterByHitObject (false);
		lmv.setHitGroupFilter (null);
		lmv.setShowMissedRays (false);
		lmv.setMaxMissedRays (0);
		lmv.setAnimateRays (false);
		lmv.setAnimationMode  (0);
		lmv.setAnimationSpeed (1f);
		populateFromLMV ();
		repaint3D ();
	}

	/**
	 * Repaints the default 3D view's component when it has one, and otherwise the view itself;
	 * without a default view nothing happens.
	 */
	private void repaint3D ()
	{
		View3D v = View3D.getDefaultView (ctx);
		if (v != null)
		{
			ViewComponent vc = v.getViewComponent ();
			if (vc != null) vc.repaint (9);
			else v.repaint ();
		}
	}

	/**
	 * A vertical BoxLayout section with a titled border and 6 pixels of space above; the rows
	 * added to it set alignmentX 0, so they line up on the left.
	 */
	private static JPanel titledSection (String title)
	{
		JPanel p = new JPanel ();
		p.setLayout (new BoxLayout (p, BoxLayout.Y_AXIS));
		p.setBorder (BorderFactory.createCompoundBorder (
			new EmptyBorder (6, 0, 0, 0),
			BorderFactory.createTitledBorder (title)));
		return p;
	}

	/**
	 * The label sits on the left at its preferred width, and the widget is stretched over the rest
	 * of the row.
	 */
	private static JPanel row (String label, JComponent widget)
	{
		JPanel r = new JPanel (new BorderLayout (6, 0));
		r.setAlignmentX (0f);
		r.setBorder (new EmptyBorder (1, 4, 1, 4));
		r.add (new JLabel (label), BorderLayout.WEST);
		r.add (widget, BorderLayout.CENTER);
		return r;
	}

	/**
	 * The value label gets a fixed 70-pixel width, so sliders in different rows have equal lengths
	 * and a slider does not resize as its label text changes.
	 */
	private static JPanel sliderPanel (JSlider slider, JLabel valueLabel)
	{
		JPanel r = new JPanel (new BorderLayout (4, 0));
		valueLabel.setPreferredSize (new Dimension (70, 20));
		valueLabel.setHorizontalAlignment (SwingConstants.TRAILING);
		r.add (slider, BorderLayout.CENTER);
		r.add (valueLabel, BorderLayout.EAST);
		return r;
	}

	/**
	 * Columns after the first get a 12-pixel left inset to separate the pairs; the button column
	 * takes the spare width.
	 */
	private static void addColorCell (JPanel grid, String label, JButton btn,
									  int row, int col)
	{
		GridBagConstraints lc = new GridBagConstraints ();
		lc.gridx  = col;
		lc.gridy  = row;
		lc.anchor = GridBagConstraints.EAST;
		lc.insets = col > 0 ? new Insets (2, 12, 2, 2) : new Insets (2, 6, 2, 2);
		grid.add (new JLabel (label), lc);

		GridBagConstraints bc = new GridBagConstraints ();
		bc.gridx  = col + 1;
		bc.gridy  = row;
		bc.anchor = GridBagConstraints.WEST;
		bc.weightx = 1.0;
		bc.insets  = new Insets (2, 0, 2, 4);
		grid.add (btn, bc);
	}

	/**
	 * Three columns: a right-aligned label, a stretched slider and a fixed-width value, so all
	 * filter rows share the same slider span.
	 */
	private static void addFilterRow (JPanel grid, int row, String labelText,
									  JSlider slider, JLabel value)
	{
		GridBagConstraints lc = new GridBagConstraints ();
		lc.gridx  = 0; lc.gridy = row;
		lc.anchor = GridBagConstraints.EAST;
		lc.insets = new Insets (2, 4, 2, 4);
		grid.add (new JLabel (labelText), lc);

		GridBagConstraints sc = new GridBagConstraints ();
		sc.gridx  = 1; sc.gridy = row;
		sc.fill   = GridBagConstraints.HORIZONTAL;
		sc.weightx = 1.0;
		sc.insets  = new Insets (2, 0, 2, 2);
		grid.add (slider, sc);

		value.setPreferredSize (new Dimension (70, 20));
		value.setHorizontalAlignment (SwingConstants.TRAILING);
		GridBagConstraints vc = new GridBagConstraints ();
		vc.gridx = 2; vc.gridy = row;
		vc.insets = new Insets (2, 2, 2, 4);
		grid.add (value, vc);
	}

	/**
	 * The value spans both the slider and the value columns of the filter grid.
	 */
	private static void addInfoRow (JPanel grid, int row, String labelText, JLabel value)
	{
		GridBagConstraints lc = new GridBagConstraints ();
		lc.gridx  = 0; lc.gridy = row;
		lc.anchor = GridBagConstraints.EAST;
		lc.insets = new Insets (1, 4, 1, 4);
		grid.add (new JLabel (labelText), lc);

		GridBagConstraints vc = new GridBagConstraints ();
		vc.gridx     = 1; vc.gridy = row;
		vc.gridwidth = 2;
		vc.anchor    = GridBagConstraints.WEST;
		vc.insets    = new Insets (1, 2, 1, 4);
		grid.add (value, vc);
	}

	/**
	 * The dialog opens on the button's current colour, and cancelling returns null, which changes
	 * nothing. A chosen colour is set on the button before the callback sends it to the
	 * visualizer.
	 */
	private JButton colorButton (String label, Color initial,
								 Consumer<Color> onChange)
	{
		JButton btn = new JButton ("  ");
		btn.setBackground (initial);
		btn.setOpaque (true);
		btn.setBorderPainted (true);
		btn.setPreferredSize (new Dimension (60, 22));
		btn.setToolTipText (label);
		btn.addActionListener (e ->
		{
			Color chosen = JColorChooser.showDialog (btn,
				Library.I18N.msg ("lmvpanel.misc.choosetitle")+" " + label,
				btn.getBackground ());
			if (chosen != null)
			{
				setButtonColor (btn, chosen);
				onChange.accept (chosen);
			}
		});
		return btn;
	}

	/**
	 * Picks black or white text by weighted luminance: magenta (255, 0, 255) gives (76245 + 29070)
	 * / 1000 = 105, which is not above 128, so the text is white.
	 */
	private static void setButtonColor (JButton btn, Color c)
	{
		if (c == null) return;
		btn.setBackground (c);
		int lum = (c.getRed () * 299 + c.getGreen () * 587 + c.getBlue () * 114) / 1000;
		btn.setForeground (lum > 128 ? Color.BLACK : Color.WHITE);
	}

	private static void addSpinnerListener (JSpinner spinner, Consumer<Number> onChange)
	{
		spinner.addChangeListener (e ->
		{
			Object v = spinner.getValue ();
			if (v instanceof Number) onChange.accept ((Number) v);
		});
	}

	/**
	 * Scales 0..255 channels to 0..1 floats; 51 becomes 0.2.
	 */
	private static RGBColor toRGB (Color c)
	{
		return new RGBColor (c.getRed () / 255f, c.getGreen () / 255f, c.getBlue () / 255f);
	}

	/**
	 * Null becomes white. Each channel is scaled to 0..255, rounded and clamped, so 1.2 gives 306,
	 * clamped to 255, and -0.1 gives -25, clamped to 0.
	 */
	private static Color toAWT (RGBColor c)
	{
		if (c == null) return Color.WHITE;
		return new Color (
			Math.max (0, Math.min (255, Math.round (c.x * 255f))),
			Math.max (0, Math.min (255, Math.round (c.y * 255f))),
			Math.max (0, Math.min (255, Math.round (c.z * 255f))));
	}

	/**
	 * A ray's depth is its point count minus one, so a ray of three points has depth 2. Returns 0
	 * without results or traced rays; an empty ray gives -1, which never raises the maximum.
	 */
	private static int computeMaxRayDepth (LightModel m)
	{
		if (!m.hasResults ()) return 0;
		ObjectList<ObjectList<RadiationModel.RayPoint>> rays = m.getTracedRays ();
		if (rays == null) return 0;
		int max = 0;
		for (ObjectList<RadiationModel.RayPoint> ray : rays)
		{
			int d = ray.size () - 1;
			if (d > max) max = d;
		}
		return max;
	}

	/**
	 * Linear search; a null filter contains nothing.
	 */
	private static boolean isInFilter (int[] filter, int idx)
	{
		if (filter == null) return false;
		for (int v : filter) if (v == idx) return true;
		return false;
	}

	/**
	 * FlowLayout whose preferred and minimum sizes report the wrapped height, so a scroll pane
	 * around the panel gets a height that fits all rows.
	 */
	private static class WrapLayout extends FlowLayout
	{
		WrapLayout (int align, int hgap, int vgap) { super (align, hgap, vgap); }

		@Override
		public Dimension preferredLayoutSize (Container target)
		{
			return computeSize (target, true);
		}

		@Override
		public Dimension minimumLayoutSize (Container target)
		{
			return computeSize (target, false);
		}

		private Dimension computeSize (Container target, boolean preferred)
		{
			// Sizes are computed under the AWT tree lock, so the component list cannot change
			// during the loop.
			synchronized (target.getTreeLock ())
			{
				// In a scroll pane the viewport's width is the one to wrap at: the viewport gives
				// the panel the width it asks for, so the panel's own width never shrinks.
				Container host = target.getParent () instanceof JViewport ? target.getParent () : target;
				int targetWidth = host.getSize ().width;
				// Before the first layout the width is 0. Outside a scroll pane it is treated as
				// unbounded, so everything is measured on one row. In one it stays 0, so each
				// component gets its own row: the viewport would keep the panel at a one-row
				// width, but stretches a narrower panel to its own width once it has one.
				if (targetWidth == 0 && host == target) targetWidth = Integer.MAX_VALUE;
				int hgap   = getHgap ();
				int vgap   = getVgap ();
				Insets insets = target.getInsets ();
				int maxW   = targetWidth - insets.left - insets.right;
				int x = 0, y = insets.top, rowH = 0, totalW = 0;
				for (int i = 0; i < target.getComponentCount (); i++)
				{
					Component c = target.getComponent (i);
					if (!c.isVisible ()) continue;
					Dimension d = preferred ? c.getPreferredSize () : c.getMinimumSize ();
					// A new row starts when the next component would pass the width. The x > 0
					// test puts a component wider than the row alone on a row instead of leaving
					// an empty one. Example: a width of 200, gap 6 and three 80-pixel boxes give x
					// = 86, then 172; the third would reach 252, so it moves to row two.
					if (x + d.width > maxW && x > 0)
					{
						x = 0;
						y += rowH + vgap;
						rowH = 0;
					}
					// A gap is added after each component, so totalW includes one trailing gap.
					x += d.width + hgap;
					rowH = Math.max (rowH, d.height);
					totalW = Math.max (totalW, x);
				}
				// The last row's height is added here because the loop adds a row height only when
				// it wraps; the height is the top inset, the rows with vgap between them, and the
				// bottom inset.
				y += rowH + insets.bottom;
				// The reported width is never less than a known available width, so the panel fills
				// the scroll pane; an unbounded width reports the single row.
				return new Dimension (targetWidth == Integer.MAX_VALUE ? totalW : Math.max (totalW, maxW), y);
			}
		}
	}
}
