/*
 * Builds and runs a Swing control panel for a VirtualPhenotyper scene node. It finds the node in
 * the project graph, maps scene node classes to organ types, switches the node's display flags,
 * and runs a phenotyping job whose results fill a table and can be exported as CSV. One shared
 * instance backs every panel, so registrations survive while the widget fields point at the newest
 * build. autoConnect, the reconnect button and the selection listener all end in connect, which
 * schedules populateFromVP. doCompute snapshots the UI state on the event thread, then a
 * background Command resolves the roots, computes and caches the result, and posts a table
 * refresh.
 */
package de.bramelin.rgg;

import de.bramelin.graph.impl.Edge;
import de.bramelin.graph.impl.GraphManager;
import de.bramelin.graph.impl.Node;
import de.bramelin.imp.ViewComponent;
import de.bramelin.imp3d.View3D;
import de.bramelin.imp3d.objects.ShadedNull;
import de.bramelin.pf.ui.Command;
import de.bramelin.pf.ui.Context;
import de.bramelin.pf.ui.Panel;
import de.bramelin.pf.ui.UIProperty;
import de.bramelin.pf.ui.UIToolkit;
import de.bramelin.pf.ui.Workbench;
import de.bramelin.pf.ui.edit.GraphSelection;
import de.bramelin.pf.ui.event.UIPropertyEditEvent;
import de.bramelin.pf.ui.util.ComponentWrapperImpl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableModel;

/**
 * Holds the widget references and the per-organ registration state of the single panel instance;
 * only the static createPanel makes one, through the private constructor, and every later panel
 * reuses it.
 */
public class VirtualPhenotyperControlPanel {

    // -------------------------------------------------------------------------
    // Singleton
    // -------------------------------------------------------------------------
    private static VirtualPhenotyperControlPanel instance;

    // -------------------------------------------------------------------------
    // UI widgets
    // -------------------------------------------------------------------------
    private Context ctx;
    /**
     * Set only by connect; every visualisation listener checks it for null before writing, and
     * doCompute, exportCSV and updateComputeButtonState all need it non-null to act.
     */
    private VirtualPhenotyper vp;  // connected VP node (null = not connected)
    // Workbenches whose selection this instance already listens to
    private final Set<Workbench> selectionWorkbenches = new HashSet<>();

    /**
     * Starts with a not-connected hint; its text changes only in populateFromVP, after a node has
     * been connected.
     */
    private JLabel vpLabel;
    /**
     * Created disabled; connect enables it outright, while updateComputeButtonState also requires
     * at least one registered class.
     */
    private JButton computeBtn;

    // Scope
    private JComboBox<String> scopeCombo;
    /**
     * Hidden unless scope index 1 is chosen; its items are the sorted organ-candidate class names
     * found in the scene at the moment that scope was picked.
     */
    private JComboBox<String> rootTypeCombo;

    // Organ registration: registered class names and one chip panel per OrganType
    private final EnumMap<OrganType, List<String>> registrations = new EnumMap<>(OrganType.class);
    /**
     * Filled by buildOrganRow with one entry per organ type listed in the primary and secondary
     * arrays; refreshChipPanel reads its panel from here, so a row must be built before its chips
     * are refreshed.
     */
    private final EnumMap<OrganType, JPanel> chipPanels = new EnumMap<>(OrganType.class);

    // Scene class cache: fully-qualified class name → Class (populated when scene is scanned)
    private final Map<String, Class<?>> sceneClassCache = new LinkedHashMap<>();

    // Visualisation checkboxes
    private JCheckBox showBBBox, showPABox, showOCBox, showHullBox, showFacesBox, showCentroidBox;
    /**
     * Index 0 means line drawing and index 1 means cylinders; the index is mapped straight onto
     * the node's useCylinders flag in both directions.
     */
    private JComboBox<String> drawModeCombo;
    /**
     * Range 0.0001 to 0.1 with step 0.001 and a start value of 0.002; the value is narrowed to
     * float when it is sent to the node.
     */
    private JSpinner cylRadiusSpinner;
    private JPanel cylRadiusPanel; // shown only when cylinder mode is active

    // Results table: col 0 = trait name, col 1 = value
    private DefaultTableModel resultsTableModel;
    /**
     * Rows come either from initResultsTable placeholders or from refreshResults; the model
     * override makes every cell read-only.
     */
    private JTable resultsTable;

    // Guard flag to block reverse VP→UI updates while we set checkbox state programmatically
    private boolean updatingUI;

    // Key = PhenotypingResult.toMap() key; Value = i18n label key
    private static final Map<String, String> TRAIT_KEY_MAP = new LinkedHashMap<>();
    /**
     * Looked up by the text after the last underscore of an organ sub-trait key, in the way
     * refreshResults splits it.
     */
    private static final Map<String, String> SUB_TRAIT_KEY_MAP = new LinkedHashMap<>();
    static {
        // The insertion order of this LinkedHashMap fixes the row order of both the placeholder
        // table and the computed results.
        TRAIT_KEY_MAP.put("plantHeight",           "vp.plantHeight");
        TRAIT_KEY_MAP.put("plantWidth",             "vp.plantWidth");
        TRAIT_KEY_MAP.put("plantDepth",             "vp.plantDepth");
        TRAIT_KEY_MAP.put("boundingBoxVolume",      "vp.bbVolume");
        TRAIT_KEY_MAP.put("projectedArea",          "vp.projectedArea");
        TRAIT_KEY_MAP.put("projectedAreaXZ",        "vp.projectedAreaXZ");
        TRAIT_KEY_MAP.put("projectedAreaYZ",        "vp.projectedAreaYZ");
        TRAIT_KEY_MAP.put("volumeFillRatio",        "vp.volFillRatio");
        TRAIT_KEY_MAP.put("relativeCentroidHeight", "vp.relCentroidHeight");
        TRAIT_KEY_MAP.put("totalLeafArea",          "vp.totalLeafArea");
        TRAIT_KEY_MAP.put("totalInternodeLength",   "vp.totalInternodeLen");
        TRAIT_KEY_MAP.put("totalRootLength",        "vp.totalRootLen");
        TRAIT_KEY_MAP.put("meanInternodeLength",    "vp.meanInternodeLen");
        TRAIT_KEY_MAP.put("meanLeafAngle",          "vp.meanLeafAngle");
        TRAIT_KEY_MAP.put("meanBranchingAngle",     "vp.meanBranchAngle");
        // Sub-trait suffixes (appended to "<typeName>_") → i18n keys
        SUB_TRAIT_KEY_MAP.put("totalArea",         "vp.sub.totalArea");
        SUB_TRAIT_KEY_MAP.put("meanArea",          "vp.sub.meanArea");
        SUB_TRAIT_KEY_MAP.put("totalBladeLength",  "vp.sub.totalBladeLen");
        SUB_TRAIT_KEY_MAP.put("meanBladeLength",   "vp.sub.meanBladeLen");
        SUB_TRAIT_KEY_MAP.put("meanBladeWidth",    "vp.sub.meanBladeWidth");
        SUB_TRAIT_KEY_MAP.put("totalLength",       "vp.sub.totalLength");
        SUB_TRAIT_KEY_MAP.put("meanLength",        "vp.sub.meanLength");
        SUB_TRAIT_KEY_MAP.put("meanRadius",        "vp.sub.meanRadius");
    }

