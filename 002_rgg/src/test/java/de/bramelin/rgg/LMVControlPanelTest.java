/*
 * Drives the light-model control panel built for the shared Scene context and checks that each
 * change reaches the shared visualizer LMV and the panel's depth histogram. Buttons are found by
 * their message text, and sliders, spinners, combo boxes and checkboxes by tooltip key. Swing
 * changes run through Scene's edt helper, and settle is called after presses before results are
 * read. Because LMV outlives each test, several tests end by pressing reset.
 */
package de.bramelin.rgg;

import static de.bramelin.rgg.Scene.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import de.bramelin.pf.ui.UIProperty;
import de.bramelin.pf.ui.edit.GraphSelection;

class LMVControlPanelTest {

    private Component ui;

    /**
     * Pressing select-all right after opening clears the light-source filter to null, so each test
     * starts with every light allowed, whatever an earlier test left.
     */
    @BeforeEach
    void open() throws Exception {
        ui = LMVControlPanel.createPanel(Scene.CTX, null).getContent();
        settle();
        press("lmvpanel.btn.selectall");
    }

    /**
     * Finds the button by the text msg gives for the key, so the key must match the label the
     * panel shows.
     */
    private void press(String key) throws Exception {
        JButton b = button(ui, JButton.class, msg(key));
        edt(b::doClick);
        settle();
    }

    /**
     * The light checkboxes are those labelled only by digits, one per light index.
     */
    private List<JCheckBox> lightBoxes() {
        return all(ui, JCheckBox.class).stream().filter(c -> c.getText().matches("\\d+")).collect(Collectors.toList());
    }

    /**
     * Reads a field of the panel's DepthHistogramPanel through Scene.field. The panel is matched
     * by simple class name, so renaming that class breaks these lookups.
     */
    private Object histogram(String field) throws Exception {
        Object h = all(ui, JPanel.class).stream()
            .filter(p -> p.getClass().getSimpleName().equals("DepthHistogramPanel")).findFirst().orElseThrow();
        return Scene.field(h, field);
    }

    /** The label above the hit-object filter's buttons. */
    private String filterLabel() {
        // The status label is taken as the first component of the apply button's grandparent, so
        // this helper depends on that nesting.
        JButton apply = button(ui, JButton.class, msg("lmvpanel.btn.applyobj"));
        return ((JLabel) apply.getParent().getParent().getComponent(0)).getText();
    }

    @Test
    void computeFillsLightsAndHistogramThenResets() throws Exception {
        // The panel shows the node's class name as a label.
        assertTrue(all(ui, JLabel.class).stream().anyMatch(l -> "LightModelVisualizer".equals(l.getText())));
        press("lmvpanel.btn.compute");
        LightModel m = LMV.getModel();
        // Computing yields 12 light checkboxes, for light indices 0 to 11.
        assertEquals(12, lightBoxes().size());
        // The histogram's extinction value must equal the one PhenotypingUtils derives from all
        // rays, with no light filter.
        float k = (Float) histogram("extinctionK");
        assertTrue(k > 0);
        assertEquals(PhenotypingUtils.computeExtinctionFromRays(m, false, null), k);
        assertEquals(PhenotypingUtils.computeExtinctionR2FromRays(m, false, null), (Float) histogram("extinctionR2"));
        assertFalse(Float.isNaN((Float) histogram("extinctionR2")));
        // A ray that hits something has a second segment, whether it then leaves the scene or not.
        assertEquals(PhenotypingUtils.depthSurvivalFractions(m)[1], PhenotypingUtils.computeInterception(m));

        // Compute-with-next-seed raises the model seed by one, the seed spinner follows, and the
        // new rays give a different extinction.
        long seed = m.getSeed();
        press("lmvpanel.btn.computeincseed");
        assertEquals(seed + 1, m.getSeed());
        assertEquals(seed + 1, ((Number) tip(ui, JSpinner.class, "lmvpanel.tip.seed").getValue()).longValue());
        assertNotEquals(k, (Float) histogram("extinctionK"));

        // The alpha slider stores value / 100: 50 gives 0.5, 30 gives 0.3, and reset's 0.07 shows
        // as 7.
        JSlider alpha = tip(ui, JSlider.class, "lmvpanel.tip.alpha");
        edt(() -> alpha.setValue(50));
        assertEquals(0.5f, LMV.getRayAlpha());
        press("lmvpanel.btn.reset");
        assertEquals(0.07f, LMV.getRayAlpha());
        assertEquals(7, alpha.getValue());
    }

