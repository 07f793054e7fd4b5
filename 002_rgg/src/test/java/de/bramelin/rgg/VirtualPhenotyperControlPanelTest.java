/*
 * Drives the virtual phenotyper control panel headless against the shared Scene graph. Each test
 * opens a fresh panel, registers scene classes as organ types through a row's add menu, picks a
 * scope, presses compute and reads the result table into a map from trait name to value. The tests
 * run in a fixed order because state carries over: registrations made in the first test are relied
 * on by the second, and the node added by the third stays in the graph.
 */
package de.bramelin.rgg;

import static de.bramelin.rgg.Scene.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.IllegalComponentStateException;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ContainerEvent;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.*;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import de.bramelin.graph.impl.Edge;
import de.bramelin.graph.impl.Node;
import de.bramelin.pf.ui.UIProperty;
import de.bramelin.pf.ui.edit.GraphSelection;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class VirtualPhenotyperControlPanelTest {

    private Component ui;

    @BeforeEach
    void open() throws Exception {
        // settle lets jobs started by creating the panel finish before the tests look up widgets.
        ui = VirtualPhenotyperControlPanel.createPanel(Scene.CTX, null).getContent();
        settle();
    }

    /**
     * Picks the class from the "+ Add" menu of the organ's row. Headless, the menu cannot be placed
     * on a screen, so its items are caught as they are added to it.
     */
    private void register(OrganType type, String simpleName) throws Exception {
        List<JMenuItem> items = new ArrayList<>();
        // Collects every menu item added to any container while the listener is installed,
        // including those the add button puts into its popup.
        AWTEventListener l = e -> {
            if (e.getID() == ContainerEvent.COMPONENT_ADDED && ((ContainerEvent) e).getChild() instanceof JMenuItem mi) {
                items.add(mi);
            }
        };
        Toolkit.getDefaultToolkit().addAWTEventListener(l, AWTEvent.CONTAINER_EVENT_MASK);
        try {
            // The organ's row is found by a label whose text is the enum constant's name, such as
            // INTERNODE. The add button is searched only within that label's parent.
            JLabel row = all(ui, JLabel.class).stream().filter(x -> type.name().equals(x.getText())).findFirst().orElseThrow();
            JButton add = button(row.getParent(), JButton.class, "+ Add");
            // Headless, doClick fails with IllegalComponentStateException when the popup is shown.
            // The menu items were already added by then and have been caught by the listener.
            edt(() -> assertThrows(IllegalComponentStateException.class, add::doClick));
        } finally {
            // Removed in finally so that later calls do not collect items from other menus.
            Toolkit.getDefaultToolkit().removeAWTEventListener(l);
        }
        // Clicks the caught item whose text equals the class's simple name.
        edt(items.stream().filter(i -> simpleName.equals(i.getText())).findFirst().orElseThrow()::doClick);
    }

    private Map<String, String> compute() throws Exception {
        // The table is read only after settle, once the compute job has filled it. Column 0 holds
        // the trait name and column 1 its text. A repeated name keeps the later row.
        edt(button(ui, JButton.class, msg("vp.compute"))::doClick);
        settle();
        JTable t = all(ui, JTable.class).get(0);
        Map<String, String> rows = new HashMap<>();
        for (int r = 0; r < t.getRowCount(); r++) {
            rows.put((String) t.getValueAt(r, 0), (String) t.getValueAt(r, 1));
        }
        return rows;
    }

    private void scope(int index, String rootType) throws Exception {
        // The scope box is recognised by its first item, the whole-plant text. Index 0 is the
        // whole plant, 1 is roots by node type and 2 is the workbench selection.
        JComboBox<?> scope = all(ui, JComboBox.class).stream()
            .filter(c -> msg("vp.scopeWhole").equals(c.getItemAt(0))).findFirst().orElseThrow();
        edt(() -> scope.setSelectedIndex(index));
        if (rootType != null) {
            // The type chooser is the second child of the scope box's parent, and it must be
            // visible for the node type scope.
            JComboBox<?> types = (JComboBox<?>) scope.getParent().getComponent(1);
            assertTrue(types.isVisible());
            edt(() -> types.setSelectedItem(rootType));
        }
    }

    @Test
    @Order(1)
    void registeringEnablesComputeWhichFillsTheTraitsForExport() throws Exception {
        JButton compute = button(ui, JButton.class, msg("vp.compute"));
        // Compute stays disabled until at least one organ type is registered.
        assertFalse(compute.isEnabled());
        register(OrganType.INTERNODE, "Internode");
        assertTrue(compute.isEnabled());
        register(OrganType.LEAF, "Leaf");
        register(OrganType.BERRY, "Fruit");
        register(OrganType.ROOT_SEGMENT, "RootSeg");
        scope(0, null);
        Map<String, String> rows = compute();
        assertEquals("3", rows.get("Count: internode"));
        assertEquals("3", rows.get("Count: leaf"));
        assertEquals("1", rows.get("Count: berry"));
        // The expected height sums three 0.3 internodes, 0.3·cos 70° ≈ 0.1026 from a leaf tilted
        // by 70 degrees, and the 0.2 root segment. That gives about 1.202606, which %.6g prints as
        // 1.20261.
        assertEquals(String.format("%.6g", 0.9f + 0.3f * (float) Math.cos(Math.toRadians(70)) + 0.2f), rows.get("Plant height"));
        // Three leaves of 0.3 by 0.15 give 0.135, printed as 0.135000.
        assertEquals(String.format("%.6g", 3 * 0.3f * 0.15f), rows.get("Total leaf area"));
        assertEquals(String.format("%.6g", 70f), rows.get(msg("vp.meanLeafAngle")));
        assertEquals(String.format("%.6g", 0.2f), rows.get("Root segment total length"));
        assertEquals(String.format("%.6g", 0.3f), rows.get("Internode mean length"));

        // Export writes the result kept on the phenotyper; headless it stops at the file dialog.
        String csv = Scene.VP.getCachedResult().toCSV();
        assertTrue(csv.contains("\ncount_berry,1\n") && csv.contains("\nroot_segment_totalLength,0.200000\n"), csv);
        // Export stops with HeadlessException when it tries to open the file dialog.
        edt(() -> assertThrows(HeadlessException.class, button(ui, JButton.class, msg("vp.export"))::doClick));
    }

    @Test
    @Order(2)
    void eachScopeChoosesTheRoots() throws Exception {
        scope(1, Scene.Leaf.class.getName());
        Map<String, String> rows = compute();
        assertEquals("3", rows.get("Count: leaf"));
        assertFalse(rows.containsKey("Count: internode"));

        // The selection mixes the third leaf, the fruit and a string. Only the two nodes appear in
        // the counts, one leaf and one berry.
        UIProperty.WORKBENCH_SELECTION.setValue(Scene.CTX, new GraphSelection(Scene.LEAVES[2], Scene.FRUIT, "not a node"));
        scope(2, null);
        rows = compute();
        assertEquals("1", rows.get("Count: leaf"));
        assertEquals("1", rows.get("Count: berry"));

        scope(0, null);
        assertEquals("3", compute().get("Count: internode"));
    }

    @Test
    @Order(3)
    void nodeTypeScopeFindsAClassOfTheSceneProject(@TempDir Path dir) throws Exception {
        // The scene project's own class, compiled and loaded apart from the panel's class path.
        Path src = Files.writeString(dir.resolve("Stake.java"), "package plot; public class Stake extends de.bramelin.graph.impl.Node {}");
        // The directory or jar that holds Node serves as the class path for compiling Stake.
        String host = Path.of(Node.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();
        // The system compiler returns 0 on success.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", host, "-d", dir.toString(), src.toString()));
        // The loader's parent is Node's loader, so Stake's superclass is the same Node class the
        // graph uses.
        Class<?> stake = new URLClassLoader(new URL[] {dir.toUri().toURL()}, Node.class.getClassLoader()).loadClass("plot.Stake");
        // The new node stays under the fruit in the shared scene after this test, which is why the
        // test runs last.
        Scene.FRUIT.addEdgeBitsTo((Node) stake.getDeclaredConstructor().newInstance(), Edge.BRANCH_EDGE);

        register(OrganType.NODE, "Stake");
        scope(1, "plot.Stake");
        Map<String, String> rows = compute();
        assertEquals("1", rows.get("Count: node"));
        assertFalse(rows.containsKey("Count: internode"));
    }
}