    // =========================================================================
    // Factory — singleton panel creation
    // =========================================================================

    public static Panel createPanel(Context ctx, de.bramelin.util.Map params) {
        // The first call creates the instance; later calls keep registrations and the class cache
        // but switch to the new context, so workbench, selection and view lookups from then on use
        // it.
        if (instance == null) {
            instance = new VirtualPhenotyperControlPanel(ctx);
        } else {
            instance.ctx = ctx;
        }
        UIToolkit ui = UIToolkit.get(ctx);
        Panel p = ui.createPanel(ctx, null, params);
        JPanel root = new JPanel(new BorderLayout());
        // buildScrollPane creates fresh widgets and overwrites the instance's widget fields, so
        // chips are rebuilt from the kept registrations and earlier panels no longer get updates
        // from populateFromVP.
        root.add(instance.buildScrollPane(), BorderLayout.CENTER);
        p.setContent(new ComponentWrapperImpl(root, null));
        // Runs on every createPanel call, adding a listener only for a workbench not heard yet.
        instance.installSelectionListener();
        // Deferred so the scan runs after the panel is installed and its widgets exist; it does
        // nothing when no project graph is available or no VirtualPhenotyper is found.
        SwingUtilities.invokeLater(() -> instance.autoConnect());
        return p;
    }

    // =========================================================================
    // Construction
    // =========================================================================

    private VirtualPhenotyperControlPanel(Context ctx) {
        this.ctx = ctx;
        // Every organ type gets an empty list up front, so later get calls on registrations never
        // return null, and removeBtn, the Add popup and snapshotRegistrations can use the list
        // directly.
        for (OrganType ot : OrganType.values()) {
            registrations.put(ot, new ArrayList<>());
        }
    }

    // =========================================================================
    // Top-level layout
    // =========================================================================