    @Test
    void eachSettingReachesTheVisualizer() throws Exception {
        // The speed spinner has no tooltip key, so it is found as the first spinner in the row of
        // the animation-speed label.
        String speed = msg("lmvpanel.row.animspeed");
        JLabel speedRow = all(ui, JLabel.class).stream().filter(l -> speed.equals(l.getText())).findFirst().orElseThrow();
        // All the settings change in one edt block, and the asserts that follow read what the
        // panel wrote into LMV.
        edt(() -> {
            tip(ui, JComboBox.class, "lmvpanel.tip.colormode").setSelectedIndex(3);
            tip(ui, JSlider.class, "lmvpanel.tip.alpha").setValue(30);
            tip(ui, JCheckBox.class, "lmvpanel.tip.usecylinders").doClick();
            tip(ui, JSpinner.class, "lmvpanel.tip.cylradius").setValue(0.01);
            // A max-rays value of 0 is stored as 0, and reset brings it back to 1000.
            tip(ui, JSlider.class, "lmvpanel.tip.maxrays").setValue(0);
            tip(ui, JSlider.class, "lmvpanel.tip.maxmissed").setValue(20);
            tip(ui, JCheckBox.class, "lmvpanel.tip.animate").doClick();
            tip(ui, JComboBox.class, "lmvpanel.tip.animmode").setSelectedIndex(1);
            all(speedRow.getParent(), JSpinner.class).get(0).setValue(2.5);
        });
        assertEquals(3, LMV.getColorMode());
        assertEquals(0.3f, LMV.getRayAlpha());
        assertTrue(LMV.isUseCylinders());
        assertEquals(0.01f, LMV.getCylinderRadius());
        assertEquals(0, LMV.getMaxVisualizedRays());
        assertEquals(20, LMV.getMaxMissedRays());
        assertTrue(LMV.isAnimateRays());
        assertEquals(1, LMV.getAnimationMode());
        assertEquals(2.5f, LMV.getAnimationSpeed());
        press("lmvpanel.btn.reset");
        assertEquals(1000, LMV.getMaxVisualizedRays());
    }

    @Test
    void depthAndLengthFilters() throws Exception {
        JSlider min = tip(ui, JSlider.class, "lmvpanel.tip.mindepth"), max = tip(ui, JSlider.class, "lmvpanel.tip.maxdepth");
        JSlider maxLen = tip(ui, JSlider.class, "lmvpanel.tip.maxlength");
        // The length sliders store thousandths, so 800 gives 0.8 and 250 gives 0.25.
        edt(() -> { min.setValue(4); max.setValue(6); maxLen.setValue(800); tip(ui, JSlider.class, "lmvpanel.tip.minlength").setValue(250); });
        assertEquals(4, LMV.getMinVisDepth());
        assertEquals(6, LMV.getMaxVisDepth());
        assertEquals(0.8f, LMV.getMaxRayLength());
        assertEquals(0.25f, LMV.getMinRayLength());
        // Lowering the maximum below the minimum pulls the minimum down to one below it.
        edt(() -> { max.setValue(3); maxLen.setValue(0); });
        assertEquals(3, LMV.getMaxVisDepth());
        assertEquals(2, LMV.getMinVisDepth());
        // A max-length slider at 0 is stored as -1, which means no length limit.
        assertEquals(-1f, LMV.getMaxRayLength());
        // Resets the shared node so that later tests start from the defaults.
        press("lmvpanel.btn.reset");
    }

    @Test
    void lightSourceFilterNarrowsTheHistogram() throws Exception {
        press("lmvpanel.btn.compute");
        LightModel m = LMV.getModel();
        // Unticking light 0 stores a filter of the other eleven indices, and the histogram's
        // extinction is recomputed from those lights only.
        edt(lightBoxes().get(0)::doClick);
        settle();
        int[] rest = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
        assertArrayEquals(rest, LMV.getLightSourceFilter());
        assertEquals(PhenotypingUtils.computeExtinctionFromRays(m, false, rest), (Float) histogram("extinctionK"));
        press("lmvpanel.btn.selectnone");
        // Select-none stores an empty array, not null, and the histogram then has no fractions.
        // Select-all goes back to null.
        assertEquals(0, LMV.getLightSourceFilter().length);
        assertNull(histogram("displayFractions"));
        press("lmvpanel.btn.selectall");
        assertNull(LMV.getLightSourceFilter());
    }

    @Test
    void hitObjectFilterFollowsTheSelection() throws Exception {
        press("lmvpanel.btn.compute");
        // The workbench selection is set directly on the context, and then the apply button reads
        // it. No selection, a leaf in the model and the phenotyper node each give their own label.
        UIProperty sel = UIProperty.WORKBENCH_SELECTION;
        sel.setValue(Scene.CTX, null);
        press("lmvpanel.btn.applyobj");
        assertEquals(msg("lmvpanel.status.noselection"), filterLabel());

        sel.setValue(Scene.CTX, new GraphSelection(Scene.LEAVES[1], Scene.VP));
        press("lmvpanel.btn.applyobj");
        // The filter holds the model's group index for the selected leaf, and the label shows it
        // as "Leaf#" followed by that index.
        int g = LMV.getModel().getGroupIndex(Scene.LEAVES[1]);
        assertArrayEquals(new int[] {g}, LMV.getHitGroupFilter());
        assertEquals("Leaf#" + g, filterLabel());

        // The phenotyper node has no group in the model, so apply reports "not in model".
        sel.setValue(Scene.CTX, new GraphSelection(Scene.VP));
        press("lmvpanel.btn.applyobj");
        assertEquals(msg("lmvpanel.status.notinmodel"), filterLabel());
        press("lmvpanel.btn.clearfilter");
        assertNull(LMV.getHitGroupFilter());
        assertEquals(msg("lmvpanel.status.nofilter"), filterLabel());
    }

    @Test
    void manyLightCheckboxesWrapWithinTheScrollPane() throws Exception {
        press("lmvpanel.btn.compute");
        List<JCheckBox> boxes = lightBoxes();
        // Sizes the panel 360 wide and lays it out twice. Every light box must then end inside the
        // viewport, and the boxes must wrap onto more than one row.
        edt(() -> { ui.setSize(360, 3000); Scene.layout(ui); Scene.layout(ui); });
        // The boxes' parent is the lights panel, and that panel's parent is the scroll pane's
        // viewport.
        JViewport vp = (JViewport) boxes.get(0).getParent().getParent();
        assertTrue(vp.getWidth() > 0);
        for (JCheckBox b : boxes) {
            assertTrue(b.getX() + b.getWidth() <= vp.getWidth(), "light " + b.getText() + " beyond the view");
        }
        assertTrue(boxes.stream().map(JCheckBox::getY).distinct().count() > 1);
    }

    @Test
    void lightCheckboxesMeasuredBeforeTheViewportHasAWidthStillWrap() throws Exception {
        press("lmvpanel.btn.compute");
        List<JCheckBox> boxes = lightBoxes();
        JPanel lights = (JPanel) boxes.get(0).getParent();
        // A shown window keeps what a laid-out panel measured until the panel changes; headless
        // Swing measures anew each time, so the measure taken while the viewport has no width yet is
        // kept here by hand.
        edt(() -> { lights.setPreferredSize(lights.getPreferredSize()); ui.setSize(360, 3000); Scene.layout(ui); });
        // Checks against the viewport's width after layout, so that no box lies beyond what the
        // view shows.
        int width = lights.getParent().getWidth();
        assertTrue(boxes.stream().allMatch(b -> b.getX() + b.getWidth() <= width), "lights beyond the view of " + width);
    }
}