    private JScrollPane buildScrollPane() {
        JPanel main = new JPanel(new GridBagLayout());
        main.setBorder(new EmptyBorder(4, 4, 4, 4));
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        gc.weighty = 0.0;
        gc.anchor = GridBagConstraints.NORTH;

        // Sections stack in one column with one grid row each, so the order of these calls is the
        // order on screen from top to bottom.
        int row = 0;
        gc.gridy = row++;
        main.add(buildStatusSection(), gc);
        gc.gridy = row++;
        main.add(buildScopeSection(), gc);
        gc.gridy = row++;
        main.add(buildOrganRegSection(), gc);
        gc.gridy = row++;
        main.add(buildVisualisationSection(), gc);
        gc.gridy = row++;
        main.add(buildResultsSection(), gc);
        // The last row takes all spare vertical weight, so the sections stay packed at the top
        // instead of spreading out when the panel is taller than its content.
        gc.gridy = row;
        gc.fill = GridBagConstraints.BOTH;
        gc.weighty = 1.0;
        main.add(new JPanel(), gc); // vertical spacer

        // Horizontal scrolling is off, so sections are laid out to the viewport width rather than
        // growing past it; only vertical scrolling appears when needed.
        JScrollPane sp = new JScrollPane(main,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        sp.setBorder(null);
        return sp;
    }

    // =========================================================================
    // Section builders
    // =========================================================================

    private JPanel buildStatusSection() {
        JPanel p = titledSection("VirtualPhenotyper");
        // Stays as this warning until a node is connected; the HTML wrapper lets the label render
        // the escaped warning sign and dash entities.
        vpLabel = new JLabel("<html><i>&#x26A0; not connected &#x2014; select a VirtualPhenotyper node in the 3D view</i></html>");
        p.add(row("Node:", vpLabel));

        JPanel btns = new JPanel(new FlowLayout(FlowLayout.CENTER, 8, 4));
        btns.setAlignmentX(Component.LEFT_ALIGNMENT);
        // Reruns the graph scan, which connects to the first VirtualPhenotyper reached in
        // depth-first order, or keeps the current connection when none is found.
        JButton reconnectBtn = new JButton("↺");
        reconnectBtn.setToolTipText("Scan scene for VirtualPhenotyper node");
        reconnectBtn.setMargin(new Insets(1, 4, 1, 4));
        reconnectBtn.addActionListener(e -> autoConnect());
        btns.add(reconnectBtn);

        computeBtn = new JButton(Library.I18N.msg("vp.compute"));
        computeBtn.addActionListener(e -> doCompute());
        // Stays disabled until a node is connected and, through updateComputeButtonState, until at
        // least one class is registered.
        computeBtn.setEnabled(false);
        btns.add(computeBtn);
        p.add(btns);
        return p;
    }

    private JPanel buildScopeSection() {
        JPanel p = titledSection(Library.I18N.msg("vp.scope"));
        scopeCombo = new JComboBox<>(new String[]{
            Library.I18N.msg("vp.scopeWhole"),
            Library.I18N.msg("vp.scopeByType"),
            Library.I18N.msg("vp.scopeSelection")
        });
        rootTypeCombo = new JComboBox<>();
        rootTypeCombo.setVisible(false);

        // Index 1 is the by-type scope; each time it is chosen the type list is rebuilt from a
        // fresh scene scan, so node classes that appeared since the last scan are offered too.
        scopeCombo.addItemListener(e -> {
            boolean byType = scopeCombo.getSelectedIndex() == 1;
            if (byType) {
                rootTypeCombo.removeAllItems();
                for (String cn : collectSceneNodeTypeNames()) rootTypeCombo.addItem(cn);
                // Selects the first type, or nothing when the scene offers no candidate classes,
                // in which case doCompute passes an empty type name.
                rootTypeCombo.setSelectedIndex(rootTypeCombo.getItemCount() > 0 ? 0 : -1);
            }
            rootTypeCombo.setVisible(byType);
            // Revalidation is needed because showing or hiding the type combo changes the
            // preferred size of the scope row.
            p.revalidate(); p.repaint();
        });

        JPanel scopePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 2));
        scopePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        scopePanel.add(scopeCombo);
        scopePanel.add(rootTypeCombo);
        p.add(row("Scope:", scopePanel));
        return p;
    }

    private JPanel buildOrganRegSection() {
        JPanel p = titledSection(Library.I18N.msg("vp.organReg"));

        // Primary Organs section
        JPanel primaryPanel = new JPanel();
        primaryPanel.setLayout(new BoxLayout(primaryPanel, BoxLayout.Y_AXIS));
        primaryPanel.setBorder(BorderFactory.createTitledBorder("Primary Organs"));
        // Only the types listed in these two arrays get a row and a chip panel, so only they can
        // be registered from the panel.
        OrganType[] primary = {
            OrganType.ROOT, OrganType.INTERNODE, OrganType.LEAF,
            OrganType.FLOWER, OrganType.FRUIT, OrganType.GRAIN, OrganType.SEED
        };
        for (OrganType ot : primary) {
            primaryPanel.add(buildOrganRow(ot));
        }

        // Secondary Organs section
        JPanel secondaryPanel = new JPanel();
        secondaryPanel.setLayout(new BoxLayout(secondaryPanel, BoxLayout.Y_AXIS));
        secondaryPanel.setBorder(BorderFactory.createTitledBorder("Secondary Organs"));
        OrganType[] secondary = {
            OrganType.NODE, OrganType.BUD,
            OrganType.SPIKELET,
            OrganType.PETIOLE, OrganType.LEAFLET, OrganType.PETIOLULE, OrganType.RACHIS,
            OrganType.PEDUNCLE, OrganType.PEDICEL, OrganType.BERRY,
            OrganType.ROOT_SEGMENT, OrganType.LATERAL_ROOT, OrganType.FINE_ROOT
        };
        for (OrganType ot : secondary) {
            secondaryPanel.add(buildOrganRow(ot));
        }

        // Left alignment matches the other children of the BoxLayout section, which would
        // otherwise be offset relative to each other.
        primaryPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        secondaryPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

        p.add(primaryPanel);
        p.add(secondaryPanel);
        return p;
    }

    /** Builds one row: organ label + chip panel, using GridBagLayout for label/chip columns. */
    private JPanel buildOrganRow(OrganType type) {
        JPanel rowPanel = new JPanel(new GridBagLayout());
        rowPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

        GridBagConstraints gc = new GridBagConstraints();
        gc.insets = new Insets(1, 2, 1, 2);
        gc.gridx = 0; gc.gridy = 0;
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.WEST;
        gc.weightx = 0;
        // The label shows the enum constant name as it is; the fixed 120-pixel width keeps the
        // chip columns aligned across all rows.
        JLabel lbl = new JLabel(type.name());
        lbl.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 11));
        lbl.setPreferredSize(new Dimension(120, lbl.getPreferredSize().height));
        rowPanel.add(lbl, gc);

        gc.gridx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        JPanel chipPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 2));
        // Registered before refreshChipPanel runs, because that method reads the panel back from
        // chipPanels.
        chipPanels.put(type, chipPanel);
        refreshChipPanel(type);
        rowPanel.add(chipPanel, gc);

        return rowPanel;
    }

    /** Rebuilds the chip panel of an organ type: one chip (name + × remove button) per registered class, then a + Add button. */
    private void refreshChipPanel(OrganType type) {
        JPanel chipPanel = chipPanels.get(type);
        // Cleared and rebuilt on every change, so the chips always match the registration list and
        // the Add button always stays last.
        chipPanel.removeAll();
        for (String cn : registrations.get(type)) {
            String simpleName = simpleDisplayName(cn);
            JPanel chip = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 1));
            chip.setBorder(BorderFactory.createLineBorder(Color.GRAY, 1));
            chip.setBackground(new Color(220, 220, 220));
            JLabel chipLabel = new JLabel(simpleName);
            chipLabel.setFont(chipLabel.getFont().deriveFont(11f));
            chipLabel.setToolTipText(cn); // show full class name on hover
            chip.add(chipLabel);
            JButton removeBtn = new JButton("×");
            removeBtn.setFont(removeBtn.getFont().deriveFont(9f));
            removeBtn.setBorderPainted(false); removeBtn.setContentAreaFilled(false);
            removeBtn.setFocusPainted(false);  removeBtn.setMargin(new Insets(0, 2, 0, 2));
            removeBtn.addActionListener(ev -> {
                // List.remove drops only the first equal entry, then the chips are rebuilt from
                // the list.
                registrations.get(type).remove(cn);
                refreshChipPanel(type);
                // Removing the last registration across all organ types disables Compute again.
                updateComputeButtonState();
            });
            chip.add(removeBtn);
            chipPanel.add(chip);
        }
        // + Add button — opens popup menu with scene classes, or a name entry dialog when no scene is loaded
        JButton addBtn = new JButton("+ Add");
        addBtn.setFont(addBtn.getFont().deriveFont(11f));
        addBtn.setMargin(new Insets(0, 4, 0, 4));
        addBtn.addActionListener(ev -> {
            // Scans the live scene on each click, so the menu reflects the current node classes;
            // the scan also refills sceneClassCache as a side effect.
            String[] sceneTypes = collectSceneNodeTypeNames();
            if (sceneTypes.length > 0) {
                // Filter scene classes: show only unregistered ones for this organ type
                List<String> alreadyReg = registrations.get(type);
                List<String> available = new ArrayList<>();
                // Example: with scene types A, B and C and B already registered for this organ,
                // the menu offers A and C; a class registered under another organ type is still
                // offered here.
                for (String t : sceneTypes) if (!alreadyReg.contains(t)) available.add(t);
                if (available.isEmpty()) {
                    JOptionPane.showMessageDialog(null,
                        "All scene node types are already registered for " + type.name() + ".",
                        "Add Class", JOptionPane.INFORMATION_MESSAGE);
                    return;
                }
                // Show popup menu with available scene classes (simple names with full names as tooltip)
                javax.swing.JPopupMenu popup = new javax.swing.JPopupMenu();
                for (String cn : available) {
                    JMenuItem item = new JMenuItem(simpleDisplayName(cn));
                    item.setToolTipText(cn);
                    item.addActionListener(itemEv -> {
                        registrations.get(type).add(cn);
                        refreshChipPanel(type);
                        updateComputeButtonState();
                    });
                    popup.add(item);
                }
                // Shown just below the Add button, at its left edge and bottom.
                popup.show(addBtn, 0, addBtn.getHeight());
            } else {
                // No scene loaded — fall back to manual name entry
                String chosen = JOptionPane.showInputDialog(null,
                    "No project loaded. Enter fully-qualified class name:",
                    "Register " + type.name(), JOptionPane.PLAIN_MESSAGE);
                // Cancel returns null and blank input is ignored; the name is stored trimmed and
                // is only resolved to a class at compute time, where an unknown name ends the job
                // with an error.
                if (chosen != null && !chosen.trim().isEmpty()) {
                    registrations.get(type).add(chosen.trim());
                    refreshChipPanel(type);
                    updateComputeButtonState();
                }
            }
        });
        chipPanel.add(addBtn);
        chipPanel.revalidate();
        chipPanel.repaint();
    }

    private JPanel buildVisualisationSection() {
        JPanel p = titledSection("Visualisation");

        // Zero rows with two columns lets the grid grow to as many rows as needed, filling left to
        // right.
        JPanel grid = new JPanel(new GridLayout(0, 2, 4, 2));
        grid.setAlignmentX(Component.LEFT_ALIGNMENT);

        showBBBox = new JCheckBox(Library.I18N.msg("vp.showBB"));
        // Each checkbox forwards its state to the node only for user clicks; updatingUI blocks the
        // echo while populateFromVP sets the boxes, and with no node connected the click changes
        // only the box.
        showBBBox.addActionListener(e -> { if (!updatingUI && vp != null) { vp.setShowBoundingBox(showBBBox.isSelected()); repaint3D(); } });

        showPABox = new JCheckBox(Library.I18N.msg("vp.showPA"));
        showPABox.addActionListener(e -> { if (!updatingUI && vp != null) { vp.setShowProjectedArea(showPABox.isSelected()); repaint3D(); } });

        showOCBox = new JCheckBox(Library.I18N.msg("vp.showOC"));
        showOCBox.addActionListener(e -> { if (!updatingUI && vp != null) { vp.setShowOrganColors(showOCBox.isSelected()); repaint3D(); } });

        showHullBox = new JCheckBox(Library.I18N.msg("vp.showCH"));
        showHullBox.addActionListener(e -> { if (!updatingUI && vp != null) { vp.setShowConvexHull(showHullBox.isSelected()); repaint3D(); } });

        showFacesBox = new JCheckBox(Library.I18N.msg("vp.showFaces"));
        showFacesBox.addActionListener(e -> { if (!updatingUI && vp != null) { vp.setShowFaces(showFacesBox.isSelected()); repaint3D(); } });

        showCentroidBox = new JCheckBox(Library.I18N.msg("vp.showCentroid"));
        showCentroidBox.addActionListener(e -> { if (!updatingUI && vp != null) { vp.setShowCentroid(showCentroidBox.isSelected()); repaint3D(); } });

        grid.add(showBBBox); grid.add(showPABox);
        grid.add(showOCBox); grid.add(showHullBox);
        // The faces checkbox is created above but placed on its own row below the draw-mode
        // controls, so an empty label fills the last grid cell.
        grid.add(showCentroidBox); grid.add(new JLabel()); // spacer for grid alignment
        p.add(grid);

        // Draw mode combo: Line or Cylinders
        JPanel modeRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 2));
        modeRow.setAlignmentX(Component.LEFT_ALIGNMENT);
        modeRow.add(new JLabel(Library.I18N.msg("vp.drawMode")));
        drawModeCombo = new JComboBox<>(new String[]{
            Library.I18N.msg("vp.drawModeLine"),
            Library.I18N.msg("vp.drawModeCylinder")
        });
        // The radius row follows the cylinder choice only while connected; when not connected the
        // combo changes but neither the node nor the radius row follows it.
        drawModeCombo.addActionListener(e -> {
            if (!updatingUI && vp != null) {
                boolean cyl = drawModeCombo.getSelectedIndex() == 1;
                vp.setUseCylinders(cyl);
                cylRadiusPanel.setVisible(cyl);
                repaint3D();
            }
        });
        modeRow.add(drawModeCombo);

        // Cylinder radius — visible only when cylinder mode is active
        cylRadiusPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
        cylRadiusPanel.add(new JLabel(Library.I18N.msg("vp.cylRadius")));
        cylRadiusSpinner = new JSpinner(new SpinnerNumberModel(0.002, 0.0001, 0.1, 0.001));
        cylRadiusSpinner.setPreferredSize(new Dimension(72, cylRadiusSpinner.getPreferredSize().height));
        // SpinnerNumberModel built from doubles yields Double values; going through Number keeps
        // the conversion independent of the boxed type.
        cylRadiusSpinner.addChangeListener(e -> {
            if (!updatingUI && vp != null) {
                double v = ((Number) cylRadiusSpinner.getValue()).doubleValue();
                vp.setCylinderRadius((float) v);
                repaint3D();
            }
        });
        cylRadiusPanel.add(cylRadiusSpinner);
        // Hidden at start; populateFromVP or the draw-mode combo reveal it once cylinders are
        // active.
        cylRadiusPanel.setVisible(false);
        modeRow.add(cylRadiusPanel);
        p.add(modeRow);

        // Faces checkbox on its own row
        JPanel facesRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 2));
        facesRow.setAlignmentX(Component.LEFT_ALIGNMENT);
        facesRow.add(showFacesBox);
        p.add(facesRow);

        return p;
    }

    private JPanel buildResultsSection() {
        JPanel p = titledSection(Library.I18N.msg("vp.results"));

        // Non-editable JTable with 2 columns: Trait, Value
        resultsTableModel = new DefaultTableModel(new Object[]{"Trait", "Value"}, 0) {
            // Overriding isCellEditable keeps every cell read-only, so the table cannot drift from
            // the result it shows.
            @Override public boolean isCellEditable(int row, int col) { return false; }
        };
        resultsTable = new JTable(resultsTableModel);
        resultsTable.setRowHeight(20);
        resultsTable.getTableHeader().setReorderingAllowed(false);
        // Placeholder rows stay until a node with a cached result is connected or a compute
        // finishes.
        initResultsTable();

        JScrollPane tableScroll = new JScrollPane(resultsTable,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        // Fixed preferred height; the table scrolls vertically when rows overflow.
        tableScroll.setPreferredSize(new Dimension(0, 200));
        tableScroll.setAlignmentX(Component.LEFT_ALIGNMENT);
        p.add(tableScroll);

        JPanel btns = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 2));
        btns.setAlignmentX(Component.LEFT_ALIGNMENT);
        // Export reads the node's cached result, not the table, so the CSV layout comes from
        // PhenotypingResult.toCSV rather than from the shown rows.
        JButton exportBtn = new JButton(Library.I18N.msg("vp.export"));
        exportBtn.addActionListener(e -> exportCSV());
        btns.add(exportBtn);
        p.add(btns);
        return p;
    }

    /** Populates the results table with trait name/em-dash placeholder rows (not yet computed). */
    private void initResultsTable() {
        resultsTableModel.setRowCount(0);
        for (Map.Entry<String, String> e : TRAIT_KEY_MAP.entrySet()) {
            // One row per trait in TRAIT_KEY_MAP order, with the localised label and a dash in
            // place of a value.
            resultsTableModel.addRow(new Object[]{ Library.I18N.msg(e.getValue()), "—" });
        }
    }

    /** Fills the table rows with actual values from a completed {@link PhenotypingResult}. */
    private void refreshResults(PhenotypingResult result) {
        Map<String, Float> map = result.toMap();
        resultsTableModel.setRowCount(0);
        for (Map.Entry<String, String> e : TRAIT_KEY_MAP.entrySet()) {
            // Traits absent from the result map are left out entirely rather than shown as
            // placeholder rows.
            Float val = map.get(e.getKey());
            if (val != null) {
                // %.6g prints six significant digits: 0.123456789 becomes 0.123457, and 1234567.0
                // switches to scientific form as 1.23457e+06.
                resultsTableModel.addRow(new Object[]{ Library.I18N.msg(e.getValue()),
                    String.format("%.6g", val) });
            }
        }
        // Per-organ count rows (organ types with a negative count are skipped)
        for (OrganType ot : OrganType.values()) {
            // A row is added for every organ type whose count is zero or more; the label is the
            // localised count label, a colon and the lower-cased name, so ROOT_SEGMENT shows as
            // root_segment.
            int count = result.getOrganCount(ot);
            if (count >= 0) {
                resultsTableModel.addRow(new Object[]{
                    Library.I18N.msg("vp.count") + ": " + ot.name().toLowerCase(),
                    String.valueOf(count) });
            }
        }
        // Per-organ sub-traits
        for (Map.Entry<String, Float> e : result.getOrganSubTraits().entrySet()) {
            String key = e.getKey();
            String label;
            // Exact key in TRAIT_KEY_MAP uses its label directly; otherwise split "<organ>_<suffix>"
            if (TRAIT_KEY_MAP.containsKey(key)) {
                label = Library.I18N.msg(TRAIT_KEY_MAP.get(key));
            } else {
                int us = key.lastIndexOf('_');
                if (us > 0) {
                    String organ  = key.substring(0, us).replace('_', ' ');
                    String suffix = key.substring(us + 1);
                    String subKey = SUB_TRAIT_KEY_MAP.get(suffix);
                    if (subKey != null) {
                        // The split is at the last underscore, as organ names may hold one.
                        // "leaf_totalArea" gives "Leaf" plus the totalArea label and
                        // "root_segment_totalLength" gives "Root segment" plus the totalLength
                        // label. us > 0 keeps organ non-empty for substring(0, 1).
                        label = organ.substring(0, 1).toUpperCase() + organ.substring(1)
                                + " " + Library.I18N.msg(subKey);
                    } else {
                        // A suffix not in SUB_TRAIT_KEY_MAP falls back to the raw key as label.
                        label = key;
                    }
                } else {
                    // Keys with no underscore, or with one only at the start, also show the raw
                    // key.
                    label = key;
                }
            }
            resultsTableModel.addRow(new Object[]{ label, String.format("%.6g", e.getValue()) });
        }
    }

    // =========================================================================
    // Scene search — collects live graph root for compute and type enumeration
    // =========================================================================

    /**
     * Returns the live scene-graph root, or null if unavailable.
     * Uses the workbench project graph.
     */
    private Node getSceneRoot() {
        // Any exception along the workbench, registry and graph lookup yields null, which every
        // caller treats as no scene available.
        try {
            GraphManager gm = ctx.getWorkbench().getRegistry().getProjectGraph();
            return gm != null ? gm.getRoot() : null;
        } catch (Exception ex) { return null; }
    }

    // =========================================================================
    // Connection management
    // =========================================================================

    private void autoConnect() {
        Node graphRoot = getSceneRoot();
        if (graphRoot == null) return;
        List<VirtualPhenotyper> found = new ArrayList<>();
        // The visited set ends the walk on nodes already seen, so cycles or shared nodes cannot
        // loop; with several VirtualPhenotyper nodes the first one reached is used.
        collectVPNodes(graphRoot, found, new HashSet<>());
        if (!found.isEmpty()) connect(found.get(0));
    }

    private String[] collectSceneNodeTypeNames() {
        Node graphRoot = getSceneRoot();
        if (graphRoot == null) return new String[0];
        // TreeSet sorts the names alphabetically and drops duplicates, which gives the order of
        // the Add popup and the root-type combo.
        Set<String> names = new TreeSet<>();
        collectTypeNamesDFS(graphRoot, names, new HashSet<>());
        return names.toArray(new String[0]);
    }

    private void collectTypeNamesDFS(Node n, Set<String> names, Set<Node> visited) {
        // visited.add returns false for a node already seen, which ends recursion on cycles and on
        // nodes reachable by more than one path.
        if (n == null || !visited.add(n)) return;
        Class<?> cls = n.getClass();
        // Every visited class is cached, candidate or not, and putIfAbsent keeps the first Class
        // seen for a name.
        sceneClassCache.putIfAbsent(cls.getName(), cls); // cache for compute step
        if (isOrganCandidate(cls)) names.add(cls.getName());
        // Skipping edges whose target is n means only edges that n is the source of are followed.
        for (Edge e = n.getFirstEdge(); e != null; e = e.getNext(n)) {
            if (e.getTarget() != n) collectTypeNamesDFS(e.getTarget(), names, visited);
        }
    }

    /** Converts "de.bramelin.rgg.Stick" → "Stick", "a.b.Outer$Inner" → "Inner". */
    private static String simpleDisplayName(String fullName) {
        // A name with neither a dot nor a dollar sign is returned unchanged.
        int dot = fullName.lastIndexOf('.');
        String noPackage = dot >= 0 ? fullName.substring(dot + 1) : fullName;
        int dollar = noPackage.lastIndexOf('$');
        return dollar >= 0 ? noPackage.substring(dollar + 1) : noPackage;
    }

    /**
     * Returns true if {@code cls} is a concrete class that users can register as an organ:
     * any {@link ShadedNull} subclass, or any class outside the GroIMP and JDK packages.
     * Abstract classes are excluded.
     */
    private static boolean isOrganCandidate(Class<?> cls) {
        if (Modifier.isAbstract(cls.getModifiers())) return false;
        if (ShadedNull.class.isAssignableFrom(cls)) return true; // RGG geometry nodes
        // A class without a package object, or in the default package, yields an empty name, which
        // passes all the prefix checks below.
        String pkg = cls.getPackage() != null ? cls.getPackage().getName() : "";
        // The tests are plain string prefixes, so any package whose name starts with one of these
        // texts is excluded, not only those exact packages.
        return !pkg.startsWith("de.bramelin") && !pkg.startsWith("java")
            && !pkg.startsWith("javax")     && !pkg.startsWith("sun")
            && !pkg.startsWith("com.sun");
    }

    private void collectVPNodes(Node n, List<VirtualPhenotyper> out, Set<Node> visited) {
        if (n == null || !visited.add(n)) return;
        // Collects every VirtualPhenotyper reached in depth-first order, though the callers use
        // only the first.
        if (n instanceof VirtualPhenotyper) out.add((VirtualPhenotyper) n);
        for (Edge e = n.getFirstEdge(); e != null; e = e.getNext(n)) {
            if (e.getTarget() != n) collectVPNodes(e.getTarget(), out, visited);
        }
    }

    private void connect(VirtualPhenotyper target) {
        // Takes the node even when it is already connected, so selecting it again repopulates the
        // panel from its current state.
        this.vp = target;
        // Enabled here regardless of registrations; the deferred populateFromVP then recomputes
        // the state with the registration check.
        computeBtn.setEnabled(true);
        // Deferred to a later event-thread turn, so the widget updates happen there whichever path
        // called connect.
        SwingUtilities.invokeLater(this::populateFromVP);
    }

    private void populateFromVP() {
        if (vp == null) return;
        // The flag makes the widget listeners ignore the events these setters fire; it is reset in
        // finally so an exception cannot leave the listeners muted.
        updatingUI = true;
        try {
            vpLabel.setText("Connected: VirtualPhenotyper");
            // Visualisation flags — read current state from VP so panel reflects its settings
            showBBBox.setSelected(vp.isShowBoundingBox());
            showPABox.setSelected(vp.isShowProjectedArea());
            showOCBox.setSelected(vp.isShowOrganColors());
            showHullBox.setSelected(vp.isShowConvexHull());
            showFacesBox.setSelected(vp.isShowFaces());
            showCentroidBox.setSelected(vp.isShowCentroid());
            boolean cyl = vp.isUseCylinders();
            drawModeCombo.setSelectedIndex(cyl ? 1 : 0);
            cylRadiusPanel.setVisible(cyl);
            // The float radius is widened to double to match the Double values of the spinner
            // model.
            cylRadiusSpinner.setValue((double) vp.getCylinderRadius());
            // Restore last computed results, otherwise show placeholder rows
            PhenotypingResult cached = vp.getCachedResult();
            if (cached != null) {
                refreshResults(cached);
            } else {
                initResultsTable();
            }
        } finally {
            updatingUI = false;
        }
        // Runs after the guard is lifted and after the unconditional enable in connect, so the
        // button ends up reflecting the registrations too.
        updateComputeButtonState();
    }

    /** Enables the Compute button only when VP is connected AND at least one class is registered. */
    private void updateComputeButtonState() {
        if (computeBtn == null) return; // panel not yet built
        boolean hasReg = false;
        for (List<String> list : registrations.values()) {
            if (!list.isEmpty()) { hasReg = true; break; }
        }
        computeBtn.setEnabled(vp != null && hasReg);
    }

    // =========================================================================
    // Compute
    // =========================================================================

    private void doCompute() {
        // Reading the root again picks up scene changes since the last scan, both for class lookup
        // and for the connected node.
        Node freshRoot = getSceneRoot();
        if (freshRoot != null) {
            // Invalidate the cache so we always resolve class names against the live scene.
            sceneClassCache.clear();
            // The collected names are discarded; the call runs only to refill sceneClassCache from
            // the live scene.
            collectTypeNamesDFS(freshRoot, new TreeSet<>(), new HashSet<>());
            // Reconnect to the VP node currently found in the live scene.
            List<VirtualPhenotyper> found = new ArrayList<>();
            collectVPNodes(freshRoot, found, new HashSet<>());
            // Reconnecting schedules populateFromVP, which overwrites the visualisation widgets
            // with the new node's settings.
            if (!found.isEmpty() && found.get(0) != vp) {
                connect(found.get(0));
            }
        }
        if (vp == null) return;
        // Validate registrations before spawning background job
        boolean hasReg = false;
        for (List<String> list : registrations.values()) { if (!list.isEmpty()) { hasReg = true; break; } }
        if (!hasReg) return;

        // Snapshot state — background job must not read UI components directly
        final List<String[]> regs          = snapshotRegistrations();
        // Copied so that later rescans on the event thread cannot change the map the background
        // job reads.
        final Map<String, Class<?>> classCache = new LinkedHashMap<>(sceneClassCache);
        final VirtualPhenotyper target     = vp;
        // Scope indices: 0 is the whole graph, 1 is every instance of the chosen class, and 2 is
        // the current workbench selection.
        final int scopeIdx                 = scopeCombo.getSelectedIndex();
        // Empty string when the scope is not by type or no type is selected.
        final String rootTypeName          = (scopeIdx == 1 && rootTypeCombo.getSelectedItem() != null)
            ? (String) rootTypeCombo.getSelectedItem() : "";
        final GraphSelection selectionSnapshot;
        if (scopeIdx == 2) {
            // Read at click time, so later selection changes do not affect this run; a selection
            // that is not a GraphSelection becomes null.
            Object selVal = UIProperty.WORKBENCH_SELECTION.getValue(ctx);
            selectionSnapshot = selVal instanceof GraphSelection ? (GraphSelection) selVal : null;
        } else {
            selectionSnapshot = null;
        }

        // The Command runs through the job manager; its error dialogs and table refresh are posted
        // back to the event thread via invokeLater.
        ctx.getWorkbench().getJobManager().runLater(new Command() {
            @Override public String getCommandName() { return "VP Compute"; }
            @Override public void run(Object info, Context context) {
                try {
                    Node[] roots = resolveRoots(scopeIdx, rootTypeName, selectionSnapshot, classCache);
                    if (roots == null || roots.length == 0) {
                        // An empty scope ends the job with an error dialog and leaves the cached
                        // result unchanged.
                        showError("No root nodes found for the selected scope."); return;
                    }
                    PhenotypingUtils.Builder builder = PhenotypingUtils.phenotype(roots);
                    applyRegistrations(builder, regs, classCache);
                    PhenotypingResult result = builder.compute();
                    // Stored on the node before the table refresh, so a later connect or export
                    // sees the same result.
                    target.setCachedResult(result);
                    SwingUtilities.invokeLater(() -> refreshResults(result));
                    repaint3D();
                } catch (ClassNotFoundException ex) {
                    // Thrown when a registered name or the root-type name is neither in the cache
                    // nor loadable by Class.forName.
                    showError("Class not found: " + ex.getMessage());
                } catch (Exception ex) {
                    showError("Compute failed: " + ex.getMessage());
                }
            }
        }, null, ctx, 10000);
    }

    private Node[] resolveRoots(int scopeIdx, String rootTypeName, GraphSelection selection,
                                 Map<String, Class<?>> classCache) throws ClassNotFoundException {
        if (scopeIdx == 0) {
            // Whole-graph scope yields the Library graph root as a single root, or no roots when
            // it is null.
            Node root = Library.getGraphRoot();
            return root != null ? new Node[]{root} : new Node[0];
        } else if (scopeIdx == 1) {
            // The type names come from the scene scan, so the class is looked up as in
            // applyRegistrations: from the scan's cache first, then by Class.forName.
            Class<?> rootClass = classCache.containsKey(rootTypeName) ? classCache.get(rootTypeName)
                : Class.forName(rootTypeName);
            Node graphRoot = Library.getGraphRoot();
            if (graphRoot == null) return new Node[0];
            List<Node> found = new ArrayList<>();
            // Every node that is an instance of the class, subclasses included, becomes its own
            // root for the builder.
            collectNodesByClass(graphRoot, rootClass, found, new HashSet<>());
            return found.toArray(new Node[0]);
        } else {
            // A null snapshot gives no roots; otherwise only Node entries are kept, in selection
            // order.
            if (selection == null) return new Node[0];
            List<Node> nodes = new ArrayList<>();
            for (int i = 0; i < selection.size(); i++) {
                Object obj = selection.getObject(i);
                if (obj instanceof Node) nodes.add((Node) obj);
            }
            return nodes.toArray(new Node[0]);
        }
    }

    private void collectNodesByClass(Node n, Class<?> targetClass, List<Node> out, Set<Node> visited) {
        if (n == null || !visited.add(n)) return;
        // isInstance matches subclasses too, so choosing a base class gathers all nodes of its
        // derived classes.
        if (targetClass.isInstance(n)) out.add(n);
        for (Edge e = n.getFirstEdge(); e != null; e = e.getNext(n)) {
            if (e.getTarget() != n) collectNodesByClass(e.getTarget(), targetClass, out, visited);
        }
    }

    private List<String[]> snapshotRegistrations() {
        // Flattens to pairs of class name and organ enum name, such as a.Leaf with LEAF, in
        // OrganType declaration order because EnumMap iterates that way; plain strings keep the
        // job away from the live lists.
        List<String[]> list = new ArrayList<>();
        for (Map.Entry<OrganType, List<String>> e : registrations.entrySet())
            for (String cn : e.getValue()) list.add(new String[]{ cn, e.getKey().name() });
        return list;
    }

    private static void applyRegistrations(PhenotypingUtils.Builder builder,
            List<String[]> regs, Map<String, Class<?>> classCache) throws ClassNotFoundException {
        EnumMap<OrganType, List<Class<?>>> byType = new EnumMap<>(OrganType.class);
        for (String[] reg : regs) {
            // valueOf cannot fail here, since every name came from OrganType.name() in
            // snapshotRegistrations.
            OrganType ot = OrganType.valueOf(reg[1]);
            // A cache hit uses the class from the scanned scene; otherwise Class.forName is tried,
            // and its ClassNotFoundException ends the whole job.
            Class<?> c = classCache.containsKey(reg[0]) ? classCache.get(reg[0])
                : Class.forName(reg[0]);
            // Classes are grouped per organ type so each builder method gets one array; two LEAF
            // classes give a single leaves call with both.
            byType.computeIfAbsent(ot, k -> new ArrayList<>()).add(c);
        }
        for (Map.Entry<OrganType, List<Class<?>>> e : byType.entrySet()) {
            Class<?>[] arr = e.getValue().toArray(new Class[0]);
            switch (e.getKey()) {
                case ROOT:         builder.roots(arr);         break;
                case INTERNODE:    builder.internodes(arr);    break;
                case LEAF:         builder.leaves(arr);        break;
                case FLOWER:       builder.flowers(arr);       break;
                case FRUIT:        builder.fruits(arr);        break;
                case GRAIN:        builder.grains(arr);        break;
                case SEED:         builder.seeds(arr);         break;
                case NODE:         builder.nodes(arr);         break;
                case BUD:          builder.buds(arr);          break;
                case SPIKELET:     builder.spikelets(arr);     break;
                case PETIOLE:      builder.petioles(arr);      break;
                case LEAFLET:      builder.leaflets(arr);      break;
                case PETIOLULE:    builder.petiolules(arr);    break;
                case RACHIS:       builder.rachises(arr);      break;
                case PEDUNCLE:     builder.peduncles(arr);     break;
                case PEDICEL:      builder.pedicels(arr);      break;
                case BERRY:        builder.berries(arr);       break;
                case ROOT_SEGMENT: builder.rootSegments(arr);  break;
                case LATERAL_ROOT: builder.lateralRoots(arr);  break;
                case FINE_ROOT:    builder.fineRoots(arr);     break;
                // Any organ type without a case here is not passed to the builder.
                default: break;
            }
        }
    }

    // =========================================================================
    // Workbench selection listener — connects to a selected VirtualPhenotyper node
    // =========================================================================

    private void installSelectionListener() {
        // Set.add returns false for a workbench already known, so each workbench gets at most one
        // listener.
        if (!selectionWorkbenches.add(ctx.getWorkbench())) return;
        UIProperty.WORKBENCH_SELECTION.addPropertyListener(ctx, event -> {
            if (event instanceof UIPropertyEditEvent) {
                Object val = ((UIPropertyEditEvent) event).getNewValue();
                // Only edit events carrying a GraphSelection are examined; the first
                // VirtualPhenotyper in it is connected and the rest are ignored.
                if (val instanceof GraphSelection gs) {
                    for (int i = 0; i < gs.size(); i++) {
                        Object obj = gs.getObject(i);
                        // Returning after the first match stops the scan; a selection without such
                        // a node leaves the current connection untouched.
                        if (obj instanceof VirtualPhenotyper) { connect((VirtualPhenotyper) obj); return; }
                    }
                }
            }
        });
    }

    // =========================================================================
    // Export
    // =========================================================================

    private void exportCSV() {
        // Does nothing without a connected node; without a cached result it warns instead of
        // writing a file.
        if (vp == null) return;
        PhenotypingResult lastResult = vp.getCachedResult();
        if (lastResult == null) {
            JOptionPane.showMessageDialog(null, "No results available — run Compute first.",
                Library.I18N.msg("vp.export"), JOptionPane.WARNING_MESSAGE);
            return;
        }
        JFileChooser fc = new JFileChooser();
        fc.setFileFilter(new FileNameExtensionFilter("CSV files (*.csv)", "csv"));
        // The suggested name is relative, so it resolves against the chooser's current directory.
        fc.setSelectedFile(new File("phenotyping_result.csv"));
        if (fc.showSaveDialog(null) != JFileChooser.APPROVE_OPTION) return;
        // Ensure the file has a .csv extension regardless of what the user typed
        File file = fc.getSelectedFile();
        // Example: results becomes results.csv, while data.CSV is kept as it is because the check
        // ignores case.
        if (!file.getName().toLowerCase().endsWith(".csv")) {
            file = new File(file.getPath() + ".csv");
        }
        // FileWriter uses the platform default charset and replaces an existing file;
        // try-with-resources closes the writer even when printing fails.
        try (PrintWriter pw = new PrintWriter(new FileWriter(file))) {
            pw.print(lastResult.toCSV());
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(null, "Export failed: " + ex.getMessage(),
                Library.I18N.msg("vp.export"), JOptionPane.ERROR_MESSAGE);
        }
    }

    // =========================================================================
    // Utility
    // =========================================================================

    private void repaint3D() {
        // Without a default view for the context nothing is repainted.
        View3D v = View3D.getDefaultView(ctx);
        if (v != null) {
            ViewComponent vc = v.getViewComponent();
            // When the view has no view component, the View3D itself is repainted instead.
            if (vc != null) vc.repaint(9);
            else v.repaint();
        }
    }

    private static void showError(String msg) {
        // Usable from the background job, because the dialog is always shown later on the event
        // thread.
        SwingUtilities.invokeLater(() ->
            JOptionPane.showMessageDialog(null, msg, "VirtualPhenotyper", JOptionPane.ERROR_MESSAGE));
    }

    // =========================================================================
    // Layout helpers
    // =========================================================================

    /** Creates a standard section panel with a titled border. */
    private static JPanel titledSection(String title) {
        // The empty top border adds six pixels between stacked sections, outside the titled
        // border.
        JPanel p = new JPanel();
        p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
        p.setBorder(BorderFactory.createCompoundBorder(
            new EmptyBorder(6, 0, 0, 0),
            BorderFactory.createTitledBorder(title)));
        return p;
    }

    /** Creates a labeled row: label text on left, widget on right, width-stretched. */
    private static JPanel row(String label, JComponent widget) {
        // A six-pixel horizontal gap separates the label from the widget, which takes the
        // remaining width of the row.
        JPanel r = new JPanel(new BorderLayout(6, 0));
        r.setAlignmentX(Component.LEFT_ALIGNMENT);
        r.setBorder(new EmptyBorder(1, 4, 1, 4));
        r.add(new JLabel(label), BorderLayout.WEST);
        r.add(widget, BorderLayout.CENTER);
        return r;
    }

}
